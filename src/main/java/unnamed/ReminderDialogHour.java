package unnamed;

import android.content.Context;

import com.gartelin.pictorial.R;

/** See ReminderDialogAsk: the lock screen changes the picture (interval "hour"). */
public class ReminderDialogHour extends ReminderDialogAsk {
    public ReminderDialogHour(Context context) {
        super(context, R.string.pic_start_reminder_hour);
    }
}
