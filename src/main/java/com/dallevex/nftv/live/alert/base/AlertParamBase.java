package com.dallevex.nftv.live.alert.base;

/**
 * What an alert id gives its widget to show (texts, buttons, icons); each widget has its own kind.
 */
public interface AlertParamBase {
}
