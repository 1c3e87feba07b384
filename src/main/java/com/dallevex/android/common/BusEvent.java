/*
 * Nested message classes that do nothing beyond storing constructor arguments. A class without
 * fields carries meaning through its type alone; the others expose public fields that the
 * constructor fills once and never checks. Constructors store references as given, so lists and
 * Objects passed in stay shared with the sender. GoAllLiveFragment is the only subclass, and it
 * fixes two of the four values of GoLiveFragment.
 */
package com.dallevex.android.common;

import com.duowan.HUYA.DBUserInfo;
import com.duowan.HUYA.MultiStreamInfo;
import com.duowan.HUYA.StreamInfo;
import com.hysdkproxy.proxydata.AuthEvent;

import java.util.ArrayList;

public class BusEvent {

    public static class SubscibeListChanged {
    }

    public static class WebSocketConnect {
    }

    public static class ShowWeb {
        public String mUrl;
        public String mTitle;

        public ShowWeb(String url, String title) {
            mUrl = url;
            mTitle = title;
        }
    }

    public static class GoLive {
        public long mChannelId;
        public long mSubChannelId;
        public long mPresenterId;

        public GoLive(long channelId, long subChannelId, long presenterId) {
            mChannelId = channelId;
            mSubChannelId = subChannelId;
            mPresenterId = presenterId;
        }
    }

    public static class LiveStreamChanged {
        public MultiStreamInfo mMultiStreamInfo;

        public LiveStreamChanged(MultiStreamInfo multiStreamInfo) {
            mMultiStreamInfo = multiStreamInfo;
        }
    }

    public static class LiveLineChanged {
        public StreamInfo mStreamInfo;

        public LiveLineChanged(StreamInfo streamInfo) {
            mStreamInfo = streamInfo;
        }
    }

    public static class UserInfoGot {
        public DBUserInfo mUserInfo;

        public UserInfoGot(DBUserInfo userInfo) {
            mUserInfo = userInfo;
        }
    }

    public static class LoginKickOff {
    }

    public static class LoginInteractVerifySuccess {
    }

    public static class UserCardPackageGot {
    }

    public static class ShowSmsUpVerify {

    }

    public static class ShowSmsVerify {

    }

    public static class ShowMobileVerify {

    }

    public static class ShowYYVerify {

    }

    public static class LoginNextVerifyFail {
        /**
         * Codes for mReason: REASON_COMMON is 0 and REASON_SMS_UP_NOT_RECEIVED is 1. The
         * constructor accepts any int, so readers should not assume that only these two values
         * arrive.
         */
        public static final int REASON_COMMON = 0;
        public static final int REASON_SMS_UP_NOT_RECEIVED = 1;
        public int mReason;
        public String mDescription;
        /**
         * Kept by reference, so a sender that later changes this list also changes what receivers
         * see. It may be null, since nothing checks it.
         */
        public ArrayList<AuthEvent.NextVerify> mNextVerifies;

        public LoginNextVerifyFail(int reason, String description, ArrayList<AuthEvent.NextVerify> nextVerifies) {
            mReason = reason;
            mDescription = description;
            mNextVerifies = nextVerifies;
        }
    }

    public static class LoginNextVerify {
        public ArrayList<AuthEvent.NextVerify> mNextVerifies;

        public LoginNextVerify(ArrayList<AuthEvent.NextVerify> nextVerifies) {
            mNextVerifies = nextVerifies;
        }
    }

    public static class ThirdLoginFail {
        public String mDescription;

        public ThirdLoginFail(String description) {
            mDescription = description;
        }
    }

    public static class LoginFail {
        public String mDescription;

        public LoginFail(String description) {
            mDescription = description;
        }
    }

    public static class LoginSuccess {
    }

    public static class Logout {

    }

    public static class WatchHistoryChanged {

    }

    public static class EnableSwipe {
        public boolean mEnable;

        public EnableSwipe(boolean enable) {
            mEnable = enable;
        }
    }

    public static class SetKeyword {
        public String mKeyword;

        public SetKeyword(String keyword) {
            mKeyword = keyword;
        }
    }

    public static class GoSearchGamesFragment {
        public String mKeyword;
        /**
         * Typed as Object, so receivers must cast it themselves; nothing here records what type
         * the sender put in.
         */
        public Object mData;

        public GoSearchGamesFragment(String keyword, Object data) {
            mKeyword = keyword;
            mData = data;
        }
    }

    public static class GoPersonalFragment {

    }

    public static class GoPresenterListFragment {
        public String mKeyword;

        public GoPresenterListFragment(String keyword) {
            mKeyword = keyword;
        }
    }

    public static class GoSearchFragment {

    }

    /**
     * Declared before its parent, which Java allows for nested classes. It always passes canBack
     * false and origin From_Category, so only its class tells it apart from a GoLiveFragment built
     * with those same values.
     */
    public static class GoAllLiveFragment extends GoLiveFragment {
        public GoAllLiveFragment(String gameName, int gameId) {
            super(gameName, gameId, false, From.From_Category);
        }
    }

    public static class GoSearchLiveFragment {
        public String mKeyword;

        public GoSearchLiveFragment(String keyword) {
            mKeyword = keyword;
        }
    }

    public static class GoLiveFragment {
        public int mGameId;
        public String mGameName;
        public boolean mCanBack;
        /**
         * Holds one of the From values below. Only GoAllLiveFragment chooses it here; every other
         * GoLiveFragment gets whatever its builder passes, null included.
         */
        public From mFrom;

        public enum From {
            From_Main,
            From_Category,
            From_Search_Keyword,
            From_Search_Category,
            From_Search_Category_List
        }

        public GoLiveFragment(String gameName, int gameId, boolean canBack, From from) {
            mGameId = gameId;
            mGameName = gameName;
            mCanBack = canBack;
            mFrom = from;
        }
    }

    public static class GoCategoryFragment {

    }

    public static class GoMainFragment {

    }

    public static class NetworkError {
        public String mDescription;
        /**
         * Any object, or null, may be given as the source, so receivers that care about the source
         * must compare or cast it.
         */
        public Object mFrom;

        public NetworkError(String description, Object from) {
            mDescription = description;
            mFrom = from;
        }
    }

    public static class FileDownloadProgress {
        /**
         * url appears in all three download classes, so progress, failure and success for one
         * download can be matched by it.
         */
        public String url;
        /**
         * total and progress are in whatever units the sender uses. Nothing keeps progress at or
         * below total or total above zero, so a reader computing progress * 100 / total must
         * handle a total of 0.
         */
        public long total;
        public long progress;

        public FileDownloadProgress(String url, long total, long progress) {
            this.url = url;
            this.total = total;
            this.progress = progress;
        }
    }

    public static class FileDownloadFail {
        public String url;
        public String fileName;
        public String error;

        public FileDownloadFail(String url, String fileName, String error) {
            this.url = url;
            this.fileName = fileName;
            this.error = error;
        }
    }

    public static class FileDownloadSuccess {
        public String url;
        public String fileName;
        public String filePath;

        public FileDownloadSuccess(String url, String fileName, String filePath) {
            this.url = url;
            this.fileName = fileName;
            this.filePath = filePath;
        }
    }
}
