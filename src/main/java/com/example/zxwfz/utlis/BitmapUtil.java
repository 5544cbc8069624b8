/*
 * Turns an in-memory bitmap into a file path that other code can pass on, using a name made from
 * the current time in milliseconds.
 */
package com.example.zxwfz.utlis;

import android.content.Context;
import android.graphics.Bitmap;

import com.radish.framelibrary.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * 将图片以 JPEG 保存到应用缓存目录，返回文件路径
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 of 100; try-with-resources closes the stream even when writing throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // A write failure is only logged: the path is still returned, and the file may be
            // empty or absent.
            LogUtils.e("保存图片失败" + e.getMessage());
        }
        return file.getAbsolutePath();
    }
}
