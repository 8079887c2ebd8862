/*
 * Runs one publish job for a list of picked images or a single video, either as a silent
 * pre-upload (mStarted false) or as a real publish (mStarted true). For images, an IO worker first
 * writes filtered copies to local JPEG files and then uploads each one, blocking, under a key
 * built from the file's MD5. A video goes through the VOD upload client using the cached STS
 * credentials instead. When publishing, a finished upload leads to releaseImages, then a delayed
 * getGroupDetail, and finally onSuccess; any error leads to onFailed. mProgressF and
 * mProgressF_Next are guarded by the task's monitor and shared with a one-second ticker, and
 * mAbortUpload lets loops and callbacks stop without posting events.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.j256.ormlite.dao.Dao;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.event.EventUploadImgBegin;
import com.cyberia.gartelin.event.EventUploadImgFail;
import com.cyberia.gartelin.event.EventUploadImgProgress;
import com.cyberia.gartelin.event.EventUploadImgSuccess;
import com.cyberia.gartelin.foundation.database.MyDatabaseHelper;
import com.cyberia.gartelin.foundation.database.UploadArticleTable;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.FileUtil;
import com.cyberia.gartelin.foundation.util.HkBinaryUtil;
import com.cyberia.gartelin.foundation.util.JsonUtil;
import com.cyberia.gartelin.foundation.util.SinaUtilModel;
import com.cyberia.gartelin.foundation.values.PreferenceKey;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.alioss.OssManager;
import com.cyberia.gartelin.haokanugc.alioss.STS_Model;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.gpuimageplus.GpuImageManager;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_OssSts;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseImg;
import com.cyberia.gartelin.haokanugc.maidian.ali.AliLogBuilder;
import com.cyberia.gartelin.haokanugc.maidian.umeng.UmengMaiDianManager;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.DraftModel;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;

import java.io.File;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Each event posted here is built from the task itself, so whoever receives it reads the public
 * progress, failure and detail fields as they are at that moment.
 */
public class UploadTask {

    private static final String TAG = "HkUploadTask";
    /**
     * Video byte progress is scaled into 0..0.93, which leaves the rest for the release and detail
     * steps. For example, a video that is half uploaded shows 0.465.
     */
    private static final float sVideoUploadMax = 0.93f;//视频上传阶段所占的最大进度

    /**
     * A percent formatter with no fractional digits, used by onProgress to turn mProgressF into
     * mProgressTxt. For example, 0.47 becomes "47%".
     */
    public NumberFormat mFormat;
    public String mProgressTxt = "0%";
    /**
     * Not read or written by any method in this class.
     */
    public UploadTaskImageBean mBelongUploadImageBean;

    public UploadBean mUploadBean;
    /**
     * The progress value shown to the user, from 0 to 1. The upload steps, the video callback and
     * the ticker all move it, always under the task's monitor.
     */
    public float mProgressF;
    /**
     * The ceiling the ticker creeps toward. The ticker only moves mProgressF while the next step
     * stays below this value, so the display never reaches it on its own.
     */
    public float mProgressF_Next;
    public boolean mIsUploading = false;
    /**
     * Counts the images handled so far; progress is derived from it. It is reset to zero at the
     * start of each beginPreUpload run.
     */
    public volatile int mSuccessCount;
    Context mContext;
    public boolean mUploadFailed = false;
    private DetailPageBean mDetailPageBean;
    /**
     * Set once the release call succeeds. A later beginPreUpload in publish mode sees it and only
     * refetches the group detail, so the content is not released a second time.
     */
    private String mReleaseSuccessGroupId;
    /**
     * Only beginRealese in this class sets it. Once it is true, abortUpload does nothing, and the
     * code at the end of an upload switches from just stopping to calling releaseImages.
     */
    public boolean mStarted;//是发布还是预发布，true则发布
    /**
     * Counts credential failures in the current video session. It is reset whenever a session is
     * built, and the task fails once it goes above 2.
     */
    private int mTokenRetryCount;
    /**
     * The periodic ticker started by onBegin. onSuccess and onFailed unsubscribe it, and a new
     * onBegin call replaces it.
     */
    private Scheduler.Worker mWorker;
    /**
     * Created lazily in uploadVideo and kept for reuse. abortUpload cancels it, releases it and
     * sets it to null, so the next upload builds a fresh client.
     */
    private VODSVideoUploadClient mVideoUploadClient;
    /**
     * Volatile because it is read from IO workers and upload callback threads. It tells loops to
     * exit and tells progress, success and failure handling to stay quiet.
     */
    private volatile boolean mAbortUpload;

