// Stand-in for the login SDK's app helper (com.sydarel.util.HuyaAppUtils): the SHA-1 of an
// installed package's signing certificate, in hex, or null if the package is unknown.
package com.sydarel.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class HuyaAppUtils {
    public static String getSignatureString(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (Signature signature : info.signatures) {
                for (byte b : MessageDigest.getInstance("SHA-1").digest(signature.toByteArray())) {
                    sb.append(String.format("%02x", b));
                }
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
