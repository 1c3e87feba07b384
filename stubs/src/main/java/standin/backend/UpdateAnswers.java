/*
 * Part of the backend stand-in (see BackendServer): answers of the app's update service "mobileui"
 * (data in resources/backend/update.json): the newest app version and its package, hotfix patch
 * rules and the patch files they name, and the update result reports.
 */
package standin.backend;

import com.dallevex.mtp.hyhotfix.HUYA.GetDynamicConfigHotFixUpdateInfoReq;
import com.dallevex.mtp.hyhotfix.HUYA.GetDynamicConfigHotFixUpdateInfoRsp;
import com.dallevex.nftv.protocol.GetMobileUpdateInfoReq;
import com.dallevex.nftv.protocol.GetMobileUpdateInfoRsp;
import com.duowan.HUYA.ReportMobileUpdateResultReq;
import com.duowan.taf.jce.JceDecodeException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * App update: the newest version of the data file whose version code is above the client's
 * (android_app_version_code of the request), its package served under /upgrade/NAME.apk with its
 * md5. Hotfix: a rule of the data file applies to the user of the request (tId.lUid); its patch is a
 * small archive served under /hotfix/NAME.zip, answered with its URL and md5. Reports are kept
 * per user ("updateReports": "ruleId:event").
 */
final class UpdateAnswers implements BackendServer.Area {

    private static final String DATA = "update.json";

    /** A hotfix rule of the data file. */
    static final class HotfixRule {
        long lUid;
        int iRuleId;
        int iRollBack;
        String sPatch;
    }

    /** An app version of the data file; sApk names its package. */
    static final class AppVersion {
        int iVersionCode;
        String sNewVersion;
        String sInfo;
        int iTipType;
        int iIsSilenceDown;
        int iRuleId;
        int iIsUpdateType;
        String sApk;
    }

    /** The patch archives and app packages by path, made once. */
    private final Map<String, byte[]> mPatches = new HashMap<>();

    @Override
    public void register(final BackendServer server) {
        for (HotfixRule rule : server.getData().list(DATA, "hotfixRules", HotfixRule.class)) {
            final byte[] patch = patchArchive(rule);
            mPatches.put(patchPath(rule), patch);
            server.registerPath(patchPath(rule), exchange -> BackendServer.send(exchange, 200, patch));
        }
        for (AppVersion version : server.getData().list(DATA, "appVersions", AppVersion.class)) {
            final byte[] apk = archive("apk.txt", version.sNewVersion + " " + version.iVersionCode);
            mPatches.put(apkPath(version), apk);
            server.registerPath(apkPath(version), exchange -> BackendServer.send(exchange, 200, apk));
        }
        server.register("mobileui", "getMobileUpdateInfo", call -> {
            GetMobileUpdateInfoReq req;
            try {
                req = call.request(new GetMobileUpdateInfoReq());
            } catch (JceDecodeException e) {
                return tabletUpdateInfo(call, server);
            }
            String code = req.mpDynamicScript == null ? null : req.mpDynamicScript.get("android_app_version_code");
            int clientCode = code == null || code.isEmpty() ? 0 : Integer.parseInt(code);
            GetMobileUpdateInfoRsp rsp = new GetMobileUpdateInfoRsp();
            AppVersion newest = null;
            for (AppVersion version : call.data().list(DATA, "appVersions", AppVersion.class)) {
                if (version.iVersionCode > clientCode && (newest == null || version.iVersionCode > newest.iVersionCode)) {
                    newest = version;
                }
            }
            if (newest != null) {
                rsp.iIsUpdate = 1;
                rsp.iVersionCode = newest.iVersionCode;
                rsp.sNewVersion = newest.sNewVersion;
                rsp.sInfo = newest.sInfo;
                rsp.iTipType = newest.iTipType;
                rsp.iIsSilenceDown = newest.iIsSilenceDown;
                rsp.iRuleId = newest.iRuleId;
                rsp.iIsUpdateType = newest.iIsUpdateType;
                rsp.sAppUrl = "http://127.0.0.1:" + server.getPort() + apkPath(newest);
                rsp.sFileMd5 = md5(mPatches.get(apkPath(newest)));
                rsp.sMd5 = md5((newest.iRuleId + ":" + newest.iVersionCode).getBytes(StandardCharsets.UTF_8));
            }
            return rsp;
        });
        server.register("mobileui", "getDynamicConfigHotFixUpdateInfo", call -> {
            GetDynamicConfigHotFixUpdateInfoReq req = call.request(new GetDynamicConfigHotFixUpdateInfoReq());
            GetDynamicConfigHotFixUpdateInfoRsp rsp = new GetDynamicConfigHotFixUpdateInfoRsp();
            long uid = req.tId == null ? 0 : req.tId.lUid;
            for (HotfixRule rule : call.data().list(DATA, "hotfixRules", HotfixRule.class)) {
                if (rule.lUid == uid) {
                    rsp.iRuleId = rule.iRuleId;
                    rsp.iRollBack = rule.iRollBack;
                    rsp.iIsUpdate = rule.iRollBack == 1 ? 0 : 1;
                    rsp.sAppUrl = "http://127.0.0.1:" + server.getPort() + patchPath(rule);
                    rsp.sFileMd5 = md5(mPatches.get(patchPath(rule)));
                }
            }
            return rsp;
        });
        server.register("mobileui", "reportMobileUpdateResult", call -> {
            ReportMobileUpdateResultReq req = call.request(new ReportMobileUpdateResultReq());
            long uid = req.tId == null ? 0 : req.tId.lUid;
            call.state().<String>userList(uid, "updateReports").add(req.iRuleId + ":" + req.iType);
            return null;
        });
    }

