/*
 * Reports free space on external storage and on the system partition through StatFs. It also
 * formats byte counts as text with thousands separators and a binary unit suffix.
 */
package com.sytavel.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils2 {

    /**
     * 是否有外部储存卡
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static long getExternalAvailableSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Free bytes are available blocks times block size, multiplied as longs so large volumes
        // do not overflow: 1,000,000 blocks of 4096 bytes give 4,096,000,000. Unlike
        // getExternalAvailableMb, this method does not check the mount state first.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 獲得手機SYSTEM剩餘空間
     */
    public static long getRootAvailableSize() {
        File path = Environment.getRootDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public static long getExternalAvailableMb() {
        // -1 means external storage is not mounted. Otherwise bytes are divided down to whole MiB,
        // truncating: 5,767,168 bytes give 5.
        long result = -1;
        if (StorageUtils2.isExternalStorageAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            result = availableBlocks * blockSize / (1024 * 1024);
        }
        return result;
    }

    public static String formatSize(long size) {
        String suffix = null;

        // Divides by 1024 at most twice, truncating, so results stay in whole KiB or MiB: 1536
        // gives 1KiB and 5,000,000 gives 4MiB. Values under 1024 get no suffix, and very large
        // values stay in MiB.
        if (size >= 1024) {
            suffix = "KiB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MiB";
                size /= 1024;
            }
        }
        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // Inserts commas every three digits from the right: 1,500,000 bytes become 1464 KiB, and
        // the comma at offset 1 gives "1,464KiB".
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }
        if (suffix != null) {
            resultBuffer.append(suffix);
        }
        return resultBuffer.toString();
    }
}
