package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyberia.gartelin.R;

/**
 * One-time guide bubbles: the first time a screen asks, a short tip is shown under the anchor view
 * (shifted by the offsets); it is remembered in the preferences and not shown again.
 */
public final class GuideManager {
    private static final String KEY_FOLLOW_GUIDE_SHOWN = "guide_follow_shown";
    private static final GuideManager INSTANCE = new GuideManager();

    private GuideManager() {
    }

    public static GuideManager getInstance() {
        return INSTANCE;
    }

    /** Shows the follow guide under anchor unless it was shown before. */
    public void showGuide(Activity activity, View anchor, int xOffset, int yOffset) {
        if (activity == null || activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        SharedPreferences prefs = PreferenceUtils.getPreferences(activity);
        if (prefs.getBoolean(KEY_FOLLOW_GUIDE_SHOWN, false)) {
            return;
        }
        prefs.edit().putBoolean(KEY_FOLLOW_GUIDE_SHOWN, true).apply();
        TextView tip = new TextView(activity);
        tip.setText(LanguageUtil.getString("guideFollowTips", R.string.guideFollowTips));
        tip.setTextColor(0xFFFFFFFF);
        tip.setBackgroundColor(0xCC000000);
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        tip.setPadding(padding, padding, padding, padding);
        PopupWindow popup = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setOutsideTouchable(true);
        tip.setOnClickListener(v -> popup.dismiss());
        popup.showAsDropDown(anchor, xOffset, yOffset, Gravity.START);
    }
}
