package com.dallevex.adbusiness.toolbox;

/**
 * The data of a GDT click answer: the click id and the download address.
 */
public class AdGdtUrl {
    public String clickid;
    public String dstlink;
}
