package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.cyberia.gartelin.R;

/**
 * How often the automatic wallpaper changes, in hours. The current interval starts checked; a
 * choice closes the dialog and goes to the listener.
 */
public class TimeChoseDialog {

    public interface Listener {
        void onTimeChosen(int choseTime);
    }

    private static final int[] HOURS = {1, 3, 6, 12, 24};

    private final AlertDialog mDialog;
    private Listener mListener;

    public TimeChoseDialog(Context context, int currentHours) {
        String[] labels = new String[HOURS.length];
        int checked = -1;
        for (int i = 0; i < HOURS.length; i++) {
            labels[i] = HOURS[i] + (HOURS[i] == 1 ? LanguageUtil.getString("hour", R.string.hour)
                    : LanguageUtil.getString("hours", R.string.hours));
            if (HOURS[i] == currentHours) {
                checked = i;
            }
        }
        mDialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    dialog.dismiss();
                    if (mListener != null) {
                        mListener.onTimeChosen(HOURS[which]);
                    }
                })
                .create();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
