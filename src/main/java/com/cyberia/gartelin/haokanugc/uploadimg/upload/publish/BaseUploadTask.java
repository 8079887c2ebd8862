/*
 * Upload task state shared by the concrete upload tasks. It keeps a progress fraction that a
 * one-second ticker nudges upward, turns success or failure into EventBus events, and keeps the
 * task in the publish-history table while it is pending. After the upload, releaseImages asks the
 * server to publish the post. On success the progress jumps to 97%, and three seconds later
 * getGroupDetail fetches the post; every outcome of that fetch reaches onSuccess. onSuccess and
 * the failure paths end in releaseTask, which stops the ticker and frees the thread that
 * BaseTask.run holds.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload.publish;

import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadTaskImageBean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.event.EventUploadImgFail;
import com.cyberia.gartelin.event.EventUploadImgProgress;
import com.cyberia.gartelin.event.EventUploadImgSuccess;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.database.MyDatabaseHelper;
import com.cyberia.gartelin.foundation.database.dbbean.PublishHistoryBean;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.JsonUtil;
import com.cyberia.gartelin.foundation.util.SinaUtilModel;
import com.cyberia.gartelin.foundation.values.PreferenceKey;
import unnamed.UserManager;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseImg;
import com.cyberia.gartelin.haokanugc.maidian.umeng.UmengMaiDianManager;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgModel;

import java.text.NumberFormat;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import unnamed.PreferenceUtils;
import io.reactivex.Scheduler;

public abstract class BaseUploadTask extends BaseTask {
    /**
     * When true, onFailed, onProgress and onSuccess still update the status but post no events,
     * and onSuccess also skips the share and releaseTask.
     */
    public boolean isInterrupt = false;
    /**
     * Current progress as a fraction from 0 to 1. mProgressF_Next is the ceiling the ticker climbs
     * toward but does not pass.
     */
    public float mProgressF;
    public float mProgressF_Next;
    public String mProgressTxt = "0%";
    /**
     * Percent format with no decimals, so 0.456 shows as 46%.
     */
    public NumberFormat mFormat;
    public Context mContext = App.sApp;
    public UploadBean mUploadBean;

    public String mReleaseSuccessGroupId; // 后台分配的分组id

    /**
     * Number of images already uploaded; onRun uses it to set the next ceiling.
     */
    public volatile int mSuccessCount; // 一个任务中的多张图片 成功上传的个数

    public UploadStatus uploadStatus; //上传状态


    public Scheduler.Worker mWorker;  //定时刷新进度的任务


    /**
     * Gates the progress and failure events, and when set to true it also saves the task to the
     * database.
     */
    public boolean needPublish;

    /** The list item that shows this task while it uploads (UploadTaskManager sets it). */
    public UploadTaskImageBean mBelongUploadImageBean;
    public DetailPageBean mDetailPageBean;


    /** The task runs with the application context of context. */
    public BaseUploadTask(Context context, UploadBean uploadBean) {
        this(uploadBean);
        // Without a context the App.sApp default stays.
        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }

    public BaseUploadTask(UploadBean uploadBean) {
        this.mUploadBean = uploadBean;
        mFormat = NumberFormat.getPercentInstance();
        mFormat.setMaximumFractionDigits(0);
    }

    /**
     * Every outcome ends in onSuccess. Failures pass null, so onSuccess falls back to the user's
     * share URL.
     */
    public void getGroupDetail(String groupId) {
        new UploadImgModel(mContext).getGroupDetail(groupId, new onDataResponseListener<DetailPageBean>() {

            @Override
            public void onBegin() {

            }

            @Override
            public void onDataEmpty() {
                onSuccess(null);
            }

            @Override
            public void onDataFailed(String errMsg) {
                LogHelper.d("wangzixu", "ossUpload getGroupDetail onDataFailed errmsg = " + errMsg);
                onSuccess(null);
            }

            @Override
            public void onNetError() {
                onSuccess(null);
            }

            @Override
            public void onDataSucess(DetailPageBean res) {
                LogHelper.d("wangzixu", "ossUpload getGroupDetail onDataSucess res.videoId = " + res.videoUrl);
                // 判断 返回值  是否是 视频
                if (!TextUtils.isEmpty(res.videoUrl)) {
                    res.type = 9;
                }

                onSuccess(res);
            }
        });
    }

    /** The published post as the server gives it back (null until published, or if the fetch failed). */
    public DetailPageBean getDetailPageBean() {
        return mDetailPageBean;
    }

    public UploadBean getUploadBean() {
        return mUploadBean;
    }


    public UploadStatus getUploadStatus() {
        return uploadStatus;
    }


    public boolean isNeedPublish() {
        return needPublish;
    }

    public void onAdded() {
        uploadStatus = UploadStatus.STATUS_WAITING;
    }

    public void onFailed(String errorMsg) {
        // The status changes even for an interrupted task. The event is posted only when the task
        // is not interrupted and needPublish is set.
        uploadStatus = UploadStatus.STATUS_UPLOAD_ERROR;
        if (isInterrupt) {
            return;
        }

        //发布页不显示进度、监听时才需要回调
        if (needPublish) {
            EventBus.getDefault().post(new EventUploadImgFail(this, errorMsg));
        }
    }

    public void onProgress() {
        if (isInterrupt) {
            return;
        }

        // The text is refreshed before the needPublish check, so getters see it even when no event
        // is posted.
        mProgressTxt = mFormat.format(mProgressF);

        //发布页不显示进度、监听时才需要回调
        if (needPublish) {
            EventBus.getDefault().post(new EventUploadImgProgress(this));
        }
    }

    @Override
    public void onRun() {

        /** 开启 1秒发送一条 小进度的任务 */
        if (mUploadBean.isVideo) {
            // Video has no per-image steps, so the ticker alone takes it only to just under 25%.
            mProgressF_Next = 0.25f;
        } else {
            //0/1  1/2  2/3  3/3
            mProgressF_Next = Math.min(1f, (float) (mSuccessCount + 1) / getUploadBean().imgList.size());
        }
        // For images the ceiling is the end of the current image: with 3 images and 1 done it is
        // (1+1)/3 ≈ 0.67, and it is capped at 1 once all are counted. Progress restarts at 0 on
        // every run.
        mProgressF = 0f;

        uploadStatus = UploadStatus.STATUS_UPLOADING;
        // Disposing the previous worker keeps a repeated onRun from running two tickers.
        if (mWorker != null) {
            mWorker.dispose();
        }
        mWorker = Schedulers.io().createWorker();
        // After 1 s, and then every second, progress grows by 0.01 while it stays below the
        // ceiling. From 0 toward 0.67 that takes about 66 ticks, then it holds until the ceiling
        // moves.
        mWorker.schedulePeriodically(new Runnable() {
            @Override
            public void run() {
                float curProgress = mProgressF + 0.01f;
                if (curProgress < mProgressF_Next) {
                    //重新设置进度
                    mProgressF = Math.min(curProgress, 1f);

                    //重新回调一下进度
                    onProgress();
                }
            }
        }, 1000, 1000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onStop() {
        // Stops the ticker without releasing the thread held in run.
        if (mWorker != null && !mWorker.isDisposed()) {
            mWorker.dispose();
        }
    }

    /**
     * Called once the post is published, with the fetched post or null.
     */
    public void onSuccess(DetailPageBean detailPageBean) {
        mDetailPageBean = detailPageBean;
        /** 发布成功，友盟埋点 */
        if (mUploadBean.imgList.get(0).getType() == 2) {
            // The event chosen depends on the first item's type, so imgList must not be empty.
            UmengMaiDianManager.onEvent(mContext, "release_video_5");
            new EventTrackLogBuilder()
                    .viewId("10")
                    .action("52")
                    .sendLog();
        } else {
            UmengMaiDianManager.onEvent(mContext, "release_img_4");
            new EventTrackLogBuilder()
                    .viewId("10")
                    .action("6")
                    .sendLog();
        }

        // The status and the database cleanup happen even for interrupted tasks.
        uploadStatus = UploadStatus.STATUS_UPLOAD_SUCCESS;
        removeDb();

        //被中断任务不再回调
        if (isInterrupt) {
            return;
        }

        EventBus.getDefault().post(new EventUploadImgSuccess(this, detailPageBean));

        /** 成功了，是否发布到新浪微博上 */
        SharedPreferences sp = PreferenceUtils.getPreferences(mContext);
        String sina_token = sp.getString(PreferenceKey.INSTANCE.getSINA_TOKEN(), "");
        boolean isRelease2Sina = sp.getBoolean(PreferenceKey.INSTANCE.getRELEASE_SINA(), false);
        // Shares to the microblog only if sharing is enabled in preferences and a token is stored.
        if (isRelease2Sina && !TextUtils.isEmpty(sina_token)) {
            UploadBean uploadBean = mUploadBean;
            if (uploadBean != null) {
                /** 上传文案 + 拼接获取的分享url */
                String desc = uploadBean.desc;
                // For example, desc "hi" becomes "hi <share url>", using the post's URL or, if the
                // fetch failed, the user's.
                if (detailPageBean != null) {
                    desc += " " + detailPageBean.shareUrl;
                } else {
                    desc += " " + UserManager.getInstance().shareUrl;

                }

                /** 微博发布，也要统计正确的图片地址。 */
                new SinaUtilModel(mContext).releaseToSina(sina_token, desc, uploadBean.imgList.get(0).getImgUrl());
                new EventTrackLogBuilder()
                        .action("76")
                        .sendLog();
            }
        }

        // Frees the thread waiting in BaseTask.run, so onFinish runs.
        releaseTask();
    }

    /**
     * Uses App.sApp rather than mContext for the request.
     */
    public void releaseImages() {

        // Failures call onFailed and then release the task. Success delays the release:
        // it shows 97%, waits 3 s, fetches the group details and then reaches onSuccess.
        new UploadImgModel(App.sApp).releaseImgs(App.sApp, mUploadBean, new onDataResponseListener<ResponseBody_ReleaseImg>() {

            @Override
            public void onBegin() {
                LogHelper.d("wangzixu", "ossUpload releaseImages begin ");
            }

            @Override
            public void onDataEmpty() {
                // An empty response frees the thread without changing the status or posting any
                // event.
                releaseTask();
            }

            @Override
            public void onDataFailed(String errMsg) {
                LogHelper.d("wangzixu", "上传失败 - 错误信息 : " + errMsg);
                onFailed(errMsg);
                releaseTask();
            }

            @Override
            public void onNetError() {
                // Network errors report an empty message.
                onFailed("");
                releaseTask();
            }

            @Override
            public void onDataSucess(ResponseBody_ReleaseImg res) {
                // The post now exists on the server, so the pending record is dropped at once. The
                // later removeDb in onSuccess finds no row and skips, because it checks the id
                // first.
                removeDb();
                LogHelper.d("wangzixu", "ossUpload releaseImages onDataSucess groupId = " + res.groupId);
                // 通知 更新界面进度
                mProgressF = 0.97f;
                // With the ceiling at 1, the ticker keeps creeping to 0.98 and 0.99 during the 3 s
                // wait.
                mProgressF_Next = 1f;
                onProgress();


                // Kept in a field for the delayed runnable posted to the main handler.
                mReleaseSuccessGroupId = res.groupId;
                // 调用 获取分组详情
                App.sMainHanlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getGroupDetail(mReleaseSuccessGroupId);
                    }
                }, 3000);
            }
        });


    }

    @Override
    public void releaseTask() {
        // The ticker is disposed before the token is added, so no further ticks are scheduled once
        // the thread resumes.
        if (mWorker != null && !mWorker.isDisposed()) {
            mWorker.dispose();
            LogHelper.d("test", "mWorker.isDispose releaseTask:" + mWorker.isDisposed());
        }

        super.releaseTask();
    }

    /**
     * 从数据库中删除该任务的记录
     */
    public synchronized void removeDb() {

        try {
            MyDatabaseHelper databaseHelper = MyDatabaseHelper.getInstance(mContext);
            Dao dao = databaseHelper.getDaoQuickly(PublishHistoryBean.class);
            // Keyed by taskId. A missing row is skipped, and any database error is only printed.
            if (dao.idExists(getTaskId())) {
                dao.deleteById(getTaskId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 将该任务保存到数据库
     */
    public synchronized void saveDb() {
        try {
            MyDatabaseHelper databaseHelper = MyDatabaseHelper.getInstance(App.sApp);
            Dao dao = databaseHelper.getDaoQuickly(PublishHistoryBean.class);

            PublishHistoryBean bean = new PublishHistoryBean();
            bean.setTaskId(getTaskId());
            bean.setUploadBean(JsonUtil.toJson(mUploadBean));

            // createOrUpdate keys on the task id, so saving again replaces the stored UploadBean
            // JSON instead of adding a row.
            dao.createOrUpdate(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNeedPublish(boolean needPublish) {
        this.needPublish = needPublish;

        //被监听时才需要保存进数据库
        if (needPublish) {
            // Setting false leaves any saved row in place.
            saveDb();
        }
    }

    public void setUploadBean(UploadBean uploadBean) {
        mUploadBean = uploadBean;
    }

    public void setUploadStatus(UploadStatus uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    @Override
    public void onFinish() {

    }
}
