/*
 * Small file helpers for single-file and flat directory deletion, existence checks, and stream or
 * file copying. deleteFile, fileExists and copyFile catch their own exceptions and report through
 * a boolean. deleteFilesInDir reports nothing, and copyStream passes IOException on to its caller.
 */
package com.calsavan.tuproject.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import com.nostra13.universalimageloader.utils.IoUtils;

public class FileUtils {
    /**
     * Resolved once at class load from the external storage root.
     */
    public static String formatsDir = Environment.getExternalStorageDirectory() + "/formats/";

    /**
     * Returns true when the path is not a regular file, such as a missing path or a directory,
     * since nothing is attempted. It returns false only when delete fails or something throws.
     */
    public static boolean deleteFile(String filePath) {
        boolean result = true;
        try {
            File file = new File(filePath);
            if (file.isFile()) {
                result = file.delete();
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Deletes only regular files directly inside the directory; subdirectories and their contents
     * stay. Failures on individual deletes are ignored.
     */
    public static void deleteFilesInDir(String DirPath) {
        File delDir = new File(DirPath);
        if (delDir != null && delDir.exists() && delDir.isDirectory() && delDir.listFiles() != null) {
            for (File f : delDir.listFiles()) {
                if (f.isFile()) {
                    f.delete();
                }
            }
        }
    }

    /**
     * Any exception, for example a null path, yields false.
     */
    public static boolean fileExists(String filePath) {
        boolean result = false;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Copies in 1 KB chunks until the end of the stream. Neither stream is flushed or closed here;
     * that is left to the caller.
     */
    public static void copyStream(InputStream myInput, OutputStream myOutput) throws IOException {
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) != -1) {
            myOutput.write(buffer, 0, length);
        }
    }

    /**
     * Returns false without copying when the source is not a readable regular file, or when the
     * target exists and overwrite is false. With overwrite true, the old target is deleted first.
     * Missing parent directories are created.
     */
    public static boolean copyFile(File source, File target, Boolean overwrite) {
        boolean ret = false;
        if (!source.exists() || !source.isFile() || !source.canRead()) {
            return ret;
        }
        if (!target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        if (target.exists() && overwrite) {
            target.delete();
        } else if (target.exists()) {
            return ret;
        }
        FileInputStream fi = null;
        FileOutputStream fo = null;
        try {
            // ret is set to true before copying and turned back to false by any exception,
            // including one thrown by the closes below.
            ret = true;
            fi = new FileInputStream(source);
            fo = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int count;
            while ((count = fi.read(buf)) > 0) {
                fo.write(buf, 0, count);
            }
            // Closing here lets a failing close mark the copy as failed. closeSilently in finally
            // covers the exception path and swallows errors, including on streams already closed.
            fi.close();
            fo.close();
        } catch (Exception ex) {
            Logger.error("readfile", ex.getMessage());
            ret = false;
        } finally {
            IoUtils.closeSilently(fi);
            IoUtils.closeSilently(fo);
        }
        return ret;
    }
}
