/** Stand-in for the zhongjh AlbumCameraRecorder library (not served by any registry): reads a video's size and length. */
package com.zhongjh.common.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.zhongjh.common.entity.MediaExtraInfo;

public final class MediaUtils {
    private MediaUtils() {
    }

    /** Width and height as displayed (rotation applied) and duration in ms; zeros when the file can't be read. */
    public static MediaExtraInfo getVideoSize(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("content://")) {
                retriever.setDataSource(context, Uri.parse(path));
            } else {
                retriever.setDataSource(path);
            }
            int width = (int) number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = (int) number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            long rotation = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            long duration = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            return rotation == 90 || rotation == 270
                    ? new MediaExtraInfo(height, width, duration) : new MediaExtraInfo(width, height, duration);
        } catch (RuntimeException e) {
            return new MediaExtraInfo(0, 0, 0);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }

    private static long number(String value) {
        return value == null ? 0 : Long.parseLong(value.trim());
    }
}
