/*
 * Uploads one video post in stages: compression through CompressManager, then a cover image
 * upload, then the video upload, both to OSS. Progress is raised to sVideoCropMax once compression
 * ends and to sVideoUploadMax when uploading starts for a publish. The UploadBean flags
 * isImageCoverSuccess and isVideoSuccess record each finished upload. Whichever upload finishes
 * second either releases the post, when publishing, or marks the task successful. Failures in any
 * stage set the error status and release the task; onStop sets isInterrupt, removes stored data
 * and releases.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload.publish;

import android.content.Context;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.meicam.sdk.NvsTimeline;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.HkBinaryUtil;
import com.cyberia.gartelin.haokanugc.alioss.OssManager;
import com.cyberia.gartelin.haokanugc.alioss.STS_Model;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;

import java.io.File;

/**
 * 上传视频任务
 * 1. 视频压缩 ---> success ----
 * <p>
 * 2. 是否需要上传封面文件？ ---> 如果是的话，上传封面文件 ---> success ----
 * <p>
 * 3. 上传视频文件
 */
public class UploadVideoTask extends BaseUploadTask {

    /**
     * Progress floor applied when compression ends, whether it succeeds or fails.
     */
    public static final float sVideoCropMax = 0.2f;
    /**
     * Progress shown once uploading starts for a task that will publish.
     */
    public static final float sVideoUploadMax = 0.93f;
    public CompressTask compressTask;
    public OnCompressListener onCompressListener;

