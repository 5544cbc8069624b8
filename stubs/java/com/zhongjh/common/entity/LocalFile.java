/** Stand-in for the zhongjh AlbumCameraRecorder library (not served by any registry): a file the album picker returns. */
package com.zhongjh.common.entity;

import java.io.Serializable;

public class LocalFile implements Serializable {
    private final String path;
    private final String mimeType;
    private final long size;
    private int width;
    private int height;
    private long duration;

    /** width and height 0 when not read (the picker reads them for pictures only). */
    public LocalFile(String path, String mimeType, long size, int width, int height) {
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    /** Bytes. */
    public long getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** Milliseconds. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isVideo() {
        return mimeType.startsWith("video/");
    }
}
