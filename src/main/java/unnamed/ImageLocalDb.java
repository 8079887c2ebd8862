package unnamed;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.util.List;

/** The subscribed pictures kept on the device (a LocalImageDb table). */
public final class ImageLocalDb {
    static final LocalImageDb TABLE = new LocalImageDb("image");

    private ImageLocalDb() {
    }

    public static int insert(Context context, DetailPageBean bean, int maxRows) {
        return TABLE.insert(context, bean, maxRows);
    }

    public static List<DetailPageBean> queryAll(Context context) {
        return TABLE.queryAll(context);
    }

    public static void delete(Context context, String groupId) {
        TABLE.delete(context, groupId);
    }
}
