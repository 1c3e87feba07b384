/*
 * Stores and reads app settings through the static Prefs helper: a test-environment flag, details
 * of a pending update package, last-login details, live playback and overlay settings, and a
 * first-launch flag. One eagerly created instance is handed out by getInstance. init configures
 * Prefs from a Context, and every getter and setter relies on that configuration because each one
 * goes straight to Prefs' static methods. Each setter writes one value under a constant from the
 * nested Key interface, and each getter reads it back with a fixed default when nothing is stored.
 */
package com.dallevex.android.common.preference;

import android.content.Context;

public class PreferenceService {

    /**
     * Created during class initialization, so getInstance needs no locking and returns the same
     * object on every call.
     */
    private static PreferenceService ourInstance = new PreferenceService();

    public static PreferenceService getInstance() {
        return ourInstance;
    }

    /**
     * Private so that ourInstance is the only instance.
     */
    private PreferenceService() {
    }

    /**
     * PreferenceService 初始化
     * @param context
     */
    public void init(Context context){
        int mode = Context.MODE_PRIVATE; // 0为私有的，1为全局的
        // The built object is discarded; the setters and getters below reach the store only
        // through Prefs' static methods, so init has to run before them.
        new Prefs.Builder().setContext(context)
                    .setMode(mode)
                    .setPrefsName(context.getPackageName())
                    .setUseDefaultSharedPreference(true)
                    .build();
    }


    //============================================================================================
    /**
     * 是否是测试环境
     * @param isTestEnvironment
     */
    public void setIsTestEnvironment(boolean isTestEnvironment){
        // Writing a key again replaces the previous value, so only the latest flag is kept.
        Prefs.putBoolean(Key.IS_TEST_ENVIRONMENT, isTestEnvironment);
    }

    public boolean getIsTestEnvironment(){
        // False when nothing has been stored, so a fresh install reads as not the test
        // environment.
        return Prefs.getBoolean(Key.IS_TEST_ENVIRONMENT, false);
    }


    /**
     * 保存HuyaGUID
     * @param huyaGuid
     */
    public void setHuyaGuid(String huyaGuid){
        Prefs.putString(Key.HUYA_GUID, huyaGuid);
    }

    public String getHuyaGuid(){
        return Prefs.getString(Key.HUYA_GUID, "");
    }

    /**
     * 保存增量升级包的md5值
     * @param updateMd5
     */
    public void setUpdateMd5(String updateMd5){
        Prefs.putString(Key.UPDATE_MD5, updateMd5);
    }

    public String getUpdateMd5(){
        // An empty string stands for no stored value, so callers cannot tell an unset value from
        // one saved as empty.
        return Prefs.getString(Key.UPDATE_MD5, "");
    }

    /**
     * 保存最新的版本号
     * @param newVersion
     */
    public void setNewVersion(String newVersion){
        Prefs.putString(Key.NEW_VERSION, newVersion);
    }

    public String getNewVersion(){
        return Prefs.getString(Key.NEW_VERSION, "");
    }

    /**
     * 保存新apk的存储路径
     * @param newApkPath
     */
    public void setNewApkPath(String newApkPath){
        Prefs.putString(Key.NEW_APK_PATH, newApkPath);
    }

    public String getNewApkPath(){
        return Prefs.getString(Key.NEW_APK_PATH, "");
    }

    /**
     * 保存升级策略id，默认为-1
     */
    public void setUpdateRuleId(int id){
        Prefs.putInt(Key.UPDATE_RULE_ID, id);
    }

    public int getUpdateRuleId(){
        // With nothing stored this returns -1, the default the setter's doc describes, so callers
        // can check for -1 to mean no rule saved.
        return Prefs.getInt(Key.UPDATE_RULE_ID, -1);
    }



    //============================================================================================
    /**
     * 保存直播的清晰度
     * @param definition 清晰度的Key
     */
    public void setLiveDefinition(String definition){
        Prefs.putString(Key.LIVE_DEFINITION, definition);
    }

    public String getLiveDefinition(){
        return Prefs.getString(Key.LIVE_DEFINITION, "");
    }


    /**
     * 最后登录的账号
     * @param username
     */
    public void setLastLoginUsername(String username){
        Prefs.putString(Key.LAST_LOGIN_USERNAME, username);
    }

    public String getLastLoginUsername(){
        return Prefs.getString(Key.LAST_LOGIN_USERNAME, "");
    }

    /**
     * 最后登录的密码
     * @param password
     */
    public void setLastLoginPassword(String password){
        Prefs.putString(Key.LAST_LOGIN_PASSWORD, password);
    }

    public String getLastLoginPassword(){
        return Prefs.getString(Key.LAST_LOGIN_PASSWORD, "");
    }

    /**
     * 最后登录的账号的UID
     * Uid默认为0
     * @param uid
     */
    public void setLastLoginUid(long uid){
        Prefs.putLong(Key.LAST_LOGIN_UID, uid);
    }

