// Stand-in for the login SDK's request/response bean com.sydarel.bean.ReqBindNewSendSms (no fields are read).
package com.sydarel.bean;

public class ReqBindNewSendSms {
}
