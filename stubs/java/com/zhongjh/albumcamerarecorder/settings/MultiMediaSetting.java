/** Stand-in for the zhongjh AlbumCameraRecorder library (not served by any registry): starts a picker setup and reads the picker's result. */
package com.zhongjh.albumcamerarecorder.settings;

import android.app.Activity;
import android.content.Intent;

import com.zhongjh.common.entity.LocalFile;
import com.zhongjh.common.enums.MimeType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class MultiMediaSetting {
    /** Result extra of AlbumPickerActivity: the chosen files, an ArrayList<LocalFile> (Serializable). */
    public static final String EXTRA_RESULT_SELECTION_LOCAL_FILE = "extra_result_selection_local_file";

    private final Activity activity;

    private MultiMediaSetting(Activity activity) {
        this.activity = activity;
    }

    public static MultiMediaSetting from(Activity activity) {
        return new MultiMediaSetting(activity);
    }

    /** A setup offering only these types; forResult opens the picker from this activity. */
    public GlobalSetting choose(Set<MimeType> mimeTypes) {
        return new GlobalSetting(activity, mimeTypes);
    }

    @SuppressWarnings("unchecked")
    public static List<LocalFile> obtainLocalFileResult(Intent data) {
        List<LocalFile> files = (List<LocalFile>) data.getSerializableExtra(EXTRA_RESULT_SELECTION_LOCAL_FILE);
        return files == null ? new ArrayList<LocalFile>() : files;
    }
}
