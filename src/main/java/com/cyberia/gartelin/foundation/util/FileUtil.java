package com.cyberia.gartelin.foundation.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Files of the Java screens: writing bitmaps, emptying and removing folders.
 */
public class FileUtil {

    /** Writes the bitmap as a JPEG (best quality) and recycles it when asked. */
    public static boolean saveBitmapToFile(Context context, Bitmap bitmap, File file, boolean recycle) {
        boolean ok = saveBitmap(bitmap, file, 100);
        if (recycle && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return ok;
    }

    /** Writes the bitmap as a JPEG of the given quality, creating the folder; false on failure. */
    public static boolean saveBitmap(Bitmap bitmap, File file, int quality) {
        if (bitmap == null || file == null) {
            return false;
        }
        ensureDir(file, true);
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Removes what the folder holds, and the folder too when deleteSelf. */
    public static void deleteContents(File dir, boolean deleteSelf) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFile(f, true);
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }

    /** Removes the file, or the folder with everything in it when recursive. */
    public static boolean deleteFile(File file, boolean recursive) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory() && recursive) {
            deleteContents(file, false);
        }
        return file.delete();
    }

    /**
     * Makes the folder exist: the file's parent folder when isFile, else the file itself as a
     * folder.
     */
    public static boolean ensureDir(File file, boolean isFile) {
        if (file == null) {
            return false;
        }
        File dir = isFile ? file.getParentFile() : file;
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean ensureDirectory(File dir) {
        return ensureDir(dir, false);
    }
}
