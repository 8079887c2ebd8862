package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-memory copies of the pictures kept on the device that the screens read: the lock
 * screen's recommended (passive) pictures, held by PassiveDataModel, and the story list. After a
 * sign-in AppConfigModel clears them and loads them again from the local tables.
 */
public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private final List<DetailPageBean> storyCache = new ArrayList<>();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void clearPassiveRecImgCache() {
        PassiveDataModel.getInstance().setPassiveList(null);
    }

    /**
     * Loads the kept passive pictures into PassiveDataModel: those of groupId / imageId when given
     * (empty: all), from row start on, at most count rows (0: all).
     */
    public void loadPassiveRecImgCache(Context context, String groupId, int start, String imageId, int count) {
        if (context == null) {
            return;
        }
        PassiveDataModel.getInstance().setPassiveList(
                select(PassiveImageStore.TABLE.queryAll(context), groupId, start, imageId, count));
    }

    public synchronized void clearStoryCache() {
        storyCache.clear();
    }

    /** Loads the kept story list rows, chosen as loadPassiveRecImgCache chooses. */
    public void loadStoryCache(Context context, String groupId, int start, String imageId, int count) {
        if (context == null) {
            return;
        }
        List<DetailPageBean> rows = select(LocalStoryCache.getInstance().queryStories(context), groupId, start, imageId, count);
        synchronized (this) {
            storyCache.clear();
            storyCache.addAll(rows);
        }
    }

    public synchronized List<DetailPageBean> getStoryCache() {
        return new ArrayList<>(storyCache);
    }

    private static List<DetailPageBean> select(List<DetailPageBean> rows, String groupId, int start, String imageId, int count) {
        List<DetailPageBean> out = new ArrayList<>();
        for (int i = Math.max(start, 0); i < rows.size(); i++) {
            DetailPageBean row = rows.get(i);
            if (!TextUtils.isEmpty(groupId) && !groupId.equals(String.valueOf(row.groupId))) {
                continue;
            }
            if (!TextUtils.isEmpty(imageId) && !hasImage(row, imageId)) {
                continue;
            }
            out.add(row);
            if (count > 0 && out.size() >= count) {
                break;
            }
        }
        return out;
    }

    private static boolean hasImage(DetailPageBean row, String imageId) {
        if (row.childs != null) {
            for (DetailPageBean.ChildImage child : row.childs) {
                if (imageId.equals(child.imgId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
