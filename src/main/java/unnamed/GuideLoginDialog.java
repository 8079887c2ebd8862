package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;

/** Asks the user to sign in; on yes the sign-in starts and the action runs after it. */
public class GuideLoginDialog {
    private final AlertDialog dialog;

    public GuideLoginDialog(Activity activity, Runnable afterLogin) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.pic_start_guide_login))
                .setPositiveButton(activity.getString(R.string.pic_start_confirm), (d, which) -> LoginChecker.startLogin(activity, afterLogin))
                .setNegativeButton(activity.getString(R.string.pic_start_cancel), null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
