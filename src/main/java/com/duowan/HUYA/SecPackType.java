/*
 * Maps numeric packet type codes to named SecPackType objects and back, built by hand in the shape
 * of an enum. Two sets of statics sit side by side: plain int constants for places that need a
 * compile-time number, and SecPackType instances that each carry an array slot, a number and a
 * name. While the class initializes, each instance's constructor stores the new object in the
 * private __values array at its slot. Both convert methods then scan that array from slot 0 and
 * return the shared object that matches, or null after a failed assert when nothing does.
 */
package com.duowan.HUYA;

/**
 * The class is final and its only constructor is private, so the instances declared below are the
 * whole set of SecPackType objects, and no subclass or outside code can add one. Because convert
 * returns these same objects and never builds new ones, callers can compare a looked-up type with
 * == against a field such as kSecPackTypeNobleTips instead of calling equals.
 */
public final class SecPackType {
    /**
     * An int field here pairs with the instance whose name is its own without the leading
     * underscore; for example _kSecPackTypeNobleTips holds 1000, the number also passed for
     * kSecPackTypeNobleTips. As static final ints with constant initializers these are
     * compile-time constants, so they can be case labels in a switch on a raw code, which the
     * objects cannot. The compiler also copies their values into calling classes, so changing a
     * number here needs those callers recompiled. They are listed by name rather than by number,
     * so neighbouring codes such as 6302 and 6303 sit far apart below.
     */
    public static final int _KSecPackTypeAdsChannelPush = 1502;
    public static final int _KSecPackTypeHongBaoAllChannelNotify = 6612;
    public static final int _KSecPackTypeHongBaoFecthSubChannelNotify = 6613;
    public static final int _KSecPackTypeHongBaoFetchFinishNotify = 6614;
    public static final int _KSecPackTypeHongBaoInfoNotify = 6610;
    public static final int _KSecPackTypeHongBaoSubChannelNotify = 6611;
    public static final int _KSecPackTypeHongBaoTimeCountdownNotify = 6615;
    /**
     * The codes from 1000001 upward are far larger than the four- and five-digit codes elsewhere,
     * but every value in this class is below 1100000 and so fits an int, whose maximum is
     * 2147483647. No arithmetic on these codes happens here, so no overflow can arise inside the
     * class itself.
     */
    public static final int _KSecPackTypeMLiveComment = 1000001;
    public static final int _KSecPackTypeMLiveEndLive = 1000008;
    public static final int _KSecPackTypeMLiveEnterLive = 1000004;
    public static final int _KSecPackTypeMLiveFavor = 1000002;
    public static final int _KSecPackTypeMLiveLeaveLive = 1000005;
    public static final int _KSecPackTypeMLiveLiveInfo = 1000003;
    public static final int _KSecPackTypeMLivePresentGift = 1000006;
    public static final int _KSecPackTypeMLiveUserInteraction = 1000007;
    /**
     * _KSecPackTypeSubscribeBegin (3100) and _kSecPackTypeSubscribeEnd (3199) are a named pair of
     * bounds, but the class never tests a code against them. The only codes with instances between
     * them are 3101 to 3104, so convert(3150) finds nothing and returns null even though 3150 lies
     * inside the pair.
     */
    public static final int _KSecPackTypeSubscribeBegin = 3100;
    public static final int _KSecPackTypeTelecomSpeedup = 9012;
    public static final int _kConfigurableChatNotice = 43000;
    public static final int _kPSecPackGlamourWeekRank10ChangeNotice = 5165;
    public static final int _kPSecPackPrincessUpgradeNotice = 5161;
    public static final int _kPSecPackRicherWeekRank10ChangeNotice = 5164;
    public static final int _kPSecPackStampUserListNotice = 5160;
    public static final int _kPSecPackTop10PrincessGlamourListNotice = 5162;
    public static final int _kPSecPackTop10RicherEnterNotice = 5166;
    public static final int _kPSecPackTop10RicherListNotice = 5163;
    public static final int _kPSecPackTourFieldPresenterNotice = 5152;
    public static final int _kSecPackActivityStatusNotice = 6270;
    public static final int _kSecPackAdvanceUserEnterNotice = 6202;
    public static final int _kSecPackChampionPresenterEnterChannel = 6260;
    public static final int _kSecPackEnterPushInfoNotice = 6200;
    public static final int _kSecPackFansBadgeScoreChangedNotice = 6232;
    public static final int _kSecPackFansInfoNotice = 6233;
    public static final int _kSecPackFansRankListNotice = 6230;
    public static final int _kSecPackFansSupportListNotice = 6223;
    public static final int _kSecPackFansUsingBadgeInfoNotice = 6231;
    public static final int _kSecPackGameAdvertisementNotice = 6201;
    public static final int _kSecPackGiftBarNotice = 6250;
    public static final int _kSecPackH5ActivityHorizontalInfoChanged = 6271;
    public static final int _kSecPackPKEndNotice = 6303;
    public static final int _kSecPackPKInfoNotice = 6320;
    public static final int _kSecPackPKInviteeNotice = 6306;
    public static final int _kSecPackPKInviterRsp = 6307;
    public static final int _kSecPackPKLotteryNotice = 6321;
    public static final int _kSecPackPKOpponentMsg = 6308;
    public static final int _kSecPackPKRoundEndNotice = 6305;
    public static final int _kSecPackPKRoundStartNotice = 6304;
    public static final int _kSecPackPKSpeakNotice = 6322;
    public static final int _kSecPackPKStartNotice = 6302;
    public static final int _kSecPackTourFieldAudienceNotice = 5151;
    public static final int _kSecPackTypeActiveGameRspNotice = 7507;
    public static final int _kSecPackTypeActivityCommon = 1010002;
    public static final int _kSecPackTypeActivityMsgNotice = 1010003;
    public static final int _kSecPackTypeActivityUserInfo = 1010004;
    public static final int _kSecPackTypeAddCdnLineNotice = 8901;
    /**
     * _kSecPackTypeAdsBegin (1500) and _kSecPackTypeAdsEnd (2000) are bounds in name only here.
     * The only codes strictly between them that have instances are 1501 and 1502, so convert(1600)
     * reaches the assert and returns null.
     */
    public static final int _kSecPackTypeAdsBegin = 1500;
    public static final int _kSecPackTypeAdsEnd = 2000;
    public static final int _kSecPackTypeAdsPush = 1501;
    public static final int _kSecPackTypeAttendeeCountNotice = 8006;
    public static final int _kSecPackTypeAuditorEnterLiveNotice = 10040;
    public static final int _kSecPackTypeAuditorRoleChangeNotice = 10041;
    public static final int _kSecPackTypeAwardNotice = 7022;
    public static final int _kSecPackTypeBatchGameInfoNotice = 7500;
    public static final int _kSecPackTypeBeatMonstorResultNotice = 7023;
    public static final int _kSecPackTypeBeginLiveNotice = 8000;
    public static final int _kSecPackTypeBlackWordBc = 10000;
    public static final int _kSecPackTypeBlackWordBcNew = 10001;
    public static final int _kSecPackTypeBlackWordsNotice = 10010;
    public static final int _kSecPackTypeBoxTaskCleanBroadcast = 1020200;
    public static final int _kSecPackTypeBuyBetNotice = 7505;
    public static final int _kSecPackTypeCharadesRankNotice = 10050;
    public static final int _kSecPackTypeClickLuckBagNotice = 7020;
    public static final int _kSecPackTypeClickPraiseNotice = 7010;
    public static final int _kSecPackTypeContributionPresenterNotify = 6630;
    public static final int _kSecPackTypeContributionRankChangeBanner = 6632;
    public static final int _kSecPackTypeContributionRankNotify = 6631;
    public static final int _kSecPackTypeCorpsMsg = 1010001;
    public static final int _kSecPackTypeCountDownNotice = 7024;
    public static final int _kSecPackTypeCoverHostPushConfig = 10032;
    public static final int _kSecPackTypeDailyPresentNotice = 1020002;
    public static final int _kSecPackTypeDownPlaneNotice = 7603;
    public static final int _kSecPackTypeEndGameNotice = 1020102;
    public static final int _kSecPackTypeEndHistoryGameNotice = 7502;
    public static final int _kSecPackTypeEndLiveNotice = 8001;
    public static final int _kSecPackTypeEndMonstorNotice = 7026;
    public static final int _kSecPackTypeEnterLivePushConfig = 10031;
    public static final int _kSecPackTypeFaceWeekStarWeekChanged = 6101;
    public static final int _kSecPackTypeForceChangeStreamSettingNotice = 8005;
    public static final int _kSecPackTypeGambleResultNoticePacket = 7012;
    public static final int _kSecPackTypeGameInfoChangeNotice = 7501;
    public static final int _kSecPackTypeGameInfoNotice = 1020101;
    public static final int _kSecPackTypeGameSettlementNotice = 7503;
    public static final int _kSecPackTypeGameStartNotice = 1020104;
    public static final int _kSecPackTypeGetFreePropNotice = 7027;
    public static final int _kSecPackTypeGrantBigLuckBagNotice = 7016;
    public static final int _kSecPackTypeGrantLuckBagNotice = 7015;
    public static final int _kSecPackTypeGuardianNoticeInfoList = 1020000;
    public static final int _kSecPackTypeGuardianPresenterInfoNotice = 1020001;
    public static final int _kSecPackTypeHidePrePictureNotify = 6643;
    public static final int _kSecPackTypeHideScreenSkinNotify = 6641;
    public static final int _kSecPackTypeIntegralTopThreeNotice = 7030;
    public static final int _kSecPackTypeInterveneCountRsp = 44000;
    /**
     * _kSecPackTypeItemConsumBegin (6500) and _kSecPackTypeItemConsumEnd (7000) frame more than
     * the Item codes. A test 6500 < v < 7000 also admits 6600 to 6605, 6610 to 6615, 6630 to 6632
     * and 6640 to 6643, because those entries carry numbers in the same span.
     */
    public static final int _kSecPackTypeItemConsumBegin = 6500;
    public static final int _kSecPackTypeItemConsumEnd = 7000;
    public static final int _kSecPackTypeItemConsumSubNotify = 6501;
    public static final int _kSecPackTypeItemConsumTopNotify = 6502;
    public static final int _kSecPackTypeItemPresenterNotify = 6504;
    public static final int _kSecPackTypeItemReloadNotify = 6505;
    public static final int _kSecPackTypeItemUpdateNotify = 6503;
    public static final int _kSecPackTypeLMInviteReq = 42005;
    public static final int _kSecPackTypeLMInviteResp = 42006;
    public static final int _kSecPackTypeLMRemovePresenterReq = 42009;
    public static final int _kSecPackTypeLMStatusChangeNotice = 42008;
    public static final int _kSecPackTypeLinkMicPresenterMessage = 9000;
    public static final int _kSecPackTypeLiveFavorNotify = 1000101;
    public static final int _kSecPackTypeLiveInfoChangedNotice = 8004;
    public static final int _kSecPackTypeLiveSharedNotify = 1000104;
    public static final int _kSecPackTypeLuckyUserNotice = 1020103;
    public static final int _kSecPackTypeMLinkMicSeatStatNotify = 1000010;
    public static final int _kSecPackTypeMLinkMicStatNotify = 1000012;
    /**
     * The Old suffix is simply part of the name string. convert(String) needs the full spelling,
     * and this entry's number, 1000011, is one below the 1000012 held by
     * _kSecPackTypeMLinkMicStatNotify.
     */
    public static final int _kSecPackTypeMLinkMicStatNotifyOld = 1000011;
    public static final int _kSecPackTypeMLinkMicSwitchNotify = 1000009;
    public static final int _kSecPackTypeMVideoLinkMicActionNotify = 1000032;
    public static final int _kSecPackTypeMVideoLinkMicStatNotify = 1000031;
    public static final int _kSecPackTypeMVideoLinkMicStatNotify2 = 1000033;
    public static final int _kSecPackTypeMessageNotice = 1400;
    public static final int _kSecPackTypeMonsterEntryNotice = 7021;
    public static final int _kSecPackTypeNewNobleNotice = 1001;
    public static final int _kSecPackTypeNobleEnd = 1203;
    public static final int _kSecPackTypeNobleEnterNotice = 1002;
    public static final int _kSecPackTypeNobleSpeak = 1003;
    public static final int _kSecPackTypeNobleSpeakNew = 1004;
    public static final int _kSecPackTypeNobleTips = 1000;
    public static final int _kSecPackTypePanelInfoNotice = 7600;
    public static final int _kSecPackTypePetardPanelInfoNotice = 7017;
    public static final int _kSecPackTypePetardRankInfoNotice = 7018;
    public static final int _kSecPackTypePlanePopupNotice = 7604;
    public static final int _kSecPackTypePlayPlaneRankChangeNotice = 7605;
    public static final int _kSecPackTypePresenterEndBreakGameNotice = 7506;
    public static final int _kSecPackTypePresenterEndGameNotice = 7504;
    public static final int _kSecPackTypePresenterEndGameRspNotice = 7510;
    public static final int _kSecPackTypePresenterLevelInfoNotice = 7230;
    public static final int _kSecPackTypePresenterListChangeNotice = 8007;
    public static final int _kSecPackTypePresenterPopupNotice = 7602;
    public static final int _kSecPackTypePresenterUpgradeNotice = 7219;
    public static final int _kSecPackTypeRankChangeNotice = 7019;
    public static final int _kSecPackTypeRankInfoNotice = 7601;
    public static final int _kSecPackTypeRePushCdnNotice = 8900;
    public static final int _kSecPackTypeRecptionRankEnterNotice = 5171;
    public static final int _kSecPackTypeRecptionRankListNotice = 5170;
    public static final int _kSecPackTypeReplayMessage = 9011;
    public static final int _kSecPackTypeReplayPresenterInLive = 9010;
    public static final int _kSecPackTypeResumeGameRspNotice = 7509;
    public static final int _kSecPackTypeRoomAuditConfNotice = 10042;
    public static final int _kSecPackTypeShowPrePictureNotify = 6642;
    public static final int _kSecPackTypeShowScreenSkinNotify = 6640;
    public static final int _kSecPackTypeStandingsTopThreeNotice = 7025;
    public static final int _kSecPackTypeStreamEndNotice = 8003;
    public static final int _kSecPackTypeStreamSetting = 8002;
    public static final int _kSecPackTypeSubscribeEnd = 3199;
    public static final int _kSecPackTypeSubscribeInfoNotice = 3102;
    public static final int _kSecPackTypeSubscribeInfoNoticeTaf = 3104;
    public static final int _kSecPackTypeSubscribePresenterNotice = 3101;
    public static final int _kSecPackTypeSubscribePresenterNoticeTaf = 3103;
    public static final int _kSecPackTypeSuspendGameRspNotice = 7508;
    /**
     * The Texas codes here run from 1021003 to 1021019, and their instances fill slots 201 to 217
     * below. No entry carries 1021001 or 1021002, so convert(1021001) returns null.
     */
    public static final int _kSecPackTypeTexasActionNotice = 1021005;
    public static final int _kSecPackTypeTexasActionResp = 1021003;
    public static final int _kSecPackTypeTexasCardInfoNotice = 1021004;
    public static final int _kSecPackTypeTexasCountdownBroadcast = 1021018;
    public static final int _kSecPackTypeTexasDealCardsNotice = 1021008;
    public static final int _kSecPackTypeTexasDelPlayerBroadcast = 1021011;
    public static final int _kSecPackTypeTexasGameOverNotify = 1021009;
    public static final int _kSecPackTypeTexasGameResultNotify = 1021006;
    public static final int _kSecPackTypeTexasJoinGameBroadcast = 1021015;
    public static final int _kSecPackTypeTexasLiveInfoBroadcast = 1021013;
    public static final int _kSecPackTypeTexasNewGameBroadcast = 1021012;
    public static final int _kSecPackTypeTexasPlayerLeaveBroadcast = 1021014;
    public static final int _kSecPackTypeTexasPlayerStatusBroadcast = 1021016;
    public static final int _kSecPackTypeTexasRechargeBankrollBroadcast = 1021019;
    public static final int _kSecPackTypeTexasRoundOverNotice = 1021007;
    public static final int _kSecPackTypeTexasSpeakerBanBroadcast = 1021017;
    public static final int _kSecPackTypeTopicListNotice = 7050;
    public static final int _kSecPackTypeTransmitMsg = 10020;
    public static final int _kSecPackTypeTreasureLotteryResultBroadCast = 6605;
    public static final int _kSecPackTypeTreasureLotteryResultNotice = 6600;
    public static final int _kSecPackTypeTreasureNotice = 6601;
    public static final int _kSecPackTypeTreasureResultBroadcast = 6602;
    public static final int _kSecPackTypeTreasureSendNotice = 6604;
    public static final int _kSecPackTypeTreasureStatNotice = 6603;
    public static final int _kSecPackTypeUDBSafeNotify = 1000105;
    public static final int _kSecPackTypeUploadLog = 100100;
    public static final int _kSecPackTypeUserCardNotice = 6001;
    public static final int _kSecPackTypeUserEnter = 1000102;
    public static final int _kSecPackTypeUserInfoChange = 6002;
    public static final int _kSecPackTypeUserLeave = 1000103;
    public static final int _kSecPackTypeUserStampListNoticePacket = 7013;
    public static final int _kSecPackTypeUserStampNotice = 7011;
    public static final int _kSecPackTypeUserTeaseRecordsBroadcast = 1020100;
    public static final int _kSecPackTypeVideoModeNoticePacket = 7014;
    public static final int _kSecPackTypeWeekStarPropsWeekChanged = 6100;
    public static final int _kSecPackTypeWelcomeTextNotice = 10030;
    public static final int _kSecPackTypeWelfarePackageEndNotice = 7227;
    public static final int _kSecPackTypeWelfarePackageNotice = 7223;
    public static final int _kSecPackTypeWelfarePackageStartNotice = 7222;
    public static final int _kSecPackTypeWelfareTaskNotice = 7220;
    public static final int _kSecPackTypeWelfareTaskResultNotice = 7221;
    public static final int _kSecPackTypeWelfareWinnersNotice = 7226;
    public static final int _kSecPackTyperShowCardActionNotify = 1021010;
    public static final int _kSecPackUserBarNotice = 6051;
    public static final int _kSecPackUserGetGiftNotice = 6234;
    public static final int _kSecPackViewerListNotice = 6203;
    public static final int _kSecPackVipBarListNotice = 6210;
    public static final int _kSecPackVipEnterBanner = 6110;
    public static final int _kSecPackWeekRankChangeBanner = 6222;
    public static final int _kSecPackWeekRankEnterBanner = 6221;
    public static final int _kSecPackWeekRankListNotice = 6220;
    public static final int _kSecPacketRaffleResultNotice = 7055;
    public static final int _kSecPacketRaffleWinnerNotice = 7054;
    /**
     * This name sorts last among the int fields because, after the shared 'k', its 'e' has a
     * higher character code than the 'C', 'P' and 'S' that begin the other lower-case names. It
     * holds 1005, the number given to the instance at slot 5.
     */
    public static final int _kecPackTypeNobleEnterSingle = 1005;
    /**
     * Sized 218 to hold slots 0 to 217, which the constructors below fill. It must be declared
     * above them. Static initializers run in textual order, so if it came later each constructor
     * would find it null, and class initialization would fail with a NullPointerException wrapped
     * in ExceptionInInitializerError. Adding an entry means raising this size and using the next
     * free slot. A slot at or past the length throws ArrayIndexOutOfBoundsException in the same
     * way, while a size larger than the filled count leaves null slots that make both convert
     * loops throw when they reach them.
     */
    private static SecPackType[] __values = new SecPackType[218];
    /**
     * The three arguments are the array slot, the numeric code and the name that toString returns.
     * As here, the name repeats the field's own identifier, so convert(String) takes the
     * identifier as written in Java. Slots follow declaration order, which is the order convert
     * scans, so convert(1000) finds this object at slot 0 after a single comparison.
     */
    public static final SecPackType kSecPackTypeNobleTips = new SecPackType(0, 1000, "kSecPackTypeNobleTips");
    public static final SecPackType kSecPackTypeNewNobleNotice = new SecPackType(1, 1001, "kSecPackTypeNewNobleNotice");
    public static final SecPackType kSecPackTypeNobleEnterNotice = new SecPackType(2, 1002, "kSecPackTypeNobleEnterNotice");
    public static final SecPackType kSecPackTypeNobleSpeak = new SecPackType(3, 1003, "kSecPackTypeNobleSpeak");
    public static final SecPackType kSecPackTypeNobleSpeakNew = new SecPackType(4, 1004, "kSecPackTypeNobleSpeakNew");
    /**
     * The string lookup matches only this exact spelling. convert("kSecPackTypeNobleEnterSingle")
     * returns null because no entry has that name, while convert(1005) returns this object at slot
     * 5 after six comparisons.
     */
    public static final SecPackType kecPackTypeNobleEnterSingle = new SecPackType(5, 1005, "kecPackTypeNobleEnterSingle");
    public static final SecPackType kSecPackTypeNobleEnd = new SecPackType(6, 1203, "kSecPackTypeNobleEnd");
    public static final SecPackType kSecPackTypeMessageNotice = new SecPackType(7, 1400, "kSecPackTypeMessageNotice");
    /**
     * Range-bound names are ordinary instances. convert(1500) returns this object from slot 8, and
     * convert(2000) returns kSecPackTypeAdsEnd from slot 11, rather than treating the bounds as
     * special or failing on them.
     */
    public static final SecPackType kSecPackTypeAdsBegin = new SecPackType(8, 1500, "kSecPackTypeAdsBegin");
    public static final SecPackType kSecPackTypeAdsPush = new SecPackType(9, 1501, "kSecPackTypeAdsPush");
    /**
     * This name starts with a capital K, and String.equals is case-sensitive.
     * convert("kSecPackTypeAdsChannelPush") therefore returns null, and only
     * "KSecPackTypeAdsChannelPush" finds this object. The same applies to the other K-prefixed
     * entries, such as the HongBao entries at slots 77 to 82 and the MLive entries at slots 168 to
     * 175.
     */
    public static final SecPackType KSecPackTypeAdsChannelPush = new SecPackType(10, 1502, "KSecPackTypeAdsChannelPush");
    public static final SecPackType kSecPackTypeAdsEnd = new SecPackType(11, 2000, "kSecPackTypeAdsEnd");
    /**
     * Slots 12 to 17 hold 3100, 3101, 3102, 3103, 3104 and 3199 in that order. convert(3199)
     * returns kSecPackTypeSubscribeEnd after 18 comparisons, while any other number from 3105 to
     * 3198 scans all 218 slots and returns null.
     */
    public static final SecPackType KSecPackTypeSubscribeBegin = new SecPackType(12, 3100, "KSecPackTypeSubscribeBegin");
    public static final SecPackType kSecPackTypeSubscribePresenterNotice = new SecPackType(13, 3101, "kSecPackTypeSubscribePresenterNotice");
    public static final SecPackType kSecPackTypeSubscribeInfoNotice = new SecPackType(14, 3102, "kSecPackTypeSubscribeInfoNotice");
    public static final SecPackType kSecPackTypeSubscribePresenterNoticeTaf = new SecPackType(15, 3103, "kSecPackTypeSubscribePresenterNoticeTaf");
    public static final SecPackType kSecPackTypeSubscribeInfoNoticeTaf = new SecPackType(16, 3104, "kSecPackTypeSubscribeInfoNoticeTaf");
    public static final SecPackType kSecPackTypeSubscribeEnd = new SecPackType(17, 3199, "kSecPackTypeSubscribeEnd");
    /**
     * Slot 18 jumps to 10000 after 3199 at slot 17, then slot 20 drops back to 5151, so __values
     * is not sorted by number. A binary search over it would give wrong answers. The linear scan
     * in convert(int) depends on order only for which match it meets first, and for how many
     * comparisons it takes: convert(10001) succeeds at slot 19 after 20 comparisons, although
     * 10010 sits at slot 152.
     */
    public static final SecPackType kSecPackTypeBlackWordBc = new SecPackType(18, 10000, "kSecPackTypeBlackWordBc");
    public static final SecPackType kSecPackTypeBlackWordBcNew = new SecPackType(19, 10001, "kSecPackTypeBlackWordBcNew");
    public static final SecPackType kSecPackTourFieldAudienceNotice = new SecPackType(20, 5151, "kSecPackTourFieldAudienceNotice");
    public static final SecPackType kPSecPackTourFieldPresenterNotice = new SecPackType(21, 5152, "kPSecPackTourFieldPresenterNotice");
    public static final SecPackType kPSecPackStampUserListNotice = new SecPackType(22, 5160, "kPSecPackStampUserListNotice");
    public static final SecPackType kPSecPackPrincessUpgradeNotice = new SecPackType(23, 5161, "kPSecPackPrincessUpgradeNotice");
    public static final SecPackType kPSecPackTop10PrincessGlamourListNotice = new SecPackType(24, 5162, "kPSecPackTop10PrincessGlamourListNotice");
    public static final SecPackType kPSecPackTop10RicherListNotice = new SecPackType(25, 5163, "kPSecPackTop10RicherListNotice");
    public static final SecPackType kPSecPackRicherWeekRank10ChangeNotice = new SecPackType(26, 5164, "kPSecPackRicherWeekRank10ChangeNotice");
    public static final SecPackType kPSecPackGlamourWeekRank10ChangeNotice = new SecPackType(27, 5165, "kPSecPackGlamourWeekRank10ChangeNotice");
    public static final SecPackType kPSecPackTop10RicherEnterNotice = new SecPackType(28, 5166, "kPSecPackTop10RicherEnterNotice");
    public static final SecPackType kSecPackTypeRecptionRankListNotice = new SecPackType(29, 5170, "kSecPackTypeRecptionRankListNotice");
    public static final SecPackType kSecPackTypeRecptionRankEnterNotice = new SecPackType(30, 5171, "kSecPackTypeRecptionRankEnterNotice");
    public static final SecPackType kSecPackTypeUserCardNotice = new SecPackType(31, 6001, "kSecPackTypeUserCardNotice");
    public static final SecPackType kSecPackTypeUserInfoChange = new SecPackType(32, 6002, "kSecPackTypeUserInfoChange");
    public static final SecPackType kSecPackUserBarNotice = new SecPackType(33, 6051, "kSecPackUserBarNotice");
    public static final SecPackType kSecPackTypeWeekStarPropsWeekChanged = new SecPackType(34, 6100, "kSecPackTypeWeekStarPropsWeekChanged");
    public static final SecPackType kSecPackTypeFaceWeekStarWeekChanged = new SecPackType(35, 6101, "kSecPackTypeFaceWeekStarWeekChanged");
    public static final SecPackType kSecPackVipEnterBanner = new SecPackType(36, 6110, "kSecPackVipEnterBanner");
    public static final SecPackType kSecPackEnterPushInfoNotice = new SecPackType(37, 6200, "kSecPackEnterPushInfoNotice");
    public static final SecPackType kSecPackGameAdvertisementNotice = new SecPackType(38, 6201, "kSecPackGameAdvertisementNotice");
    public static final SecPackType kSecPackAdvanceUserEnterNotice = new SecPackType(39, 6202, "kSecPackAdvanceUserEnterNotice");
    public static final SecPackType kSecPackViewerListNotice = new SecPackType(40, 6203, "kSecPackViewerListNotice");
    public static final SecPackType kSecPackVipBarListNotice = new SecPackType(41, 6210, "kSecPackVipBarListNotice");
    public static final SecPackType kSecPackWeekRankListNotice = new SecPackType(42, 6220, "kSecPackWeekRankListNotice");
    public static final SecPackType kSecPackWeekRankEnterBanner = new SecPackType(43, 6221, "kSecPackWeekRankEnterBanner");
    public static final SecPackType kSecPackWeekRankChangeBanner = new SecPackType(44, 6222, "kSecPackWeekRankChangeBanner");
    public static final SecPackType kSecPackFansSupportListNotice = new SecPackType(45, 6223, "kSecPackFansSupportListNotice");
    public static final SecPackType kSecPackFansRankListNotice = new SecPackType(46, 6230, "kSecPackFansRankListNotice");
    public static final SecPackType kSecPackFansUsingBadgeInfoNotice = new SecPackType(47, 6231, "kSecPackFansUsingBadgeInfoNotice");
    public static final SecPackType kSecPackFansBadgeScoreChangedNotice = new SecPackType(48, 6232, "kSecPackFansBadgeScoreChangedNotice");
    public static final SecPackType kSecPackFansInfoNotice = new SecPackType(49, 6233, "kSecPackFansInfoNotice");
    public static final SecPackType kSecPackUserGetGiftNotice = new SecPackType(50, 6234, "kSecPackUserGetGiftNotice");
    public static final SecPackType kSecPackGiftBarNotice = new SecPackType(51, 6250, "kSecPackGiftBarNotice");
    public static final SecPackType kSecPackChampionPresenterEnterChannel = new SecPackType(52, 6260, "kSecPackChampionPresenterEnterChannel");
    public static final SecPackType kSecPackActivityStatusNotice = new SecPackType(53, 6270, "kSecPackActivityStatusNotice");
    public static final SecPackType kSecPackH5ActivityHorizontalInfoChanged = new SecPackType(54, 6271, "kSecPackH5ActivityHorizontalInfoChanged");
    public static final SecPackType kSecPackPKStartNotice = new SecPackType(55, 6302, "kSecPackPKStartNotice");
    public static final SecPackType kSecPackPKEndNotice = new SecPackType(56, 6303, "kSecPackPKEndNotice");
    public static final SecPackType kSecPackPKRoundStartNotice = new SecPackType(57, 6304, "kSecPackPKRoundStartNotice");
    public static final SecPackType kSecPackPKRoundEndNotice = new SecPackType(58, 6305, "kSecPackPKRoundEndNotice");
    public static final SecPackType kSecPackPKInviteeNotice = new SecPackType(59, 6306, "kSecPackPKInviteeNotice");
    public static final SecPackType kSecPackPKInviterRsp = new SecPackType(60, 6307, "kSecPackPKInviterRsp");
    public static final SecPackType kSecPackPKOpponentMsg = new SecPackType(61, 6308, "kSecPackPKOpponentMsg");
    public static final SecPackType kSecPackPKInfoNotice = new SecPackType(62, 6320, "kSecPackPKInfoNotice");
    public static final SecPackType kSecPackPKLotteryNotice = new SecPackType(63, 6321, "kSecPackPKLotteryNotice");
    public static final SecPackType kSecPackPKSpeakNotice = new SecPackType(64, 6322, "kSecPackPKSpeakNotice");
    /**
     * Slot 65 (6500) and slot 90 (7000) enclose slots 66 to 89, which hold 24 codes from 6501 to
     * 6643. An entry added with a number in that span would still go at the end of the array with
     * the next free slot, since slots carry no meaning beyond scan order.
     */
    public static final SecPackType kSecPackTypeItemConsumBegin = new SecPackType(65, 6500, "kSecPackTypeItemConsumBegin");
    public static final SecPackType kSecPackTypeItemConsumSubNotify = new SecPackType(66, 6501, "kSecPackTypeItemConsumSubNotify");
    public static final SecPackType kSecPackTypeItemConsumTopNotify = new SecPackType(67, 6502, "kSecPackTypeItemConsumTopNotify");
    public static final SecPackType kSecPackTypeItemUpdateNotify = new SecPackType(68, 6503, "kSecPackTypeItemUpdateNotify");
    public static final SecPackType kSecPackTypeItemPresenterNotify = new SecPackType(69, 6504, "kSecPackTypeItemPresenterNotify");
    public static final SecPackType kSecPackTypeItemReloadNotify = new SecPackType(70, 6505, "kSecPackTypeItemReloadNotify");
    public static final SecPackType kSecPackTypeTreasureLotteryResultNotice = new SecPackType(71, 6600, "kSecPackTypeTreasureLotteryResultNotice");
    public static final SecPackType kSecPackTypeTreasureNotice = new SecPackType(72, 6601, "kSecPackTypeTreasureNotice");
    public static final SecPackType kSecPackTypeTreasureResultBroadcast = new SecPackType(73, 6602, "kSecPackTypeTreasureResultBroadcast");
    public static final SecPackType kSecPackTypeTreasureStatNotice = new SecPackType(74, 6603, "kSecPackTypeTreasureStatNotice");
    public static final SecPackType kSecPackTypeTreasureSendNotice = new SecPackType(75, 6604, "kSecPackTypeTreasureSendNotice");
    public static final SecPackType kSecPackTypeTreasureLotteryResultBroadCast = new SecPackType(76, 6605, "kSecPackTypeTreasureLotteryResultBroadCast");
    /**
     * Worked lookup: convert(6612) compares against slots 0 through 79 in turn and returns
     * KSecPackTypeHongBaoAllChannelNotify on the 80th comparison.
     * convert("kSecPackTypeHongBaoAllChannelNotify") with a lower-case k compares all 218 names
     * and returns null.
     */
    public static final SecPackType KSecPackTypeHongBaoInfoNotify = new SecPackType(77, 6610, "KSecPackTypeHongBaoInfoNotify");
    public static final SecPackType KSecPackTypeHongBaoSubChannelNotify = new SecPackType(78, 6611, "KSecPackTypeHongBaoSubChannelNotify");
    public static final SecPackType KSecPackTypeHongBaoAllChannelNotify = new SecPackType(79, 6612, "KSecPackTypeHongBaoAllChannelNotify");
    public static final SecPackType KSecPackTypeHongBaoFecthSubChannelNotify = new SecPackType(80, 6613, "KSecPackTypeHongBaoFecthSubChannelNotify");
    public static final SecPackType KSecPackTypeHongBaoFetchFinishNotify = new SecPackType(81, 6614, "KSecPackTypeHongBaoFetchFinishNotify");
    public static final SecPackType KSecPackTypeHongBaoTimeCountdownNotify = new SecPackType(82, 6615, "KSecPackTypeHongBaoTimeCountdownNotify");
    public static final SecPackType kSecPackTypeContributionPresenterNotify = new SecPackType(83, 6630, "kSecPackTypeContributionPresenterNotify");
    public static final SecPackType kSecPackTypeContributionRankNotify = new SecPackType(84, 6631, "kSecPackTypeContributionRankNotify");
    public static final SecPackType kSecPackTypeContributionRankChangeBanner = new SecPackType(85, 6632, "kSecPackTypeContributionRankChangeBanner");
    public static final SecPackType kSecPackTypeShowScreenSkinNotify = new SecPackType(86, 6640, "kSecPackTypeShowScreenSkinNotify");
    public static final SecPackType kSecPackTypeHideScreenSkinNotify = new SecPackType(87, 6641, "kSecPackTypeHideScreenSkinNotify");
    public static final SecPackType kSecPackTypeShowPrePictureNotify = new SecPackType(88, 6642, "kSecPackTypeShowPrePictureNotify");
    public static final SecPackType kSecPackTypeHidePrePictureNotify = new SecPackType(89, 6643, "kSecPackTypeHidePrePictureNotify");
    public static final SecPackType kSecPackTypeItemConsumEnd = new SecPackType(90, 7000, "kSecPackTypeItemConsumEnd");
    public static final SecPackType kSecPackTypeClickPraiseNotice = new SecPackType(91, 7010, "kSecPackTypeClickPraiseNotice");
    public static final SecPackType kSecPackTypeUserStampNotice = new SecPackType(92, 7011, "kSecPackTypeUserStampNotice");
    public static final SecPackType kSecPackTypeGambleResultNoticePacket = new SecPackType(93, 7012, "kSecPackTypeGambleResultNoticePacket");
    public static final SecPackType kSecPackTypeUserStampListNoticePacket = new SecPackType(94, 7013, "kSecPackTypeUserStampListNoticePacket");
    public static final SecPackType kSecPackTypeVideoModeNoticePacket = new SecPackType(95, 7014, "kSecPackTypeVideoModeNoticePacket");
    public static final SecPackType kSecPackTypeGrantLuckBagNotice = new SecPackType(96, 7015, "kSecPackTypeGrantLuckBagNotice");
    public static final SecPackType kSecPackTypeGrantBigLuckBagNotice = new SecPackType(97, 7016, "kSecPackTypeGrantBigLuckBagNotice");
    public static final SecPackType kSecPackTypePetardPanelInfoNotice = new SecPackType(98, 7017, "kSecPackTypePetardPanelInfoNotice");
    public static final SecPackType kSecPackTypePetardRankInfoNotice = new SecPackType(99, 7018, "kSecPackTypePetardRankInfoNotice");
    public static final SecPackType kSecPackTypeRankChangeNotice = new SecPackType(100, 7019, "kSecPackTypeRankChangeNotice");
    public static final SecPackType kSecPackTypeClickLuckBagNotice = new SecPackType(101, 7020, "kSecPackTypeClickLuckBagNotice");
    public static final SecPackType kSecPackTypeMonsterEntryNotice = new SecPackType(102, 7021, "kSecPackTypeMonsterEntryNotice");
    public static final SecPackType kSecPackTypeAwardNotice = new SecPackType(103, 7022, "kSecPackTypeAwardNotice");
    public static final SecPackType kSecPackTypeBeatMonstorResultNotice = new SecPackType(104, 7023, "kSecPackTypeBeatMonstorResultNotice");
    public static final SecPackType kSecPackTypeCountDownNotice = new SecPackType(105, 7024, "kSecPackTypeCountDownNotice");
    public static final SecPackType kSecPackTypeStandingsTopThreeNotice = new SecPackType(106, 7025, "kSecPackTypeStandingsTopThreeNotice");
    public static final SecPackType kSecPackTypeEndMonstorNotice = new SecPackType(107, 7026, "kSecPackTypeEndMonstorNotice");
    public static final SecPackType kSecPackTypeGetFreePropNotice = new SecPackType(108, 7027, "kSecPackTypeGetFreePropNotice");
    public static final SecPackType kSecPackTypeIntegralTopThreeNotice = new SecPackType(109, 7030, "kSecPackTypeIntegralTopThreeNotice");
    public static final SecPackType kSecPackTypeTopicListNotice = new SecPackType(110, 7050, "kSecPackTypeTopicListNotice");
    public static final SecPackType kSecPacketRaffleWinnerNotice = new SecPackType(111, 7054, "kSecPacketRaffleWinnerNotice");
    public static final SecPackType kSecPacketRaffleResultNotice = new SecPackType(112, 7055, "kSecPacketRaffleResultNotice");
    public static final SecPackType kSecPackTypePresenterUpgradeNotice = new SecPackType(113, 7219, "kSecPackTypePresenterUpgradeNotice");
    public static final SecPackType kSecPackTypeWelfareTaskNotice = new SecPackType(114, 7220, "kSecPackTypeWelfareTaskNotice");
    public static final SecPackType kSecPackTypeWelfareTaskResultNotice = new SecPackType(115, 7221, "kSecPackTypeWelfareTaskResultNotice");
    public static final SecPackType kSecPackTypeWelfarePackageStartNotice = new SecPackType(116, 7222, "kSecPackTypeWelfarePackageStartNotice");
    public static final SecPackType kSecPackTypeWelfarePackageNotice = new SecPackType(117, 7223, "kSecPackTypeWelfarePackageNotice");
    public static final SecPackType kSecPackTypeWelfareWinnersNotice = new SecPackType(118, 7226, "kSecPackTypeWelfareWinnersNotice");
    public static final SecPackType kSecPackTypeWelfarePackageEndNotice = new SecPackType(119, 7227, "kSecPackTypeWelfarePackageEndNotice");
    public static final SecPackType kSecPackTypePresenterLevelInfoNotice = new SecPackType(120, 7230, "kSecPackTypePresenterLevelInfoNotice");
    public static final SecPackType kSecPackTypeBatchGameInfoNotice = new SecPackType(121, 7500, "kSecPackTypeBatchGameInfoNotice");
    public static final SecPackType kSecPackTypeGameInfoChangeNotice = new SecPackType(122, 7501, "kSecPackTypeGameInfoChangeNotice");
    public static final SecPackType kSecPackTypeEndHistoryGameNotice = new SecPackType(123, 7502, "kSecPackTypeEndHistoryGameNotice");
    public static final SecPackType kSecPackTypeGameSettlementNotice = new SecPackType(124, 7503, "kSecPackTypeGameSettlementNotice");
    public static final SecPackType kSecPackTypePresenterEndGameNotice = new SecPackType(125, 7504, "kSecPackTypePresenterEndGameNotice");
    public static final SecPackType kSecPackTypeBuyBetNotice = new SecPackType(126, 7505, "kSecPackTypeBuyBetNotice");
    public static final SecPackType kSecPackTypePresenterEndBreakGameNotice = new SecPackType(127, 7506, "kSecPackTypePresenterEndBreakGameNotice");
    public static final SecPackType kSecPackTypeActiveGameRspNotice = new SecPackType(128, 7507, "kSecPackTypeActiveGameRspNotice");
    public static final SecPackType kSecPackTypeSuspendGameRspNotice = new SecPackType(129, 7508, "kSecPackTypeSuspendGameRspNotice");
    public static final SecPackType kSecPackTypeResumeGameRspNotice = new SecPackType(130, 7509, "kSecPackTypeResumeGameRspNotice");
    public static final SecPackType kSecPackTypePresenterEndGameRspNotice = new SecPackType(131, 7510, "kSecPackTypePresenterEndGameRspNotice");
    public static final SecPackType kSecPackTypePanelInfoNotice = new SecPackType(132, 7600, "kSecPackTypePanelInfoNotice");
    public static final SecPackType kSecPackTypeRankInfoNotice = new SecPackType(133, 7601, "kSecPackTypeRankInfoNotice");
    public static final SecPackType kSecPackTypePresenterPopupNotice = new SecPackType(134, 7602, "kSecPackTypePresenterPopupNotice");
    public static final SecPackType kSecPackTypeDownPlaneNotice = new SecPackType(135, 7603, "kSecPackTypeDownPlaneNotice");
    public static final SecPackType kSecPackTypePlanePopupNotice = new SecPackType(136, 7604, "kSecPackTypePlanePopupNotice");
    public static final SecPackType kSecPackTypePlayPlaneRankChangeNotice = new SecPackType(137, 7605, "kSecPackTypePlayPlaneRankChangeNotice");
    /**
     * convert("kSecPackTypeBeginLiveNotice") compares names from slot 0 and matches at slot 138,
     * after 139 calls to equals. String lookups cost a full string comparison per slot, so they
     * are slower per step than convert(int) on the same entry.
     */
    public static final SecPackType kSecPackTypeBeginLiveNotice = new SecPackType(138, 8000, "kSecPackTypeBeginLiveNotice");
    public static final SecPackType kSecPackTypeEndLiveNotice = new SecPackType(139, 8001, "kSecPackTypeEndLiveNotice");
    public static final SecPackType kSecPackTypeStreamSetting = new SecPackType(140, 8002, "kSecPackTypeStreamSetting");
    public static final SecPackType kSecPackTypeStreamEndNotice = new SecPackType(141, 8003, "kSecPackTypeStreamEndNotice");
    public static final SecPackType kSecPackTypeLiveInfoChangedNotice = new SecPackType(142, 8004, "kSecPackTypeLiveInfoChangedNotice");
    public static final SecPackType kSecPackTypeForceChangeStreamSettingNotice = new SecPackType(143, 8005, "kSecPackTypeForceChangeStreamSettingNotice");
    public static final SecPackType kSecPackTypeAttendeeCountNotice = new SecPackType(144, 8006, "kSecPackTypeAttendeeCountNotice");
    public static final SecPackType kSecPackTypePresenterListChangeNotice = new SecPackType(145, 8007, "kSecPackTypePresenterListChangeNotice");
    public static final SecPackType kSecPackTypeRePushCdnNotice = new SecPackType(146, 8900, "kSecPackTypeRePushCdnNotice");
    public static final SecPackType kSecPackTypeAddCdnLineNotice = new SecPackType(147, 8901, "kSecPackTypeAddCdnLineNotice");
    public static final SecPackType kSecPackTypeLinkMicPresenterMessage = new SecPackType(148, 9000, "kSecPackTypeLinkMicPresenterMessage");
    public static final SecPackType kSecPackTypeReplayPresenterInLive = new SecPackType(149, 9010, "kSecPackTypeReplayPresenterInLive");
    public static final SecPackType kSecPackTypeReplayMessage = new SecPackType(150, 9011, "kSecPackTypeReplayMessage");
    public static final SecPackType KSecPackTypeTelecomSpeedup = new SecPackType(151, 9012, "KSecPackTypeTelecomSpeedup");
    public static final SecPackType kSecPackTypeBlackWordsNotice = new SecPackType(152, 10010, "kSecPackTypeBlackWordsNotice");
    public static final SecPackType kSecPackTypeTransmitMsg = new SecPackType(153, 10020, "kSecPackTypeTransmitMsg");
    public static final SecPackType kSecPackTypeWelcomeTextNotice = new SecPackType(154, 10030, "kSecPackTypeWelcomeTextNotice");
    public static final SecPackType kSecPackTypeEnterLivePushConfig = new SecPackType(155, 10031, "kSecPackTypeEnterLivePushConfig");
    public static final SecPackType kSecPackTypeCoverHostPushConfig = new SecPackType(156, 10032, "kSecPackTypeCoverHostPushConfig");
    public static final SecPackType kSecPackTypeAuditorEnterLiveNotice = new SecPackType(157, 10040, "kSecPackTypeAuditorEnterLiveNotice");
    public static final SecPackType kSecPackTypeAuditorRoleChangeNotice = new SecPackType(158, 10041, "kSecPackTypeAuditorRoleChangeNotice");
    public static final SecPackType kSecPackTypeRoomAuditConfNotice = new SecPackType(159, 10042, "kSecPackTypeRoomAuditConfNotice");
    public static final SecPackType kSecPackTypeCharadesRankNotice = new SecPackType(160, 10050, "kSecPackTypeCharadesRankNotice");
    /**
     * Slots 161 to 164 hold 42005, 42006, 42008 and 42009. Nothing here carries 42007, so
     * convert(42007) runs past all four neighbours, reaches the assert and returns null.
     */
    public static final SecPackType kSecPackTypeLMInviteReq = new SecPackType(161, 42005, "kSecPackTypeLMInviteReq");
    public static final SecPackType kSecPackTypeLMInviteResp = new SecPackType(162, 42006, "kSecPackTypeLMInviteResp");
    public static final SecPackType kSecPackTypeLMStatusChangeNotice = new SecPackType(163, 42008, "kSecPackTypeLMStatusChangeNotice");
    public static final SecPackType kSecPackTypeLMRemovePresenterReq = new SecPackType(164, 42009, "kSecPackTypeLMRemovePresenterReq");
    /**
     * Unlike most entries, this name does not contain SecPackType. convert(String) matches
     * "kConfigurableChatNotice" exactly, and convert(43000) returns the same object from slot 165.
     */
    public static final SecPackType kConfigurableChatNotice = new SecPackType(165, 43000, "kConfigurableChatNotice");
    public static final SecPackType kSecPackTypeInterveneCountRsp = new SecPackType(166, 44000, "kSecPackTypeInterveneCountRsp");
    public static final SecPackType kSecPackTypeUploadLog = new SecPackType(167, 100100, "kSecPackTypeUploadLog");
    /**
     * Slots 168 to 175 hold 1000001 to 1000008, the same numbers as the int constants
     * _KSecPackTypeMLiveComment through _KSecPackTypeMLiveEndLive. A switch on those int constants
     * and an == test against these objects therefore agree for any code convert(int) resolves to
     * one of them.
     */
    public static final SecPackType KSecPackTypeMLiveComment = new SecPackType(168, 1000001, "KSecPackTypeMLiveComment");
    public static final SecPackType KSecPackTypeMLiveFavor = new SecPackType(169, 1000002, "KSecPackTypeMLiveFavor");
    public static final SecPackType KSecPackTypeMLiveLiveInfo = new SecPackType(170, 1000003, "KSecPackTypeMLiveLiveInfo");
    public static final SecPackType KSecPackTypeMLiveEnterLive = new SecPackType(171, 1000004, "KSecPackTypeMLiveEnterLive");
    public static final SecPackType KSecPackTypeMLiveLeaveLive = new SecPackType(172, 1000005, "KSecPackTypeMLiveLeaveLive");
    public static final SecPackType KSecPackTypeMLivePresentGift = new SecPackType(173, 1000006, "KSecPackTypeMLivePresentGift");
    public static final SecPackType KSecPackTypeMLiveUserInteraction = new SecPackType(174, 1000007, "KSecPackTypeMLiveUserInteraction");
    public static final SecPackType KSecPackTypeMLiveEndLive = new SecPackType(175, 1000008, "KSecPackTypeMLiveEndLive");
    public static final SecPackType kSecPackTypeMLinkMicSwitchNotify = new SecPackType(176, 1000009, "kSecPackTypeMLinkMicSwitchNotify");
    public static final SecPackType kSecPackTypeMLinkMicSeatStatNotify = new SecPackType(177, 1000010, "kSecPackTypeMLinkMicSeatStatNotify");
    /**
     * The name kSecPackTypeMLinkMicStatNotify is a prefix of this one, but equals compares whole
     * strings. convert("kSecPackTypeMLinkMicStatNotify") passes over this slot, 178, and returns
     * slot 179, even though 178 is scanned first.
     */
    public static final SecPackType kSecPackTypeMLinkMicStatNotifyOld = new SecPackType(178, 1000011, "kSecPackTypeMLinkMicStatNotifyOld");
    public static final SecPackType kSecPackTypeMLinkMicStatNotify = new SecPackType(179, 1000012, "kSecPackTypeMLinkMicStatNotify");
    /**
     * Codes jump from 1000012 at slot 179 to 1000031 here, so numbers 1000013 to 1000030 have no
     * entry and convert returns null for them.
     */
    public static final SecPackType kSecPackTypeMVideoLinkMicStatNotify = new SecPackType(180, 1000031, "kSecPackTypeMVideoLinkMicStatNotify");
    public static final SecPackType kSecPackTypeMVideoLinkMicActionNotify = new SecPackType(181, 1000032, "kSecPackTypeMVideoLinkMicActionNotify");
    public static final SecPackType kSecPackTypeMVideoLinkMicStatNotify2 = new SecPackType(182, 1000033, "kSecPackTypeMVideoLinkMicStatNotify2");
    public static final SecPackType kSecPackTypeLiveFavorNotify = new SecPackType(183, 1000101, "kSecPackTypeLiveFavorNotify");
    public static final SecPackType kSecPackTypeUserEnter = new SecPackType(184, 1000102, "kSecPackTypeUserEnter");
    public static final SecPackType kSecPackTypeUserLeave = new SecPackType(185, 1000103, "kSecPackTypeUserLeave");
    public static final SecPackType kSecPackTypeLiveSharedNotify = new SecPackType(186, 1000104, "kSecPackTypeLiveSharedNotify");
    public static final SecPackType kSecPackTypeUDBSafeNotify = new SecPackType(187, 1000105, "kSecPackTypeUDBSafeNotify");
    public static final SecPackType kSecPackTypeCorpsMsg = new SecPackType(188, 1010001, "kSecPackTypeCorpsMsg");
    public static final SecPackType kSecPackTypeActivityCommon = new SecPackType(189, 1010002, "kSecPackTypeActivityCommon");
    public static final SecPackType kSecPackTypeActivityMsgNotice = new SecPackType(190, 1010003, "kSecPackTypeActivityMsgNotice");
    public static final SecPackType kSecPackTypeActivityUserInfo = new SecPackType(191, 1010004, "kSecPackTypeActivityUserInfo");
    public static final SecPackType kSecPackTypeGuardianNoticeInfoList = new SecPackType(192, 1020000, "kSecPackTypeGuardianNoticeInfoList");
    public static final SecPackType kSecPackTypeGuardianPresenterInfoNotice = new SecPackType(193, 1020001, "kSecPackTypeGuardianPresenterInfoNotice");
    public static final SecPackType kSecPackTypeDailyPresentNotice = new SecPackType(194, 1020002, "kSecPackTypeDailyPresentNotice");
    public static final SecPackType kSecPackTypeUserTeaseRecordsBroadcast = new SecPackType(195, 1020100, "kSecPackTypeUserTeaseRecordsBroadcast");
    public static final SecPackType kSecPackTypeGameInfoNotice = new SecPackType(196, 1020101, "kSecPackTypeGameInfoNotice");
    public static final SecPackType kSecPackTypeEndGameNotice = new SecPackType(197, 1020102, "kSecPackTypeEndGameNotice");
    public static final SecPackType kSecPackTypeLuckyUserNotice = new SecPackType(198, 1020103, "kSecPackTypeLuckyUserNotice");
    public static final SecPackType kSecPackTypeGameStartNotice = new SecPackType(199, 1020104, "kSecPackTypeGameStartNotice");
    public static final SecPackType kSecPackTypeBoxTaskCleanBroadcast = new SecPackType(200, 1020200, "kSecPackTypeBoxTaskCleanBroadcast");
    public static final SecPackType kSecPackTypeTexasActionResp = new SecPackType(201, 1021003, "kSecPackTypeTexasActionResp");
    public static final SecPackType kSecPackTypeTexasCardInfoNotice = new SecPackType(202, 1021004, "kSecPackTypeTexasCardInfoNotice");
    public static final SecPackType kSecPackTypeTexasActionNotice = new SecPackType(203, 1021005, "kSecPackTypeTexasActionNotice");
    public static final SecPackType kSecPackTypeTexasGameResultNotify = new SecPackType(204, 1021006, "kSecPackTypeTexasGameResultNotify");
    public static final SecPackType kSecPackTypeTexasRoundOverNotice = new SecPackType(205, 1021007, "kSecPackTypeTexasRoundOverNotice");
    public static final SecPackType kSecPackTypeTexasDealCardsNotice = new SecPackType(206, 1021008, "kSecPackTypeTexasDealCardsNotice");
    public static final SecPackType kSecPackTypeTexasGameOverNotify = new SecPackType(207, 1021009, "kSecPackTypeTexasGameOverNotify");
    public static final SecPackType kSecPackTyperShowCardActionNotify = new SecPackType(208, 1021010, "kSecPackTyperShowCardActionNotify");
    public static final SecPackType kSecPackTypeTexasDelPlayerBroadcast = new SecPackType(209, 1021011, "kSecPackTypeTexasDelPlayerBroadcast");
    public static final SecPackType kSecPackTypeTexasNewGameBroadcast = new SecPackType(210, 1021012, "kSecPackTypeTexasNewGameBroadcast");
    public static final SecPackType kSecPackTypeTexasLiveInfoBroadcast = new SecPackType(211, 1021013, "kSecPackTypeTexasLiveInfoBroadcast");
    public static final SecPackType kSecPackTypeTexasPlayerLeaveBroadcast = new SecPackType(212, 1021014, "kSecPackTypeTexasPlayerLeaveBroadcast");
    public static final SecPackType kSecPackTypeTexasJoinGameBroadcast = new SecPackType(213, 1021015, "kSecPackTypeTexasJoinGameBroadcast");
    public static final SecPackType kSecPackTypeTexasPlayerStatusBroadcast = new SecPackType(214, 1021016, "kSecPackTypeTexasPlayerStatusBroadcast");
    public static final SecPackType kSecPackTypeTexasSpeakerBanBroadcast = new SecPackType(215, 1021017, "kSecPackTypeTexasSpeakerBanBroadcast");
    public static final SecPackType kSecPackTypeTexasCountdownBroadcast = new SecPackType(216, 1021018, "kSecPackTypeTexasCountdownBroadcast");
    /**
     * This is the last slot, 217. convert(1021019) compares against all 218 entries before
     * returning it, and an unknown code costs the same 218 comparisons before the assert. A new
     * entry declared after this one would take slot 218, which needs __values to grow to 219.
     */
    public static final SecPackType kSecPackTypeTexasRechargeBankrollBroadcast = new SecPackType(217, 1021019, "kSecPackTypeTexasRechargeBankrollBroadcast");
    /**
     * Holds the name that toString returns. Field initializers run before the constructor body, so
     * the new String() here is created first and then replaced by the constructor's str argument.
     * The stored name is exactly what the constructor was given.
     */
    private String __T = new String();
    /**
     * Holds the numeric code, set once by the constructor and read only through value(). Neither
     * this field nor __T has a setter, so an instance's number and name stay fixed once class
     * initialization finishes.
     */
    private int __value;

