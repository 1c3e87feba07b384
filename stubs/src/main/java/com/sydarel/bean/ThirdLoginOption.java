// Stand-in for the login SDK's third-party login options (com.sydarel.bean.ThirdLoginOption).
package com.sydarel.bean;

public class ThirdLoginOption {
    public String thirdAppkey = "";
    public String partnerUid = "";
    public String oauthType = "";
}
