/*
 * Stores the identity and state of one live room: channel ids, presenter, game, live flags, source
 * and screen type, room id, password and verification. Each value sits in a DependencyProperty,
 * and views can bind to the verification, password and living properties. Getters and setters read
 * and write the property values, and a few checks classify the room from its source and screen
 * type. copyFrom takes a snapshot of another ticket, and reset calls each property's own reset;
 * LiveInfo extends both with its extra fields.
 */
package com.dallevex.nftv.player.live.impl.liveinfo.data;

import com.duowan.ark.bind.DependencyProperty;
import com.duowan.ark.bind.ViewBinder;
import com.dallevex.mtp.utils.MathUtils;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveTicket;
import com.dallevex.nftv.player.live.api.liveinfo.VideoStyle;
import com.dallevex.nftv.util.BindUtil;

public class LiveTicket implements ILiveTicket {

    /**
     * The channel id.
     */
    private DependencyProperty<Long> mSid = new DependencyProperty<>(0L);

    /**
     * The sub channel id.
     */
    private DependencyProperty<Long> mSubSid = new DependencyProperty<>(0L);

    /**
     * The presenter uid.
     */
    private DependencyProperty<Long> mPresenterUid = new DependencyProperty<>(0L);


    /**
     * The presenter name.
     */
    private DependencyProperty<String> mPresenterName = new DependencyProperty<>(null);

    /**
     * The presenter live description
     */
    private DependencyProperty<String> mLiveDesc = new DependencyProperty<>("");

    /**
     * The live video stream compatible style
     */
    private DependencyProperty<VideoStyle> mVideoStyle = new DependencyProperty<>(new VideoStyle(0));

    /**
     * The game id.
     */
    private DependencyProperty<Integer> mGameId = new DependencyProperty<>(-1);

    /**
     * If the presenter is living
     */
    private DependencyProperty<Boolean> mIsLiving = new DependencyProperty<>(true);

    /**
     * If the presenter has begun living
     */
    private DependencyProperty<Boolean> mIsBeginLiving = new DependencyProperty<>(false);

    /**
     * The source type of live.
     */
    private DependencyProperty<Integer> mSourceType = new DependencyProperty<>(0);

    /**
     * The screen type of live.
     */
    private DependencyProperty<Integer> mScreenType = new DependencyProperty<>(0);

    /**
     * 权限
     */
    private DependencyProperty<Boolean> mPermissionForbid = new DependencyProperty<>(false);

    /**
     * The room id starts at 0. LiveInfoFiller treats 0 as no room id and never writes it here.
     */
    private DependencyProperty<Integer> mRoomId = new DependencyProperty<>(0);

    private DependencyProperty<Long> mLiveId = new DependencyProperty<>(0L);

    private DependencyProperty<String> mGameName = new DependencyProperty<>("");

    /**
     * Verification starts as true and the password as null. Both have bind and unbind methods
     * below, so views can follow changes to them.
     */
    private DependencyProperty<Boolean> mHasVerified = new DependencyProperty<>(true);

    private DependencyProperty<String> mPassword = new DependencyProperty<>(null);

    /**
     * Copies every property value from source except the permission-forbid flag, which is set to
     * false instead. A null source is ignored. Values are read through the getters, so objects
     * such as the VideoStyle are shared, not cloned.
     */
    public void copyFrom(LiveTicket source) {
        if (source == null) {
            return;
        }
        mSid.set(source.getSid());
        mSubSid.set(source.getSubSid());
        mPresenterUid.set(source.getPresenterUid());
        mPresenterName.set(source.getPresenterName());
        mLiveDesc.set(source.getLiveDesc());
        mVideoStyle.set(source.getVideoStyle());
        mGameId.set(source.getGameId());
        mIsLiving.set(source.isLiving());
        mIsBeginLiving.set(source.isBeginLiving());
        mSourceType.set(source.getSourceType());
        mScreenType.set(source.getScreenType());
        mLiveId.set(source.getLiveId());
        mGameName.set(source.getGameName());
        mRoomId.set(source.getRoomId());
        mPassword.set(source.getPassword());
        mHasVerified.set(source.hasVerified());
        mPermissionForbid.set(false);
    }

    @Override
    public int getRoomId() {
        return mRoomId.get();
    }

    @Override
    public void setRoomId(int roomId) {
        mRoomId.set(roomId);
    }

    @Override
    public long getSid() {
        return mSid.get();
    }

    @Override
    public void setSid(long sid) {
        mSid.set(sid);
    }

    @Override
    public long getSubSid() {
        return mSubSid.get();
    }

    @Override
    public void setSubSid(long subSid) {
        // A negative value is cast to int, which keeps only its low 32 bits, and then converted by
        // MathUtils.getUnsignedInt before it is stored. Zero and positive values are stored as
        // given.
        if (subSid < 0) {
            subSid = MathUtils.getUnsignedInt((int) subSid);
        }
        mSubSid.set(subSid);
    }

    @Override
    public long getPresenterUid() {
        return mPresenterUid.get();
    }

    @Override
    public void setPresenterUid(long presenterUid) {
        mPresenterUid.set(presenterUid);
    }

    @Override
    public String getPresenterName() {
        return mPresenterName.get();
    }

    @Override
    public void setPresenterName(String presenterName) {
        mPresenterName.set(presenterName);
    }

    @Override
    public String getLiveDesc() {
        return mLiveDesc.get();
    }

    @Override
    public void setLiveDesc(String liveDesc) {
        mLiveDesc.set(liveDesc);
    }

    @Override
    public VideoStyle getVideoStyle() {
        return mVideoStyle.get();
    }

    @Override
    public void setVideoStyle(VideoStyle videoStyle) {
        mVideoStyle.set(videoStyle);
    }