    public UploadTask(Context context, UploadBean uploadBean) {
        // Only the application context is kept, so the task holds no reference to an activity or
        // other short-lived context.
        this.mContext = context.getApplicationContext();
        this.mUploadBean = uploadBean;
        mFormat = NumberFormat.getPercentInstance();
        mFormat.setMaximumFractionDigits(0);
    }

    /**
     * 预发布时,放弃上传，不再保存入库、进度通知
     */
    public void abortUpload() {
        if (mStarted) {
            return;
        }
        mAbortUpload = true;
        UploadTaskManager.getInstance().removeTaskBean(UploadTask.this);
        LogHelper.d(TAG, "预发布开始 任务放弃了 : " + toString());
        try {
            if (mVideoUploadClient != null) {
                mVideoUploadClient.cancel();
                mVideoUploadClient.release();
                mVideoUploadClient = null;
            }
        } catch (Exception e) {
            LogHelper.d(TAG, "mVideoCompose.release error = " + e.getMessage());
            e.printStackTrace();
        }
    }

    public DetailPageBean getDetailPageBean() {
        return mDetailPageBean;
    }

    /**
     * Ignores the call while a publish is already uploading. Otherwise it switches to publish
     * mode, clears the abort and failure flags, and starts the begin event and ticker before the
     * upload. If a pre-upload is still running, beginPreUpload returns early and the running job
     * sees mStarted at its end, then releases by itself.
     */
    public void beginRealese() {
        if (mStarted && mIsUploading) {
            return;
        }
        mStarted = true;
        mAbortUpload = false;
        mUploadFailed = false;
        onBegin();
        beginPreUpload();
    }

