package unnamed;

import android.content.Context;

/** The loading dialog shown while the lock screen is being set up ("Setting…"). */
public class SettingDialog extends LoadingDialog {
    public SettingDialog(Context context) {
        super(context);
    }
}
