package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/** Records which story pictures were shown, with the time and the place they were shown from. */
public final class StoryShowManager {
    private static final StoryShowManager INSTANCE = new StoryShowManager();
    private static final String PREFS = "story_show_records";

    private StoryShowManager() {
    }

    public static StoryShowManager getInstance() {
        return INSTANCE;
    }

    public void addShowRecord(Context context, String groupId, String source) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(groupId, System.currentTimeMillis() + "|" + source).apply();
    }

    /** The time a picture was last shown, or 0 if never. */
    public long getLastShowTime(Context context, String groupId) {
        String record = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(groupId, null);
        if (record == null) {
            return 0;
        }
        return Long.parseLong(record.substring(0, record.indexOf('|')));
    }
}
