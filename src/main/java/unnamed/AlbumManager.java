package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.strategyb.bean.CardAlbumList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The plan-B album cards: the album list (the server's, kept in the preferences), the album the
 * lock screen uses, and the camera album's picked pictures.
 */
public final class AlbumManager {
    static final String PREFS = "pictorial_plan_b";
    private static final String KEY_ALBUMS = "albums";
    private static final String KEY_USING = "using_album";
    private static final String KEY_SELECT_IMGS = "select_imgs";
    private static final AlbumManager INSTANCE = new AlbumManager();

    public final AlbumListCache albumListCache = new AlbumListCache();
    private final Gson gson = new Gson();
    private WeakReference<Activity> activity;
    private AlbumBean usingAlbum;
    private boolean pulling;

    private AlbumManager() {
    }

    public static AlbumManager get() {
        return INSTANCE;
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void bindActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public AlbumBean getUsingAlbum() {
        if (usingAlbum == null) {
            Context context = AppContext.get();
            String json = context == null ? null : prefs(context).getString(KEY_USING, null);
            usingAlbum = json == null ? new AlbumBean() : gson.fromJson(json, AlbumBean.class);
        }
        return usingAlbum;
    }

    public void setUsingAlbum(AlbumBean album) {
        usingAlbum = album;
        Context context = AppContext.get();
        if (context != null) {
            prefs(context).edit().putString(KEY_USING, gson.toJson(album)).apply();
        }
    }

    /** Marks, in the cached list, the album in use as used and every other as not. */
    public void syncUseState(Context context) {
        List<AlbumBean> albums = albumListCache.load(context);
        int usingId = getUsingAlbum().id;
        for (AlbumBean album : albums) {
            album.useState = album.id == usingId && usingId != 0 ? 1 : 0;
        }
        albumListCache.saveAlbums(context, albums, false);
    }

    public void saveSelectImgs(Context context, List<SelectImgBean> images) {
        prefs(context).edit().putString(KEY_SELECT_IMGS, gson.toJson(images == null ? new ArrayList<>() : images)).apply();
    }

    public ArrayList<SelectImgBean> getSelectImgs(Context context) {
        String json = prefs(context).getString(KEY_SELECT_IMGS, null);
        ArrayList<SelectImgBean> images = json == null ? null
                : gson.fromJson(json, new TypeToken<ArrayList<SelectImgBean>>() { }.getType());
        return images == null ? new ArrayList<>() : images;
    }

    public void deleteSelectImg(String id) {
        Context context = AppContext.get();
        ArrayList<SelectImgBean> images = getSelectImgs(context);
        for (int i = images.size() - 1; i >= 0; i--) {
            if (id != null && id.equals(images.get(i).getId())) {
                images.remove(i);
            }
        }
        saveSelectImgs(context, images);
    }

    public void resetPullState() {
        pulling = false;
    }

    /**
     * Gets the pictures of the album in use onto the lock screen (the periodic picture update),
     * then answers with EventPullImgResult tagged with type.
     */
    public void pullImages(String source, int type) {
        if (pulling) {
            return;
        }
        pulling = true;
        final int albumId = getUsingAlbum().id;
        new Thread(() -> {
            UpdateManager.getInstance().requestUpdate(source, type);
            pulling = false;
            EventBus.getDefault().post(new EventPullImgResult(type, albumId));
        }).start();
    }

    /** The album list and its listeners. */
    public final class AlbumListCache {
        private final List<OnAlbumListListener> listeners = new ArrayList<>();

        List<AlbumBean> load(Context context) {
            String json = prefs(context).getString(KEY_ALBUMS, null);
            List<AlbumBean> albums = json == null ? null
                    : gson.fromJson(json, new TypeToken<List<AlbumBean>>() { }.getType());
            return albums == null ? new ArrayList<>() : albums;
        }

        /**
         * Adds the listener and tells it the list now (source 2 first when nothing is kept), then
         * asks the server for the current list, which is kept and told to the listeners.
         */
        public void register(LifecycleOwner owner, OnAlbumListListener listener) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            listeners.add(listener);
            List<AlbumBean> albums = load(AppContext.get());
            if (albums.isEmpty()) {
                listener.onStartSource(2);
            }
            listener.onAlbumList(albums);
            requestAlbums();
        }

        /** The server's album list (PictorialApi.getCardAlbumList); a failed request keeps the kept list. */
        public void requestAlbums() {
            new Thread(() -> {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", UserManager.getInstance().userId);
                map.put("token", UserManager.getInstance().token);
                List<AlbumBean> albums;
                try {
                    BaseBean<CardAlbumList> bean = RetrofitManager.getInstance().createService(PictorialApi.class)
                            .getCardAlbumList(map).blockingFirst();
                    if (bean.getHeader() == null || bean.getHeader().getResCode() != 0 || bean.getBody() == null) {
                        return;
                    }
                    albums = bean.getBody().getResult();
                } catch (Exception e) {
                    LogUtil.e("AlbumManager", "requestAlbums failed: " + e);
                    return;
                }
                if (albums == null || albums.isEmpty()) {
                    return;
                }
                int usingId = getUsingAlbum().id;
                for (AlbumBean album : albums) {
                    album.useState = album.id == usingId && usingId != 0 ? 1 : 0;
                }
                MainHandlerHolder.handler.post(() -> saveAlbums(AppContext.get(), albums, true));
            }).start();
        }

        public void removeListener(OnAlbumListListener listener) {
            listeners.remove(listener);
        }

        public void saveAlbums(Context context, List<AlbumBean> albums, boolean notify) {
            prefs(context).edit().putString(KEY_ALBUMS, gson.toJson(albums)).apply();
            if (notify) {
                for (OnAlbumListListener listener : new ArrayList<>(listeners)) {
                    listener.onAlbumList(albums);
                }
            }
        }

        /** Action 1 uses the album on the lock screen, 0 stops using it. */
        public void useAlbum(int albumId, int action, OnUseAlbumListener listener) {
            Context context = AppContext.get();
            if (context == null) {
                listener.onResult(false);
                return;
            }
            Prefs.setPictorialEnabled(context, action == 1 || Prefs.isPictorialEnabled(context, true));
            listener.onResult(true);
        }
    }
}
