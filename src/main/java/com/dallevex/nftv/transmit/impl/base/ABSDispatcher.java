package com.dallevex.nftv.transmit.impl.base;

import com.dallevex.nftv.transmit.api.IDispatcher;

/**
 * An IDispatcher that takes the pushes of the HySignal link by uri.
 */
public abstract class ABSDispatcher implements IDispatcher {

    @Override
    public void onTransmit(int transmitType, byte[] transmitBytes, int retCode) {
        onHySignalDataArrived(transmitType, transmitBytes);
    }

    /**
     * @return whether the data was handled
     */
    public abstract boolean onHySignalDataArrived(int gotoUri, byte[] data);
}
