/** Stand-in for the zhongjh AlbumCameraRecorder library (not served by any registry): the album part of a picker setup. */
package com.zhongjh.albumcamerarecorder.settings;

import com.zhongjh.albumcamerarecorder.album.filter.Filter;
import com.zhongjh.common.enums.MimeType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AlbumSetting {
    private final boolean mediaTypeExclusive;
    Set<MimeType> mimeTypes;
    final List<Filter> filters = new ArrayList<>();
    private boolean countable = true;

    /** mediaTypeExclusive: pictures and videos can't be chosen together. */
    public AlbumSetting(boolean mediaTypeExclusive) {
        this.mediaTypeExclusive = mediaTypeExclusive;
    }

    /** Only these types are listed. */
    public AlbumSetting mimeTypeSet(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    /** true: a chosen file shows its number in the selection, false: a tick. */
    public AlbumSetting countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    /** Files the filter refuses are not listed. */
    public AlbumSetting addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    /** Accepted only: the stand-in always returns the original files. */
    public AlbumSetting originalEnable(boolean enable) {
        return this;
    }

    /** Accepted only, see originalEnable. */
    public AlbumSetting maxOriginalSize(int megabytes) {
        return this;
    }

    public boolean isCountable() {
        return countable;
    }

    public boolean isMediaTypeExclusive() {
        return mediaTypeExclusive;
    }
}
