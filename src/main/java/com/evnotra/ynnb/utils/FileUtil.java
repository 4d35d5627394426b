/*
 * File helpers: deleteDir removes a tree depth first, and saveImgFile writes a bitmap into the
 * app's cache dir as a JPEG and returns the file.
 */
package com.evnotra.ynnb.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            // Children are deleted first because File.delete removes only empty folders; their
            // results are not checked, so the returned value reports only the top entry.
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    deleteDir(new File(dir, child));
                }
            }
        }
        return dir.delete();
    }

    /**
     * Saves a bitmap as JPEG &lt;fileName&gt;.jpg in the app's cache dir; null when writing fails.
     */
    public static File saveImgFile(Context context, Bitmap bitmap, String fileName) {
        // An existing file with that name is overwritten.
        File file = new File(context.getCacheDir(), fileName + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 keeps the most detail, at the largest file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
