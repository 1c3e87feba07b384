/*
 * Pairs a ReqLoginThird bean with static routing data: a message id, a CGI path from the stored
 * servant name, and a URL assembled from two independent choices.
 */
package com.sydarel.msg;

import com.sydarel.HuyaAuth;
import com.sydarel.bean.ReqLoginThird;
import com.sydarel.util.HuyaAccountSaveUtils;
import com.sydarel.util.HuyaUrlUtil;

public class MsgLoginThird extends MsgBase<ReqLoginThird> {
  public static long mMsgId = 0x100A;
  public static String getUrl() {
    StringBuilder url = new StringBuilder();
    if (HuyaAuth.getInstance().isDeveloper()) {
      url.append(HuyaUrlUtil.getLgnThridUrlDev());
    } else {
      url.append(HuyaUrlUtil.getLgnThridUrl());
    }
    // The path is chosen separately from the base, so developer mode with a non-domestic account
    // gives the dev base plus /open/in/appThirdLoginV2.
    if(HuyaAccountSaveUtils.getInstance().isDomestic()){
      url.append("/open/hy/appThirdLogin");
    }else{
      url.append("/open/in/appThirdLoginV2");
    }
    return url.toString();
  }

  public static String getCgi() {
    return "/" + HuyaAccountSaveUtils.getInstance().getServantName() + "/hythirdLogin";
  }

  public MsgLoginThird() {
    mMsgData = new ReqLoginThird();
  }
}
