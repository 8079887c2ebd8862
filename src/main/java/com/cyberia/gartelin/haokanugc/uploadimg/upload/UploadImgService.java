/*
 * Follows an upload through EventBus. The service registers in onCreate and unregisters in
 * onDestroy. Each begin, progress, failure or success event becomes a title and a progress value
 * out of 100, which are passed to sendNotification. Failure and success both call stopSelf.
 * Handlers run on the main thread, and onBind returns null, so the service is started rather than
 * bound.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.event.EventUploadImgBegin;
import com.cyberia.gartelin.event.EventUploadImgFail;
import com.cyberia.gartelin.event.EventUploadImgProgress;
import com.cyberia.gartelin.event.EventUploadImgSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * UploadImgService
 */

public class UploadImgService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // The notification is set up before registering, so the first event cannot arrive ahead of
        // it.
        initNotification();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps the base class's restart behaviour; the service does its work only through the
        // event handlers.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImgBegin(EventUploadImgBegin ev) {
        String notificationTitle = getResources().getString(R.string.uploading);
        // Progress starts at 0 of 100, with a determinate bar.
        sendNotification(notificationTitle, 100, 0, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadProgressChange(EventUploadImgProgress ev) {
        String notificationTitle = getResources().getString(R.string.uploading);
        // The task's own progress text is appended to the localized "uploading" title.
        notificationTitle += ev.mTask.mProgressTxt;
        // The progress fraction is scaled to percent and truncated. For example, 0.456 gives 45,
        // and 1.0 gives 100.
        sendNotification(notificationTitle, 100, (int)(ev.mTask.mProgressF * 100), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImgFail(EventUploadImgFail ev) {
        String notificationTitle = getResources().getString(R.string.uploadFail);
        // Reports the percentage reached when the upload failed.
        sendNotification(notificationTitle, 100, (int)(ev.mTask.mProgressF * 100), false);
        stopSelf();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImgSuccess(EventUploadImgSuccess ev) {
        String notificationTitle = getResources().getString(R.string.upload_successful);
        sendNotification(notificationTitle, 100, (int)(ev.mTask.mProgressF * 100), false);
        // stopSelf leads to onDestroy, which unregisters the service from EventBus. Success and
        // failure both end the upload, so both stop the service.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Unregistering happens before super.onDestroy, so no event reaches a service that is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initNotification() {

    }

    private void sendNotification(String text, int maxProgress, int progress, boolean indeterminate) {

    }
}
