package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.cyberia.gartelin.R;

/**
 * The publish notice of the publish pages (what may be posted), with one button that closes it.
 */
public class PublishDialog {
    private final AlertDialog mDialog;

    public PublishDialog(Context context) {
        mDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.java10_publish_notice_title)
                .setMessage(R.string.java10_publish_notice)
                .setPositiveButton(R.string.java10_ok, null)
                .create();
    }

    public void show() {
        mDialog.show();
    }
}