    public void beginPreUpload() {
        // Returns at once when there is no bean or a run is in progress, so two runs never start
        // at the same time.
        if (mUploadBean == null || mIsUploading) {
            return;
        }
        // After a successful release, a retry only repeats the detail fetch.
        if (mStarted && !TextUtils.isEmpty(mReleaseSuccessGroupId)) {
            getGroupDetail(mReleaseSuccessGroupId);
            return;
        }
        final List<SelectImgBean> imgList = mUploadBean.imgList;
        mSuccessCount = 0;
        mIsUploading = true;
        mUploadFailed = false;
        mAbortUpload = false;
        mProgressF = 0;
        // The first ceiling is 1/n. For example, with 4 images it is 0.25; with 1 image it is 1,
        // and min keeps it at no more than 1.
        mProgressF_Next = Math.min(1, (float) (mSuccessCount + 1) / imgList.size());
        if (!mStarted) {
            LogHelper.d(TAG, "预发布开始 : " + toString());
        }

        // Only the first item is checked. If its type is 2, the whole job takes the video path,
        // and only that first item is uploaded.
        if (imgList.get(0).type == 2) {
            if (mStarted) {
                // In publish mode, the local row is written before the video upload starts.
                saveDb();
            }
            uploadVideo(imgList.get(0));
        } else {
            //先裁剪,滤镜，保存到本地文件
            Scheduler.Worker worker = Schedulers.io().createWorker();
            worker.schedule(new Action0() {
                @Override
                public void call() {
                    try {
                        File clipDir = UploadImgFileUtil.getClipDir(mContext);
                        for (int i = 0; i < imgList.size(); i++) {
                            if (mAbortUpload) {
                                mIsUploading = false;
                                worker.unsubscribe();
                                return;
                            }
                            SelectImgBean selectImageBean = imgList.get(i);
                            // Items that already have a filtered path are skipped, so a retry
                            // reuses the files made by an earlier run.
                            if (!TextUtils.isEmpty(selectImageBean.filtedImgUrl)) {
                                continue;
                            }
                            // With no filter applied, no file is written. The clipped path is
                            // reused if there is one, and the original path otherwise.
                            if (GpuImageManager.isNormalAll(selectImageBean.getGpuFilterType())) {//正常
                                if (TextUtils.isEmpty(selectImageBean.clipImgUrl)) {
                                    selectImageBean.filtedImgUrl = selectImageBean.imgUrl;
                                } else {
                                    selectImageBean.filtedImgUrl = selectImageBean.clipImgUrl;
                                }
                                continue;
                            }
                            // A blocking Glide load on the IO thread. Integer.MIN_VALUE is Glide's
                            // original-size marker, so the image is decoded at full size in
                            // ARGB_8888 before the filter runs.
                            Bitmap filterBitmap = Glide.with(mContext)
                                    .asBitmap()
                                    .load(TextUtils.isEmpty(selectImageBean.clipImgUrl) ? selectImageBean.imgUrl : selectImageBean.clipImgUrl)
                                    .format(DecodeFormat.PREFER_ARGB_8888)
                                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .get();
                            filterBitmap = GpuImageManager.filterBitmapByType(filterBitmap, selectImageBean.getGpuFilterType());//滤镜
                            // The name joins uptime millis and the index, for example
                            // "5012345_2.jpg", so files written in the same run do not collide.
                            File imgFilterFile = new File(clipDir, SystemClock.uptimeMillis() + "_" + i + ".jpg");
                            FileUtil.saveBitmapToFile(mContext, filterBitmap, imgFilterFile, false);
                            selectImageBean.filtedImgUrl = imgFilterFile.getAbsolutePath();
                        }
                        // In publish mode, the row is saved after the filtering pass and before
                        // the first network upload.
                        if (mStarted) {
                            saveDb();
                        }
                        //再上传
                        for (int i = 0; i < imgList.size(); i++) {
                            if (mAbortUpload) {
                                mIsUploading = false;
                                worker.unsubscribe();
                                return;
                            }
                            SelectImgBean selectImageBean = imgList.get(i);
                            File imgFilterFile = new File(selectImageBean.filtedImgUrl);
                            // Skips images that are already marked uploaded and have a key, so a
                            // rerun continues where the last one stopped.
                            if (selectImageBean.uploadsuccess == 0 || TextUtils.isEmpty(selectImageBean.objectKey)) {
                                // Because the key comes from the file's MD5, the same content
                                // always maps to the same object key. If the MD5 comes back empty,
                                // the current time in millis is used as the name instead.
                                String md5 = HkBinaryUtil.calculateMd5Str(imgFilterFile);
                                if (TextUtils.isEmpty(md5)) {
                                    md5 = "" + System.currentTimeMillis();
                                }
                                String key = OssManager.getInstance().getReleaseImgKey(md5 + ".jpg");
                                // A blocking upload. Any exception from here, or from the steps
                                // above, goes to the catch below, and the image is left unmarked.
                                OssManager.getInstance().ossUploadImageSync(imgFilterFile.getAbsolutePath(), key, false, null);
                                selectImageBean.uploadsuccess = 1;
                                selectImageBean.objectKey = key;
                            }

                            // With 4 images, after the second one mProgressF is 0.5 and the
                            // ceiling is 0.75. After the fourth, both are capped, giving 0.92 and
                            // 0.96.
                            mSuccessCount++;
                            synchronized (UploadTask.this) {
                                mProgressF = Math.min(mSuccessCount / (float) mUploadBean.imgList.size(), 0.92f);
                                mProgressF_Next = Math.min((mSuccessCount + 1) / (float) mUploadBean.imgList.size(), 0.96f);
                            }
                            onProgress();

                        }
                        // mStarted is read only at this point, so a beginRealese made during a
                        // pre-upload still leads to a release here.
                        if (mStarted) {
                            releaseImages();//预发布完成调用发布接口
                        } else {
                            LogHelper.d(TAG, "图片预发布完了");
                            mIsUploading = false;
                        }
                    } catch (Exception e) {
                        // In publish mode the error becomes a failure event. In a pre-upload only
                        // the running flag is cleared, so a later beginRealese can start again and
                        // resume thanks to the per-image flags.
                        if (mStarted) {
                            LogHelper.d(TAG, "beginPreUpload onError : " + e.getMessage());
                            UploadTask.this.onFailed("网络错误");
                        } else {
                            mIsUploading = false;
                        }
                    }
                    worker.unsubscribe();
                }
            });
        }
    }

