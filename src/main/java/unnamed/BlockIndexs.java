package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per user, which block of the lock-screen pictures is in use (1 the user's own pictures) and
 * why it last changed, kept in the preferences.
 */
public final class BlockIndexs {
    private static final String PREFS = "pictorial_block_index";
    private static final BlockIndexs INSTANCE = new BlockIndexs();

    private BlockIndexs() {
    }

    public static BlockIndexs getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void update(String userId, int index, String reason) {
        prefs().edit().putInt("index_" + userId, index).putString("reason_" + userId, reason).apply();
    }

    public int get(String userId) {
        return prefs().getInt("index_" + userId, 0);
    }
}
