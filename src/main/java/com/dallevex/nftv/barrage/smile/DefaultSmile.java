package com.dallevex.nftv.barrage.smile;

import com.duowan.HUYA.ExpressionEmoticon;
import com.duowan.HUYA.ExpressionEmoticonPackage;
import com.duowan.HUYA.GetExpressionEmoticonPackageReq;
import com.duowan.HUYA.GetExpressionEmoticonPackageRsp;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.wup.wupfunction.WupFunction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The emoticons barrages may carry, as escape codes in their text. The packages of the room's
 * anchor and game are fetched; a barrage shows each known code as its name in brackets.
 */
public class DefaultSmile {
    private static final String TAG = "DefaultSmile";

    private static final Map<String, String> sEmoticons = new ConcurrentHashMap<>();

    public static String preProcessText(String text) {
        if (FP.empty(text) || sEmoticons.isEmpty()) {
            return text;
        }
        String result = text;
        for (Map.Entry<String, String> entry : sEmoticons.entrySet()) {
            if (result.contains(entry.getKey())) {
                result = result.replace(entry.getKey(), "[" + entry.getValue() + "]");
            }
        }
        return result;
    }

    public static void loadPresenterEmoji(long presenterUid, int gameId) {
        GetExpressionEmoticonPackageReq req = new GetExpressionEmoticonPackageReq();
        req.lPid = presenterUid;
        req.iGid = gameId;
        new WupFunction.WupUIFunction.GetEmoticon(req) {
            @Override
            public void onResponse(GetExpressionEmoticonPackageRsp rsp, boolean fromCache) {
                super.onResponse(rsp, fromCache);
                if (rsp == null || rsp.vPackage == null) {
                    return;
                }
                for (ExpressionEmoticonPackage pkg : rsp.vPackage) {
                    if (pkg.vEmoticon == null) {
                        continue;
                    }
                    for (ExpressionEmoticon emoticon : pkg.vEmoticon) {
                        if (!FP.empty(emoticon.sEscape) && !FP.empty(emoticon.sName)) {
                            sEmoticons.put(emoticon.sEscape, emoticon.sName);
                        }
                    }
                }
                KLog.info(TAG, "emoticons of pid=%d: %d", presenterUid, sEmoticons.size());
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                KLog.error(TAG, "load emoticons failed: %s", error);
            }
        }.execute();
    }
}
