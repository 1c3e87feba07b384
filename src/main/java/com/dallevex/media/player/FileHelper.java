package com.dallevex.media.player;

import com.dallevex.media.misc.FlvLog;
import com.dallevex.media.misc.FlvValue;

import java.io.File;
import java.io.IOException;

/**
 * Files of the player: where a captured frame is written.
 */
public class FileHelper {

    /** A new empty file in the cache for a captured frame; null when none can be made. */
    public static String createFile() {
        try {
            File dir = new File(FlvValue.context().getCacheDir(), "capture");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            return File.createTempFile("frame", ".png", dir).getAbsolutePath();
        } catch (IOException e) {
            FlvLog.error("FileHelper", "create capture file failed: " + e);
            return null;
        }
    }
}
