/*
 * Caches the user's card package, a list of item type and count pairs, as a process-wide
 * singleton. getUserCardPackage either requests it through WupService or, when it is cached,
 * announces it at once. The response arrives as a GetUserCardPackageResp event, is stored and is
 * re-announced as UserCardPackageGot, after which getItemCount reads the cache. init must run
 * first so responses and logouts reach it.
 */
package com.dallevex.android.pad.personal;

import com.duowan.HUYA.CardItemCountInfo;
import com.duowan.HUYA.GetUserCardPackageResp;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.wup.WupService;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PropDataService {
    private static PropDataService ourInstance = new PropDataService();
    /**
     * Null means not loaded, so the next unforced request goes to the network; Logout sets it back
     * to null.
     */
    private ArrayList<CardItemCountInfo> mUserProps = null;

    private PropDataService() {
    }

    public static PropDataService getInstance() {
        return ourInstance;
    }

    public void init() {
        EventBus.getDefault().register(this);
    }


    public void getUserCardPackage(boolean bForce) {
        if (bForce || mUserProps == null) {
            WupService.getInstance().getUserCardPackage();
        } else {
            EventBus.getDefault().post(new BusEvent.UserCardPackageGot());
        }
    }

    @Subscribe
    public void onGetUserCardPackage(GetUserCardPackageResp rsp) {
        mUserProps = rsp.vUserCardItemCountLists;
        EventBus.getDefault().post(new BusEvent.UserCardPackageGot());
    }

    @Subscribe
    public void onLogout(BusEvent.Logout evt) {
        mUserProps = null;
    }

    public long getItemCount(int iType) {
        long iResult = 0;

        if (mUserProps == null) {
            return iResult;
        }
        // Returns the count of the first item whose type matches, e.g. items [(8, 30), (9, 5)]
        // with iType 9 give 5; no match or no cache gives 0.
        for (int i = 0; i < mUserProps.size(); i++) {
            CardItemCountInfo item = mUserProps.get(i);
            if (item.iItemType == iType) {
                iResult = item.iItemCount;
                break;
            }
        }

        return iResult;
    }

    public long getGoldPeaCount() {
        // 9 is goldpea
        final int promId = 9;
        return getItemCount(promId);
    }


    public long getSilverPeaCount() {
        // 8 is silverpea
        final int propId = 8;
        return getItemCount(propId);
    }
}
