package unnamed;

import android.content.Context;

import com.cyberia.gartelin.R;

/**
 * How often the automatic wallpaper changes, in hours. The current interval starts checked; a
 * choice closes the dialog and goes to the listener.
 */
public class TimeChoseDialog extends ChoseDialog {

    public interface Listener {
        void onTimeChosen(int choseTime);
    }

    private static final int[] HOURS = {1, 3, 6, 12, 24};

    public TimeChoseDialog(Context context, int currentHours) {
        super(context, hourLabels(), HOURS, currentHours, -1);
    }

    private static String[] hourLabels() {
        String[] labels = new String[HOURS.length];
        for (int i = 0; i < HOURS.length; i++) {
            labels[i] = HOURS[i] + (HOURS[i] == 1 ? LanguageUtil.getString("hour", R.string.hour)
                    : LanguageUtil.getString("hours", R.string.hours));
        }
        return labels;
    }

    public void setListener(Listener listener) {
        mOnChosen = listener == null ? null : listener::onTimeChosen;
    }
}