    /**
     * Receives compression results; onRun, onProgress and onAdded do nothing.
     */
    public CompressTask.CompressListener compressListener = new CompressTask.CompressListener() {
        @Override
        public void onRun() {
        }

        @Override
        public void onProgress(NvsTimeline timeline, int progress) {
        }

        @Override
        public void onFail() {
            String s = "------------ compressListener onFail " + Thread.currentThread().getId();
            if (onCompressListener != null) {
                onCompressListener.onCompressFail();
            }

            uploadStatus = UploadStatus.STATUS_UPLOAD_ERROR;

            // Lifts progress to at least 0.2, e.g. 0.1 becomes 0.2 with next step 0.25; higher
            // progress is left alone.
            if (mProgressF < sVideoCropMax) {
                mProgressF = sVideoCropMax;
                mProgressF_Next = sVideoCropMax + 0.05f;
            }

            if (needPublish) {
                onFailed(MultiLang.getString("syntheticVidFailed", R.string.syntheticVidFailed));
            }

            uploadStatus = UploadStatus.STATUS_UPLOAD_ERROR;
            releaseTask();
        }

        @Override
        public void onSuccess(String videoLocalSyntheticUrl) {
            String s = "------------compressListener onSuccess  " + Thread.currentThread().getId();
            // 将合成的新的视频文件地址设置
            mUploadBean.videoLocalUrl = videoLocalSyntheticUrl;

            // The external listener hears of success before the upload starts.
            if (onCompressListener != null) {
                onCompressListener.onCompressSuccess(videoLocalSyntheticUrl);
            }

            // This is the same floor as on failure; the upload that follows runs on a new thread,
            // not on the callback's thread.
            if (mProgressF < sVideoCropMax) {
                mProgressF = sVideoCropMax;
                mProgressF_Next = sVideoCropMax + 0.05f;
            }

            // 开始上传
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 先上传封面文件
                    uploadVideoMeishe();
                }
            }).start();
        }

        @Override
        public void onAdded() {
        }

    };


    public UploadVideoTask(Context context, UploadBean uploadBean) {
        super(context, uploadBean);
    }

    public UploadVideoTask(UploadBean uploadBean) {
        super(uploadBean);
    }

    @Override
    public UploadBean getUploadBean() {
        return mUploadBean;
    }

    @Override
    public void setUploadBean(UploadBean uploadBean) {
        mUploadBean = uploadBean;
    }

    @Override
    public void onRun() {
        super.onRun();
        uploadStatus = UploadStatus.STATUS_UPLOADING;
        // With needPublish and mReleaseSuccessGroupId set, nothing is compressed or uploaded; only
        // getGroupDetail runs.
        if (needPublish && !TextUtils.isEmpty(mReleaseSuccessGroupId)) {
            getGroupDetail(mReleaseSuccessGroupId);
        } else {
            // The first run creates and posts the compression; the upload then starts from its
            // success callback.
            if (compressTask == null) {
                compressTask = new CompressTask(mUploadBean);
                compressTask.setCompressListener(compressListener);
                CompressManager.getInstance().postTask(compressTask);
            } else {
                // On a rerun, a finished compression goes straight to uploading on this thread and
                // a failed one is posted again; any other status waits for the running
                // compression.
                if (compressTask.getCompressStatus() == CompressStatus.STATUS_FINISH) {
                    uploadVideoMeishe();
                } else if (compressTask.getCompressStatus() == CompressStatus.STATUS_ERROR) {
                    CompressManager.getInstance().postTask(compressTask);
                }
            }
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onStop() {
        isInterrupt = true;

        // 取消任务，删除本地数据
        removeDb();

        // 释放任务
        releaseTask();
    }


    /**
     * 接入美摄
     * 上传视频资源
     */
    private void uploadVideoMeishe() {
        // Missing STS credentials are fetched again; if they arrive the method restarts, otherwise
        // it fails with the retry message and releases.
        if (TextUtils.isEmpty(STS_Model.AccessKeyId)) {
            // 重新获取STS
            STS_Model.getAliYunSTS(true);
            if (TextUtils.isEmpty(STS_Model.AccessKeyId)) {
                onFailed(MultiLang.getString("uploadFailAgain", R.string.uploadFailAgain));
                releaseTask();
            } else {
                uploadVideoMeishe();
            }
            return;
        }

        // 更新进度
        if (needPublish) {
            // Progress only jumps for a publish; a pre-upload keeps its current value.
            mProgressF = sVideoUploadMax;
            mProgressF_Next = 0.96f;
        }

        // Both remote URLs set means both uploads finished on an earlier run, so only the final
        // step remains.
        if (!TextUtils.isEmpty(mUploadBean.coverVideoUrl) && !TextUtils.isEmpty(mUploadBean.coverFileName)) {
            if (needPublish) {
                releaseImages();
            } else {
                uploadStatus = UploadStatus.STATUS_UPLOAD_SUCCESS;
                releaseTask();
            }
            return;
        }

        // 1. 上传封面文件
        try {
            // The cover key is built from the cover file's MD5, or from the current time when none
            // was computed.
            String tempVideoFile = mUploadBean.videoLocalCoverUrl;
            File file = new File(tempVideoFile);
            String md5Str = HkBinaryUtil.calculateMd5Str(file);
            md5Str = TextUtils.isEmpty(md5Str) ? "" + System.currentTimeMillis() : md5Str;
            String coverKey = OssManager.getInstance().getVideoImageCoverKey(md5Str + ".jpg");
            OssManager.getInstance().ossUploadImageSync(file.getAbsolutePath(), coverKey, false, null);

            String ossImgUrl = "https://hksocial-cdn.levect.com/" + coverKey;

            // 标志封面已上传
            mUploadBean.isImageCoverSuccess = true;
            // coverFileName now holds the cover's full CDN address, not a file name.
            mUploadBean.coverFileName = ossImgUrl;

            // If the video finished on an earlier run, the cover was the last piece; otherwise the
            // video upload follows.
            if (mUploadBean.isVideoSuccess) {
                if (needPublish) {
                    releaseImages();
                } else {
                    uploadStatus = UploadStatus.STATUS_UPLOAD_SUCCESS;
                    releaseTask();
                }
                return;
            }
        } catch (Exception e) {
            if (e instanceof ClientException) {
                // 本地异常如网络异常等
            } else if (e instanceof ServiceException) {
                // 服务异常
            }

            LogHelper.d("uploadVideo", " 上传封面 e:" + e.toString());

            if (needPublish) {
                onFailed(MultiLang.getString("uploadFailAgain", R.string.uploadFailAgain));
            }

            uploadStatus = UploadStatus.STATUS_UPLOAD_ERROR;
            releaseTask();
            // Returning skips the video upload after a cover failure.
            return;
        }

        // 2. 上传视频文件
        try {
            // Reads the compressed file path stored by the compression success callback.
            String tempVideoFile = mUploadBean.videoLocalUrl;
            File file = new File(tempVideoFile);
            String md5Str = HkBinaryUtil.calculateMd5Str(file);
            md5Str = TextUtils.isEmpty(md5Str) ? "" + System.currentTimeMillis() : md5Str;
            String videoKey = OssManager.getInstance().getVideoKey(md5Str + ".mp4");
            // The public video address is built before upload and stored only once all bytes are
            // sent.
            String ossImgUrl = "https://hksocial-cdn.levect.com/" + videoKey;

            OssManager.getInstance().ossUploadVideoSync(mContext, file.getAbsolutePath(), videoKey, false, new OSSProgressCallback() {
                @Override
                public void onProgress(Object request, long currentSize, long totalSize) {
                    // Completion is seen when currentSize reaches totalSize; the post is finished
                    // only if the cover upload also succeeded.
                    if (currentSize == totalSize) {
                        mUploadBean.isVideoSuccess = true;
                        mUploadBean.coverVideoUrl = ossImgUrl;

                        // 都上传成功
                        if (mUploadBean.isImageCoverSuccess) {
                            // 立即发布
                            if (needPublish) {
                                releaseImages();
                            } else {
                                uploadStatus = UploadStatus.STATUS_UPLOAD_SUCCESS;
                                releaseTask();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            if (e instanceof ClientException) {
                // 本地异常如网络异常等
            } else if (e instanceof ServiceException) {
                // 服务异常
            }

            LogHelper.d("uploadVideo", " 上传视频 e:" + e.toString());
            if (needPublish) {
                onFailed(MultiLang.getString("uploadFailAgain", R.string.uploadFailAgain));
            }

            // The error status lets PublishManager enqueue the task again for a retry.
            uploadStatus = UploadStatus.STATUS_UPLOAD_ERROR;
            releaseTask();
        }
    }

    /**
     * Lets a caller hear the compression result before the upload starts.
     */
    public void setOnCompressListener(OnCompressListener onCompressListener) {
        this.onCompressListener = onCompressListener;
    }

    /**
     * 视频压缩
     */
    public interface OnCompressListener {
        /**
         * Gets the compressed file path, which has already replaced videoLocalUrl.
         */
        void onCompressSuccess(String videoLocalPath);
        /**
         * Called before the task is released with the error status.
         */
        void onCompressFail();
    }
}
