/*
 * Creates and empties working folders under the app-specific external files directory: clipdir for
 * crops, authendir for the IdAuthen methods, and one draftdir subfolder per draftId. Each get
 * method creates its folder on first use. Each clear method hands the deletion to an RxJava io
 * worker and returns before it runs. saveBitmapToFile writes JPEG and saves again at lower quality
 * when the output is too large.
 */
package com.gartelin.haokanugc.uploadimg.upload;

import android.content.Context;
import android.graphics.Bitmap;

import com.gartelin.foundation.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class UploadImgFileUtil {
    public static File getClipDir(Context context) {
        // mkdirs runs only when the folder is missing, so repeat calls just return the path.
        File externalFilesDir = context.getExternalFilesDir(null);
        File clipCacheDir = new File(externalFilesDir, "clipdir");
        if (!clipCacheDir.exists()) {
            clipCacheDir.mkdirs();
        }
        return clipCacheDir;
    }

    public static void clearClipDir(final Context context) {
        // Each call makes its own worker, and unsubscribing it after the deletion releases it.
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                FileUtil.deleteContents(getClipDir(context), false);
                worker.unsubscribe();
            }
        });
    }

    public static File getIdAuthenDir(Context context) {
        File externalFilesDir = context.getExternalFilesDir(null);
        File clipCacheDir = new File(externalFilesDir, "authendir");
        if (!clipCacheDir.exists()) {
            clipCacheDir.mkdirs();
        }
        return clipCacheDir;
    }

    public static void clearIdAuthenDir(final Context context) {
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                FileUtil.deleteContents(getIdAuthenDir(context), false);
                worker.unsubscribe();
            }
        });
    }

    public static File getDraftDir(Context context, String draftId) {
        File externalFilesDir = context.getExternalFilesDir(null);
        // draftId becomes a subfolder of draftdir, so each draft's files sit apart.
        File clipCacheDir = new File(externalFilesDir, "draftdir/" + draftId);
        if (!clipCacheDir.exists()) {
            clipCacheDir.mkdirs();
        }
        return clipCacheDir;
    }

    public static void clearDraftDir(final Context context, final String draftId) {
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                FileUtil.deleteContents(getDraftDir(context, draftId), true);
                worker.unsubscribe();
            }
        });
    }

    /**
     * 保存bitmap到本地，文件过大时降低质量重新保存
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, File file, int qual) {
        // A missing file is created first. A failed create returns false, and so does a null
        // bitmap.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        if (bitmap == null) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            // false opens for overwrite, so each lower-quality retry replaces the previous output.
            fos = new FileOutputStream(file, false);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fos != null) {
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, qual, fos);
            boolean b = false;
            try {
                fos.flush();
                // The result is the compress result, kept only if flush succeeds.
                b = compressed;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Output over 20,000,000 bytes is saved again 10 points lower. Starting at 100,
            // quality can step down 90, 80 and so on to 10, and the last attempt's result is
            // returned.
            if (file != null && qual > 10 && file.length() > 20 * 1000 * 1000) {
                b = saveBitmapToFile(bitmap, file, qual - 10);
            }
            return b;
        }
        return false;
    }
}
