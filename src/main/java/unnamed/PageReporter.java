package unnamed;

import android.content.Context;

/** Reports that a page's content was refreshed (an analytics event of Tracker). */
public final class PageReporter {
    private PageReporter() {
    }

    public static void notifyRefresh(Context context, String pageName, int type) {
        Tracker.getInstance().report(new EventBuilder().setEvent("page_refresh").setPageName(pageName).setType(String.valueOf(type)));
    }
}
