// Stand-in for the login SDK's inner-auth callback (com.sydarel.inter.IIHuyaInnerAuthCallBack).
package com.sydarel.inter;

import com.sydarel.bean.ResShareAppLoginData;

import java.util.Map;

public interface IIHuyaInnerAuthCallBack {
    void onResult(Map<Long, ResShareAppLoginData> loginDatas);
}
