/*
 * Pairs a ReqBindNewSendSms bean, created in the constructor, with static routing data: a message
 * id, a URL built from a base chosen by developer mode, and a CGI path built from the stored
 * servant name.
 */
package com.sydarel.msg;

import com.sydarel.HuyaAuth;
import com.sydarel.bean.ReqBindNewSendSms;
import com.sydarel.util.HuyaAccountSaveUtils;
import com.sydarel.util.HuyaUrlUtil;

public class MsgBindNewSendSms extends MsgBase<ReqBindNewSendSms> {
  public static long mMsgId = 0x1054;
  public static String mUrl = "/open/code/bindnew";
  public static String getUrl() {
    // Developer mode changes only the base; the mUrl suffix stays the same.
    if (HuyaAuth.getInstance().isDeveloper()) {
      return HuyaUrlUtil.getRegUrlDev() + mUrl;
    } else {
      return HuyaUrlUtil.getRegUrl() + mUrl;
    }
  }
  public static String getCgi() {
    return "/" + HuyaAccountSaveUtils.getInstance().getServantName() + "/hyBindNewSendSms";
  }

  public MsgBindNewSendSms() {
    mMsgData = new ReqBindNewSendSms();
  }
}
