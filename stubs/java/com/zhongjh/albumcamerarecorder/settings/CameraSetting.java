/**
 * Stand-in for the zhongjh AlbumCameraRecorder library (not served by any registry): the camera part of a
 * picker setup. The stand-in picker offers no camera, so the setting is accepted and not used.
 */
package com.zhongjh.albumcamerarecorder.settings;

import com.zhongjh.common.enums.MimeType;

import java.util.Set;

public class CameraSetting {
    public CameraSetting mimeTypeSet(Set<MimeType> mimeTypes) {
        return this;
    }
}
