package com.dallevex.nftv.barrage.event;

import java.util.ArrayList;

/**
 * Events of the app's barrage.
 */
public class BarrageEvent {

    /** The user turned barrage on (2) or off (0). */
    public static class BarrageModeChangeEvent {
        public final int mode;

        public BarrageModeChangeEvent(int mode) {
            this.mode = mode;
        }
    }

    /** Barrages of a video, due now. */
    public static class VideoBarrageMessage {
        public final ArrayList<String> arrayList;

        public VideoBarrageMessage(ArrayList<String> arrayList) {
            this.arrayList = arrayList;
        }
    }
}
