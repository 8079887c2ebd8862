package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the lock screen's pictures (table_detailpagebean2) as DetailPageBean.
 */
public final class DetailPageBeanStore {
    private DetailPageBeanStore() {
    }

    /** The stored picture with this image id, or null when there is none. */
    public static DetailPageBean findByImageId(Context context, String imageId) {
        if (context == null || imageId == null) {
            return null;
        }
        try (Cursor cursor = DatabaseProvider.getDatabase(context).query(DatabaseProvider.TABLE_DETAIL_PAGE, null,
                "imageId = ?", new String[]{imageId}, null, null, null, "1")) {
            return cursor.moveToFirst() ? fromCursor(cursor) : null;
        }
    }

    /** The pictures the lock screen lists (ImageStrategy's image list), in its order. */
    public static List<DetailPageBean> queryShown(Context context) {
        List<DetailPageBean> list = new ArrayList<>();
        try (Cursor cursor = ImageStrategyProvider.get().queryImageList(context, null)) {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        }
        return list;
    }

    public static DetailPageBean fromCursor(Cursor cursor) {
        DetailPageBean bean = new DetailPageBean();
        bean.groupId = getString(cursor, "groupId");
        bean.title = getString(cursor, "title");
        bean.content = getString(cursor, "content");
        bean.url = getString(cursor, "url");
        bean.smallUrl = getString(cursor, "smallUrl");
        bean.path = getString(cursor, "path");
        bean.videoUrl = getString(cursor, "videoUrl");
        bean.clickurl = getString(cursor, "clickurl");
        bean.deepLink = getString(cursor, "deepLink");
        bean.clickType = getInt(cursor, "clickType", bean.clickType);
        String imageType = getString(cursor, "imageType");
        if (imageType != null) {
            bean.imageType = imageType;
        }
        bean.moreType = getInt(cursor, "moreType", bean.moreType);
        bean.subTitle = getString(cursor, "subTitle");
        bean.authorId = getString(cursor, "authorId");
        bean.setAlbumId(getInt(cursor, "albumId", 0));
        bean.setRecExt(getString(cursor, "recExt"));
        return bean;
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static int getInt(Cursor cursor, String column, int defaultValue) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? defaultValue : cursor.getInt(index);
    }
}
