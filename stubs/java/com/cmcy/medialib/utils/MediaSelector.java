/**
 * Stand-in for the cmcy medialib library (not served by any registry): the builder that opens
 * MediaPickerActivity, a picker of the videos and pictures on shared storage, and hands the chosen paths
 * to the listener. The listener isn't Parcelable, so it waits in a static field until the picker closes.
 */
package com.cmcy.medialib.utils;

import android.app.Activity;
import android.content.Intent;

import com.cmcy.medialib.MediaPickerActivity;

import java.util.List;

public class MediaSelector {
    public static final String EXTRA_SELECT_MODE = "select_mode";
    public static final String EXTRA_MAX_COUNT = "max_count";
    public static final String EXTRA_MEDIA_TYPE = "media_type";

    private static OnResultListener pending;

    private int selectMode;
    private int maxCount = 1;
    private int mediaType = 2;
    private OnResultListener listener;

    public interface OnResultListener {
        void onResult(List<String> paths);
    }

    public static MediaSelector get() {
        return new MediaSelector();
    }

    /** Accepted only: the stand-in picker offers no camera. */
    public MediaSelector showCamera(boolean show) {
        return this;
    }

    /** 0 single (a tap returns the file), 1 multiple (ticks, then "确定"). */
    public MediaSelector setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        return this;
    }

    /** Most files in multiple mode. */
    public MediaSelector setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Accepted only: the recording limit of the camera, which the stand-in doesn't offer. */
    public MediaSelector setShootingTime(int seconds) {
        return this;
    }

    /** 0 pictures, 1 videos, 2 both. */
    public MediaSelector setMediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public MediaSelector setListener(OnResultListener listener) {
        this.listener = listener;
        return this;
    }

    public void jump(Activity activity) {
        pending = listener;
        activity.startActivity(new Intent(activity, MediaPickerActivity.class)
                .putExtra(EXTRA_SELECT_MODE, selectMode)
                .putExtra(EXTRA_MAX_COUNT, maxCount)
                .putExtra(EXTRA_MEDIA_TYPE, mediaType));
    }

    /** Called by the picker: hands paths (none when null) to the listener of the last jump and lets it go. */
    public static void deliver(List<String> paths) {
        OnResultListener listener = pending;
        pending = null;
        if (listener != null && paths != null) {
            listener.onResult(paths);
        }
    }
}
