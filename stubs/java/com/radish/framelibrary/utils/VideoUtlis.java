package com.radish.framelibrary.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/** Stand-in for the radish framelibrary (not served by any registry): a video's length and first frame. */
public class VideoUtlis {

    /** Length in ms; 0 when the file carries no duration. */
    public static long getVideoTime(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } finally {
            release(retriever);
        }
    }

    public static Bitmap getVideoThumbnail(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } finally {
            release(retriever);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
            // nothing left to free
        }
    }
}
