package unnamed;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own pictures known to this process: the ones just published (newest first, with their
 * state) until the user's lists are loaded again.
 */
public final class UserContentHelper {
    private static final List<DetailPageBean> PUBLISHED = new ArrayList<>();

    private UserContentHelper() {
    }

    public static synchronized void addPublished(Context context, DetailPageBean bean, int state) {
        if (bean != null) {
            PUBLISHED.remove(bean);
            PUBLISHED.add(0, bean);
        }
    }

    /** Another user (e.g. a new guest): the pictures kept for the previous one are dropped. */
    public static synchronized void refresh(Context context) {
        PUBLISHED.clear();
    }
}
