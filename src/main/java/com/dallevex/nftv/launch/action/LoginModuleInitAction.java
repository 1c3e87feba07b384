/*
 * Launch step that asks the login service to try an automatic login.
 */
package com.dallevex.nftv.launch.action;

import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class LoginModuleInitAction extends IAction {
    @Override
    public void run() {
       ServiceCenter.getService(ILoginModule.class).tryAutoLogin();
    }
}
