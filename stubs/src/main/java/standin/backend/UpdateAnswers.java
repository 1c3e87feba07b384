/*
 * Part of the backend stand-in (see BackendServer): answers of the app's update service "mobileui"
 * (data in resources/backend/update.json): hotfix patch rules, the patch files they name, and the
 * update result reports.
 */
package standin.backend;

import com.dallevex.mtp.hyhotfix.HUYA.GetDynamicConfigHotFixUpdateInfoReq;
import com.dallevex.mtp.hyhotfix.HUYA.GetDynamicConfigHotFixUpdateInfoRsp;
import com.duowan.HUYA.ReportMobileUpdateResultReq;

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
 * Hotfix: a rule of the data file applies to the user of the request (tId.lUid); its patch is a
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

    /** The patch archives by path, made once. */
    private final Map<String, byte[]> mPatches = new HashMap<>();

    @Override
    public void register(final BackendServer server) {
        for (HotfixRule rule : server.getData().list(DATA, "hotfixRules", HotfixRule.class)) {
            final byte[] patch = patchArchive(rule);
            mPatches.put(patchPath(rule), patch);
            server.registerPath(patchPath(rule), exchange -> BackendServer.send(exchange, 200, patch));
        }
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

    private static String patchPath(HotfixRule rule) {
        return "/hotfix/" + rule.sPatch + ".zip";
    }

    /** One entry that names the rule. */
    private static byte[] patchArchive(HotfixRule rule) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                ZipEntry entry = new ZipEntry("patch.txt");
                zip.putNextEntry(entry);
                zip.write(("rule " + rule.iRuleId + " " + rule.sPatch).getBytes(StandardCharsets.UTF_8));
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
}