    /**
     * Runs only from the static field initializers above, in declaration order, during class
     * initialization. By the JVM's class initialization rules, another thread calling convert
     * waits until that finishes, so it sees a filled array. If two declarations passed the same
     * slot, the later one would overwrite it: the earlier object would stay reachable through its
     * field but never be returned by convert.
     */
    private SecPackType(int index, int val, String str) {
        this.__T = str;
        this.__value = val;
        // The object is placed in the array before the public static field it is assigned to is
        // set, but both end up referring to the same instance. That is why convert's results can
        // be compared with == against the fields.
        __values[index] = this;
    }

    /**
     * Returns the first instance, scanning from slot 0, whose value() equals val. For example,
     * convert(6303) returns kSecPackPKEndNotice from slot 56. If two entries shared a number, the
     * lower slot would win and the other would never be returned by this method.
     */
    public static SecPackType convert(int val) {
        // The loop bound is the array length, not a count of filled slots, so every slot must hold
        // an instance. A null slot would throw NullPointerException on the value() call rather
        // than being skipped.
        for (int __i = 0; __i < __values.length; __i++) {
            if (__values[__i].value() == val) {
                return __values[__i];
            }
        }
        // With assertions enabled, for example by running java with -ea, an unmatched code throws
        // AssertionError here. With assertions disabled, which is the JVM default, the statement
        // does nothing and the method returns null. Callers must therefore handle null: convert(0)
        // and convert(-1) both yield null in a default run.
        assert false;
        return null;
    }