    private void composeVideo(SelectImgBean selectImageBean) {
        uploadVideo(selectImageBean);
    }

    /**
     * Synchronized so that saves from the IO worker and the main thread do not overlap. The row is
     * keyed by the first item's id; if that id is empty, the current millis are stored back on the
     * bean, so removeDb later deletes the same row. createOrUpdate overwrites earlier saves.
     * Errors are only logged.
     */
    private synchronized void saveDb() {
        try {
            Dao<UploadArticleTable, String> dao = MyDatabaseHelper.getInstance(mContext).getDaoQuickly(UploadArticleTable.class);
            SelectImgBean selectImageBean = mUploadBean.imgList.get(0);
            if (TextUtils.isEmpty(selectImageBean.id)) {
                selectImageBean.id = System.currentTimeMillis() + "";
            }
            UploadArticleTable table = new UploadArticleTable();//不直接保存bean,便于增删改查
            table._id = selectImageBean.id;
            table.isVideo = selectImageBean.type == 2;
            table.desc = mUploadBean.desc;
            table.latlong = mUploadBean.latlong;

            table.addr = mUploadBean.addr;
            table.poiTitle = mUploadBean.poiTitle;
            table.country = mUploadBean.country;
            table.province = mUploadBean.province;
            table.city = mUploadBean.city;
            table.county = mUploadBean.county;

            table.coverW = selectImageBean.width;
            table.coverH = selectImageBean.height;
            table.shootaddr = selectImageBean.address;
            table.shootXY = selectImageBean.shootXY;
            table.cameraInfo = selectImageBean.cameraInfo;
            table.ev = selectImageBean.exposure;
            table.focalLength = selectImageBean.focalLength;
            table.shootTime = selectImageBean.dateTime;

            // A video row stores the video path, the composed path and the cover path.
            if (table.isVideo) {
                table.videoUrl = selectImageBean.videoUrl;
                table.composeUrl = selectImageBean.composeUrl;
                table.imageUrl = selectImageBean.imgUrl;
            } else {
                StringBuilder builderClip = new StringBuilder();
                StringBuilder builderUrl = new StringBuilder();
                // Image rows join the original paths with commas, for example "a.jpg,b.jpg".
                for (int i = 0; i < mUploadBean.imgList.size(); i++) {
                    selectImageBean = mUploadBean.imgList.get(i);
                    builderUrl.append(selectImageBean.imgUrl);
                    builderClip.append(selectImageBean.clipImgUrl);
                    if (i < mUploadBean.imgList.size() - 1) {//最后一个不加分隔符
                        builderUrl.append(",");
                        builderClip.append(",");
                    }
                }
                table.imageUrl = builderUrl.toString();
            }

            dao.createOrUpdate(table);
            LogHelper.d(TAG, "数据库保存成功, id = " + table._id);
        } catch (Exception e) {
            LogHelper.d(TAG, "数据库保存失败 : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Synchronized only while the deletion is scheduled; the delete itself runs later on an IO
     * worker. If the first item has no id, nothing is deleted, and errors are printed and
     * swallowed.
     */
    public synchronized void removeDb() {
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                try {
                    Dao<UploadArticleTable, String> dao = MyDatabaseHelper.getInstance(mContext).getDaoQuickly(UploadArticleTable.class);
                    SelectImgBean selectImgBean = mUploadBean.imgList.get(0);
                    if (!TextUtils.isEmpty(selectImgBean.id)) {
                        dao.deleteById(selectImgBean.id);
                        LogHelper.d(TAG, "数据库移除成功, id = " + selectImgBean.id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                worker.unsubscribe();
            }
        });
    }

    private void uploadVideo(final SelectImgBean selectImageBean) {
        // If no access key is cached, credentials are fetched on an IO worker. Back on the main
        // thread, this method runs again if the key is now set, and the task fails otherwise.
        if (TextUtils.isEmpty(STS_Model.AccessKeyId)) {
            Scheduler.Worker worker = Schedulers.io().createWorker();
            worker.schedule(new Action0() {
                @Override
                public void call() {
                    STS_Model.getAliYunSTS(true);
                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(STS_Model.AccessKeyId)) {
                                LogHelper.d(TAG, "上传视频失败, AccessKeyId null");
                                UploadTask.this.onFailed("上传失败 - AccessKeyId 为空");
                            } else {
                                uploadVideo(selectImageBean);
                            }
                        }
                    });
                    worker.unsubscribe();
                }
            });
            return;
        }

