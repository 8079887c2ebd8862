package unnamed;

import android.app.Activity;

/**
 * The page the pictorial's dialogs go to: PictorialApp reports each page's resume and destroy, so
 * the page on top is known and a destroyed page is never used for a dialog.
 */
public final class PageDialogManager {
    private static final PageDialogManager INSTANCE = new PageDialogManager();

    private PageDialogManager() {
    }

    public static PageDialogManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onActivityResumed(Activity activity) {
        AppFlags.currentActivity = activity;
    }

    public synchronized void onActivityDestroyed(Activity activity) {
        if (AppFlags.currentActivity == activity) {
            AppFlags.currentActivity = null;
        }
    }
}
