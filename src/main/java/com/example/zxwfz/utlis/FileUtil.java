/*
 * Returns the text after the last '/'; with no slash, -1 + 1 = 0 and the whole path comes back.
 */
package com.example.zxwfz.utlis;

public class FileUtil {

    /**
     * "/a/b/c.jpg" -> "c.jpg"
     */
    public static String getFileNameFromPath(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
