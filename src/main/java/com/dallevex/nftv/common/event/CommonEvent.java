/*
 * Groups empty marker classes used as event types; receivers react only to which class arrives.
 */
package com.dallevex.nftv.common.event;

public class CommonEvent {

    public static class ExitAppEvent {

    }

    /**
     * 通知Activity显示车驾提示
     */
    public static class CarDriveHintEvent {

    }

    /**
     * 通知Activity关闭车驾提示
     */
    public static class CarDriveHintExitEvent {

    }
}
