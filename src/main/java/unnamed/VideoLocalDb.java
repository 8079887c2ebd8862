package unnamed;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.util.List;

/** The live wallpaper videos kept on the device (a LocalImageDb table). */
public final class VideoLocalDb {
    private static final LocalImageDb TABLE = new LocalImageDb("video");

    private VideoLocalDb() {
    }

    public static LocalImageDb getInstance() {
        return TABLE;
    }

    public static List<DetailPageBean> queryAll(Context context) {
        return TABLE.queryAll(context);
    }

    public static void delete(Context context, String groupId) {
        TABLE.delete(context, groupId);
    }
}