    /**
     * Same scan as convert(int), but it compares names via toString() with exact, case-sensitive
     * equals, so extra spaces or a different letter case fail to match. A null argument matches
     * nothing, because equals(null) returns false on every name, so it ends at the assert rather
     * than throwing NullPointerException; val is only passed into equals on the non-null stored
     * names.
     */
    public static SecPackType convert(String val) {
        for (int __i = 0; __i < __values.length; __i++) {
            if (__values[__i].toString().equals(val)) {
                return __values[__i];
            }
        }
        // As in convert(int), an unmatched name throws AssertionError only when assertions are
        // enabled and otherwise returns null. For example, convert("") or convert("NobleTips")
        // returns null in a default run.
        assert false;
        return null;
    }

    /**
     * The inverse of convert(int): convert(x.value()) returns x unless an earlier slot carries the
     * same number. For example, kSecPackTypeUploadLog.value() is 100100, and convert(100100)
     * returns that object from slot 167.
     */
    public int value() {
        return this.__value;
    }

    /**
     * Returns the stored name, not the number, so string concatenation and logging print the
     * identifier, for example "kSecPackTypeUploadLog", while value() supplies 100100. Because
     * convert(String) matches against this result, overriding it differently would change which
     * strings that lookup accepts.
     */
    @Override
    public String toString() {
        return this.__T;
    }
}
