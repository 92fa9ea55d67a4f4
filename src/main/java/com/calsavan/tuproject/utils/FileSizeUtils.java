/*
 * Measures a file or a whole directory tree in bytes and turns the count into short text in B, KB,
 * MB or GB, stepping by 1024.
 */
package com.calsavan.tuproject.utils;

import java.io.File;
import java.text.DecimalFormat;

public class FileSizeUtils {

    /**
     * 获取文件或文件夹大小
     *
     * @param path
     * @return
     */
    public static String getFileSizeText(String path) {
        File file = new File(path);
        long blockSize = 0;
        // Any failure while walking the tree is logged and the size stays 0, which is shown as
        // "0B".
        try {
            if (file.isDirectory()) {
                blockSize = getDirectorySize(file);
            } else {
                blockSize = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("获取文件大小", "获取失败!");
        }
        return formatSize(blockSize);
    }

    /**
     * 获取file文件大小
     *
     * @param f
     * @return
     */
    public static long getFileLength(File f) {

        // File.length gives 0 for a path that does not exist.
        long len = f.length();

        return len;
    }

    /**
     * 获取文件夹大小
     */
    private static long getDirectorySize(File file) {
        // listFiles returns null when the path cannot be listed, which counts as 0. Subdirectories
        // are summed recursively.
        File flist[] = file.listFiles();
        long size = 0;
        if (flist == null) {
            return size;
        }
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirectorySize(flist[i]);
            } else {
                size = size + getFileLength(flist[i]);
            }
        }
        return size;
    }

    /**
     * 转换文件大小
     *
     * @param fileS
     * @return String
     */
    public static String formatSize(long fileS) {
        // Always two decimals: 1536 gives "1.50KB", 500 gives "500.00B", and exactly 1024 moves up
        // to "1.00KB". The thresholds below are 1024, 1024^2 and 1024^3.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "0B";
        if (fileS == 0) {
            return fileSizeString;
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }
}
