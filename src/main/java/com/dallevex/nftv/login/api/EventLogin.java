/*
 * Declares the state enums and event objects of the login module. LoginModule builds these events
 * and sends them with ArkUtils.send. A LoginSuccess carries the LoginInfo and whether the login
 * came from auto login. A LoginFail carries a reason, text, an error code and the last uid, and a
 * LoginOut carries a reason. The two state enums back the bindable properties in LoginProperties.
 */
package com.dallevex.nftv.login.api;

/**
 * 登陆相关事件
 */
public interface EventLogin {

    /**
     * 自动登陆的状态
     */
    enum AutoLoginState {
        /**
         * Initial auto-login state. The module only begins an auto login from this state, so
         * resetting to it lets the attempt run again.
         */
        NotStarted,//没开始
        Trying,//尝试中
        Done;//结束了
    }

    enum LoginState {
        NoLogin,//没有登录/自动登录
        Logining,//登陆中
        LoggedIn//已登录
    }

    class LoginSuccess {
        /**
         * Set from whether autoLoginState was Trying when the success arrived.
         */
        public final boolean fromAutoLogin;//是否来自自动登陆
        public final LoginInfo loginInfo;//登陆信息

        public LoginSuccess(boolean fromAutoLogin, LoginInfo info) {
            this.fromAutoLogin = fromAutoLogin;
            this.loginInfo = info;
        }

    }


    /**
     * 因各种原因事件登陆失败
     */
    class LoginFail {
        /**
         * description and reason stay mutable while errorCode is fixed at construction; failures
         * raised inside LoginModule use -1 as the code.
         */
        public String description;
        public Reason reason;
        public final int errorCode;
        /**
         * Not a constructor parameter: onLoginFail fills it in from getLastUid after building the
         * event.
         */
        public long lastUid;
        //fail的用户Uid,对于manual login/auto login有用，对anonymous login无效

        public LoginFail(Reason reason, String description, int errorCode) {
            this.reason = reason;
            this.description = description;
            this.errorCode = errorCode;
        }

        public enum Reason{
            /**
             * 用户主动取消
             */
            Cancel,
            /**
             * 无网络
             */
            NoNetwork,
            /**
             * 账号为空
             */
            NullAccount,
            /**
             * 密码为空
             */
            NullPassword,
            /**
             * 用户超时
             */
            TimeOut,
            /**
             * 自动登陆失败
             */
            AutoLoginFail,
            /**
             * 未知错误
             */
            Unknown,
            /**
             * 验证码错误
             */
            VerifyError,
            /**
             * 第三方授权失败
             */
            ThirdAuthFail,
            /**
             * 登录AP失败
             */
            LoginApFail,
            /**
             * 后台登录失败
             */
            UdbAuthFail,
            /**
             * 链接建立失败
             */
            LinkConnErr
        }

        @Override
        public String toString() {
            // lastUid is not part of this text.
            return "LoginFail{" +
                    "reason=" + reason +
                    ", description='" + description + '\'' +
                    ", errorCode="+errorCode+
                    '}';
        }
    }

    /**
     * 匿名登陆成功
     */
    class AnonymousLoginSuccess {
        /**
         * Kept as the raw string received; the module parses its own numeric copy separately.
         */
        public String uid;

        public AnonymousLoginSuccess(String uid) {
            this.uid = uid;
        }
    }


    /**
     * 退出登陆(事件)
     */
    class LoginOut {
        public String description;
        public Reason reason;

        public LoginOut(Reason reason, String description) {
            this.reason = reason;
            this.description = description;
        }

        public enum Reason {
            //用户主动退出
            Normal,
            //无网络
            NoNetwork,
            //踢人
            KickOff,
            //改密码
            PwdChange,
            //封号
            Ban,
            //账号绑定成功
            BindSucceed,
            //未知错误
            UnKnow;
        }
    }


    class UdbToken {
        /**
         * Copied from the SDK ticket; when no ticket can be fetched the module builds one with
         * zero type and uid and an empty token string.
         */
        public final int tokenType;
        public final long uid;
        public final String token;

        public UdbToken(int tokenType, long uid, String token) {
            this.tokenType = tokenType;
            this.uid = uid;
            this.token = token;
        }
    }

}
