package com.dallevex.adbusiness;

/**
 * The state of an ad video when it is reported: position and length in ms, sound on (1) or off
 * (0), and whether it played from its first frame (1).
 */
public class HyAdVideoParam {
    private long curPosition;
    private long duration;
    private int soundState = 1;
    private int playFirstFrame = 1;

    public long getCurPosition() {
        return curPosition;
    }

    public void setCurPosition(long curPosition) {
        this.curPosition = curPosition;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** The played range ends at the current position. */
    public long getEndTime() {
        return curPosition;
    }

    public int getSoundState() {
        return soundState;
    }

    public int getPlayFirstFrame() {
        return playFirstFrame;
    }
}
