package com.example.zxwfz.utlis.configuration;

import android.content.Context;

import com.zhongjh.albumcamerarecorder.album.filter.Filter;
import com.zhongjh.common.entity.LocalFile;
import com.zhongjh.common.enums.MimeType;

/**
 * Keeps small or large GIFs out of the album: a GIF narrower than minWidth, lower than minHeight or
 * bigger than maxSize bytes is refused; other files pass.
 */
public class GifSizeFilter extends Filter {

    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    /**
     * The maximum is in bytes, compared against LocalFile.getSize().
     */
    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    public boolean refuses(Context context, LocalFile file) {
        // Anything that is not a GIF passes, whatever its size.
        if (!MimeType.GIF.getMimeTypeName().equals(file.getMimeType())) {
            return false;
        }
        // The bounds are inclusive: a GIF exactly minWidth wide or exactly maxSize bytes passes.
        return file.getWidth() < mMinWidth || file.getHeight() < mMinHeight || file.getSize() > mMaxSize;
    }
}
