/*
 * Pairs a ReqSendBindEmailCode bean, built in the constructor, with a message id, a URL joining
 * the getRegUrlDev or getRegUrl base to mUrl, and a CGI path from the servant name.
 */
package com.sydarel.msg;

import com.sydarel.HuyaAuth;
import com.sydarel.bean.ReqSendBindEmailCode;
import com.sydarel.util.HuyaAccountSaveUtils;
import com.sydarel.util.HuyaUrlUtil;

public class MsgSendBindEmailCode extends MsgBase<ReqSendBindEmailCode> {
  public static long mMsgId = 0x1067;
  /**
   * mUrl is a public non-final static, so reassigning it changes every later getUrl result.
   */
  public static String mUrl = "/open/code/bindLoginEmail";
  public static String getUrl() {
    if (HuyaAuth.getInstance().isDeveloper()) {
      return HuyaUrlUtil.getRegUrlDev() + mUrl;
    } else {
      return HuyaUrlUtil.getRegUrl() + mUrl;
    }
  }
  public static String getCgi() {
    return "/" + HuyaAccountSaveUtils.getInstance().getServantName() + "/hwBindEmailSendCode";
  }

  public MsgSendBindEmailCode() {
    mMsgData = new ReqSendBindEmailCode();
  }
}
