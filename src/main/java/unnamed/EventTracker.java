package unnamed;

import android.content.Context;

/**
 * The pictorial's event reporting under the name some of its screens call it by; see Tracker.
 */
public final class EventTracker extends Tracker {
    private EventTracker() {
    }

    /** A group (album) page opened from the given place. */
    public static void trackGroupView(Context context, String groupId, int from) {
        getInstance().report(new EventBuilder().setEvent("group_view").setValue(groupId).setSource(String.valueOf(from)));
    }
}
