/**
 * Stand-in for the zhongjh AlbumCameraRecorder library (not served by any registry): a picker setup.
 * forResult hands it to AlbumPickerActivity through a static holder (engine and filters aren't
 * Parcelable); onDestroy releases it.
 */
package com.zhongjh.albumcamerarecorder.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zhongjh.albumcamerarecorder.AlbumPickerActivity;
import com.zhongjh.albumcamerarecorder.album.filter.Filter;
import com.zhongjh.common.engine.ImageEngine;
import com.zhongjh.common.entity.LocalFile;
import com.zhongjh.common.entity.SaveStrategy;
import com.zhongjh.common.enums.MimeType;

import java.util.Set;

public class GlobalSetting {
    private static GlobalSetting current;

    private final Activity activity;
    private final Set<MimeType> mimeTypes;
    private AlbumSetting albumSetting = new AlbumSetting(false);
    private ImageEngine imageEngine;
    private Integer maxSelectable;
    private Integer maxImageSelectable;
    private Integer maxVideoSelectable;
    private int alreadyImageCount;
    private int alreadyVideoCount;
    private int alreadyAudioCount;

    GlobalSetting(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = activity;
        this.mimeTypes = mimeTypes;
    }

    /** The setup of the picker being shown, null when none. */
    public static GlobalSetting getCurrent() {
        return current;
    }

    public GlobalSetting albumSetting(AlbumSetting albumSetting) {
        this.albumSetting = albumSetting;
        return this;
    }

    /** Accepted only: the stand-in picker has no camera. */
    public GlobalSetting cameraSetting(CameraSetting cameraSetting) {
        return this;
    }

    /** Accepted only: without a camera nothing is saved. */
    public GlobalSetting allStrategy(SaveStrategy saveStrategy) {
        return this;
    }

    public GlobalSetting imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    /**
     * maxSelectable: limit of all kinds together (null: only the per-kind limits); a kind whose limit is
     * null falls back to maxSelectable. The already* counts, chosen before, are taken off the limits.
     * Audio files are not listed; their count still takes from maxSelectable.
     */
    public GlobalSetting maxSelectablePerMediaType(Integer maxSelectable, Integer maxImageSelectable,
                                                   Integer maxVideoSelectable, Integer maxAudioSelectable,
                                                   int alreadyImageCount, int alreadyVideoCount,
                                                   int alreadyAudioCount) {
        this.maxSelectable = maxSelectable;
        this.maxImageSelectable = maxImageSelectable;
        this.maxVideoSelectable = maxVideoSelectable;
        this.alreadyImageCount = alreadyImageCount;
        this.alreadyVideoCount = alreadyVideoCount;
        this.alreadyAudioCount = alreadyAudioCount;
        return this;
    }

    /** Opens AlbumPickerActivity; the chosen files come back to the activity's onActivityResult. */
    public void forResult(int requestCode) {
        current = this;
        activity.startActivityForResult(new Intent(activity, AlbumPickerActivity.class), requestCode);
    }

    public void onDestroy() {
        if (current == this) {
            current = null;
        }
    }

    public ImageEngine getImageEngine() {
        return imageEngine;
    }

    public AlbumSetting getAlbumSetting() {
        return albumSetting;
    }

    /** Whether the file's type is offered and no filter refuses it. */
    public boolean accepts(Context context, LocalFile file) {
        MimeType type = MimeType.of(file.getPath());
        if (type == null || !mimeTypes.contains(type)
                || albumSetting.mimeTypes != null && !albumSetting.mimeTypes.contains(type)) {
            return false;
        }
        for (Filter filter : albumSetting.filters) {
            if (filter.refuses(context, file)) {
                return false;
            }
        }
        return true;
    }

    /** How many more videos (or pictures) may be chosen in this pick. */
    public int remaining(boolean video) {
        Integer max = video ? maxVideoSelectable : maxImageSelectable;
        if (max == null) {
            max = maxSelectable == null ? 0 : maxSelectable;
        }
        return max - (video ? alreadyVideoCount : alreadyImageCount);
    }

    /** How many more files of all kinds may be chosen in this pick. */
    public int remainingTotal() {
        return maxSelectable == null ? Integer.MAX_VALUE
                : maxSelectable - alreadyImageCount - alreadyVideoCount - alreadyAudioCount;
    }
}
