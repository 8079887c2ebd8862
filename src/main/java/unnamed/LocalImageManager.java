package unnamed;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

/** Changes to the pictures kept on the device: the passive and slide-in tables. */
public final class LocalImageManager {
    private static final LocalImageManager INSTANCE = new LocalImageManager();

    private LocalImageManager() {
    }

    public static LocalImageManager getInstance() {
        return INSTANCE;
    }

    public void updatePassiveImage(Context context, DetailPageBean bean) {
        PassiveImageStore.TABLE.update(context, bean);
    }

    public void updateSlideInImage(Context context, DetailPageBean bean) {
        SlideInImageStore.TABLE.update(context, bean);
    }

    /** Removes the work groupId from both tables. */
    public void deleteImage(Context context, String groupId) {
        PassiveImageStore.TABLE.delete(context, groupId);
        SlideInImageStore.TABLE.delete(context, groupId);
    }
}
