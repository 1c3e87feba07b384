/*
 * Static helpers that connect ad views to the ad module service. The click listener asks the
 * module to resolve a click and opens the detail page only if the user is still on the same
 * screen. A focusability check caches each "has detail page" answer process-wide, keyed by image
 * URL. Thin wrappers pass on exposure and page-show reports. checkCanFocus fills the cache and
 * only clearAdLandingQueryCache empties it.
 */
package com.dallevex.nftv.ad;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.duowan.AdxServer.Ad;
import com.duowan.ark.app.BaseApp;
import com.google.gson.JsonObject;
import com.dallevex.nftv.ad.api.IAdModule;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.tab.ITabModule;
import com.dallevex.nftv.util.UniversalClickUtil;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class AdHelper {

    /**
     * Shared by every caller of checkCanFocus. A null answer from the module is stored but reads
     * back as a miss, so that ad is queried again on the next call.
     */
    private static final ArrayMap<String, Boolean> sQueryLanding = new ArrayMap<>(10);


    public static void clearAdLandingQueryCache() {
        sQueryLanding.clear();
    }

    public static void setHolderClickListener(View rootView, Ad ad) {
        setHolderClickListenerInternal(rootView, ad, null);
    }

    public static void setHolderClickListener(View rootView, Ad ad, final IAdClickCallback callback) {
        setHolderClickListenerInternal(rootView, ad, callback);
    }

    /**
     * A null ad removes any listener. Otherwise the top activity and current tab are captured at
     * click time and compared again when clickAd calls back. If either changed, or the tab name
     * was null, the result is dropped, so a slow resolution cannot open a detail page over a
     * screen the user has since moved to. callback.canClick runs just before startDetailActivity.
     */
    public static void setHolderClickListenerInternal(View rootView, Ad ad, final IAdClickCallback callback) {
        if (ad == null) {
            UniversalClickUtil.setOnClickListener(rootView, null);
            return;
        }
        UniversalClickUtil.setOnClickListener(rootView, v -> {
            final String beforeTabName = ServiceCenter.getService(ITabModule.class).currentTabName();
            final Context beforeActivity = BaseApp.gStack.getTopActivity();

            ServiceCenter.getService(IAdModule.class).clickAd(ad, v, entity -> {
                Context afterActivity = BaseApp.gStack.getTopActivity();
                String afterTabName = ServiceCenter.getService(ITabModule.class).currentTabName();
                if (beforeActivity != afterActivity || beforeTabName == null
                        || !beforeTabName.equals(afterTabName)) {
                    return;
                }

                if (callback != null) {
                    callback.canClick();
                }
                ServiceCenter.getService(IAdModule.class).startDetailActivity(entity);
            });
        });
    }

    public static void checkCanFocus(View rootView, Ad ad, IAdModule.IRequestResult<Boolean> result) {
        if (ad == null) {
            rootView.setFocusable(false);
            return;
        }
        // A cache hit answers synchronously. A miss defers to the module, so result may arrive
        // later and the view keeps its current focusability until then. A null answer leaves
        // focusability untouched but is still passed to result.
        Boolean hasLand = sQueryLanding.get(ad.imageUrl);
        if (hasLand != null) {
            rootView.setFocusable(hasLand);
            if (result != null) {
                result.onResult(hasLand);
            }
        } else {
            ServiceCenter.getService(IAdModule.class).checkWhetherHasDetail(ad, hasDetail -> {
                sQueryLanding.put(ad.imageUrl, hasDetail);
                if (hasDetail != null) {
                    rootView.setFocusable(hasDetail);
                }
                if (result != null) {
                    result.onResult(hasDetail);
                }
            });
        }
    }

    public static void exposureAd(Ad ad, View view) {
        ServiceCenter.getService(IAdModule.class).exposureAd(ad, view);
    }

    /**
     * ad must be non-null because ad.title is read directly.
     */
    public static void reportAd(Ad ad, String pageName) {
        JsonObject object = new JsonObject();
        object.addProperty("content", ad.title);
        object.addProperty("sourcepage", pageName);
        Report.event("sys/pageshow/column-ads", object);
    }

    public interface IAdClickCallback {
        void canClick();
    }

}
