package com.dallevex.nftv.barrage.proxy;

import android.content.Context;
import android.view.ViewGroup;

import com.dallevex.nftv.barrage.factory.BaseBarrage;
import com.dallevex.nftv.barrage.view.TVBarrageSurfaceView;
import com.dallevex.nftv.barrage.view.TVBarrageView;

/**
 * Builds the barrage view: drawn in a normal view by default, or on a surface of its own when the
 * debug setting asks for it.
 */
public class BarrageFactory {
    private static volatile boolean sNormalBarrage = true;

    public static void setNormalBarrage(boolean normal) {
        sNormalBarrage = normal;
    }

    public static boolean isNormalBarrage() {
        return sNormalBarrage;
    }

    public static BaseBarrage createBarrageView(Context context, ViewGroup barrageArea) {
        if (sNormalBarrage) {
            return new BaseBarrage(new TVBarrageView(context));
        }
        return new BaseBarrage(new TVBarrageSurfaceView(context));
    }
}
