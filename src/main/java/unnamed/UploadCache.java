package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

/**
 * UploadDataManager under the name the guide and the post editing page use.
 */
public final class UploadCache {
    private UploadCache() {
    }

    public static UploadCache getInstance() {
        return new UploadCache();
    }

    /** The post the picking page handed over, or null. */
    public UploadBean getPending() {
        return UploadDataManager.getInstance().getUploadBean();
    }

    public static void clear() {
        UploadDataManager.getInstance().clear();
    }
}