    private static String apkPath(AppVersion version) {
        return "/upgrade/" + version.sApk + ".apk";
    }

    private static String patchPath(HotfixRule rule) {
        return "/hotfix/" + rule.sPatch + ".zip";
    }

    private static byte[] patchArchive(HotfixRule rule) {
        return archive("patch.txt", "rule " + rule.iRuleId + " " + rule.sPatch);
    }

    /** An archive of one text entry. */
    private static byte[] archive(String name, String text) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(text.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The tablet program's form of the request (com.duowan.HUYA, which has no version code): the newest version is
     * offered while it is above the version name that the tablet's user agent (tId.sHuYaUA, "adr_pad&1.0.0&channel")
     * names, also after an offer was turned down, so that a check from the settings offers it again.
     */
    private com.duowan.HUYA.GetMobileUpdateInfoRsp tabletUpdateInfo(WupCall call, BackendServer server) {
        com.duowan.HUYA.GetMobileUpdateInfoReq req = call.request(new com.duowan.HUYA.GetMobileUpdateInfoReq());
        com.duowan.HUYA.GetMobileUpdateInfoRsp rsp = new com.duowan.HUYA.GetMobileUpdateInfoRsp();
        AppVersion newest = null;
        for (AppVersion version : call.data().list(DATA, "appVersions", AppVersion.class)) {
            if (newest == null || version.iVersionCode > newest.iVersionCode) {
                newest = version;
            }
        }
        if (newest != null) {
            rsp.sMd5 = md5((newest.iRuleId + ":" + newest.iVersionCode).getBytes(StandardCharsets.UTF_8));
            String[] ua = req.tId == null || req.tId.sHuYaUA == null ? new String[0] : req.tId.sHuYaUA.split("&");
            if (ua.length > 1 && below(ua[1], newest.sNewVersion)) {
                rsp.iIsUpdate = 1;
                rsp.iIsUpdateType = newest.iIsUpdateType;
                rsp.iRuleId = newest.iRuleId;
                rsp.sNewVersion = newest.sNewVersion;
                rsp.sInfo = newest.sInfo;
                rsp.sAppUrl = "http://127.0.0.1:" + server.getPort() + apkPath(newest);
            }
        }
        return rsp;
    }

    /** Whether version name a (such as 1.0.0) is below b, compared number by number. */
    private static boolean below(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d < 0;
            }
        }
        return false;
    }
}