    @Override
    public int getGameId() {
        return mGameId.get();
    }

    @Override
    public boolean isGameIdDefault() {
        // Asks the property for its own default check instead of comparing against -1, the
        // starting game id.
        return mGameId.isDefault();
    }

    @Override
    public void setGameId(int gameId) {
        mGameId.set(gameId);
    }

    @Override
    public String getGameName() {
        return mGameName.get();
    }

    @Override
    public void setGameName(String name) {
        mGameName.set(name);
    }

    @Override
    public String getPassword() {
        return mPassword.get();
    }

    @Override
    public void setPassword(String password) {
        mPassword.set(password);
    }

    @Override
    public boolean hasVerified() {
        return mHasVerified.get();
    }

    @Override
    public void setHasVerified(boolean hasVerified) {
        mHasVerified.set(hasVerified);
    }

    @Override
    public <V> void bindingHasVerified(V view, ViewBinder<V, Boolean> viewBinder) {
        // Binding passes the view and the property to BindUtil. The matching unbinding method
        // takes the same view to detach it again. The password and living bindings below work the
        // same way.
        BindUtil.bindingView(view, mHasVerified, viewBinder);
    }

    @Override
    public <V> void unbindingHasVerified(V view) {
        BindUtil.unbinding(view, mHasVerified);
    }

    @Override
    public <V> void bindingPassword(V view, ViewBinder<V, String> viewBinder) {
        BindUtil.bindingView(view, mPassword, viewBinder);
    }

    @Override
    public <V> void unbindingPassword(V view) {
        BindUtil.unbinding(view, mPassword);
    }

    @Override
    public boolean isLiving() {
        return mIsLiving.get();
    }

    /**
     * isLiving starts true and isBeginLiving starts false. LiveInfoFiller sets both from the same
     * living flag.
     */
    public void setIsLiving(boolean isLiving) {
        mIsLiving.set(isLiving);
    }

    @Override
    public void setBeginLiving(boolean isLiving) {
        mIsBeginLiving.set(isLiving);
    }

    @Override
    public boolean isBeginLiving() {
        return mIsBeginLiving.get();
    }

    @Override
    public boolean authNotAllow() {
        return mPermissionForbid.get();
    }

    /**
     * authNotAllow is overloaded: the form without arguments reads the permission-forbid flag, and
     * this form writes it.
     */
    @Override
    public void authNotAllow(boolean authNotAllow) {
        mPermissionForbid.set(authNotAllow);
    }

    @Override
    public int getSourceType() {
        return mSourceType.get();
    }

    @Override
    public void setSourceType(int sourceType) {
        mSourceType.set(sourceType);
    }

    @Override
    public int getScreenType() {
        return mScreenType.get();
    }

    @Override
    public void setScreenType(int screenType) {
        mScreenType.set(screenType);
    }

    @Override
    public boolean isMobileLive() {
        // Source type 2 or 6 counts as mobile live. For example, source type 6 with screen type 0
        // makes both isMobileLive and isMobileLiveRoom true, while screen type 1 keeps only
        // isMobileLive true.
        int sourceType = getSourceType();
        return (sourceType == 2 || sourceType == 6);
    }

    @Override
    public boolean isMobileLiveRoom() {
        return isMobileLive() && mScreenType.get() == 0;
    }

    @Override
    public boolean isFMLiveRoom() {
        // The FM check and the star-show check each match a single source type, 10 and 11
        // respectively, and ignore the screen type.
        int sourceType = getSourceType();
        return sourceType == 10;
    }

    @Override
    public boolean isStarShowRoom() {
        int sourceType = getSourceType();
        return sourceType == 11;
    }

    @Override
    public long getLiveId() {
        return mLiveId.get();
    }

    @Override
    public void setLiveId(long liveId) {
        mLiveId.set(liveId);
    }

    @Override
    public <V> void bindingIsLiving(V view, ViewBinder<V, Boolean> viewBinder) {
        BindUtil.bindingView(view, mIsLiving, viewBinder);
    }

    @Override
    public <V> void unbindingIsLiving(V view) {
        BindUtil.unbinding(view, mIsLiving);
    }

    public void reset() {
        // Every property is reset, including the permission-forbid flag that copyFrom does not
        // copy. LiveInfo.reset calls this before clearing its own fields.
        mSid.reset();
        mSubSid.reset();
        mPresenterUid.reset();
        mPresenterName.reset();
        mLiveDesc.reset();
        mVideoStyle.reset();
        mGameId.reset();
        mIsLiving.reset();
        mSourceType.reset();
        mScreenType.reset();
        mLiveId.reset();
        mGameName.reset();
        mRoomId.reset();
        mHasVerified.reset();
        mPassword.reset();
        mIsBeginLiving.reset();
        mPermissionForbid.reset();
    }

    @Override
    public String toString() {
        // Lists only some of the properties, each through the property's own string form. Room id,
        // game name and the permission flag are left out.
        return "LiveTicket{" +
                "mSid=" + mSid +
                ", mSubSid=" + mSubSid +
                ", mPresenterUid=" + mPresenterUid +
                ", mPresenterName=" + mPresenterName +
                ", mLiveDesc=" + mLiveDesc +
                ", mVideoStyle=" + mVideoStyle +
                ", mGameId=" + mGameId +
                ", mIsLiving=" + mIsLiving +
                ", mIsBeginLiving=" + mIsBeginLiving +
                ", mSourceType=" + mSourceType +
                ", mScreenType=" + mScreenType +
                ", mLiveId=" + mLiveId +
                ", mHasVerified+" + mHasVerified +
                ", mPassword=" + mPassword +
                '}';
    }
}
