// Stand-in for the older UDB auth SDK (com.yy.udbauth.AuthSDK). It holds no account: tokens,
// credits and cookies are empty, and no buffer decodes to an event.
package com.yy.udbauth;

import java.security.MessageDigest;
import java.util.UUID;

public class AuthSDK {
    public enum Mode {
        Mobile, Pc
    }

    private static Mode sMode = Mode.Mobile;

    public static String generateContext() {
        return UUID.randomUUID().toString();
    }

    public static String getPasswdSha1(String pwd) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(pwd.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getQRLoginURL(String bid, String app, String type, boolean onlyZxingQrCode) {
        return "https://qrlogin.udb.example/?bid=" + bid + "&app=" + app + "&type=" + type;
    }

    public static String getDeviceData() {
        return "";
    }

    public static String decodeQRLoginData(String data) {
        return "";
    }

    public static String getCredit(String bid) {
        return "";
    }

    public static void clearCredit(String bid) {
    }

    public static String getTokenByPassport(String passport, String bid) {
        return "";
    }

    public static byte[] getTokenByPassportB(String passport, String bid) {
        return new byte[0];
    }

    public static String getToken(String bid) {
        return "";
    }

    public static byte[] getTokenB(String bid) {
        return new byte[0];
    }

    public static String getToken2(String bid, String opt) {
        return "";
    }

    public static byte[] getTokenB2(String bid, String opt) {
        return new byte[0];
    }

    public static String getWebToken() {
        return "";
    }

    public static String getOTP(String bid) {
        return "";
    }

    public static String getOTP(String bid, String ext) {
        return "";
    }

    public static byte[] getYYCookies() {
        return new byte[0];
    }

    public static void insertVerifyAppid(String bid) {
    }

    public static void setTimeoutMode(Mode mode) {
        sMode = mode;
    }

    public static AuthEvent.AuthBaseEvent toAuthEvent(byte[] buffer) {
        return null;
    }
}
