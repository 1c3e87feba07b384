package com.dallevex.android.pad.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.duowan.HUYA.SSGameInfo;

/**
 * One game of a category or of a search: its id, name and picture. Parcelable, so that a list page keeps its games
 * over a restart.
 */
public class GameEntry implements Parcelable {

    public int mGameId;
    public String mGameName;
    public String mImageUrl;

    public GameEntry(int gameId, String gameName, String imageUrl) {
        mGameId = gameId;
        mGameName = gameName;
        mImageUrl = imageUrl;
    }

    public static GameEntry from(SSGameInfo info) {
        return new GameEntry(info.iGameId, info.sGameName, info.sImgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mGameId);
        dest.writeString(mGameName);
        dest.writeString(mImageUrl);
    }

    public static final Creator<GameEntry> CREATOR = new Creator<GameEntry>() {
        @Override
        public GameEntry createFromParcel(Parcel in) {
            return new GameEntry(in.readInt(), in.readString(), in.readString());
        }

        @Override
        public GameEntry[] newArray(int size) {
            return new GameEntry[size];
        }
    };
}
