package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * How the pictorial was opened last (1 a link through SchemeActivity, 2 the slide's own intents,
 * 8 the push), reported once per opening.
 */
public final class OpenSourceTracker {
    public static int openType;

    private OpenSourceTracker() {
    }

    public static void recordOpen(int type, Activity activity, Intent intent) {
        openType = type;
        EventBuilder event = new EventBuilder().setEvent("app_open").setValue(String.valueOf(type))
                .setPage(activity == null ? null : activity.getClass().getSimpleName());
        if (intent != null && intent.getData() != null) {
            event.setLink(intent.getData().toString());
        }
        Tracker.getInstance().report(event);
    }
}
