package unnamed;

import android.content.Context;

import com.cyberia.gartelin.http.onDataResponseListener;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;
import com.gartelin.pictorial.ninetwo.http.models.LockMagazineModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the pictures the user put in the lock-screen picture carousel to the server
 * (LockMagazineModel.uploadMagazineImgList), one batch at a time.
 */
public final class CarouselUploadManager {
    private static final String TAG = "CarouselUploadManager";
    private static final CarouselUploadManager INSTANCE = new CarouselUploadManager();

    /** The wallpaper the carousel guide was opened with (its "wallpaper_uri"), if any. */
    public static String wallpaperPath;

    private final List<UploadBean> pending = new ArrayList<>();
    private List<UploadBean> sending = new ArrayList<>();
    private boolean uploading;

    private CarouselUploadManager() {
    }

    public static CarouselUploadManager getInstance() {
        return INSTANCE;
    }

    /** Drops the batch not sent yet. */
    public synchronized void clear() {
        pending.clear();
    }

    public synchronized List<UploadBean> getPending() {
        return new ArrayList<>(pending);
    }

    public synchronized boolean isUploading() {
        return uploading;
    }

    /**
     * Sends the pictures that carry an image (the carousel's "add" cell and the incoming wallpaper
     * placeholder carry none).
     */
    public synchronized void upload(List<UploadBean> beans, String path) {
        wallpaperPath = path;
        for (UploadBean bean : beans) {
            if (bean != null && bean.imgList != null && !bean.imgList.isEmpty()) {
                pending.add(bean);
            }
        }
        if (pending.isEmpty() || uploading) {
            return;
        }
        uploading = true;
        sending = new ArrayList<>(pending);
        Context context = AppContext.get();
        new LockMagazineModel().uploadMagazineImgList(context, new ArrayList<>(pending), new onDataResponseListener<BaseResultBody>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(BaseResultBody data) {
                finish(true, null);
            }

            @Override
            public void onDataEmpty() {
                finish(true, null);
            }

            @Override
            public void onDataFailed(String err) {
                finish(false, err);
            }

            @Override
            public void onNetError() {
                finish(false, "net error");
            }
        });
    }

    private synchronized void finish(boolean success, String error) {
        uploading = false;
        if (success) {
            for (UploadBean sent : sending) {
                pending.remove(sent);
            }
            CarouselRefresher.getInstance().refresh();
            if (!pending.isEmpty()) {
                upload(new ArrayList<UploadBean>(), wallpaperPath);
            }
        } else {
            LogUtil.e(TAG, "upload failed: " + error);
        }
    }
}
