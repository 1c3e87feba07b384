package com.dallevex.adbusiness.toolbox;

/**
 * A GDT click answer: ret 0 for success, with its data.
 */
public class AdGdtResult {
    public int ret;
    public String msg;
    public AdGdtUrl data;
}
