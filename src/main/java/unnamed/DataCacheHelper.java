package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.gartelin.pictorial.provider.PictorialProvider;

/**
 * The lock screen's stored pictures (PictorialProvider's table_detailpagebean2) of a group that
 * is gone: removeGroup drops the picture of that group, removeGroupImages the pictures of the
 * album with that id.
 */
public final class DataCacheHelper {
    private static final Uri TABLE_URI = Uri.parse(PictorialProvider.AUTHORITY_URI + "/table_detailpagebean2");
    private static final DataCacheHelper INSTANCE = new DataCacheHelper();

    private DataCacheHelper() {
    }

    public static DataCacheHelper getInstance() {
        return INSTANCE;
    }

    public void removeGroup(Context context, String groupId) {
        delete(context, "groupId = ?", groupId);
    }

    public void removeGroupImages(Context context, String groupId) {
        delete(context, "albumId = ?", groupId);
    }

    private void delete(Context context, String selection, String value) {
        if (context == null || TextUtils.isEmpty(value)) {
            return;
        }
        try {
            context.getContentResolver().delete(TABLE_URI, selection, new String[]{value});
        } catch (RuntimeException e) {
            LogUtil.e("DataCacheHelper", "delete failed: " + e);
        }
    }
}
