// Stand-in for the handler of the login SDK's earlier version (com.hysdkproxy.HYHandler). LoginProxy accepts it like
// the current com.sydarel.handler.HYHandler; the current version's login results reach its @MessageHandler
// methods in the earlier form (com.hysdkproxy.proxydata.AuthEvent), with the uid as text.
package com.hysdkproxy;

import android.os.Looper;
import android.os.Message;

import com.hysdkproxy.proxydata.AuthEvent;

public class HYHandler extends com.sydarel.handler.HYHandler {

    public HYHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof com.sydarel.handler.ProxyEventHandlerEx.ProxyLoginResNGEvent) {
            com.sydarel.core.AuthEvent.AuthBaseEvent current =
                    ((com.sydarel.handler.ProxyEventHandlerEx.ProxyLoginResNGEvent) msg.obj).event;
            if (!(current instanceof com.sydarel.core.AuthEvent.LoginEvent)) {
                return;
            }
            com.sydarel.core.AuthEvent.LoginEvent login = (com.sydarel.core.AuthEvent.LoginEvent) current;
            AuthEvent.LoginEvent event = new AuthEvent.LoginEvent();
            event.uiAction = login.uiAction;
            event.errCode = login.errCode;
            event.description = login.description;
            event.uid = String.valueOf(login.getUid());
            Message converted = Message.obtain(this, msg.what, new ProxyEventHandlerEx.ProxyLoginResNGEvent(event));
            super.handleMessage(converted);
            converted.recycle();
            return;
        }
        super.handleMessage(msg);
    }
}
