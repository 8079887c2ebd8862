/*
 * Uploads a local image to OSS and then registers it as a released wallpaper, reporting progress,
 * failure and success over EventBus while a placeholder WallpaperItemInfo stands in for the post.
 * beginRelease starts two io workers: a timer that raises mCurrentProgress by 4 every 500 ms
 * toward the cap mMaxProgress, and an upload job whose OSS progress callback lifts that cap up to
 * 90. Once the upload returns, the OSS key is stored and releaseImage sends it with the
 * description and place; its callbacks stop the timer and post the outcome. The timer, the upload
 * thread and the callbacks all share mMaxProgress, mTimer and the item's progress and state.
 */
package com.cyberia.gartelin.wallpaper.wallupload;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.HkBinaryUtil;
import com.cyberia.gartelin.haokanugc.alioss.OssManager;
import com.cyberia.gartelin.haokanugc.bean.HkPoiItem;
import com.cyberia.gartelin.haokanugc.bean.UrlList;
import com.cyberia.gartelin.haokanugc.bean.WallpaperItemInfo;
import com.cyberia.gartelin.haokanugc.bean.WallpaperListAuthorInfo;
import com.cyberia.gartelin.haokanugc.bean.WallpaperSingle;
import com.cyberia.gartelin.wallpaper.event.EventReleaseWallpaperFailed;
import com.cyberia.gartelin.wallpaper.event.EventReleaseWallpaperProgress;
import com.cyberia.gartelin.wallpaper.event.EventReleaseWallpaperSuccess;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import io.reactivex.Scheduler;
import com.bumptech.glide.Glide;
import unnamed.UploadTask;
import unnamed.UserManager;

public class ReleaseWallpaperTask implements UploadTask {
    /**
     * Local file path, used both as the upload source and as every size URL of the placeholder
     * image until the server answers.
     */
    public final String mLocalImageUrl;
    /**
     * Ceiling the fake progress timer may climb to; it is volatile because the OSS callback thread
     * writes it while the timer thread reads it.
     */
    public volatile float mMaxProgress = 100;
    public final String mDesc;
    public HkPoiItem mPoiItem;
    public WallpaperItemInfo mWallpaperItemInfo;
    public ReleaseWallpaperTask(String imageurl, String desc, HkPoiItem poiItem){
        mLocalImageUrl = imageurl;
        mDesc = desc;
        mPoiItem = poiItem;
        // The placeholder gets its creation time, the current user as author and upload state 3,
        // which beginRelease does not treat as running.
        mWallpaperItemInfo = new WallpaperItemInfo();
        mWallpaperItemInfo.createtime = System.currentTimeMillis();
        mWallpaperItemInfo.mUploadState = 3;

        WallpaperListAuthorInfo authorInfo = new WallpaperListAuthorInfo();
        authorInfo.authorName = UserManager.getInstance().nickname;
        authorInfo.authorUrl = UserManager.getInstance().avatar;
        authorInfo.authorId = UserManager.getInstance().userId;
        mWallpaperItemInfo.authorInfo = authorInfo;

        // Address and place title are copied only when a place was chosen; otherwise they keep the
        // WallpaperItemInfo defaults.
        if (mPoiItem != null) {
            mWallpaperItemInfo.addr = mPoiItem.address;
            mWallpaperItemInfo.poiTitle = mPoiItem.poiTitle;
        }


        // A single image entry whose five size URLs all point at the local file.
        mWallpaperItemInfo.imageList = new ArrayList<>();
        WallpaperSingle wallpaperSingle = new WallpaperSingle();
        wallpaperSingle.description = mDesc;
        UrlList urlList = new UrlList();
        urlList.w180 = mLocalImageUrl;
        urlList.w360 = mLocalImageUrl;
        urlList.w720 = mLocalImageUrl;
        urlList.w1080 = mLocalImageUrl;
        urlList.w1440 = mLocalImageUrl;
        wallpaperSingle.urlList = urlList;
        mWallpaperItemInfo.imageList.add(wallpaperSingle);

        mWallpaperItemInfo.mBelongedTask = this;
    }


    /**
     * Set only after the OSS upload returns, and sent to the server by releaseImage.
     */
    public String mOssKey;

