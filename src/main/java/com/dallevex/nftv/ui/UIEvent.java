/*
 * Event types; BaseActivity posts OnAppResumeEvent through ArkUtils on every resume.
 */
package com.dallevex.nftv.ui;

public class UIEvent {

    public static class OnAppResumeEvent {
    }

}
