/*
 * Runs image uploads as a started, unbound service. Each start either launches a new UploadTask
 * for freshly published content or restarts the current one. The service stops itself when
 * EventBus delivers an upload success or failure event, and its EventBus registration spans
 * onCreate to onDestroy. A progress notification can be prepared and then updated under a single
 * fixed id.
 */
package com.gartelin.haokanugc.uploadimg.upload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.gartelin.event.EventUploadImgFail;
import com.gartelin.event.EventUploadImgSuccess;
import com.gartelin.haokanugc.R;

import java.text.NumberFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadImgService extends Service {

    /**
     * Every update uses this one id, so each notify replaces the previous notification instead of
     * adding another.
     */
    public static int NOTIFY_ID = 100;

    public static final String KEY_INTENT_UPLOADDATA = "uploadata";

    private Notification.Builder mBuilder;
    private NotificationManager mNotificationManager;

    private NumberFormat mFormat;

    private String mChannelId = "hkugc";
    private String mChannelName = "haokanugc";


    public UploadImgService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Percent format with no decimals; for example 0.456 formats as "46%".
        mFormat = NumberFormat.getPercentInstance();
        mFormat.setMaximumFractionDigits(0);

        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as when the system restarts a sticky service, starts nothing.
        if (intent != null) {
            UploadBean uploadBean = intent.getParcelableExtra(KEY_INTENT_UPLOADDATA);//只有有新的内容发布,才会传入UploadBean数据
            if (uploadBean != null) {
                // A new UploadBean always gets a fresh task from the manager, which is started at
                // once.
                UploadTask uploadTask = UploadTaskManager.getInstance().createUploadTask(this, uploadBean);
                uploadTask.beginUploadSequence();
            } else {
                UploadTask uploadTask = UploadTaskManager.getInstance().getUploadTask();
                if (uploadTask != null && !uploadTask.mIsUploading) {//上传中的情况,不能重新启动上传
                    uploadTask.beginUploadSequence();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers reach the service only through start intents and
        // EventBus events.
        return null;
    }


    /**
     * Must run before sendNotification, which does nothing while mBuilder is null. On Android O
     * and later, the builder is tied to a channel created here with IMPORTANCE_NONE.
     */
    private void initNotification() {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mBuilder = new Notification.Builder(this);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
                .setSmallIcon(R.drawable.ic_launcher)//设置状态栏图标
                .setColor(0xffca2d74)
                .setContentTitle("好看")//显示的标题
                .setContentText("图片发布中, 请稍后...")//显示的内容
                .setTicker("上传中...")//在status bar上显示的提示文字
                .setProgress(100, 0, false)//第三个参数表示采用不确定模式
                .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示
                .setOngoing(true);//设置为常驻通知

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = android.app.NotificationManager.IMPORTANCE_NONE;
            NotificationChannel channel = new NotificationChannel(mChannelId, mChannelName, importance);
            mNotificationManager.createNotificationChannel(channel);
            mBuilder.setChannelId(mChannelId);
        }
    }

    /**
     * Example: value 40, totalValue 100 and isIndeterminate false show a bar at 40 of 100; with
     * isIndeterminate true, the numbers are ignored and an animated bar is shown.
     */
    private void sendNotification(String text, int value, int totalValue, boolean isIndeterminate) {
        if (mBuilder != null) {
            mBuilder.setContentText(text).setProgress(totalValue, value, isIndeterminate);
            Notification notification = mBuilder.build();//4.1及以上
            mNotificationManager.notify(NOTIFY_ID, notification);
        }
    }

    @Override
    public void onDestroy() {
        // This pairs with the register call in onCreate, so a destroyed service receives no
        // further events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus 的订阅方法必须为 public
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImgSuccess(EventUploadImgSuccess data) {
        //上传成功后停止服务
        stopSelf();
    }

    //上传失败后也停止服务
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImgFail(EventUploadImgFail eventUploadImgFail) {
        // stopSelf() without a start id stops the service even if more start requests arrived
        // after this upload began.
        stopSelf();
    }
}
