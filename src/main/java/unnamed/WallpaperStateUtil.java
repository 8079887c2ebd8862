package unnamed;

import android.content.Context;

/**
 * The changing-wallpaper state kept in preferences (ClickUtils): where it is set (setupAs) and
 * how many hours apart. It is valid when both are set.
 */
public class WallpaperStateUtil {

    public static boolean isWallpaperStateValid(Context context) {
        return ClickUtils.getWallpaperType(context) != 0 && ClickUtils.getChangeHours(context) != 0;
    }

    /** Clears both settings; needReschedule marks that the work is to be scheduled again. */
    public static void resetState(Context context, boolean needReschedule) {
        ClickUtils.setWallpaperType(context, 0);
        ClickUtils.setChangeHours(context, 0);
        ClickUtils.setNeedReschedule(context, needReschedule);
    }
}
