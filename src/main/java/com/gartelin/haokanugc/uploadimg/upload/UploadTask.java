/*
 * Publishes one set of selected images as a group. On an IO thread, each image not yet uploaded is
 * filtered or copied into the clip directory if needed, hashed and sent to OSS synchronously. Back
 * on the main thread a release request carries the whole UploadBean, and the returned group id is
 * used to fetch the group detail. Each stage reports through mUploadListener, which the
 * constructor points at the task itself, so reports become EventBus posts. A periodic worker eases
 * the percentage forward between real image completions, sharing the task's monitor with
 * processUploadResult.
 */
package com.gartelin.haokanugc.uploadimg.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.gartelin.event.EventUploadImgBegin;
import com.gartelin.event.EventUploadImgFail;
import com.gartelin.event.EventUploadImgProgress;
import com.gartelin.event.EventUploadImgSuccess;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.FileUtil;
import com.gartelin.foundation.util.HkBinaryUtil;
import com.gartelin.haokanugc.alioss.OssManager;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.gpuimageplus.GpuImageManager;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseImg;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.haokanugc.message_v2.MessageModel;
import com.gartelin.haokanugc.uploadimg.draft.DraftModel;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;

import java.io.File;
import java.text.NumberFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class UploadTask implements UploadTaskManager.UploadListener {

    Context mContext;
    public UploadBean mUploadBean;
    public UploadTaskManager.UploadListener mUploadListener;
    /**
     * Percent text for listeners, formatted by mFormat from mProgressF; for example 0.5f gives
     * "50%".
     */
    public String mProgressTxt = "0%";
    /**
     * Guards beginUploadSequence against re-entry; set at start and cleared by every terminal
     * callback below.
     */
    public boolean mIsUploading = false;
    public boolean mUploadFailed = false; // 进入失败态
    /**
     * Counts images handled in the current run, including ones skipped as already uploaded;
     * incremented only inside synchronized processUploadResult.
     */
    public volatile int mSuccessCount;
    /**
     * mProgressF is the shown fraction; mProgressF_Next is the ceiling the auto ticker may climb
     * toward until the next real image completes.
     */
    public float mProgressF, mProgressF_Next;
    public NumberFormat mFormat;

    /**
     * Set once release returns a group id; when non-empty, a later beginUploadSequence only
     * refetches the detail instead of uploading again.
     */
    private String mReleaseSuccessGroupId;
    private DetailPageBean mDetailPageBean;

    public DetailPageBean getDetailPageBean() {
        return mDetailPageBean;
    }

    /**
     * Worker behind the auto ticker, kept so endProgressAuto can cancel it.
     */
    private Scheduler.Worker mWorker;

    /**
     * After a 600 ms delay and then every 600 ms, adds 0.01 to mProgressF while that stays below
     * mProgressF_Next, capped at 0.99. With 4 images and one done, progress is 0.25 and next is
     * 0.5, so ticks go 0.26, 0.27 and stop just under 0.5 until the next image lands. Listeners
     * are called from the IO worker thread.
     */
    public void startProgressAuto() {
        mWorker = Schedulers.io().createWorker();
        mWorker.schedulePeriodically(new Action0() {
            @Override
            public void call() {
                synchronized (UploadTask.this) {
                    float tempFloat = mProgressF + 0.01f;
                    if (tempFloat < mProgressF_Next) {
                        // The 0.99 cap keeps the ticker from showing 100% before release and
                        // detail have finished.
                        float current = Math.min(tempFloat, 0.99f);
                        mProgressF = current;
                        mProgressTxt = mFormat.format(current);
                        if (mUploadListener != null) {
                            mUploadListener.onUploadPregress(UploadTask.this);
                        }
                    }
                }

            }
        }, 600, 600, TimeUnit.MILLISECONDS);
    }

    /**
     * Unsubscribing cancels the periodic action; does nothing when the ticker was never started.
     */
    public void endProgressAuto() {
        if (mWorker != null) {
            mWorker.unsubscribe();
        }
    }

    /**
     * Percent format without fraction digits; the listener defaults to this task, so events go to
     * EventBus.
     */
    public UploadTask(Context context, UploadBean bean) {
        mContext = context;
        mUploadBean = bean;
        mFormat = NumberFormat.getPercentInstance();
        mFormat.setMaximumFractionDigits(0);
        setUploadListener(this);
    }

    public void beginUploadSequence() {
        if (mUploadBean == null) {
            return;
        }
        if (mIsUploading) {
            return;
        }
        // Release already succeeded on an earlier run, so only the detail fetch is retried.
        if (!TextUtils.isEmpty(mReleaseSuccessGroupId)) {
            mIsUploading = true;
            mUploadFailed = false;
            getGroupDetail(mReleaseSuccessGroupId);
            return;
        }

        final List<SelectImgBean> imgList = mUploadBean.imgList;
        mSuccessCount = 0;

        mIsUploading = true;
        mUploadFailed = false;

        mProgressF = 0f;
        // First ceiling is one image's share: 4 images give 0.25, and 1 image gives 1.0 through
        // Math.min.
        mProgressF_Next = Math.min(1f, ((float) (mSuccessCount + 1)) / imgList.size());

        // With the default listener this posts the begin event and starts the auto ticker.
        if (mUploadListener != null) {
            mUploadListener.onUploadBegin(this);
        }

        //检测是否有新增本地图片，如果有新增的图片，才需要重新上传
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    File dir = UploadImgFileUtil.getClipDir(mContext);
                    for (int i = 0; i < imgList.size(); i++) {
                        SelectImgBean bean = imgList.get(i);
                        // Already uploaded with a key: counted again without re-uploading, so
                        // progress includes it.
                        if (bean.uploadsuccess != 0 && !TextUtils.isEmpty(bean.objectKey)) {
                            processUploadResult(bean, bean.objectKey, true, true);
                        } else {
                            //先oss
                            File cur = null;
                            // A filtered image is decoded at full size with Glide's blocking get,
                            // filtered and saved as a jpg in the clip dir. The bean then points at
                            // that file with the filter cleared and degree 0, so a retry uploads
                            // the file as it is. Width and height come from the unfiltered bitmap.
                            if (!GpuImageManager.isNormalType(bean.gpuFilterType)) {
                                //很耗时
                                Bitmap bitmap = Glide.with(mContext).load(bean.imgUrl).asBitmap().into(Target.SIZE_ORIGINAL,
                                        Target.SIZE_ORIGINAL).get();
                                Bitmap filtered = GpuImageManager.filterBitmapByType(bitmap, bean.gpuFilterType);
                                cur = new File(dir, SystemClock.uptimeMillis() + "_" + i + ".jpg");
                                FileUtil.saveBitmapToFile(mContext, filtered, cur, false);
                                bean.gpuFilterType = null;
                                bean.imgUrl = cur.getAbsolutePath();
                                bean.width = (int) bitmap.getWidth();
                                bean.height = (int) bitmap.getHeight();
                                bean.degree = 0;
                            } else {
                                cur = new File(bean.imgUrl);
                                // An image outside the clip dir is decoded and re-saved there, so
                                // every upload source is a plain jpg in that directory.
                                if (!bean.imgUrl.contains(dir.getAbsolutePath())) { //非自己的路径,耗时
                                    cur = new File(dir, SystemClock.uptimeMillis() + "_" + i + ".jpg");
                                    Bitmap bitmap = Glide.with(mContext)
                                            .load(bean.imgUrl)
                                            .asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                                    FileUtil.saveBitmapToFile(mContext, bitmap, cur, false);
                                    bean.gpuFilterType = null;
                                    bean.imgUrl = cur.getAbsolutePath();
                                    bean.width = (int) bitmap.getWidth();
                                    bean.height = (int) bitmap.getHeight();
                                    bean.degree = 0;
                                }
                            }

                            // The object key comes from the file's MD5 plus ".jpg"; when the hash
                            // is empty the current time is used instead.
                            String cur_md5 = HkBinaryUtil.calculateMd5Str(cur);
                            if (TextUtils.isEmpty(cur_md5)) {
                                cur_md5 = "" + System.currentTimeMillis();
                            }
                            cur_md5 += ".jpg";
                            String objectKey = OssManager.getInstance().getReleaseImgKey(cur_md5);
                            // Blocks until the upload ends; any exception lands in the catch and
                            // becomes onError.
                            OssManager.getInstance().ossUploadSync(cur.getAbsolutePath(), objectKey, false);

                            // all=true stops processUploadResult from calling releaseImages;
                            // onNext calls it once after the loop.
                            processUploadResult(bean, objectKey, true, true);

                        }

                    }
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Any failure from Glide, the filter, saving or OSS ends the run. Beans finished
                // earlier keep uploadsuccess=1 and their key, so a retry skips them.
                e.printStackTrace();
                mIsUploading = false;
                mUploadFailed = true;
                if (mUploadListener != null) {
                    mUploadListener.onUploadFailed(UploadTask.this, "Oss上传失败");
                }
            }

            @Override
            public void onNext(Object object) {
                releaseImages();
            }
        });
    }

    /**
     * Marks the bean, counts it and recomputes progress: the shown fraction is capped at 0.93 and
     * the ceiling at 0.99. With 4 images, after 3 this gives 0.75 and 0.99; after 4 it gives 0.93.
     * With all=false, the call that reaches the image count triggers releaseImages itself.
     */
    public synchronized void processUploadResult(SelectImgBean bean, String objectKey, boolean success, boolean all) {
        bean.uploadsuccess = success ? 1 : 0;
        bean.objectKey = objectKey;
        mSuccessCount++;

        mProgressF = Math.min(mSuccessCount / (float) mUploadBean.imgList.size(), 0.93f);
        mProgressF_Next = Math.min((mSuccessCount + 1) / (float) mUploadBean.imgList.size(), 0.99f);
        mProgressTxt = mFormat.format(mProgressF);

        LogHelper.d("zhangsan", "UploadTask ossUpload onProgress " + mProgressTxt);
        if (mUploadListener != null) {
            mUploadListener.onUploadPregress(UploadTask.this);
        }
        if (!all && mSuccessCount >= mUploadBean.imgList.size()) {
            releaseImages();
        }
    }

    public void releaseImages() {
        {
            // Any bean still at uploadsuccess 0 fails the run before the network request.
            boolean success = true;
            for (int i = 0; i < mUploadBean.imgList.size(); i++) {
                if (mUploadBean.imgList.get(i).uploadsuccess == 0) {
                    success = false;
                    break;
                }
            }
            if (!success) {
                mIsUploading = false;
                mUploadFailed = true;
                if (mUploadListener != null) {
                    mUploadListener.onUploadFailed(UploadTask.this, "Oss上传失败");
                }
                return;
            }
        }
        //开启上传网络
        UploadImgModel.relaseImgs(mContext, mUploadBean, new onDataResponseListener<ResponseBody_ReleaseImg>() {
            @Override
            public void onBegin() {
                LogHelper.d("zhangsan", "ossUpload releaseImages begin ");
            }

            @Override
            public void onDataSucess(ResponseBody_ReleaseImg t) {
                //发布成功
                LogHelper.d("zhangsan", "ossUpload releaseImages onDataSucess groupId = " + t.groupId);
                // Locked because the ticker thread writes the same progress fields.
                synchronized (UploadTask.this) {
                    mProgressF = 0.99f;
                    mProgressF_Next = 0.99f;
                    mProgressTxt = mFormat.format(mProgressF);
                }
                if (mUploadListener != null) {
                    mUploadListener.onUploadPregress(UploadTask.this);
                }

                // Stored before the detail fetch, so if that fetch fails a retry takes the short
                // path in beginUploadSequence.
                mReleaseSuccessGroupId = t.groupId;
                //第2步：根据返回的groupId，通过详情接口，获取detailpagebean
                getGroupDetail(mReleaseSuccessGroupId);

                // The draft is removed only after release succeeds; errors from removal are only
                // printed, so they can't break the success path.
                try {
                    if (!TextUtils.isEmpty(mUploadBean.draftId)) {
                        DraftModel.removeDraft(mContext, mUploadBean.draftId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onDataFailed(String errMsg) {
                LogHelper.d("zhangsan", "ossUpload releaseImages onDataFailed errmsg = " + errMsg);
                mIsUploading = false;
                mUploadFailed = true;
                if (mUploadListener != null) {
                    mUploadListener.onUploadFailed(UploadTask.this, errMsg);
                }
            }

            @Override
            public void onNetError() {
                mIsUploading = false;
                mUploadFailed = true;
                if (mUploadListener != null) {
                    mUploadListener.onUploadFailed(UploadTask.this, "网络错误");
                }
            }

            @Override
            public void onDataEmpty() {
                mIsUploading = false;
                mUploadFailed = true;
                if (mUploadListener != null) {
                    mUploadListener.onUploadFailed(UploadTask.this, "onDataEmpty");
                }
            }
        });
    }

    /**
     * Release has already succeeded whenever this runs, so every outcome reports onUploadSuccess.
     * Failure outcomes also set mUploadFailed, leave mDetailPageBean null and keep mIsUploading
     * false.
     */
    public void getGroupDetail(String mReleaseSuccessGroupId) {
        MessageModel.getGroupDetail(mContext, mReleaseSuccessGroupId, new onDataResponseListener<DetailPageBean>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(DetailPageBean t) {
                LogHelper.d("zhangsan", "ossUpload getGroupDetail onDataSucess");
                mIsUploading = false;
                mDetailPageBean = t;
                if (mUploadListener != null) {
                    mUploadListener.onUploadSuccess(UploadTask.this);

                    //发送阿里日志：上传成功
                    new AliLogBuilder()
                            .action("6")
                            .sendLog();
                }
            }

            @Override
            public void onDataFailed(String errMsg) {
                LogHelper.d("zhangsan", "ossUpload getGroupDetail onDataFailed errmsg = " + errMsg);
                mIsUploading = false;
                mUploadFailed = true;
                mDetailPageBean = null;
                if (mUploadListener != null) {
                    mUploadListener.onUploadSuccess(UploadTask.this);
                }
            }

            @Override
            public void onNetError() {
                mIsUploading = false;
                mUploadFailed = true;
                mDetailPageBean = null;
                if (mUploadListener != null) {
                    mUploadListener.onUploadSuccess(UploadTask.this);
                }
            }

            @Override
            public void onDataEmpty() {
                mIsUploading = false;
                mUploadFailed = true;
                mDetailPageBean = null;
                if (mUploadListener != null) {
                    mUploadListener.onUploadSuccess(UploadTask.this);
                }
            }
        });
    }

    /**
     * Replacing the default self listener also drops the EventBus posts, list removal and ticker
     * handling below, unless the new listener does them.
     */
    public void setUploadListener(UploadTaskManager.UploadListener mUploadListener) {
        this.mUploadListener = mUploadListener;
    }

    /**
     * Posts the begin event, then starts the auto ticker for that task.
     */
    @Override
    public void onUploadBegin(UploadTask mTask) {
        EventBus.getDefault().post(new EventUploadImgBegin(mTask));

        mTask.startProgressAuto();
    }

    /**
     * Removes the task from the manager's list, stops its ticker and posts the success event.
     */
    @Override
    public void onUploadSuccess(final UploadTask mTask) {
        UploadTaskManager.getInstance().getUploadTaskList().remove(mTask);
        mTask.endProgressAuto();

        EventBus.getDefault().post(new EventUploadImgSuccess(mTask));
    }

    @Override
    public void onUploadFailed(UploadTask mTask, String errorMsg) {
        // A failed task also leaves the manager's list, so a retry needs its own reference to the
        // task.
        UploadTaskManager.getInstance().getUploadTaskList().remove(mTask);
        EventBus.getDefault().post(new EventUploadImgFail(mTask, errorMsg));

        mTask.endProgressAuto();
    }

    /**
     * Can be called from the upload IO thread, the ticker thread or the release callback.
     */
    @Override
    public void onUploadPregress(UploadTask mTask) {
        EventBus.getDefault().post(new EventUploadImgProgress(mTask));
    }

}
