package unnamed;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.cyberia.gartelin.haokanugc.main.fragment.wallpapersettings.LiveWallpaperService;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.api.GetWallpaperSettingApi;
import com.cyberia.gartelin.http.bean.WallpaperSettingsQueryImageBean;
import com.cyberia.gartelin.http.exception.ApiException;

import java.io.IOException;

import io.reactivex.schedulers.Schedulers;

/**
 * Sets the changing wallpaper: start() asks the server for the image to show now (queryImage),
 * setWallpaper() takes a given image; the image is downloaded and kept for the live wallpaper
 * (WallpaperProcessor). When this app's live wallpaper is the current one it redraws with it
 * (MODE_LIVE); otherwise the image is set as the system wallpaper on the screens the settings
 * name (MODE_STATIC: setupAs 1 home, 3 lock, else both). execute() offers the live wallpaper
 * picker to an activity. The callback hears onStart, then onSuccess or onError, then onComplete.
 */
public class WallpaperSetter {
    private static final String TAG = "SetWallpaperHelper";

    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_SERVER = 9;
    public static final int ERROR_DOWNLOAD = 10;
    public static final int ERROR_SET = 11;

    public static final int MODE_STATIC = 0;
    public static final int MODE_LIVE = 1;

    public interface Callback {
        void onStart();

        void onSuccess();

        void onError(int errCode, String msg);

        void onComplete();
    }

    private final Context context;
    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int taskId;
    private GetWallpaperSettingApi settingApi;

    public WallpaperSetter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Who asked: 303 the periodic run or a push, 304 the user on the settings page. */
    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskId() {
        return taskId;
    }

    /** Asks the server for the image to set now, then sets it as setWallpaper does. */
    public void start(boolean showLoading, String from) {
        Logger.debug(TAG, "start task " + taskId + " from " + from + ", showLoading " + showLoading);
        if (callback != null) {
            callback.onStart();
        }
        if (settingApi == null) {
            settingApi = new GetWallpaperSettingApi(context);
        }
        settingApi.getWallpaperQueryImage(0, 0L, ClickUtils.getWallpaperType(context), new HttpCallback<WallpaperSettingsQueryImageBean>() {
            @Override
            public void onSuccess(WallpaperSettingsQueryImageBean data) {
                setWallpaper(data, from);
            }

            @Override
            public void onError(ApiException e) {
                finish(e != null && e.getCode() == ApiException.NETWORK_ERROR ? ERROR_NETWORK : ERROR_SERVER,
                        e == null ? null : e.getDisplayMessage());
            }
        });
    }

    /** Downloads the image of imageBean and sets it; a bean without an image URL is refused. */
    public void setWallpaper(WallpaperSettingsQueryImageBean imageBean, String from) {
        Logger.debug(TAG, "setWallpaper task " + taskId + " from " + from);
        final String url = imageBean == null ? null : imageBean.getImageUrl();
        if (TextUtils.isEmpty(url)) {
            finish(ERROR_SERVER, "no image");
            return;
        }
        Schedulers.io().scheduleDirect(() -> {
            Bitmap bitmap;
            try {
                bitmap = Glide.with(context.getApplicationContext()).asBitmap().load(url)
                        .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            } catch (Exception e) {
                Logger.debug(TAG, "download failed: " + e);
                mainHandler.post(() -> finish(ERROR_DOWNLOAD, e.getMessage()));
                return;
            }
            mainHandler.post(() -> {
                int mode = LiveWallpaperService.isNotCurrentWallpaper(context) ? MODE_STATIC : MODE_LIVE;
                applyMode(mode, bitmap);
            });
        });
    }

    /**
     * MODE_LIVE keeps the bitmap (when given) for the live wallpaper and has the running one
     * redraw; MODE_STATIC sets it as the system wallpaper.
     */
    public void applyMode(int mode, Bitmap bitmap) {
        if (bitmap != null) {
            WallpaperProcessor.getInstance().setBitmap(BitmapConverter.getInstance().convert(bitmap));
        }
        if (mode == MODE_LIVE) {
            LiveWallpaperService.changeWallpaper(context);
            finish(0, null);
            return;
        }
        if (bitmap == null) {
            finish(ERROR_SET, "no image");
            return;
        }
        int type = ClickUtils.getWallpaperType(context);
        int which = type == 1 ? WallpaperManager.FLAG_SYSTEM
                : type == 3 ? WallpaperManager.FLAG_LOCK
                : WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK;
        try {
            WallpaperManager.getInstance(context).setBitmap(bitmap, null, true, which);
            finish(0, null);
        } catch (IOException | RuntimeException e) {
            finish(ERROR_SET, e.getMessage());
        }
    }

    /** Opens the live wallpaper picker for this app's wallpaper unless it is already the current one. */
    public void execute(Activity activity, String from) {
        Logger.debug(TAG, "execute task " + taskId + " from " + from);
        if (!LiveWallpaperService.isNotCurrentWallpaper(activity)) {
            return;
        }
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, LiveWallpaperService.class));
        try {
            activity.startActivityForResult(intent, AppConfig.INSTANCE.getRequestCode());
        } catch (ActivityNotFoundException e) {
            Logger.debug(TAG, "no live wallpaper picker: " + e);
        }
    }

    private void finish(int errCode, String msg) {
        if (callback == null) {
            return;
        }
        if (errCode == 0) {
            callback.onSuccess();
        } else {
            callback.onError(errCode, msg);
        }
        callback.onComplete();
    }
}
