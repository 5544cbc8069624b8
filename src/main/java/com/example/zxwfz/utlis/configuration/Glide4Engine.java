package com.example.zxwfz.utlis.configuration;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhongjh.common.engine.ImageEngine;

/**
 * The album picker's ImageEngine: thumbnails through Glide (a video shows a frame).
 */
public class Glide4Engine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri) {
        // Decoded as a resize-by-resize square, then centre-cropped, so the edges of a non-square
        // picture are cut off.
        Glide.with(context).load(uri).override(resize, resize).centerCrop().into(imageView);
    }
}
