package com.evnotra.ynnb.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * File sizes. sizeType: 1 B, 2 KB, 3 MB, 4 GB.
 */
public class FileSizeUtil {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * Size of a file or folder at path, in the given unit; 0 when it does not exist.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        File file = new File(filePath);
        // A folder is summed with everything under it; a path that does not exist gives 0 bytes,
        // so the result is 0 in any unit.
        long blockSize = file.isDirectory() ? getFolderBytes(file) : (file.exists() ? file.length() : 0);
        return formatFileSize(blockSize, sizeType);
    }

    /**
     * Size of everything in a folder, in the given unit.
     */
    public static double getFolderSize(File file, int sizeType) {
        return formatFileSize(getFolderBytes(file), sizeType);
    }

    private static long getFolderBytes(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Subfolders are added recursively. listFiles returns null for a folder that
                // cannot be listed, so that folder counts as 0.
                size += f.isDirectory() ? getFolderBytes(f) : f.length();
            }
        }
        return size;
    }

    /**
     * Bytes in the given unit, rounded to two decimals.
     */
    public static double formatFileSize(long fileS, int sizeType) {
        double value;
        switch (sizeType) {
            case SIZETYPE_B:
                value = fileS;
                break;
            case SIZETYPE_KB:
                value = fileS / 1024.0;
                break;
            case SIZETYPE_MB:
                value = fileS / 1048576.0;
                break;
            case SIZETYPE_GB:
                value = fileS / 1073741824.0;
                break;
            default:
                // An unknown sizeType gives 0 rather than an error.
                value = 0;
                break;
        }
        // Rounds half up to two decimals, e.g. 1536 bytes as KB is 1.5 and 1500 bytes as KB
        // (1.46484375) is 1.46.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
