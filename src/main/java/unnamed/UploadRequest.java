package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.haokanugc.alioss.OssManager;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.events.EventUploadImgFail;
import com.gartelin.pictorial.ninetwo.events.EventUploadImgSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReleaseImg;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;
import com.gartelin.pictorial.ninetwo.http.models.UploadImgModel;
import com.cyberia.gartelin.http.onDataResponseListener;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.Future;

/**
 * One post of the publish page on its way to the server (UploadManager runs it): its pictures (or
 * the video and its cover) go to the object storage, then, when the release was asked for, the
 * post is released and its detail fetched; EventUploadImgSuccess / EventUploadImgFail tell the
 * pages. A pre-upload (UploadManager.enqueue) only sends the files; a file that already has its
 * storage key is not sent again.
 */
public class UploadRequest implements UploadTask, UploadImgTask, Runnable {
    private static final String TAG = "UploadRequest";

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_UPLOADING = 2;
    public static final int STATUS_UPLOADED = 3;
    public static final int STATUS_ERROR = 4;

    private final String taskId = UUID.randomUUID().toString();
    private final UploadBean uploadBean;
    volatile int status = STATUS_IDLE;
    volatile boolean needPublish;
    volatile boolean stopped;
    Future<?> future;

    public UploadRequest(UploadBean uploadBean) {
        this.uploadBean = uploadBean;
    }

    @Override
    public String getTaskId() {
        return taskId;
    }

    @Override
    public UploadBean getUploadBean() {
        return uploadBean;
    }

    public int getStatus() {
        return status;
    }

    /** Starts the release again (a failed post). */
    @Override
    public void beginRelease(Context context) {
        UploadManager.getInstance().submit(this);
    }

    /** Files already being sent finish; nothing is released or reported afterwards. */
    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        if (stopped) {
            return;
        }
        status = STATUS_UPLOADING;
        try {
            if (OssManager.getInstance().mOssClient == null) {
                OssManager.getInstance().init(AppContext.get());
            }
            if (uploadBean.isVideo) {
                uploadVideo();
            } else {
                uploadImages();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "upload failed: " + e);
            status = STATUS_ERROR;
            // A pre-upload fails silently; the release reports it.
            if (needPublish && !stopped) {
                EventBus.getDefault().post(new EventUploadImgFail(this,
                        LanguageUtil.getString("uploadFail", R.string.uploadFail)));
            }
            return;
        }
        if (stopped) {
            return;
        }
        // needPublish may be raised by UploadManager.submit while the files were sent.
        synchronized (this) {
            if (!needPublish) {
                status = STATUS_UPLOADED;
                return;
            }
        }
        release();
    }

    private void uploadImages() throws Exception {
        for (SelectImgBean item : uploadBean.imgList) {
            if (stopped) {
                return;
            }
            if (item.getUploadsuccess() == 1 && !TextUtils.isEmpty(item.getObjectKey())) {
                continue;
            }
            String path = TextUtils.isEmpty(item.getClipImgUrl()) ? item.getImgUrl() : item.getClipImgUrl();
            String key = OssManager.getInstance().getReleaseImgKey(System.currentTimeMillis() + "_" + new File(path).getName());
            OssManager.getInstance().ossUploadImageSync(path, key, false, null);
            item.setObjectKey(key);
            item.setUploadsuccess(1);
        }
    }

    private void uploadVideo() throws Exception {
        String host = UploadManager.getInstance().getBaseUrl();
        if (TextUtils.isEmpty(uploadBean.coverFileName)) {
            File cover = new File(uploadBean.videoLocalCoverUrl);
            String coverKey = OssManager.getInstance().getVideoImageCoverKey(System.currentTimeMillis() + "_" + cover.getName());
            OssManager.getInstance().ossUploadImageSync(cover.getAbsolutePath(), coverKey, false, null);
            uploadBean.coverFileName = host + coverKey;
        }
        if (!stopped && TextUtils.isEmpty(uploadBean.coverVideoUrl)) {
            File video = new File(uploadBean.videoLocalUrl);
            String videoKey = OssManager.getInstance().getVideoKey(System.currentTimeMillis() + "_" + video.getName());
            OssManager.getInstance().ossUploadVideoSync(AppContext.get(), video.getAbsolutePath(), videoKey, false, null);
            uploadBean.coverVideoUrl = host + videoKey;
        }
    }

    private void release() {
        UploadImgModel.relaseImgs(AppContext.get(), uploadBean, new onDataResponseListener<ResponseBody_ReleaseImg>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(ResponseBody_ReleaseImg body) {
                fetchDetail(body.groupId);
            }

            @Override
            public void onDataEmpty() {
                fail(LanguageUtil.getString("uploadFail", R.string.uploadFail));
            }

            @Override
            public void onDataFailed(String message) {
                fail(message);
            }

            @Override
            public void onNetError() {
                fail(LanguageUtil.getString("uploadFail", R.string.uploadFail));
            }
        });
    }

    /** The post is released either way; a failed detail fetch hands on null. */
    private void fetchDetail(String groupId) {
        UploadImgModel.getGroupDetail(AppContext.get(), groupId, new onDataResponseListener<DetailPageBean>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(DetailPageBean detail) {
                succeed(detail);
            }

            @Override
            public void onDataEmpty() {
                succeed(null);
            }

            @Override
            public void onDataFailed(String message) {
                succeed(null);
            }

            @Override
            public void onNetError() {
                succeed(null);
            }
        });
    }

    private void succeed(DetailPageBean detail) {
        status = STATUS_UPLOADED;
        if (!stopped) {
            EventBus.getDefault().post(new EventUploadImgSuccess(this, detail));
        }
    }

    private void fail(String message) {
        status = STATUS_ERROR;
        if (!stopped) {
            EventBus.getDefault().post(new EventUploadImgFail(this, message));
        }
    }
}
