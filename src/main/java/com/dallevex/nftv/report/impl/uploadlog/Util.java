package com.dallevex.nftv.report.impl.uploadlog;

import com.duowan.ark.util.KLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Util {

    /**
     * The MD5 of the file's content in lower-case hex; "" when it cannot be read.
     */
    public static String encryptFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            KLog.error("Util", "md5 of %s failed: %s", file, e);
            return "";
        }
    }
}
