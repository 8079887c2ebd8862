package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.gartelin.pictorial.R;

/**
 * The privacy policy dialog of the first start. The listener gets which 0 for "agree" and 1 for
 * "disagree".
 */
public final class PrivacyDialogHelper {
    private static final PrivacyDialogHelper INSTANCE = new PrivacyDialogHelper();

    private PrivacyDialogHelper() {
    }

    public static PrivacyDialogHelper getInstance() {
        return INSTANCE;
    }

    public void showPrivacyDialog(Activity activity, DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.privacy_dialog_message)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_dialog_agree, (dialog, which) -> listener.onClick(dialog, 0))
                .setNegativeButton(R.string.privacy_dialog_disagree, (dialog, which) -> listener.onClick(dialog, 1))
                .show();
    }
}
