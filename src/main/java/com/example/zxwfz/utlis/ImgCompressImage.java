/*
 * Each call runs one compression on its own new thread. The bitmap is encoded as JPEG, quality is
 * lowered in steps of 10 until the bytes fit, the bytes go to a time-named cache file, and the
 * file is posted to the listener through a main-looper Handler. The listener is one shared field
 * read only when the post runs, so the last listener set receives the results of every pending
 * call.
 */
package com.example.zxwfz.utlis;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.radish.framelibrary.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 在后台线程把图片压缩成 JPEG 文件（约 100KB 以内），完成后在主线程交给监听器
 */
public class ImgCompressImage {

    public interface OnItemBitmap {
        void onItemBitmap(File file);
    }

    private static final int MAX_KB = 100;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnItemBitmap listener;

    public ImgCompressImage(Context context) {
        this.context = context;
    }

    public void setonItemBitmap(OnItemBitmap listener) {
        this.listener = listener;
    }

    public void compressImage(Bitmap bitmap) {
        new Thread(() -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            // Integer division means up to 103,423 bytes reads as 100 KB and passes. Quality runs
            // 90, 80 … 10, so there are at most 8 re-encodings, and at 10 the loop stops even if
            // the result is still larger.
            while (bytes.size() / 1024 > MAX_KB && quality > 10) {
                bytes.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            }
            File file = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bytes.writeTo(out);
            } catch (IOException e) {
                LogUtils.e("图片压缩失败" + e.getMessage());
                // On a write failure nothing is posted, so the listener never hears about this
                // call.
                return;
            }
            // The caller sets the listener right after compressImage, on the main thread, so it
            // is read there too.
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onItemBitmap(file);
                }
            });
        }).start();
    }
}
