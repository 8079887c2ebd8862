package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts an opening of the web page screen, with the page it shows, as an analytics event.
 */
public class WebPageStat {
    private final Activity mActivity;

    public WebPageStat(Activity activity) {
        mActivity = activity;
    }

    public void report() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        Map<String, String> attributes = new HashMap<>();
        Intent intent = mActivity.getIntent();
        String url = intent == null ? null : intent.getStringExtra("url");
        attributes.put("url", url == null ? "" : url);
        PageStatsTracker.track(mActivity, "web_page_open", attributes);
    }
}
