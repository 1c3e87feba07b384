/*
 * Holds an account's uid and its login type as a raw int, and maps those ints back to the
 * LoginType enum. LoginProperties stores one of these as the saved auto-login record.
 */
package com.dallevex.nftv.login.api;

import com.duowan.ark.NoProguard;

/**
 * 登陆账号信息
 */
public class LoginInfo implements NoProguard {
    public long uid;
    /**
     * Compare against LoginType.value; -1 means no login.
     */
    public int login_type;
    public LoginInfo(long uid, int login_type){
        this.uid = uid;
        this.login_type = login_type;
    }

    @Override
    public String toString() {
        return "LoginInfo{" +
                "uid=" + uid +
                ", login_type=" + login_type +
                '}';
    }

    public enum LoginType{
        NO_LOGIN(-1), //无登录，只用于本地标识
        TYPE_HY(1), //虎牙
        TYPE_MOBILE(6), //手机
        TYPE_PASSPORT(9); //帐号登录

        public int value;

        public String appKey; //hysdk 申请appkey
        public String secret;//hysdk 申请appsecret
        public String sourceType; //source type (如，103)

        LoginType(int value) {
            this.value = value;
        }

        LoginType(int value, String appKey, String sourceType, String secret) {
            this.value = value;
            this.appKey = appKey;
            this.sourceType = sourceType;
            this.secret = secret;
        }

        /**
         * Any value that matches none of the three types falls back to NO_LOGIN; for example 6
         * gives TYPE_MOBILE, while 3 gives NO_LOGIN.
         */
        public static LoginType getLoginType(int typeValue) {
            LoginType result = NO_LOGIN;
            if(typeValue == TYPE_HY.value) {
                result = TYPE_HY;
            }else if(typeValue == TYPE_MOBILE.value) {
                result = TYPE_MOBILE;
            }else if(typeValue == TYPE_PASSPORT.value) {
                result = TYPE_PASSPORT;
            }
            return result;
        }
    }
}
