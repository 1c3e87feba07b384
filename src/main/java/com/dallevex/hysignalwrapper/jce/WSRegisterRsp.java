package com.dallevex.hysignalwrapper.jce;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * Result of a push registration: iResCode 0 is success.
 */
public final class WSRegisterRsp extends JceStruct {
    public int iResCode = 0;

    public int getIResCode() {
        return iResCode;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(iResCode, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iResCode = _is.read(iResCode, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        new JceDisplayer(_os, _level).display(iResCode, "iResCode");
    }
}
