package unnamed;

import android.content.Context;

/**
 * How many pictures one post may hold: the asked count when positive, else the default of nine.
 */
public final class SelectLimit {
    public static final int DEFAULT_MAX = 9;

    private SelectLimit() {
    }

    public static int getMaxCount(Context context, int requested) {
        return requested > 0 ? requested : DEFAULT_MAX;
    }
}
