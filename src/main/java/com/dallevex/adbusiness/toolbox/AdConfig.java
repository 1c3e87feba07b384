/*
 * Holds one ad's data as a plain serializable bean: its source tag (adOrigin), identifiers,
 * interaction and ad type codes, display text, and many lists of tracking URLs for impressions,
 * clicks, conversions, plays, skips and third parties. The is… predicates read adOrigin, adType
 * and interactionType so callers can pick per-source handling. AdExposureManager uses isRTBType,
 * isDFAd, isInMobi and isDefAdType to decide which URLs to fire and how. Setters store references
 * as given and getters return them unchanged, so a list passed in or read out stays shared with
 * the caller.
 */
package com.dallevex.adbusiness.toolbox;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class AdConfig implements Serializable {

    /**
     * Compared against the AdConstant.ORIGIN_* tags; when null or unmatched, every origin
     * predicate below returns false.
     */
    private String adOrigin;
    private String id;
    /**
     * Key that AdExposureCacheManager uses to recognise a repeat exposure of the same ad.
     */
    private String uuid;
    /**
     * 1 means open a URL and 2 means download, per isTypeOpenUrl and isTypeDownload; any other
     * value matches neither.
     */
    private int interactionType;
    private String destUrl;
    private List<String> clickUrl;
    /**
     * Fired by exposureAd for non-default ad types, after DF or InMobi rewriting.
     */
    private List<String> impressionUrl;
    private List<String> conversionUrl;
    private String landingUrl;
    private String downloadUrl;
    private String ext;
    /**
     * AdManager.reportError only tests this for emptiness; when it is empty, no errors are
     * reported for this ad.
     */
    private String reportLink;
    private List<String> clickLink;
    private List<String> impressionLink;
    private List<String> conversionLink;
    private String title;
    /**
     * Value 1 marks the default type; for it, exposureAd fires no impression URLs and caches the
     * uuid directly.
     */
    private int adType;
    private String viewid;
    private String description;
    private List<String> playUrl;
    private List<String> playLink;
    private List<String> voiceLink;
    private List<String> skipUrl;
    private List<String> skipLink;
    private List<String> receiveLink;
    private List<String> limpLink;
    private List<String> thirdClick;
    /**
     * For RTB ads, exposureAd fires these with macros replaced the first time the uuid is seen.
     */
    private List<String> thirdImpression;
    /**
     * Copied into the e field of every track and log request sent for this ad.
     */
    private String e;
    private String appName;
    private String packageName;
    
    /**
     * These keys are spelled the same as the matching fields.
     */
    public static final String KEY_CLICK_URL = "clickUrl";

    public static final String KEY_IMPRESSION_URL = "impressionUrl";

    public static final String KEY_CONVERSION_URL = "conversionUrl";

    public static final String KEY_PLAY_URL = "playUrl";

    public static final String KEY_PLAY_LINK = "playLink";

    public static final String KEY_DEST_URL = "destUrl";

    public static final String KEY_THIRD_IMPRESSION = "thirdImpression";

    public static final String KEY_THIRD_CLICK = "thirdClick";

    public List<String> getLimpLink() {
        return limpLink;
    }

    /**
     * Returns this so calls can chain; only the limpLink, skipLink, skipUrl, thirdImpression and
     * thirdClick setters do so.
     */
    public AdConfig setLimpLink(List<String> limpLink) {
        this.limpLink = limpLink;
        return this;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isTTAd() {
        // The empty check guards equals against a null adOrigin, which gives the same result as
        // the TextUtils.equals form used by the other predicates.
        return !TextUtils.isEmpty(adOrigin) && adOrigin.equals(AdConstant.ORIGIN_TOUTIAO);
    }

    public boolean isGDTAd() {
        return !TextUtils.isEmpty(adOrigin) && adOrigin.equals(AdConstant.ORIGIN_GDT);
    }

    public boolean isDFAd() {
        return TextUtils.equals(adOrigin, AdConstant.ORIGIN_DF);
    }

    public boolean isPresenterAd() {
        return TextUtils.equals(adOrigin, AdConstant.ORIGIN_PAD);
    }

    public boolean isInMobi() {
        return TextUtils.equals(adOrigin, AdConstant.ORIGIN_IMB);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAdOrigin() {
        return adOrigin;
    }

    public void setAdOrigin(String adOrigin) {
        this.adOrigin = adOrigin;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public String getDestUrl() {
        return destUrl;
    }

    public void setDestUrl(String destUrl) {
        this.destUrl = destUrl;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made by the caller change this config.
     */
    public List<String> getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(List<String> clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public List<String> getImpressionUrl() {
        return impressionUrl;
    }

    public void setImpressionUrl(List<String> impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public List<String> getConversionUrl() {
        return conversionUrl;
    }

    public void setConversionUrl(List<String> conversionUrl) {
        this.conversionUrl = conversionUrl;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public List<String> getClickLink() {
        return clickLink;
    }

    public void setClickLink(List<String> clickLink) {
        this.clickLink = clickLink;
    }

    public List<String> getImpressionLink() {
        return impressionLink;
    }

    public void setImpressionLink(List<String> impressionLink) {
        this.impressionLink = impressionLink;
    }

    public List<String> getConversionLink() {
        return conversionLink;
    }

    public void setConversionLink(List<String> conversionLink) {
        this.conversionLink = conversionLink;
    }

    public String getReportLink() {
        return reportLink;
    }

    public void setReportLink(String reportLink) {
        this.reportLink = reportLink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 是否为默认类型广告
     */
    public boolean isDefAdType() {
        // adType is 0 until set, so a config that never had adType set is not the default type.
        return 1 == adType;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getViewid() {
        return viewid;
    }

    public void setViewid(String viewid) {
        this.viewid = viewid;
    }

    /**
     * interactionType is 0 until set, so a fresh config is neither a download nor an open-URL ad.
     */
    public boolean isTypeDownload() {
        return 2 == interactionType;
    }

    public boolean isTypeOpenUrl() {
        return 1 == interactionType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(List<String> playUrl) {
        this.playUrl = playUrl;
    }

    public List<String> getPlayLink() {
        return playLink;
    }

    public void setPlayLink(List<String> playLink) {
        this.playLink = playLink;
    }

    public List<String> getVoiceLink() {
        return voiceLink;
    }

    public void setVoiceLink(List<String> voiceLink) {
        this.voiceLink = voiceLink;
    }

    public boolean isRTBType() {
        // True only for an exact match with the RTB tag; this is what makes exposureAd fire the
        // third-party impressions.
        return (!TextUtils.isEmpty(adOrigin) && adOrigin.equals(AdConstant.ORIGIN_RTB));
    }

    public List<String> getSkipLink() {
        return skipLink;
    }

    public AdConfig setSkipLink(List<String> skipLink) {
        this.skipLink = skipLink;
        return this;
    }

    public List<String> getSkipUrl() {
        return skipUrl;
    }

    public AdConfig setSkipUrl(List<String> skipUrl) {
        this.skipUrl = skipUrl;
        return this;
    }

    public List<String> getThirdImpression() {
        return thirdImpression;
    }

    public AdConfig setThirdImpression(List<String> thirdImpression) {
        this.thirdImpression = thirdImpression;
        return this;
    }

    public List<String> getThirdClick() {
        return thirdClick;
    }

    public AdConfig setThirdClick(List<String> thirdClick) {
        this.thirdClick = thirdClick;
        return this;
    }

    /**
     * 补位广告专属，补位广告拉取成功上报链接
     * @return 补位广告拉取成功上报链接
     */
    public List<String> getReceiveLink() {
        return receiveLink;
    }

    public void setReceiveLink(List<String> receiveLink) {
        this.receiveLink = receiveLink;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }
}
