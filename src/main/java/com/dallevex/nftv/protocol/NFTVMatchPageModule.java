package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A module of a match page; iModuleType tells which of its lists it shows.
 */
public class NFTVMatchPageModule extends JceStruct implements Cloneable {
    public int iModuleType = 0;
    public int iShowType = 0;
    public String sTitle = "";
    public int iShowTitle = 0;
    public ArrayList<NFTVMatchBigCard> vBigCard = null;
    public ArrayList<NFTVMatchListItem> vList = null;
    public ArrayList<NFTVMatchRound> vRound = null;
    public ArrayList<NFTVMatchTeamInfo> vTeam = null;
    public ArrayList<NFTVMatchGame> vGame = null;
    public NFTVMatchListAd tAd = null;

    static ArrayList<NFTVMatchBigCard> cache_vBigCard;
    static ArrayList<NFTVMatchListItem> cache_vList;
    static ArrayList<NFTVMatchRound> cache_vRound;
    static ArrayList<NFTVMatchTeamInfo> cache_vTeam;
    static ArrayList<NFTVMatchGame> cache_vGame;
    static NFTVMatchListAd cache_tAd;

    public NFTVMatchPageModule() {
    }

    public String className() {
        return "HUYA.NFTVMatchPageModule";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.NFTVMatchPageModule";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NFTVMatchPageModule t = (NFTVMatchPageModule) o;
        return JceUtil.equals(iModuleType, t.iModuleType)
                && JceUtil.equals(iShowType, t.iShowType)
                && JceUtil.equals(sTitle, t.sTitle)
                && JceUtil.equals(iShowTitle, t.iShowTitle)
                && JceUtil.equals(vBigCard, t.vBigCard)
                && JceUtil.equals(vList, t.vList)
                && JceUtil.equals(vRound, t.vRound)
                && JceUtil.equals(vTeam, t.vTeam)
                && JceUtil.equals(vGame, t.vGame)
                && JceUtil.equals(tAd, t.tAd);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(iModuleType),
                JceUtil.hashCode(iShowType),
                JceUtil.hashCode(sTitle),
                JceUtil.hashCode(iShowTitle),
                JceUtil.hashCode(vBigCard),
                JceUtil.hashCode(vList),
                JceUtil.hashCode(vRound),
                JceUtil.hashCode(vTeam),
                JceUtil.hashCode(vGame),
                JceUtil.hashCode(tAd)
        });
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(iModuleType, 0);
        _os.write(iShowType, 1);
        if (null != sTitle) {
            _os.write(sTitle, 2);
        }
        _os.write(iShowTitle, 3);
        if (null != vBigCard) {
            _os.write(vBigCard, 4);
        }
        if (null != vList) {
            _os.write(vList, 5);
        }
        if (null != vRound) {
            _os.write(vRound, 6);
        }
        if (null != vTeam) {
            _os.write(vTeam, 7);
        }
        if (null != vGame) {
            _os.write(vGame, 8);
        }
        if (null != tAd) {
            _os.write(tAd, 9);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iModuleType = _is.read(iModuleType, 0, false);
        iShowType = _is.read(iShowType, 1, false);
        sTitle = _is.readString(2, false);
        iShowTitle = _is.read(iShowTitle, 3, false);
        if (null == cache_vBigCard) {
            cache_vBigCard = new ArrayList<NFTVMatchBigCard>();
            cache_vBigCard.add(new NFTVMatchBigCard());
        }
        vBigCard = _is.read(cache_vBigCard, 4, false);
        if (null == cache_vList) {
            cache_vList = new ArrayList<NFTVMatchListItem>();
            cache_vList.add(new NFTVMatchListItem());
        }
        vList = _is.read(cache_vList, 5, false);
        if (null == cache_vRound) {
            cache_vRound = new ArrayList<NFTVMatchRound>();
            cache_vRound.add(new NFTVMatchRound());
        }
        vRound = _is.read(cache_vRound, 6, false);
        if (null == cache_vTeam) {
            cache_vTeam = new ArrayList<NFTVMatchTeamInfo>();
            cache_vTeam.add(new NFTVMatchTeamInfo());
        }
        vTeam = _is.read(cache_vTeam, 7, false);
        if (null == cache_vGame) {
            cache_vGame = new ArrayList<NFTVMatchGame>();
            cache_vGame.add(new NFTVMatchGame());
        }
        vGame = _is.read(cache_vGame, 8, false);
        if (null == cache_tAd) {
            cache_tAd = new NFTVMatchListAd();
        }
        tAd = (NFTVMatchListAd) _is.read(cache_tAd, 9, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iModuleType, "iModuleType");
        _ds.display(iShowType, "iShowType");
        _ds.display(sTitle, "sTitle");
        _ds.display(iShowTitle, "iShowTitle");
        _ds.display(vBigCard, "vBigCard");
        _ds.display(vList, "vList");
        _ds.display(vRound, "vRound");
        _ds.display(vTeam, "vTeam");
        _ds.display(vGame, "vGame");
        _ds.display(tAd, "tAd");
    }
}
