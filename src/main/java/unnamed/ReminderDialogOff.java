package unnamed;

import android.content.Context;

import com.gartelin.pictorial.R;

/** See ReminderDialogAsk: the lock screen changes the picture (interval "off"). */
public class ReminderDialogOff extends ReminderDialogAsk {
    public ReminderDialogOff(Context context) {
        super(context, R.string.pic_start_reminder_off);
    }
}
