/*
 * Owns an optional barrage component in the view's barrage area and forwards room lifecycle and
 * live selection calls to it.
 */
package com.dallevex.nftv.livingroom;

import android.view.View;
import android.view.ViewGroup;

import com.dallevex.nftv.barrage.BarrageComponent;
import com.dallevex.nftv.barrage.BarrageSettingConfig;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.live.LiveEvent;

public class BarrageHelper {
    private BarrageComponent mBarrageComponent = null;

    public void initBarrage(View view) {
        // When normal barrage is disabled, or before this runs, the component stays null and every
        // other method here does nothing.
        if (BarrageSettingConfig.barrageNormalEnable(true)) {
            mBarrageComponent = new BarrageComponent(view.getContext(), (ViewGroup) view.findViewById(R.id.barrage_area));
        }
    }

    public void onResume() {
        if (mBarrageComponent != null) {
            mBarrageComponent.start();
        }
    }

    public void onPause() {
        if (mBarrageComponent != null) {
            mBarrageComponent.end();
        }
    }

    void onDestroy() {
        if (mBarrageComponent != null) {
            mBarrageComponent.release();
        }
    }
    public void onLiveSelect(LiveEvent.LivingSelectEvent selectEvent) {
        if (mBarrageComponent != null) {
            // Switching to another live resets the existing component instead of creating a new
            // one.
            mBarrageComponent.reset();
        }
    }
}
