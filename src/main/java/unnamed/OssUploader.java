package unnamed;

import android.text.TextUtils;

import com.cyberia.gartelin.haokanugc.alioss.OssManager;
import com.gartelin.pictorial.ninetwo.events.EventGuideUploadImgResult;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * Uploads the guide's pictures to the object storage (OssManager), one UploadEvent at a time on a
 * background thread, and answers each with EventGuideUploadImgResult. A picture that already has
 * its object key is not sent again.
 */
public final class OssUploader {
    private static final String TAG = "OssUploader";
    private static final OssUploader INSTANCE = new OssUploader();

    private boolean started;

    private OssUploader() {
    }

    public static OssUploader getInstance() {
        return INSTANCE;
    }

    /** Sets up the storage client and starts taking UploadEvents. */
    public synchronized void start() {
        if (started) {
            return;
        }
        OssManager.getInstance().init(AppContext.get());
        EventBus.getDefault().register(this);
        started = true;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUpload(UploadEvent event) {
        boolean success = upload(event.uploadBean);
        EventBus.getDefault().post(new EventGuideUploadImgResult(success));
    }

    private boolean upload(UploadBean bean) {
        if (bean == null || bean.imgList == null || bean.imgList.isEmpty()) {
            return false;
        }
        try {
            for (SelectImgBean item : bean.imgList) {
                if (item.getUploadsuccess() == 1 && !TextUtils.isEmpty(item.getObjectKey())) {
                    continue;
                }
                String path = TextUtils.isEmpty(item.getClipImgUrl()) ? item.getImgUrl() : item.getClipImgUrl();
                String key = OssManager.getInstance().getReleaseImgKey(new File(path).getName());
                OssManager.getInstance().ossUploadImageSync(path, key, false, null);
                item.setObjectKey(key);
                item.setUploadsuccess(1);
            }
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "upload failed: " + e);
            return false;
        }
    }
}
