/*
 * Creates alert widgets lazily and caches one per TypeDef. Each new widget's view is added to the
 * container full size, centred and invisible; AlertSwitcher then switches its visibility. The
 * container and the cached widgets are held through WeakReference. If a reference has been
 * cleared, the next lookup builds a new widget and adds another view. getAlert reapplies the
 * AlertId's parameters on every call, so ids that share a type reconfigure the same widget.
 */
package com.dallevex.nftv.live.alert;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.live.alert.base.AlertBase;
import com.dallevex.nftv.live.alert.widget.AlertErrorDialog;
import com.dallevex.nftv.live.alert.widget.AlertNotLivingView;
import com.dallevex.nftv.live.alert.widget.AlertNotNetWorkDialog;
import com.dallevex.nftv.live.alert.widget.AlertProgress;
import com.dallevex.nftv.live.alert.widget.AlertProgressSlow;
import com.dallevex.nftv.live.alert.widget.AlertSimple;
import com.dallevex.nftv.live.alert.widget.AlertTips;
import com.dallevex.nftv.live.alert.widget.TypeDef;
import com.dallevex.nftv.live.status.GameAlertHelper;
import com.hyex.collections.MapEx;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class Manager {
    private static final String TAG = "AlertMgr";

    /**
     * The cache is keyed by TypeDef, not AlertId, so ids of the same type map to one widget.
     */
    private HashMap<TypeDef, WeakReference<AlertBase>> mAlerts;
    private WeakReference<FrameLayout>                 mAlertsContainer;
    /**
     * The provider may be null; it only supplies the not-living view and the delay-stream value.
     */
    private GameAlertHelper.IInteractProvider mProvider;

    public Manager(FrameLayout container, GameAlertHelper.IInteractProvider provider) {
        mAlertsContainer = new WeakReference<>(container);
        mAlerts = new HashMap<>(3);
        mProvider = provider;
    }

    public FrameLayout getContainer() {
        return mAlertsContainer.get();
    }

    public View getAlertView(AlertId key) {
        AlertBase alert = getAlert(key);
        return alert == null ? null : alert.getAlert();
    }

    public AlertBase getAlert(AlertId key) {
        TypeDef type = key.getType();
        // InValid has no widget; callers read null as "no alert".
        if (TypeDef.InValid == type) {
            KLog.warn(TAG, "invalid key " + key);
            return null;
        }
        final WeakReference<AlertBase> rf = MapEx.get(mAlerts, type, null);
        AlertBase alert = rf == null ? null : rf.get();
        if (alert == null) {
            alert = createAlert(type);
        }
        if (alert == null) {
            KLog.warn(TAG, "create alert null " + type);
            return null;
        }
        // Parameters are reapplied on every lookup, including the visibility-only lookups made
        // through getAlertView, such as when AlertSwitcher hides an alert.
        alert.setParams(key.getParam());
        return alert;
    }

    public void clear() {
        // After the container reference is cleared, createAlert returns null, so no further
        // widgets are built. Views already added are not removed here.
        mAlertsContainer.clear();
        MapEx.clear(mAlerts);
    }

    private AlertBase createAlert(TypeDef type) {
        FrameLayout container = mAlertsContainer.get();
        if (container == null) {
            KLog.warn(TAG, "container null");
            return null;
        }
        AlertBase alert = null;
        // Progress and Progress_Network share AlertProgress. Failed_Choose_Network, TipsSimple and
        // LivingTipsSimple share AlertSimple. Any other type leaves alert null and nothing is
        // cached.
        switch (type) {
            case Progress:
                alert = new AlertProgress(container.getContext());
                break;
            case Progress_Slow:
                alert = new AlertProgressSlow(container.getContext());
                break;
            case Progress_Network:
                alert = new AlertProgress(container.getContext());
                break;
            case Failed_Choose_Network:
                alert = new AlertSimple(container.getContext());
                break;
            case TipsOnly:
                alert = new AlertTips(container.getContext());
                break;
            case TipsSimple:
                alert = new AlertSimple(container.getContext());
                break;
            case LivingTipsSimple:
                alert = new AlertSimple(container.getContext());
                break;
            case NotLiving:
                alert = new AlertNotLivingView(container.getContext());
                if (mProvider != null) {
                    ((AlertNotLivingView) alert).setNoLivingView(mProvider.createNotLivingView(container.getContext()));
                }
                break;
            case LivingError:
                // LivingError and NetWorkError cast the container's context to Activity, so the
                // container must belong to an Activity context.
                alert = new AlertErrorDialog((Activity) container.getContext());
                if (mProvider != null) {
                    ((AlertErrorDialog) alert).setDelayStream(mProvider.delayStream());
                }
                break;
            case NetWorkError:
                alert = new AlertNotNetWorkDialog( (Activity) container.getContext());
                if (mProvider != null) {
                    ((AlertNotNetWorkDialog) alert).setDelayStream(mProvider.delayStream());
                }
                break;
            default:
                break;
        }
        if (alert != null) {
            // Every widget fills the container and starts invisible, so adding it shows nothing
            // until AlertSwitcher makes it visible.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            alert.getAlert().setLayoutParams(params);
            alert.getAlert().setVisibility(View.INVISIBLE);
            container.addView(alert.getAlert());
            MapEx.put(mAlerts, type, new WeakReference<>(alert));
        }
        return alert;
    }
}
