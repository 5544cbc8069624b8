/**
 * Stand-in for the zhongjh AlbumCameraRecorder library (not served by any registry): where camera shots
 * would be saved (public storage or not, FileProvider authority, directory). The stand-in picker has no
 * camera, so it is accepted and not used.
 */
package com.zhongjh.common.entity;

public class SaveStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public SaveStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