        // A stored video id means an earlier pre-upload already finished. Progress jumps to the
        // video maximum and the task releases in publish mode, or simply stops in pre-upload mode.
        if (!TextUtils.isEmpty(mUploadBean.coverVideoId)) {//补齐上传进度
            if (mStarted) {
                synchronized (UploadTask.this) {
                    mProgressF = sVideoUploadMax;
                    mProgressF_Next = 0.96f;
                }
                releaseImages();
            } else {
                mIsUploading = false;
            }
            return;
        }
        if (mVideoUploadClient == null) {
            mVideoUploadClient = new VODSVideoUploadClientImpl(mContext.getApplicationContext());
            mVideoUploadClient.init();
        }

        VodHttpClientConfig vodHttpClientConfig = new VodHttpClientConfig.Builder()
                .setMaxRetryCount(3)//3次重试
                .setConnectionTimeout(15 * 1000)// 设置网络层超时时间为15秒
                .setSocketTimeout(15 * 1000)// 设置网络层超时时间为15秒
                .build();
        SvideoInfo videoInfo = new SvideoInfo();
        //以下参数均为必填
        videoInfo.setTitle("hkVideoTitle");
        videoInfo.setDesc("hkVideoDesc");
        videoInfo.setCateId(1);

        //通过userData开启上传加速
        Map<String, Object> accelerateConfigMap = new HashMap<>();
        Map<String, Object> userDateMap = new HashMap<>();
        accelerateConfigMap.put("Type", "oss");
        accelerateConfigMap.put("Domain", "https://oss-accelerate.aliyuncs.com");// 上传加速域名
        userDateMap.put("AccelerateConfig", accelerateConfigMap);
        String json = JsonUtil.toJson(userDateMap);
        LogHelper.d(TAG, "上传加速, userData : " + json);
        videoInfo.setUserData(json);

