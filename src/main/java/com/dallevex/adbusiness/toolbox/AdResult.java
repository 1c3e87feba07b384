package com.dallevex.adbusiness.toolbox;

/**
 * A monitor's JSON answer: its code and message.
 */
public class AdResult {
    public int code;
    public String msg;
}
