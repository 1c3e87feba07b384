/*
 * Serializable holder for one privacy label's name, qrcode, url and showHint flag, which is false
 * by default.
 */
package com.dallevex.nftv.home.privacy;

import com.duowan.ark.NoProguard;

import java.io.Serializable;

public class PrivacyEntity implements Serializable, NoProguard {
    public String name;
    public String qrcode;
    public String url;
    public boolean showHint = false;
}
