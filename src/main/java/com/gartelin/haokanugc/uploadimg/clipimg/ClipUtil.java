/*
 * Manages a per-draft working folder under the app's external files directory, creating it on
 * demand and emptying it on a background IO worker.
 */
package com.gartelin.haokanugc.uploadimg.clipimg;

import android.content.Context;

import com.gartelin.pubic.util.FileUtil;

import java.io.File;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ClipUtil {


    public static File getClipDir(Context context, String draftId) {
        File filesDir = context.getExternalFilesDir(null);
        File clipDir = new File(filesDir, draftId);
        if (!clipDir.exists()) {
            clipDir.mkdirs();
        }
        return clipDir;
    }

    public static void clearClipDir(Context context, String draftId) {
        // Returns at once; the deletion runs later on an IO thread, and the worker is unsubscribed
        // after its single task so it is released.
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                FileUtil.deleteContents(getClipDir(context, draftId), true);
                worker.unsubscribe();
            }
        });
    }
}
