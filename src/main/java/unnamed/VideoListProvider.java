package unnamed;

import android.content.Context;
import android.database.Cursor;

/**
 * The lock screen's videos (PictorialProvider's keyguard_video_list): stored rows that carry a
 * video url, newest first.
 */
public final class VideoListProvider {
    private static final VideoListProvider INSTANCE = new VideoListProvider();

    private VideoListProvider() {
    }

    public static VideoListProvider getInstance() {
        return INSTANCE;
    }

    public Cursor queryVideoList(Context context) {
        return DatabaseProvider.getDatabase(context).query(DatabaseProvider.TABLE_DETAIL_PAGE, null,
                "videoUrl IS NOT NULL AND videoUrl != ''", null, null, null, "_id DESC");
    }
}
