package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/** Links of the pictorial opened inside the app, and which page reports leaving the app. */
public final class SchemeHelper {
    private SchemeHelper() {
    }

    /** Every page hears screen-off and home: only the page on top reports it. */
    public static boolean shouldSkip(Activity activity) {
        return activity != AppFlags.currentActivity;
    }

    /** Opens the link with the app's own pages (SchemeActivity takes hkmagazine://). */
    public static void open(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
