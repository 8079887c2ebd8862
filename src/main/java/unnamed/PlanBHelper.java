package unnamed;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * State of the plan-B page (PictorialPlanBActivity) that outlives one call: whether it is
 * active, and the albums it showed.
 */
public final class PlanBHelper {
    private static boolean active;

    private PlanBHelper() {
    }

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean isActive) {
        active = isActive;
    }

    /** The use button is laid out: it shows from now on. */
    public static void onUseButtonReady(View useButton) {
        useButton.setVisibility(View.VISIBLE);
    }

    /** The album pager got its albums: the page is active and reports them. */
    public static void onAlbumListShown(Activity activity, List<AlbumBean> albums) {
        active = true;
        Tracker.getInstance().report(new EventBuilder().setEvent("album_list_show")
                .setPage(activity.getClass().getSimpleName()).setValue(String.valueOf(albums.size())));
    }

    public static void releaseAlbums(List<AlbumBean> albums) {
        albums.clear();
    }

    public static void release() {
        active = false;
    }
}
