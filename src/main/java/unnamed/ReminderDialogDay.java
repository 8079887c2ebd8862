package unnamed;

import android.content.Context;

import com.gartelin.pictorial.R;

/** See ReminderDialogAsk: the lock screen changes the picture (interval "day"). */
public class ReminderDialogDay extends ReminderDialogAsk {
    public ReminderDialogDay(Context context) {
        super(context, R.string.pic_start_reminder_day);
    }
}
