/** Stand-in for the zhongjh AlbumCameraRecorder library (not served by any registry): a rule that keeps files out of the album picker. */
package com.zhongjh.albumcamerarecorder.album.filter;

import android.content.Context;

import com.zhongjh.common.entity.LocalFile;

public abstract class Filter {
    /** True when the file must not be offered in the album. */
    public abstract boolean refuses(Context context, LocalFile file);
}
