/*
 * An enum-like set of list item view types, each pairing a wire int value with a name. The
 * constants are built once during static initialization, and each one registers itself in a fixed
 * table. convert then maps an int or a name back to the shared instance. Values run from 1 to 13
 * and table indexes from 0 to 12, but the lookup does not depend on that offset.
 */
package com.dallevex.nftv.protocol;

/**
 * 前端渲染类目
 */
public final class ENFTVListItemViewType
{
    // 默认展示
    public static final int _NFTVListItemViewType_Card_Normal = 1;
    //  大图展示
    public static final int _NFTVListItemViewType_Card_Large = 2;
    //  小图展示
    public static final int _NFTVListItemViewType_Card_Small = 3;
    //  多屏展示
    public static final int _NFTVListItemViewType_Avatar_Normal = 4;
    //  统一渲染为TITLE
    public static final int _NFTVListItemViewType_Group_Title = 5;
    //  更多
    public static final int _NFTVListItemViewType_Card_More = 6;
    //  蒙层   观看历史中的编辑项 在（标准卡片 - 小图）的基础上 需要额外蒙一层 背景透明度 45 % 的黑蒙层 也可理解为 加了一个蒙层状态 并且是置灰的
    public static final int _NFTVListItemViewType_Card_Mask = 7;
    // 中图
    public static final int _NFTVListItemViewType_Card_Middle = 8;
    // 页脚
    public static final int _NFTVListItemViewType_Card_Footer = 9;
    // 带分割线的大图item，无播放功能
    public static final int _NFTVListItemViewType_Card_Large_NO_PLAY = 10;
    // 广告位在线类型
    public static final int _NFTVListItemViewType_ADCardOnline = 11;
    // 频道列表
    public static final int _NFTVListItemViewType_Card_TVStationList = 12;
    // 带分割线的中图
    public static final int _NFTVListItemViewType_Card_MiddleLine = 13;

    /**
     * This array must be declared before the instance constants. Static fields initialize in text
     * order and each constructor writes into it, so declaring it after them would leave it null.
     * Its length must equal the number of instances created.
     */
    private static ENFTVListItemViewType[] __values = new ENFTVListItemViewType[13];
    public static final ENFTVListItemViewType NFTVListItemViewType_Card_Normal = new ENFTVListItemViewType(0, _NFTVListItemViewType_Card_Normal, "NFTVListItemViewType_Card_Normal");
    public static final ENFTVListItemViewType NFTVListItemViewType_Card_Large = new ENFTVListItemViewType(1, _NFTVListItemViewType_Card_Large, "NFTVListItemViewType_Card_Large");
    public static final ENFTVListItemViewType NFTVListItemViewType_Card_Small = new ENFTVListItemViewType(2, _NFTVListItemViewType_Card_Small, "NFTVListItemViewType_Card_Small");
    public static final ENFTVListItemViewType NFTVListItemViewType_Avatar_Normal = new ENFTVListItemViewType(3, _NFTVListItemViewType_Avatar_Normal, "NFTVListItemViewType_Avatar_Normal");
    public static final ENFTVListItemViewType NFTVListItemViewType_Group_Title = new ENFTVListItemViewType(4, _NFTVListItemViewType_Group_Title, "NFTVListItemViewType_Group_Title");
    public static final ENFTVListItemViewType NFTVListItemViewType_Card_More = new ENFTVListItemViewType(5, _NFTVListItemViewType_Card_More, "NFTVListItemViewType_Card_More");
    public static final ENFTVListItemViewType NFTVListItemViewType_Card_Mask = new ENFTVListItemViewType(6, _NFTVListItemViewType_Card_Mask, "NFTVListItemViewType_Card_Mask");
    public static final ENFTVListItemViewType NFTVListItemViewType_Card_Middle = new ENFTVListItemViewType(7, _NFTVListItemViewType_Card_Middle, "NFTVListItemViewType_Card_Middle");
    public static final ENFTVListItemViewType NFTVListItemViewType_Card_Footer = new ENFTVListItemViewType(8, _NFTVListItemViewType_Card_Footer, "NFTVListItemViewType_Card_Footer");
    public static final ENFTVListItemViewType NFTVListItemViewType_Card_Large_NO_PLAY = new ENFTVListItemViewType(9, _NFTVListItemViewType_Card_Large_NO_PLAY, "NFTVListItemViewType_Card_Large_NO_PLAY");
    public static final ENFTVListItemViewType NFTVListItemViewType_ADCardOnline = new ENFTVListItemViewType(10, _NFTVListItemViewType_ADCardOnline, "NFTVListItemViewType_ADCardOnline");
    public static final ENFTVListItemViewType NFTVListItemViewType_Card_TVStationList = new ENFTVListItemViewType(11, _NFTVListItemViewType_Card_TVStationList, "NFTVListItemViewType_Card_TVStationList");
    public static final ENFTVListItemViewType NFTVListItemViewType_Card_MiddleLine = new ENFTVListItemViewType(12, _NFTVListItemViewType_Card_MiddleLine, "NFTVListItemViewType_Card_MiddleLine");
    /**
     * Returns the wire value, which is not the table index.
     */
    public int value()
    {
        return __value;
    }

    /**
     * Scans all 13 entries in order and returns null for any value not listed, such as 0 or 14.
     */
    public static ENFTVListItemViewType convert(int value)
    {
        int i = 0;
        for (i = 0; i < __values.length; i++)
        {
            if (__values[i].value() == value)
                return __values[i];
        }
        return null;
    }

    /**
     * Matches the exact, case-sensitive name returned by toString; a null or unknown name returns
     * null.
     */
    public static ENFTVListItemViewType convert(String value)
    {
        int i = 0;
        for (i = 0; i < __values.length; i++)
        {
            if (__values[i].toString().equals(value))
                return __values[i];
        }
        return null;
    }
    /**
     * The constructor is private, so only the constants above ever exist. index picks the table
     * slot, and a repeated index would overwrite an earlier entry.
     */
    private ENFTVListItemViewType(int index, int value, String str)
    {
        __T = str;
        __value = value;
        __values[index] = this;
    }

    public String toString()
    {
        return __T;
    }

    private String __T = new String();
    private int __value;
}
