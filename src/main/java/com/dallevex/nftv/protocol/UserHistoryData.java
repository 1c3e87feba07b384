package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * One watched live room: its presenter, channel, what it showed, and when it was watched (lTime,
 * in milliseconds).
 */
public class UserHistoryData extends JceStruct {
    public long lPid = 0;
    public String sPnick = "";
    public String sScreenshot = "";
    public String sLiveIntro = "";
    public int iGameId = 0;
    public String sGameName = "";
    public long lTid = 0;
    public long lSid = 0;
    public long lTime = 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(lPid, 0);
        _os.write(sPnick, 1);
        _os.write(sScreenshot, 2);
        _os.write(sLiveIntro, 3);
        _os.write(iGameId, 4);
        _os.write(sGameName, 5);
        _os.write(lTid, 6);
        _os.write(lSid, 7);
        _os.write(lTime, 8);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        lPid = _is.read(lPid, 0, false);
        sPnick = _is.read(sPnick, 1, false);
        sScreenshot = _is.read(sScreenshot, 2, false);
        sLiveIntro = _is.read(sLiveIntro, 3, false);
        iGameId = _is.read(iGameId, 4, false);
        sGameName = _is.read(sGameName, 5, false);
        lTid = _is.read(lTid, 6, false);
        lSid = _is.read(lSid, 7, false);
        lTime = _is.read(lTime, 8, false);
    }
}
