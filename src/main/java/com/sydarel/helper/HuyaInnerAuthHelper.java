/*
 * Collects login data shared by other installed apps. getAuthInfo filters a package list and
 * starts each target's InnerAuthLoginActivity for a result. The host activity must forward results
 * to onActivityResult, which counts replies in mBackCount against the expected mPackageNum. When
 * the two are equal, it parses the collected JSON, keeps one entry per uid (the newest by
 * loginSaveTime) and passes a uid-keyed map to the callback. getInnerAuthUserInfo and
 * getInnerAuthData then join that map with per-uid user info from the proxy.
 */
package com.sydarel.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sydarel.HuyaAuth;
import com.sydarel.bean.ResShareAppLoginData;
import com.sydarel.HuyaAuthCallBack;
import com.sydarel.inter.IIHuyaInnerAuthCallBack;
import com.sydarel.inter.IResponseCallBack;
import com.sydarel.msg.response.MsgAuthInfoRes;
import com.sydarel.msg.response.MsgInnerAuthUserInfoRes;
import com.sydarel.util.HuyaUdbLogUtils;
import com.hysdkproxy.LoginHYProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HuyaInnerAuthHelper {
    private final String TAG = "HuyaInnerAuthHelper";
    final String mAppId;
    final String mClientId;
    final IIHuyaInnerAuthCallBack mCallback;
    /**
     * Number of replies expected in the current round; it is lowered for each launch that throws
     * so the round can still reach completion.
     */
    int mPackageNum = 0;
    /**
     * Replies counted so far; it is set back to 0 when a round completes.
     */
    int mBackCount = 0;
    boolean hasCollected = false;
    /**
     * Raw JSON strings from successful replies; resShareAppLoginDatas holds their parsed forms
     * once a round completes.
     */
    ArrayList<String> shareAppLoginDatas = new ArrayList<>();
    ArrayList<ResShareAppLoginData> resShareAppLoginDatas = new ArrayList<>();

    static final int RESULT_CODE_SUCCESS = 1;
    static final int RESULT_CODE_SIGN_ERROR = -2;
    static final int RESULT_CODE_NO_SHARELOGIN_ERROR = -6;

    public HuyaInnerAuthHelper(String appId, String clientId, IIHuyaInnerAuthCallBack mCallback) {
        mAppId = appId;
        mClientId = clientId;
        this.mCallback = mCallback;
    }

    public void getNotifyAuthInfo(IResponseCallBack<MsgAuthInfoRes> notifyCallback) {
        LoginHYProxy.getInstance().getNotifyAuthInfo(mAppId, notifyCallback);
    }

    public void getAuthInfo(Activity activity, String packageNames) {
        // The literal "noPackages" means there is nothing to query, just like an empty string.
        if ("noPackages".equals(packageNames)){
            HuyaUdbLogUtils.dStringIgnoreisForbidLog("AuthHelper", "getAuthInfo -----> packageNames : " + packageNames);
            return;
        }

        if (TextUtils.isEmpty(packageNames)) {
            HuyaUdbLogUtils.dStringIgnoreisForbidLog("AuthHelper", "getAuthInfo -----> packageNames : isEmpty");
            return;
        }
        // For example, "a.app&b.app&self.app" becomes [a.app, b.app, self.app], and the loop below
        // drops this app's own entry.
        ArrayList<String> packageList = new ArrayList<>(Arrays.asList(packageNames.split("&")));
        String selfPackage = activity.getPackageName();
        Iterator<String> iter = packageList.iterator();
        ArrayList<String> canBeNotifyApps = new ArrayList<>();
        // Packages that expose the provider are moved to canBeNotifyApps, so packageList ends up
        // holding only the other packages.
        while (iter.hasNext()) {
            String packageItem = iter.next();
            if (selfPackage.equals(packageItem)) {
                iter.remove();
            } else {
                boolean canBeNotify = canBeNotify(activity, packageItem);
                if (canBeNotify) {
                    canBeNotifyApps.add(packageItem);
                    iter.remove();
                }
            }
        }
        // When more than two other packages remain, only the first two non-empty ones are
        // launched. For example, 5 remaining plus 1 provider app gives mPackageNum 1 + 2 = 3.
        if (packageList.size() > 2) {
            ArrayList<String> threeOfDisplay = new ArrayList<>();
            //显示用的应用需要加到成功数中
            String packageA = packageList.get(0);
            if (!TextUtils.isEmpty(packageA)) {
                threeOfDisplay.add(packageA);
            }
            String packageB = packageList.get(1);
            if (!TextUtils.isEmpty(packageB)) {
                threeOfDisplay.add(packageB);
            }
            // mPackageNum must be set before launching, because replies arrive later in
            // onActivityResult and are compared against it.
            mPackageNum = canBeNotifyApps.size() + threeOfDisplay.size();
            getLoginInfoFromAppsByActivity(activity, mClientId, canBeNotifyApps, threeOfDisplay);
        } else {
            ArrayList<String> threeOfDisplay = new ArrayList<>(packageList);
            //显示用的应用需要加到成功数中
            mPackageNum = canBeNotifyApps.size() + threeOfDisplay.size();
            getLoginInfoFromAppsByActivity(activity, mClientId, canBeNotifyApps, threeOfDisplay);
        }
    }

    /**
     * Starts every named package's InnerAuthLoginActivity with request code 6025 and returns how
     * many launches did not throw. The "count" extra sent is the size of both lists, empty names
     * included.
     */
    public int getLoginInfoFromAppsByActivity(Activity activity, final String clientID, ArrayList<String> canBeNotifyApps,ArrayList<String> otherApps) {

        int otherAppSize = otherApps.size();
        int canBeNotifyAppsSize = canBeNotifyApps.size();
        int totalAppSize = otherAppSize + canBeNotifyAppsSize;
        int successCount = 0;
        for (int i = 0; i < canBeNotifyAppsSize; i++) {
            // 根据包名做处理
            String packageName = canBeNotifyApps.get(i);
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            Intent intent = new Intent();
            // The target is an explicit component in the other package. A package without that
            // activity makes startActivityForResult throw, which is caught below.
            intent.setComponent(new ComponentName(packageName, "com.sydarel.activity.InnerAuthLoginActivity"));
            intent.setAction(Intent.ACTION_MAIN);
            intent.putExtra("clientID", clientID);
            intent.putExtra("count", totalAppSize);
            intent.putExtra("packageName", packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            try {
                activity.startActivityForResult(intent, 6025);

                successCount++;
            } catch (Exception e) {
                // Lowering the expected count here keeps collectLoginDatas able to reach equality
                // once the launches that did succeed have replied.
                mPackageNum--;
                continue;
            }
        }

        for (int i = 0; i < otherAppSize; i++) {
            // 根据包名做处理
            String packageName = otherApps.get(i);
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, "com.sydarel.activity.InnerAuthLoginActivity"));
            intent.setAction(Intent.ACTION_MAIN);
            intent.putExtra("clientID", clientID);
            intent.putExtra("count", totalAppSize);
            intent.putExtra("packageName", packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            try {
                activity.startActivityForResult(intent, 6025);
                successCount++;
            } catch (Exception e) {
                mPackageNum--;
                continue;
            }
        }
        return successCount;
    }

    public void getInnerAuthUserInfo(Map<Long, ResShareAppLoginData> resShareAppLoginDataMap, IResponseCallBack<MsgInnerAuthUserInfoRes> innerAuthCallBack) {
        LoginHYProxy.getInstance().getInnerAuthUserInfo(resShareAppLoginDataMap, innerAuthCallBack);
    }

    /**
     * Must be called from the host activity's onActivityResult; only request code 6025 is handled,
     * and every other request code is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 6025) {
            switch (resultCode) {
                case RESULT_CODE_SUCCESS:
                    // A success without data or with empty JSON breaks out to the shared counting
                    // below, so it still counts as one reply.
                    if (data == null) {
                        break;
                    }
                    String resShareAppLoginDataJson = data.getStringExtra("resShareAppLoginData");
                    if (resShareAppLoginDataJson == null || resShareAppLoginDataJson.isEmpty()) {
                        break;
                    }
                    // A successful reply with JSON is counted inside this block and then returns,
                    // which skips the shared increment so it is not counted twice. If mBackCount
                    // is already above mPackageNum, the reply is dropped without being counted.
                    if (mBackCount <= mPackageNum) {
                        HuyaUdbLogUtils.dString(TAG, "backCount " + mBackCount);
                        HuyaUdbLogUtils.dString(TAG, "successCount " + mPackageNum);
                        HuyaUdbLogUtils.dString(TAG, "resShareAppLoginData : " + resShareAppLoginDataJson);
                        if (resShareAppLoginDataJson != null && !resShareAppLoginDataJson.isEmpty()) {
                            shareAppLoginDatas.add(resShareAppLoginDataJson);
                        }

                        mBackCount++;
                        collectLoginDatas();
                    }
                    return;
                case RESULT_CODE_SIGN_ERROR:
                    HuyaAuth.getInstance().printLog("udb_inner_auth----->HuyaInnerAuthHelper" + resultCode + " RESULT_CODE_SIGN_ERROR");
                    break;
                case RESULT_CODE_NO_SHARELOGIN_ERROR:
                    HuyaAuth.getInstance().printLog("udb_inner_auth----->HuyaInnerAuthHelper" + resultCode + " RESULT_CODE_NO_SHARELOGIN_ERROR");
                    break;
                case Activity.RESULT_CANCELED:
                    HuyaAuth.getInstance().printLog("udb_inner_auth----->HuyaInnerAuthHelper" + resultCode + " RESULT_CANCELED");
                    break;
                default:
                    HuyaAuth.getInstance().printLog("udb_inner_auth----->HuyaInnerAuthHelper" + resultCode + " OTHER UNKNOWN ERROR");
                    break;
            }
            // Error codes, cancellation and successes without data each count as one reply that
            // adds no data.
            mBackCount++;
            collectLoginDatas();
        }
    }

    /**
     * The callback fires only when the reply count equals the expected count exactly. For example,
     * with mPackageNum 3 the third reply triggers it. hasCollected is set true on every call, even
     * before a round completes.
     */
    private void collectLoginDatas() {
        if (mBackCount == mPackageNum) {
            for (String uidString : shareAppLoginDatas) {
                ResShareAppLoginData item = HuyaAuthCallBack.parseJson(uidString, ResShareAppLoginData.class);
                if (item != null) {
                    resShareAppLoginDatas.add(item);
                }
            }
            //1.返回登录信息
            if (mCallback != null) {
                // getResShareAppLoginDatas reads the parsed list that was filled just above.
                mCallback.onResult(getResShareAppLoginDatas());
            }
            mBackCount = 0;
        }
        hasCollected = true;
    }


    public boolean getCollectStatus() {
        return hasCollected;
    }

    /**
     * Builds a uid-keyed map from the parsed list, or parses the raw strings when that list is
     * empty. Duplicates are removed first, so each uid appears once.
     */
    public Map<Long, ResShareAppLoginData> getResShareAppLoginDatas() {
        Map<Long, ResShareAppLoginData> resShareAppLoginDataMap = new HashMap<>();

        if (resShareAppLoginDatas.size() > 0) {
            List<ResShareAppLoginData> temp = removeDuplicateRecr(resShareAppLoginDatas);
            for (ResShareAppLoginData model : temp) {
                resShareAppLoginDataMap.put(model.getUid(), model);
            }
        } else if (shareAppLoginDatas.size() > 0) {
            List<ResShareAppLoginData> datas = new ArrayList<>();
            for (String uidString : shareAppLoginDatas) {
                ResShareAppLoginData item = HuyaAuthCallBack.parseJson(uidString, ResShareAppLoginData.class);
                if (item != null) {
                    datas.add(item);
                }
            }
            List<ResShareAppLoginData> temp = removeDuplicateRecr(datas);
            for (ResShareAppLoginData model : temp) {
                resShareAppLoginDataMap.put(model.getUid(), model);
            }
        }
        return resShareAppLoginDataMap;
    }

    /**
     * Works in place on the given list and returns that same list. For each i it scans j from the
     * end down, so removals do not shift indexes still to be visited. On a uid match the older
     * entry is dropped and the newer one stays at i; on equal times the later entry wins. For
     * example, [uid1 t5, uid2 t3, uid1 t9] becomes [uid1 t9, uid2 t3].
     */
    public static List<ResShareAppLoginData> removeDuplicateRecr(List<ResShareAppLoginData> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getUid() == list.get(i).getUid()) {
                    if (list.get(j).getLoginSaveTime() < list.get(i).getLoginSaveTime()) {//当loginSaveTime不同时，取使用时间最新的
                        list.remove(j);
                    } else {
                        list.set(i, list.get(j));
                        list.remove(j);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns null when either input is null or the response has no data list. Otherwise only uids
     * whose code is 0 are kept. A uid that is missing from the given map still gets an entry, with
     * a null login value.
     */
    public InnerAuthData getInnerAuthData(Map<Long, ResShareAppLoginData> map, MsgInnerAuthUserInfoRes userInfoRes) {
        Map resShareAppLoginDataMap = new HashMap<Long, ResShareAppLoginData>();
        Map userInfoMap = new HashMap<Long, MsgInnerAuthUserInfoRes.UserInfo>();
        Set<Long> uids = new HashSet<>();
        if (userInfoRes != null && map != null) {
            List<MsgInnerAuthUserInfoRes.UserInfo> userInfoResList = userInfoRes.getData();
            if (userInfoResList == null) {
                HuyaUdbLogUtils.dString("HuyaInnerAuthHelper", "udb_inner_auth----->HuyaInnerAuthHelper getInnerAuthData null !");
                return null;
            }
            for (MsgInnerAuthUserInfoRes.UserInfo item : userInfoResList) {
                int code = item.getCode();
                long uid = item.getUid();
                if (code == 0) {
                    userInfoMap.put(uid, item);
                    resShareAppLoginDataMap.put(uid, map.get(uid));
                    uids.add(uid);
                }
            }
            return new InnerAuthData(uids, resShareAppLoginDataMap, userInfoMap);
        }
        return null;
    }

    private boolean canBeNotify(Activity activity, String packageItem) {
        boolean canBeNotify = true;
        Uri userUri = Uri.parse("content://" + packageItem + ".InnerAuthLoginProvider/user");
        ContentResolver resolver = activity.getContentResolver();
        String type = resolver.getType(userUri);
        // ContentResolver.getType returns null when no provider answers the URI, so such packages
        // count as not notifiable.
        if (TextUtils.isEmpty(type)) {
            canBeNotify = false;
        }
        return canBeNotify;
    }


    public static boolean isSupportInnerAuth() {
        return true;
    }

    /**
     * Holds the uid set and two uid-keyed maps built by getInnerAuthData, storing the given
     * collections as they are. Lookups for an unknown uid return null.
     */
    public static class InnerAuthData {

        private final Map<Long, ResShareAppLoginData> resShareAppLoginDatas;
        private final Set<Long> uidSet;
        private final Map<Long, MsgInnerAuthUserInfoRes.UserInfo> InnerAuthUserInfos;

        public InnerAuthData(Set<Long> uids, Map<Long, ResShareAppLoginData> resShareAppLoginDatas, Map<Long, MsgInnerAuthUserInfoRes.UserInfo> InnerAuthUserInfos) {
            this.uidSet = uids;
            this.resShareAppLoginDatas = resShareAppLoginDatas;
            this.InnerAuthUserInfos = InnerAuthUserInfos;
        }

        public ResShareAppLoginData getResShareAppLoginData(long xuid) {
            return resShareAppLoginDatas.get(xuid);
        }


        public MsgInnerAuthUserInfoRes.UserInfo getInnerAuthUserInfos(long xuid) {
            return InnerAuthUserInfos.get(xuid);
        }

        public Set<Long> getUidSet() {
            return uidSet;
        }
    }



}
