package com.dallevex.hysignalwrapper.jce;

import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * Ends the pushes of the given kinds (bits: 1 uid, 2 channel, 4 group).
 */
public final class WSDeRegisterReq extends JceStruct {
    public int iDeRegisterType = 0;

    public void setIDeRegisterType(int iDeRegisterType) {
        this.iDeRegisterType = iDeRegisterType;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(iDeRegisterType, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iDeRegisterType = _is.read(iDeRegisterType, 0, false);
    }
}
