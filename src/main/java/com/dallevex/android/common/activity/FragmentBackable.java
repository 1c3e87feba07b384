/*
 * Single-method contract for a back-press handler that reports a boolean result.
 */
package com.dallevex.android.common.activity;

public interface FragmentBackable {
    boolean onBackPressed();
}
