package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * What the lock screen shows: the stored pictures in their show window (PictorialProvider's
 * keyguard_image_list), and the shows it reports, kept in table_keyguard_event.
 */
public class ImageStrategy {
    public static final String EVENT_SHOW = "show";

    private Context context;
    private final List<ContentValues> pendingShows = new ArrayList<>();

    /** The pictures (rows without a video) whose show window holds now, newest first. */
    public Cursor queryImageList(Context context, String[] selectionArgs) {
        this.context = context.getApplicationContext();
        String now = String.valueOf(System.currentTimeMillis());
        return DatabaseProvider.getDatabase(context).query(DatabaseProvider.TABLE_DETAIL_PAGE, null,
                "(videoUrl IS NULL OR videoUrl = '') AND showStartTime <= ? AND (showEndTime = 0 OR showEndTime >= ?)",
                new String[]{now, now}, null, null, "_id DESC");
    }

    /** Notes one show of a picture; commitShow stores the noted shows. */
    public synchronized void recordShow(Context context, String imageId, String source) {
        this.context = context.getApplicationContext();
        ContentValues values = new ContentValues();
        values.put("imageId", imageId);
        values.put("source", source);
        values.put("event", EVENT_SHOW);
        values.put("time", System.currentTimeMillis());
        pendingShows.add(values);
    }

    public synchronized void commitShow() {
        if (context == null || pendingShows.isEmpty()) {
            return;
        }
        SQLiteDatabase database = DatabaseProvider.getDatabase(context);
        for (ContentValues values : pendingShows) {
            database.insert(DatabaseProvider.TABLE_EVENT, null, values);
        }
        pendingShows.clear();
    }

    /** How many shows of this picture are stored. */
    public int countShows(Context context, String imageId) {
        try (Cursor cursor = DatabaseProvider.getDatabase(context).query(DatabaseProvider.TABLE_EVENT, new String[]{"_id"},
                "imageId = ? AND event = ?", new String[]{imageId, EVENT_SHOW}, null, null, null)) {
            return cursor.getCount();
        }
    }
}
