package com.dallevex.nftv.live.alert.base;

import android.view.View;

import com.dallevex.nftv.live.alert.widget.TypeDef;

/**
 * Common contract for live-room alerts: getAlert gives the view to show and getAlertType says
 * which alert it is.
 */
public interface AlertBase {

    /**
     * alert view represent
     * @return alert view
     */
    View getAlert();

    /**
     * alert type
     * @return AlertType
     */
    TypeDef getAlertType();

    /**
     * refresh view
     * @param data custom data
     */
    void refreshView(Object data);

    /**
     * add alartView params
     * @param params
     */
    void setParams(AlertParamBase params);
}
