package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Remembers the first page of the process (Base92Activity builds it once). */
public class PageHelper {
    public final String firstPageName;
    public final WeakReference<Activity> firstPage;

    public PageHelper(Activity activity) {
        this.firstPageName = activity.getClass().getSimpleName();
        this.firstPage = new WeakReference<>(activity);
    }
}
