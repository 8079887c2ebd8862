package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.gartelin.pictorial.R;

/**
 * After pictures are set for the lock screen: tells how often the lock screen changes them. This
 * one asks the user to turn the carousel on in the lock-screen settings; ReminderDialogOff, Hour
 * and Day tell the interval that is set.
 */
public class ReminderDialogAsk {
    private final AlertDialog dialog;

    public ReminderDialogAsk(Context context) {
        this(context, R.string.pic_start_reminder_ask);
    }

    protected ReminderDialogAsk(Context context, int messageId) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(context.getString(messageId))
                .setPositiveButton(context.getString(R.string.pic_start_confirm), null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