        // The session is built from the static STS fields; the expiration is passed as a string.
        VodSessionCreateInfo vodSessionCreateInfo = new VodSessionCreateInfo.Builder()
                .setImagePath(selectImageBean.imgUrl)//本地封面图
                .setVideoPath(selectImageBean.videoUrl)//本地视频地址
                .setAccessKeyId(STS_Model.AccessKeyId)
                .setAccessKeySecret(STS_Model.AccessKeySecret)
                .setSecurityToken(STS_Model.SecurityToken)
                .setExpriedTime(STS_Model.Expiration + "")
                .setIsTranscode(false)
                .setSvideoInfo(videoInfo)
                .setVodHttpClientConfig(vodHttpClientConfig)
                .setTemplateGroupId("5a5b15871b8a6600b2bc2212673be67c")//模板组id
                .build();
        // Each new session gets a fresh credential retry budget.
        mTokenRetryCount = 0;
        mVideoUploadClient.uploadWithVideoAndImg(vodSessionCreateInfo, new VODSVideoUploadCallback() {

            @Override
            public void onUploadSucceed(String videoId, String ossObjectKey) {
                // Storing the video id here is what makes the coverVideoId check above skip a
                // second upload on a later run.
                mUploadBean.isVideo = true;
                mUploadBean.coverVideoId = videoId;
                selectImageBean.objectKey = ossObjectKey;
                selectImageBean.uploadsuccess = 1;
                synchronized (UploadTask.this) {
                    mProgressF = sVideoUploadMax;
                    mProgressF_Next = 0.96f;
                }
                UploadTask.this.onProgress();
                if (mStarted) {
                    releaseImages();//预发布完成调用发布接口
                } else {
                    LogHelper.d(TAG, "视频上传完了, 等待发布");
                    mIsUploading = false;
                }
            }

            @Override
            public void onUploadFailed(String code, String message) {
                LogHelper.d(TAG, "onUploadFailed code " + code + " , message " + message);
                // Codes containing "Forbidden.RAM" count as credential problems. The first two
                // fetch new STS values on an IO worker and pass them to the client on the main
                // thread; the third fails the task. Any other code fails at once.
                if (code != null && code.contains("Forbidden.RAM")) {
                    mTokenRetryCount++;
                    if (mTokenRetryCount > 2) {
                        mIsUploading = false;
                        UploadTask.this.onFailed("网络错误");
                    } else {
                        Scheduler.Worker worker = Schedulers.io().createWorker();
                        worker.schedule(new Action0() {
                            @Override
                            public void call() {
                                final ResponseBody_OssSts aliYunSTS = STS_Model.getAliYunSTS(true);
                                if (null == aliYunSTS) {
                                    mIsUploading = false;
                                    UploadTask.this.onFailed("网络错误");
                                } else {
                                    App.sMainHanlder.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mVideoUploadClient.refreshSTSToken(aliYunSTS.AccessKeyId, aliYunSTS.AccessKeySecret,
                                                    aliYunSTS.SecurityToken, aliYunSTS.Expiration + "");
                                        }
                                    });
                                }
                                worker.unsubscribe();
                            }
                        });
                    }
                } else {
                    mIsUploading = false;
                    UploadTask.this.onFailed("网络错误");
                }
            }

            @Override
            public void onUploadProgress(long uploadedSize, long totalSize) {
                if (mAbortUpload) {
                    return;
                }
                // Scales bytes into 0..0.93; for example, 30 of 60 MB gives 0.465. The value only
                // moves forward, so it never undoes what the ticker has already added.
                float percent = uploadedSize * sVideoUploadMax / totalSize;
                synchronized (UploadTask.this) {
                    if (mProgressF < percent) {
                        mProgressF = percent;
                        onProgress();
                    }
                }
            }

            @Override
            public void onSTSTokenExpried() {
                if (mAbortUpload) {
                    return;
                }
                LogHelper.d(TAG, "onSTSTokenExpried");
                mTokenRetryCount++;
                if (mTokenRetryCount > 2) {
                    mIsUploading = false;
                    UploadTask.this.onFailed("上传失败 aliYunSTS == null");
                    return;
                }
                final ResponseBody_OssSts aliYunSTS = STS_Model.getAliYunSTS(true);
                if (null == aliYunSTS) {
                    mIsUploading = false;
                    UploadTask.this.onFailed("上传失败 aliYunSTS == null");
                } else {
                    mVideoUploadClient.refreshSTSToken(aliYunSTS.AccessKeyId, aliYunSTS.AccessKeySecret,
                            aliYunSTS.SecurityToken, aliYunSTS.Expiration + "");
                }
            }

            @Override
            public void onUploadRetry(String code, String message) {
                if (mAbortUpload) {
                    return;
                }
                LogHelper.d(TAG, "onUploadRetry code" + code + "message" + message);
            }

            @Override
            public void onUploadRetryResume() {
                if (mAbortUpload) {
                    return;
                }
                LogHelper.d(TAG, "onUploadRetryResume ");
            }
        });
    }

    /**
     * Completion handler for a single image. It counts the image whether or not the upload
     * succeeded, and uses the same 0.92 and 0.96 caps as the loop. With preRelease it only updates
     * progress. Otherwise it releases, or stops in pre-upload mode, only once the count reaches
     * the list size.
     */
    public void processUploadResult(final SelectImgBean selectImageBean, String key, boolean uploadSuccess, boolean preRelease) {
        selectImageBean.uploadsuccess = uploadSuccess ? 1 : 0;
        selectImageBean.objectKey = key;

        mSuccessCount++;
        mProgressF = Math.min(mSuccessCount / (float) mUploadBean.imgList.size(), 0.92f);
        mProgressF_Next = Math.min((mSuccessCount + 1) / (float) mUploadBean.imgList.size(), 0.96f);
        onProgress();

        if (preRelease) {
            return;
        }
        if (mSuccessCount < mUploadBean.imgList.size()) {
            return;
        }
        if (mStarted) {
            releaseImages();//预发布完成调用发布接口
        } else {
            mIsUploading = false;
        }
    }

    public void releaseImages() {
        // Sends the whole bean to the release call. Empty, failed and network-error responses all
        // end in onFailed.
        new UploadImgModel(mContext).releaseImgs(mContext, mUploadBean, new onDataResponseListener<ResponseBody_ReleaseImg>() {
            @Override
            public void onBegin() {
                LogHelper.d("devlog", "ossUpload releaseImages begin ");
            }

            @Override
            public void onDataSucess(ResponseBody_ReleaseImg res) {
                LogHelper.d("devlog", "ossUpload releaseImages onDataSucess groupId = " + res.groupId);
                synchronized (UploadTask.this) {
                    // The ticker can now only creep from 0.97 toward 1.0.
                    mProgressF = 0.97f;
                    mProgressF_Next = 1.00f;
                }
                UploadTask.this.onProgress();
                // beginPreUpload reads this value so that a retry only fetches the detail.
                mReleaseSuccessGroupId = res.groupId;//记录值

                //发布成功后延时获取详情, 由videoId是否为空判断是否发布的视频
                App.sMainHanlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getGroupDetail(mReleaseSuccessGroupId);
                    }
                }, 3000);

                try {
                    // Cleanup runs after the delayed detail fetch has been scheduled, so an error
                    // here does not stop the success path.
                    UploadTask.this.removeDb();
                    if (!TextUtils.isEmpty(mUploadBean.draftId)) {
                        DraftModel.removeDraft(mContext, mUploadBean.draftId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDataEmpty() {
                UploadTask.this.onFailed("网络错误");
            }

            @Override
            public void onDataFailed(String errMsg) {
                LogHelper.d("devlog", "上传失败 - 错误信息 : " + errMsg);
                UploadTask.this.onFailed("网络错误");
            }

            @Override
            public void onNetError() {
                UploadTask.this.onFailed("网络错误");
            }
        });
    }

    /**
     * Every outcome ends in onSuccess, because the release has already succeeded and the detail is
     * extra. On any error the detail stays null, and onSuccess falls back to the account's share
     * URL.
     */
    public void getGroupDetail(String groupId) {
        new UploadImgModel(mContext).getGroupDetail(groupId, new onDataResponseListener<DetailPageBean>() {

            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(DetailPageBean res) {
                LogHelper.d("devlog", "ossUpload getGroupDetail onDataSucess res.videoId = " + res.videoId);
                mDetailPageBean = res;
                if (!TextUtils.isEmpty(mDetailPageBean.videoId)) {
                    mDetailPageBean.type = 9;// 发布的是视频
                }
                onSuccess();
            }

            @Override
            public void onDataEmpty() {
                mDetailPageBean = null;
                onSuccess();
            }

            @Override
            public void onDataFailed(String errMsg) {
                LogHelper.d("devlog", "ossUpload getGroupDetail onDataFailed errmsg = " + errMsg);
                mDetailPageBean = null;
                onSuccess();
            }

            @Override
            public void onNetError() {
                mDetailPageBean = null;
                onSuccess();
            }
        });
    }

    /**
     * Posts the begin event and replaces any earlier ticker. After one second, and then every
     * second, it adds 0.01 while the result stays below the ceiling. For example, progress 0.25
     * with ceiling 0.5 moves to 0.26, 0.27 and so on, and stops once the next step would reach
     * 0.5.
     */
    public void onBegin() {
        EventBus.getDefault().post(new EventUploadImgBegin(this));
        if (mWorker != null) {
            mWorker.unsubscribe();
        }
        mWorker = Schedulers.io().createWorker();
        mWorker.schedulePeriodically(new Action0() {
            @Override
            public void call() {
                synchronized (UploadTask.this) {
                    float progressFTemp = mProgressF + 0.01f;
                    float progressF = Math.min(progressFTemp, mProgressF_Next);
                    if (progressF < mProgressF_Next) {
                        mProgressF = Math.min(progressF, 1);
                        UploadTask.this.onProgress();
                    }
                }
            }
        }, 1000, 1000, TimeUnit.MILLISECONDS);
    }

    public void onSuccess() {
        // The analytics event depends on whether the first item is a video.
        if (mUploadBean.imgList.get(0).type == 2) {
            UmengMaiDianManager.onEvent(mContext, "release_video_5");
            new AliLogBuilder().viewId("10").action("52").sendLog();
        } else {
            UmengMaiDianManager.onEvent(mContext, "release_img_4");
            new AliLogBuilder().viewId("10").action("6").sendLog();
        }
        mIsUploading = false;
        mUploadFailed = false;
        removeDb();
        if (mWorker != null) {
            mWorker.unsubscribe();
        }
        // When aborted, the state is cleaned up but the task is not removed and no event is
        // posted.
        if (mAbortUpload) {
            return;
        }
        UploadTaskManager.getInstance().removeTaskBean(UploadTask.this);
        EventBus.getDefault().post(new EventUploadImgSuccess(this));

        //直发到微博
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        String sinaToken = sp.getString(PreferenceKey.INSTANCE.getSINA_TOKEN(), "");
        boolean release_sina = sp.getBoolean(PreferenceKey.INSTANCE.getRELEASE_SINA(), false);
        // Shares only when the preference is on, a token is stored and the bean exists. The text
        // is the description, a space and the share URL; the image is the first item's original
        // path.
        if (release_sina && !TextUtils.isEmpty(sinaToken) && mUploadBean != null) {
            String desc = mUploadBean.desc;
            if (mDetailPageBean != null) {
                desc = desc + " " + mDetailPageBean.shareUrl;
            } else {
                desc = desc + " " + HkAccount.getInstance().mShareUrl;
            }
            new SinaUtilModel(mContext).releaseToSina(sinaToken, desc, mUploadBean.imgList.get(0).imgUrl);
            new AliLogBuilder().action("76").sendLog();
        }
    }

    /**
     * Always stops the ticker and marks the task failed. A failure event is posted only in publish
     * mode and only when the task was not aborted.
     */
    public void onFailed(String tipMsg) {
        mIsUploading = false;
        mUploadFailed = true;
        if (mWorker != null) {
            mWorker.unsubscribe();
        }
        if (mAbortUpload) {
            return;
        }
        if (mStarted) {
            EventBus.getDefault().post(new EventUploadImgFail(this, "网络错误"));
        }
    }

    public void onProgress() {
        if (mAbortUpload) {
            return;
        }
        // NumberFormat is not thread-safe, and this method is called from the ticker, the IO
        // worker and upload callbacks, so formatting is done under a lock.
        synchronized (mFormat) {
            mProgressTxt = mFormat.format(mProgressF);
        }
        // A pre-upload keeps mProgressTxt up to date without posting any events.
        if (mStarted) {
            EventBus.getDefault().post(new EventUploadImgProgress(this));
        }
    }
}