    public long getLastLoginUid(){
        // Returns 0 when no UID has been saved, matching the setter's doc.
        return Prefs.getLong(Key.LAST_LOGIN_UID, 0);
    }


    /**
     * 第三方登录的用户名
     * @return
     */
    public String getLastThirdLoginUsername() {
        return Prefs.getString(Key.LAST_THIRD_LOGIN_USERNAME, "");
    }

    public void setLastThirdLoginUsername(String nick) {
        Prefs.putString(Key.LAST_THIRD_LOGIN_USERNAME, nick);
    }

    public String getLastThirdLoginAvatar() {
        return Prefs.getString(Key.LAST_THIRD_LOGIN_AVATAR, "");
    }

    public void setLastThirdLoginAvatar(String avatar) {
        Prefs.putString(Key.LAST_THIRD_LOGIN_AVATAR, avatar);
    }



    /**
     * 直播线路
     * @param line
     */
    public void setLiveLine(int line){
        Prefs.putInt(Key.LIVE_LINE, line);
    }

    public int getLiveLine(){
        // -1 marks that no line has been chosen; getLiveRate uses the same sentinel.
        return Prefs.getInt(Key.LIVE_LINE, -1);
    }

    /**
     * 直播的码率设置
     * @param rate
     */
    public void setLiveRate(int rate){
        Prefs.putInt(Key.LIVE_RATE, rate);
    }

    public int getLiveRate(){
        return Prefs.getInt(Key.LIVE_RATE, -1);
    }

    /**
     * 直播弹幕的透明度设置，默认为255
     * @param alpha
     */
    public void setBarrageAlpha(int alpha){
        Prefs.putInt(Key.BARRAGE_ALPHA, alpha);
    }

    public int getBarrageAlpha(){
        // 255 is the top of the 8-bit alpha range, so with nothing stored the overlay is fully
        // opaque.
        return Prefs.getInt(Key.BARRAGE_ALPHA, 255);
    }

    /**
     * 直播亮度设置，默认为255
     * @param lightness
     */
    public void setLiveLightness(int lightness){
        Prefs.putInt(Key.LIVE_LIGHTNESS, lightness);
    }

    public int getLiveLightness(){
        // Like the alpha getter, this falls back to 255 when nothing is stored.
        return Prefs.getInt(Key.LIVE_LIGHTNESS, 255);
    }

    /**
     * 是否是省电模式， true为省电模式，false为正常模式
     * 默认为省电模式
     * @param save
     */
    public void setLivePowerSave(boolean save) {
        Prefs.putBoolean(Key.LIVE_POWER_SAVE, save);
    }

    public boolean getLivePowerSave() {
        // Defaults to true, so power-save mode is on until false is explicitly stored.
        return Prefs.getBoolean(Key.LIVE_POWER_SAVE, true);
    }

    /**
     * 弹幕显示类型，默认为-1
     * @param type
     */
    public void setBarrageShowType(int type){
        Prefs.putInt(Key.BARRAGE_SHOW_TYPE, type);
    }

    public int getBarrageShowType(){
        // -1 is returned until a display type is saved.
        return Prefs.getInt(Key.BARRAGE_SHOW_TYPE, -1);
    }

    /**
     * 保存应用是否是首次启动
     * @param isFirstLaunch
     */
    public void setFirstLaunch(boolean isFirstLaunch){
        Prefs.putBoolean(Key.FIRST_LAUNCH, isFirstLaunch);
    }

    public boolean getFirstLaunch(){
        // Reads true on every launch until setFirstLaunch(false) has been stored.
        return Prefs.getBoolean(Key.FIRST_LAUNCH, true);
    }


    /**
     * Members are implicitly public static final, and the interface is package-private. The string
     * values are the names under which data is persisted, so changing one makes values saved under
     * the old name unreachable.
     */
    interface Key {

        String IS_TEST_ENVIRONMENT = "IsTestEnvironment";
        String HUYA_GUID = "HuyaGuid";
        String UPDATE_MD5 = "UpdateMd5";
        String NEW_VERSION = "NewVersion";
        String NEW_APK_PATH = "NewApkPath";
        String UPDATE_RULE_ID = "UpdateRuleId";


        String LIVE_DEFINITION = "LiveDefinition";
        String LAST_LOGIN_USERNAME = "LastLoginUsername";
        String LAST_LOGIN_PASSWORD = "LastLoginPassword";
        String LAST_LOGIN_UID = "LastLoginUid";
        String LAST_THIRD_LOGIN_USERNAME = "LastThirdLoginUsername";
        String LAST_THIRD_LOGIN_AVATAR = "LastThirdLoginAvatar";
        String LIVE_LINE = "LiveLine";
        String LIVE_RATE = "LiveRate";
        String BARRAGE_ALPHA = "BarrageAlpha";
        String LIVE_LIGHTNESS = "LiveLightness";
        String LIVE_POWER_SAVE = "LivePowerSave";
        String BARRAGE_SHOW_TYPE = "BarrageShowType";
        String FIRST_LAUNCH = "FirstLaunch";
    }
}
