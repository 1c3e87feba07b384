package com.dallevex.mtp.hyhotfix.jce;

/**
 * The hotfix SDK's name for the update result report; the same wire struct as HUYA's.
 */
public class ReportMobileUpdateResultReq extends com.duowan.HUYA.ReportMobileUpdateResultReq {
}
