/** Stand-in for the zhongjh AlbumCameraRecorder library (not served by any registry): how the album picker draws a thumbnail. */
package com.zhongjh.common.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    /** Draws a resize x resize thumbnail of the picture or video at uri into imageView. */
    void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri);
}
