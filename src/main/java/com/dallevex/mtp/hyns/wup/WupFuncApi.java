package com.dallevex.mtp.hyns.wup;

/**
 * Names the servant and function of one WUP call.
 */
public interface WupFuncApi {

    String getServantName();

    String getFuncName();
}