    private void releaseImage(Context context){
        // The model and its callbacks hold the application context rather than the caller's, and
        // the Glide preload uses it too.
        Context appContext = context.getApplicationContext();
        new ReleaseWallPaperModel(appContext).releaseWallpaper(mOssKey, mDesc, mPoiItem, new onDataResponseListener<WallpaperItemInfo>() {
            @Override
            public void onBegin() {
                // On start the bar jumps to the current cap, normally 90 once the upload has
                // finished, and the cap is then lifted to 100 so the still-running timer keeps
                // adding 4 per tick: 90, 94, 98, 100.
                mWallpaperItemInfo.mCurrentProgress = mMaxProgress;
                EventBus.getDefault().post(new EventReleaseWallpaperProgress(ReleaseWallpaperTask.this));

                mMaxProgress = 100;//重置回初始
            }

            @Override
            public void onDataEmpty() {
                // Each outcome stops the fake progress timer first, so it stops posting progress
                // once the result is known.
                if (mTimer != null) {
                    mTimer.dispose();
                    mTimer = null;
                }
                EventBus.getDefault().post(new EventReleaseWallpaperFailed(ReleaseWallpaperTask.this));
            }

            @Override
            public void onDataFailed(String errorMsg) {
                if (mTimer != null) {
                    mTimer.dispose();
                    mTimer = null;
                }

                EventBus.getDefault().post(new EventReleaseWallpaperFailed(ReleaseWallpaperTask.this));
            }

            @Override
            public void onNetError() {
                if (mTimer != null) {
                    mTimer.dispose();
                    mTimer = null;
                }
                EventBus.getDefault().post(new EventReleaseWallpaperFailed(ReleaseWallpaperTask.this));

            }

            @Override
            public void onDataSucess(WallpaperItemInfo itemInfo) {
                if (mTimer != null) {
                    mTimer.dispose();
                    mTimer = null;
                }

                // Picks the server URL for the screen width and preloads its source data into
                // Glide's disk cache; an empty URL skips the preload.
                String url = itemInfo.imageList.get(0).urlList.getUrl(App.sScreenW);
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(appContext).load(url).diskCacheStrategy(DiskCacheStrategy.DATA).preload();
                }

                // Only the server id is copied; the placeholder keeps its local URLs.
                mWallpaperItemInfo.wallpaperId = itemInfo.wallpaperId;
                EventBus.getDefault().post(new EventReleaseWallpaperSuccess(ReleaseWallpaperTask.this));
            }
        });
    }


    /**
     * Fake progress timer; each outcome path disposes it and sets it to null.
     */
    public Scheduler.Worker mTimer;
    @Override
    public synchronized void beginRelease(Context context) {
        // State 1 means a release is running, so a second call returns at once; synchronized makes
        // this check and the set below one step for concurrent callers.
        if (mWallpaperItemInfo.mUploadState == 1) {
            return;
        }
        //重置进度条
        mMaxProgress = 1;
        // With the cap and the progress both at 1, the timer stays idle until the OSS callback
        // raises the cap.
        mWallpaperItemInfo.mCurrentProgress = 1;
        mWallpaperItemInfo.mUploadState = 1;

        //开启定时器跑假-进度
        mTimer = Schedulers.io().createWorker();
        mTimer.schedulePeriodically(new Runnable() {
            @Override
            public void run() {
                // Each tick adds 4 but never passes the cap: with a cap of 45 the progress goes 1,
                // 5, ..., 41, 45 and then holds.
                if (mWallpaperItemInfo.mCurrentProgress < mMaxProgress) {
                    mWallpaperItemInfo.mCurrentProgress = Math.min(mWallpaperItemInfo.mCurrentProgress + 4, mMaxProgress);
                    EventBus.getDefault().post(new EventReleaseWallpaperProgress(ReleaseWallpaperTask.this));
                }

            }
        }, 0L, 500L, TimeUnit.MILLISECONDS);

        //开启线程上传oss
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {

            @Override
            public void run() {
                try {
                    File destFile = new File(mLocalImageUrl);
                    // An empty MD5 falls back to the current time in milliseconds, so the key name
                    // is never empty.
                    String md5 = HkBinaryUtil.calculateMd5Str(destFile);
                    if (TextUtils.isEmpty(md5)) {
                        md5 = "" + System.currentTimeMillis();
                    }

                    // The object key is built from the hash plus a .jpg suffix.
                    String ossKey = OssManager.getInstance().getReleaseWallpaperKey(md5+".jpg");
                    OssManager.getInstance().ossUploadImageSync(destFile.getAbsolutePath(), ossKey, false, new OSSProgressCallback() {
                        @Override
                        public void onProgress(Object o, final long currentSize, final long totalSize) {
                            LogHelper.d("facebookLogin","beginRelease onProgress currentSize = "+currentSize+", totalSize = "+totalSize);
                            // The cap is the uploaded fraction of 90: 512 of 1024 bytes gives 45,
                            // and the min keeps it at 90 or below.
                            mMaxProgress = (currentSize * 1.0f/totalSize) * 90;
                            mMaxProgress = Math.min(mMaxProgress ,90);
                            // A complete transfer sets state 0, after which beginRelease would no
                            // longer return early.
                            if (currentSize == totalSize) {//上传oss结束
                                mWallpaperItemInfo.mUploadState = 0;
                            }
                        }
                    });
                    OssManager.getInstance().ossUploadImageSync(destFile.getAbsolutePath(), ossKey, false, null);
                    // The key is stored before releaseImage is called, because releaseImage reads
                    // mOssKey.
                    mOssKey = ossKey;

                    releaseImage(context);
                } catch (Exception e) {
                    // Any exception from hashing, uploading or starting the release stops the
                    // timer and posts a failure; the two OSS exception types differ only in their
                    // log text.
                    if (mTimer != null) {
                        mTimer.dispose();
                        mTimer = null;
                    }
                    if (e instanceof ClientException) {
                        // 本地异常如网络异常等
                        LogHelper.d("facebookLogin", "ClientException beginPreUpload wallpaper:" + e.toString());
                    } else if (e instanceof ServiceException) {
                        // 服务异常
                        LogHelper.d("facebookLogin", "ServiceException beginPreUpload wallpaper:" + e.toString());
                    }

                    EventBus.getDefault().post(new EventReleaseWallpaperFailed(ReleaseWallpaperTask.this));
                    e.printStackTrace();
                }

                // The upload worker disposes itself after either path.
                worker.dispose();
            }
        });


    }
}
