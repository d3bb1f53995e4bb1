/*
 * Sums or empties the internal cache folder, and also the external one when external storage is
 * mounted. Both walks are recursive: getFolderSize adds up file lengths, and deleteDir removes
 * children depth first so each folder is empty before it is deleted. The size is shown in KB below
 * one MB and in MB with two decimals from there up.
 */
package com.mivobex.develibrary.utils.baseUtil;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/** 缓存大小与清理：内部和外部缓存目录 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (DeviceUtils.isSDCardEnable()) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (DeviceUtils.isSDCardEnable()) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /** Deletes the folder's contents, keeping the folder. */
    private static void deleteDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        // listFiles returns null for a plain file or an unreadable folder, and that null ends the
        // recursion.
        if (files == null) return;
        for (File f : files) {
            deleteDir(f);
            f.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null) return 0;
        File[] files = file.listFiles();
        // A null listing means a plain file or an unreadable folder, so its own length is counted.
        if (files == null) return file.length();
        long size = 0;
        for (File f : files) size += getFolderSize(f);
        return size;
    }

    /** e.g. 0KB, 250KB, 1.25MB */
    private static String getFormatSize(long size) {
        // Integer division truncates, so 1500 bytes gives "1KB". From 1048576 bytes the result
        // switches to MB; for example, 1310720 bytes gives "1.25MB".
        if (size < 1024 * 1024) return size / 1024 + "KB";
        return String.format(Locale.US, "%.2fMB", size / 1048576.0);
    }
}
