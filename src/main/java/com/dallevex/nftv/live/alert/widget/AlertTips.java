package com.dallevex.nftv.live.alert.widget;

import android.content.Context;

import com.dallevex.nftv.live.alert.base.AlertParamBase;
import com.dallevex.nftv.live.alert.base.AlertView;

/**
 * An alert with a tip and no button.
 */
public class AlertTips extends AlertView {

    public AlertTips(Context context) {
        super(context);
    }

    @Override
    public TypeDef getAlertType() {
        return TypeDef.TipsOnly;
    }

    /** No alert id of this kind carries params; the tip is the view's own. */
    @Override
    public void setParams(AlertParamBase params) {
    }
}
