/*
 * Manages the app-specific folders used while preparing uploads and writes bitmaps into them as
 * JPEG files. Each get*Dir method resolves a folder under getExternalFilesDir(null) and creates it
 * on first use. Each clear* method deletes a folder's contents on an RxJava io worker, so the
 * caller returns at once, and disposes that worker when the task ends. clearClipDir leaves crops
 * in place while the upload article table holds any row.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.database.MyDatabaseHelper;
import com.cyberia.gartelin.foundation.database.UploadArticleTable;
import com.cyberia.gartelin.foundation.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Scheduler;

public class UploadImgFileUtil {

    //清空裁剪目录
    public static void clearClipDir(Context context) {
        // A fresh worker per call; disposing it in finally releases it even when the query throws.
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    //没有草稿时才清空裁剪目录
                    List uploadArticleTableList = MyDatabaseHelper.getInstance(context).getDaoQuickly(UploadArticleTable.class).queryForAll();
                    if (uploadArticleTableList == null || uploadArticleTableList.size() == 0) {
                        FileUtil.deleteContents(getClipDir(context), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    worker.dispose();
                }
            }
        });
    }

    //草稿箱 稿件id
    public static void clearDraftDir(Context context, String jdHkPrivateArticleId) {
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                FileUtil.deleteContents(getDraftDir(context, jdHkPrivateArticleId), true);
                worker.dispose();
            }
        });
    }

    /**
     * 清空目录
     *
     * @param context
     */
    public static void clearIdAuthenDir(Context context) {
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                FileUtil.deleteContents(UploadImgFileUtil.getIdAuthenDir(context), false);
                worker.dispose();
            }
        });
    }

    //直接返回文件夹
    public static File getClipDir(Context context) {
        File uploadCacheRootDir = context.getExternalFilesDir(null);
        File cacheDir = new File(uploadCacheRootDir, "clipdir");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static File getDraftDir(Context context, String jdHkPrivateArticleId) {
        File uploadCacheRootDir = context.getExternalFilesDir(null);
        // The id becomes a path segment, giving each article its own subfolder under draftdir.
        File cacheDir = new File(uploadCacheRootDir, "draftdir/" + jdHkPrivateArticleId);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static File getIdAuthenDir(Context context) {
        File uploadCacheRootDir = context.getExternalFilesDir(null);
        File cacheDir = new File(uploadCacheRootDir, "authendir");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * 递归法：文件过大时降低质量重新压缩
     *
     * @param qualityRatio JPEG质量因数
     * @return
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, File imgFile, int qualityRatio) {
        // Writes a JPEG, overwriting the file. While the file exceeds 20,000,000 bytes and quality
        // is above 10, it re-encodes at 10 lower quality. From 100 that is at most nine more
        // passes, stopping at 10 even if the file is still large. Returns whether the last write
        // was encoded and flushed.
        if (!imgFile.exists()) {
            // The file is created before the null-bitmap check, so a null bitmap still leaves an
            // empty file and returns false.
            try {
                imgFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        if (bitmap == null) {
            return false;
        }
        boolean compressed = false;
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(imgFile, false); // false 覆盖写入
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (outputStream == null) {
            return false;
        }
        // compressed turns true only when encoding and flush both succeed; a close failure is
        // printed without changing it.
        boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, qualityRatio, outputStream);
        try {
            outputStream.flush();
            compressed = written;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (imgFile == null) {
            return compressed;
        }
        // length() is read after close, so it counts the bytes just written.
        if (qualityRatio > 10 && imgFile.length() > 20000000) {
            return saveBitmapToFile(bitmap, imgFile, qualityRatio - 10);
        } else {
            return compressed;
        }
    }

    /**
     * Writes bitmapFinal into the clip folder under imgName at quality 100, overwriting any file
     * of that name, and returns its absolute path. It returns an empty string when opening,
     * flushing or closing throws; the inner finally closes the stream even if compress or flush
     * throws.
     */
    public static String saveBitmapToLocal(BaseActivity baseActivity, Bitmap bitmapFinal, String imgName) {
        File cacheDir = UploadImgFileUtil.getClipDir(App.sApp);
        File file = new File(cacheDir, imgName);
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                bitmapFinal.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

}
