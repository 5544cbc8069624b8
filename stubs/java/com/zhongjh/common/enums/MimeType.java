/** Stand-in for the zhongjh AlbumCameraRecorder library (not served by any registry): the picture and video types the picker knows, by file extension. */
package com.zhongjh.common.enums;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp"),
    MPEG("video/mpeg", "mpeg", "mpg"),
    MP4("video/mp4", "mp4", "m4v"),
    QUICKTIME("video/quicktime", "mov"),
    THREEGPP("video/3gpp", "3gp", "3gpp"),
    MKV("video/x-matroska", "mkv"),
    WEBM("video/webm", "webm"),
    AVI("video/avi", "avi");

    private final String mimeTypeName;
    private final List<String> extensions;

    MimeType(String mimeTypeName, String... extensions) {
        this.mimeTypeName = mimeTypeName;
        this.extensions = Arrays.asList(extensions);
    }

    /** Every picture and video type. */
    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    /** The type of a file by its extension, null when it is neither a known picture nor video. */
    public static MimeType of(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        for (MimeType type : values()) {
            if (type.extensions.contains(ext)) {
                return type;
            }
        }
        return null;
    }

    public String getMimeTypeName() {
        return mimeTypeName;
    }

    public boolean isVideo() {
        return mimeTypeName.startsWith("video/");
    }
}
