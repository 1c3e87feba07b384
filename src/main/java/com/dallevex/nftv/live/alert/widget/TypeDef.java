package com.dallevex.nftv.live.alert.widget;

/**
 * The kinds of live-room alert widget. Manager keeps one widget per kind.
 */
public enum TypeDef {
    InValid,
    Progress,
    Progress_Slow,
    Progress_Network,
    Failed_Choose_Network,
    TipsOnly,
    TipsSimple,
    LivingTipsSimple,
    NotLiving,
    LivingError,
    NetWorkError
}
