/*
 * Maps two server record types, GameLiveInfo and LiveChannelInfo, into one shape so that room
 * lists can handle both alike. from dispatches on the runtime type and returns null for any other
 * object, including null. Both converters fill all ten fields and set mShowGameTag from
 * isSortByHot.
 */
package com.dallevex.android.pad.live;

import com.duowan.HUYA.GameLiveInfo;
import com.duowan.HUYA.LiveChannelInfo;

public class LiveRoomEntry {
	public boolean mShowGameTag;
	public String mGameName;
	public String mSnapImageUrl;
	public String mPresenterNick;
	public long mAudienceCount;
	public String mRoomName;
	public long mPresenterUid;
	public long mChannelId;
	public long mSubChannelId;
	public String mAvatarUrl;

	public static LiveRoomEntry from(Object obj, boolean isSortByHot) {
		LiveRoomEntry entry = null;
		if (obj instanceof GameLiveInfo) {
			entry = LiveRoomEntry.fromGameLiveInfo((GameLiveInfo) obj, isSortByHot);
		} else if (obj instanceof LiveChannelInfo) {
			entry = LiveRoomEntry.fromLiveChannelInfo((LiveChannelInfo) obj, isSortByHot);
		}
		return entry;
	}

	public static LiveRoomEntry fromGameLiveInfo(GameLiveInfo data, boolean isSortByHot) {
		LiveRoomEntry entry = new LiveRoomEntry();
		entry.mSnapImageUrl = data.sVideoCaptureUrl;
		entry.mPresenterNick = data.sNick;
		entry.mAudienceCount = data.iAttendeeCount;
		entry.mRoomName = data.sLiveDesc;
		entry.mPresenterUid = data.lUid;
		entry.mChannelId = data.lChannelId;
		entry.mSubChannelId = data.lSubchannel;
		entry.mAvatarUrl = data.sAvatarUrl;
		entry.mShowGameTag = isSortByHot;
		entry.mGameName = data.sGameName;

		return entry;
	}

	public static LiveRoomEntry fromLiveChannelInfo(LiveChannelInfo data, boolean isSortByHot) {
		LiveRoomEntry entry = new LiveRoomEntry();
		entry.mSnapImageUrl = data.sScreenshot;
		entry.mPresenterNick = data.sNick;
		entry.mAudienceCount = data.lAttendeeCount;
		entry.mRoomName = data.sLiveIntro;
		entry.mPresenterUid = data.lPuid;
		// LiveChannelInfo supplies lTid and lSid where GameLiveInfo supplies lChannelId and
		// lSubchannel. Both pairs end up in mChannelId and mSubChannelId.
		entry.mChannelId = data.lTid;
		entry.mSubChannelId = data.lSid;
		entry.mAvatarUrl = data.sAvatarUrl;
		entry.mShowGameTag = isSortByHot;
		entry.mGameName = data.sGameName;

		return entry;
	}
}
