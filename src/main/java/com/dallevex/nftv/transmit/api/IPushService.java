package com.dallevex.nftv.transmit.api;

import com.duowan.taf.jce.JceStruct;

/**
 * 推送规约接口
 */
public interface IPushService {

    /**
     * 注册推送规约关系
     *
     * @param dispatcher     数据回调接口
     * @param transmitType   透传数据对应的业务类型
     * @param transmitObject 透传数据对应的规约
     */
    void regCastProto(IPushWatcher dispatcher, int transmitType,
                      Class<? extends JceStruct> transmitObject);

    /**
     * 注销接收者
     *
     * @param request 之前注册的接收者
     */
    void unRegCastProto(IPushWatcher request);

    /**
     * Push connection type codes: HUYA is 0, YY is 1 and HYSIGNAL is 2. Each value must stay
     * distinct.
     */
    int PUSH_TYPE_YY = 1;

    int PUSH_TYPE_HUYA = 0;

    /**
     * 基于HySignal协议的推送连接
     */
    int PUSH_TYPE_HYSIGNAL = 2;


}
