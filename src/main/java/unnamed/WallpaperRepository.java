package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.cyberia.gartelin.http.exception.ApiException;
import com.gartelin.netmodule.BaseApi;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperCarouselListBean;
import com.gartelin.pictorial.ninetwo.livewallpaper.GarteLinLiveWallpaperService;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

/**
 * The pictures of the live wallpaper carousel: pullImages asks the server for the carousel list,
 * keeps its first picture (nextImage: the one after the current one, Prefs.KEY_IMAGE_ID) as the
 * live wallpaper's file (WallpaperProcessor) and tells the running live wallpaper to draw it.
 */
public final class WallpaperRepository {
    private static final String TAG = "WallpaperRepository";
    private static final WallpaperRepository INSTANCE = new WallpaperRepository();

    private WallpaperRepository() {
    }

    public static WallpaperRepository getInstance() {
        return INSTANCE;
    }

    /**
     * from names who asked (sent as "from"); albumId -1 and imageId null ask for the carousel as
     * the user set it up; type is sent as "type".
     */
    public void pullImages(final Context context, String from, int albumId, String imageId, int type) {
        pull(context, from, albumId, imageId, type, false);
    }

    /** The carousel's next picture: the one after the current one in the carousel list, else its first. */
    public void nextImage(Context context) {
        pull(context, "carousel", -1, null, 0, true);
    }

    private void pull(final Context context, String from, int albumId, String imageId, int type, final boolean next) {
        if (context == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("pageIndex", 1);
        params.put("pageSize", 10);
        params.put("from", from);
        params.put("albumId", albumId);
        if (imageId != null) {
            params.put("imageId", imageId);
        }
        params.put("type", type);
        BaseApi.getInstance().doHttp(RetrofitManager.getInstance().createService(ApiService.class).getCarouselList(params),
                new DataCallback<WallpaperCarouselListBean>() {
                    @Override
                    public void onSuccess(WallpaperCarouselListBean bean) {
                        if (bean == null || bean.getResult() == null || bean.getResult().isEmpty()) {
                            return;
                        }
                        int at = 0;
                        for (int i = 0; next && i < bean.getResult().size(); i++) {
                            if (TextUtils.equals(bean.getResult().get(i).groupId, Prefs.getString(context, Prefs.KEY_IMAGE_ID))) {
                                at = (i + 1) % bean.getResult().size();
                            }
                        }
                        DetailPageBean first = bean.getResult().get(at);
                        final String url = TextUtils.isEmpty(first.originUrl) ? first.url : first.originUrl;
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        Schedulers.io().scheduleDirect(() -> keep(context.getApplicationContext(), url, first.groupId));
                    }

                    @Override
                    public void onFail(ApiException error) {
                        LogUtil.d(TAG, "pullImages failed: " + error.getMessage());
                    }
                });
    }

    private void keep(Context context, String url, String imageId) {
        try {
            Bitmap bitmap = Glide.with(context).asBitmap().load(url).submit().get();
            if (WallpaperProcessor.getInstance().setBitmap(bitmap)) {
                Prefs.putString(context, Prefs.KEY_IMAGE_ID, imageId);
                Intent intent = new Intent(GarteLinLiveWallpaperService.ACTION_CHANGE_WALLPAPER);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "pullImages download failed: " + e);
        }
    }
}
