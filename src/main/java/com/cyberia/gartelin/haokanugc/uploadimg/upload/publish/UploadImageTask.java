/*
 * Uploads the images of one UploadBean to OSS on a TaskQueue worker thread. A first pass gives
 * each image a filtered file path, rendering a GPU filter to a JPEG when one is set. A second pass
 * uploads each file, records its object key and reports progress. Afterwards the images are
 * released when publishing is wanted; otherwise the task is marked successful and released. onStop
 * sets isInterrupt, which both passes check before each image.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload.publish;

import android.content.Context;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.FileUtil;
import com.cyberia.gartelin.foundation.util.HkBinaryUtil;
import com.cyberia.gartelin.haokanugc.alioss.OssManager;
import com.cyberia.gartelin.haokanugc.gpuimageplus.GpuImageManager;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgFileUtil;

import java.io.File;
import java.util.List;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;

/**
 * 上传图片任务
 * 滤镜处理+上传alioss
 */
public class UploadImageTask extends BaseUploadTask {

    public UploadImageTask(Context context, UploadBean uploadBean) {
        super(context, uploadBean);
    }

    public UploadImageTask(UploadBean uploadBean) {
        super(uploadBean);
    }

    @Override
    public void onRun() {
        super.onRun();
        uploadStatus = UploadStatus.STATUS_UPLOADING;
        // When publishing with mReleaseSuccessGroupId set, both passes are skipped and only
        // getGroupDetail runs.
        if (needPublish && !TextUtils.isEmpty(mReleaseSuccessGroupId)) {
            getGroupDetail(mReleaseSuccessGroupId);
        } else {
            try {
                List<SelectImgBean> imgList = mUploadBean.imgList;

                // 首先生成滤镜后的图片
                File dir = UploadImgFileUtil.getClipDir(App.sApp);
                for (int i = 0; i < imgList.size(); i++) {
                    // Stopping takes effect between images; returning here leaves status and
                    // release to onStop.
                    if (isInterrupt) {
                        return;
                    }

                    SelectImgBean item = imgList.get(i);

                    // 尚未生成滤镜图
                    if (TextUtils.isEmpty(item.getFiltedImgUrl())) {

                        // 默认效果
                        if (GpuImageManager.isNormalAll(item.getGpuFilterType())) {
                            // Without a filter the cropped image is reused, or the original when
                            // there is no crop.
                            if (TextUtils.isEmpty(item.getClipImgUrl())) {
                                item.setFiltedImgUrl(item.getImgUrl());
                            } else {
                                item.setFiltedImgUrl(item.getClipImgUrl());
                            }
                        } else {
                            // Blocks this worker thread until Glide decodes the image;
                            // Integer.MIN_VALUE is Glide's original-size value, so nothing is
                            // scaled down.
                            Bitmap resource = (Bitmap) ((RequestBuilder) Glide.with(App.sApp)
                                    .asBitmap()
                                    .load(TextUtils.isEmpty(item.getClipImgUrl()) ? item.getImgUrl() : item.getClipImgUrl())
                                    .format(DecodeFormat.PREFER_ARGB_8888))
                                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                            Bitmap filterBitmap = GpuImageManager.filterBitmapByType(resource, item.getGpuFilterType());

                            // The index keeps names distinct within one run, e.g. 50000_0.jpg and
                            // 50000_1.jpg if uptime did not change.
                            File file = new File(dir, SystemClock.uptimeMillis() + "_" + i + ".jpg");
                            FileUtil.saveBitmapToFile(App.sApp, filterBitmap, file, false);
                            // Storing the path lets a rerun skip filtering this image.
                            item.setFiltedImgUrl(file.getAbsolutePath());
                        }
                    }
                }

                // 上传OSS
                for (int i = 0; i < imgList.size(); i++) {
                    if (isInterrupt) {
                        return;
                    }

                    SelectImgBean item = imgList.get(i);
                    File file = new File(item.getFiltedImgUrl());

                    // Images with a success flag and object key are not uploaded again, so a retry
                    // only sends the rest.
                    if (item.getUploadsuccess() == 0 || TextUtils.isEmpty(item.getObjectKey())) {
                        String md5Str = HkBinaryUtil.calculateMd5Str(file);
                        // The key comes from the file's MD5, or from the current time if none was
                        // computed.
                        md5Str = TextUtils.isEmpty(md5Str) ? "" + System.currentTimeMillis() : md5Str;
                        String imageKey = OssManager.getInstance().getReleaseImgKey(md5Str + ".jpg");
                        OssManager.getInstance().ossUploadImageSync(file.getAbsolutePath(), imageKey, false, null);
                        item.setUploadsuccess(1);
                        item.setObjectKey(imageKey);
                    }

                    // Skipped images still count toward progress.
                    mSuccessCount++;

                    // With 3 images, after the second: 2/3 ≈ 0.67, and next 3/3 = 1 is capped to
                    // 0.96. After the third: 1 is capped to 0.92.
                    float rate = (float) mSuccessCount / mUploadBean.imgList.size();
                    //最多只到92%
                    mProgressF = Math.min(rate, 0.92f);

                    float rateNext = (float) (mSuccessCount + 1) / mUploadBean.imgList.size();
                    //最多只到96%
                    mProgressF_Next = Math.min(rateNext, 0.96f);

                    onProgress();
                }

                // Read after the uploads, so a publish call made meanwhile still leads to
                // releaseImages.
                if (isNeedPublish()) {
                    releaseImages();
                } else {
                    uploadStatus = UploadStatus.STATUS_UPLOAD_SUCCESS;
                    releaseTask();
                }
            } catch (Exception e) {
                // Both exception kinds are only logged; every exception ends the same way.
                if (e instanceof ClientException) {
                    // 本地异常如网络异常等
                    LogHelper.d("facebookLogin", "ClientException beginPreUpload:" + e.toString());
                } else if (e instanceof ServiceException) {
                    // 服务异常
                    LogHelper.d("facebookLogin", "ServiceException beginPreUpload:" + e.toString());
                }

                // onFailed runs only when publishing; a failed pre-upload just sets the status.
                if (needPublish) {
                    onFailed(MultiLang.getString("uploadFailAgain", R.string.uploadFailAgain));
                }

                // The error status lets PublishManager enqueue the task again.
                uploadStatus = UploadStatus.STATUS_UPLOAD_ERROR;
                releaseTask();
            }
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onStop() {
        // Set first so both loops in onRun return at their next check.
        isInterrupt = true;

        // 取消任务，删除本地数据
        removeDb();

        // 释放任务
        releaseTask();
    }

}
