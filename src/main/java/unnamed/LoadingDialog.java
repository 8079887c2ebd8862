package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal dialog with a spinner and an optional message, shown while a request runs.
 * cancelable lets the back key close it.
 */
public class LoadingDialog extends Dialog {

    private TextView text;

    public static final class Factory {
        private Factory() {
        }

        public static LoadingDialog create(Context context) {
            return new LoadingDialog(context, null);
        }
    }

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, String message) {
        this(context, message, false);
    }

    public LoadingDialog(Context context, String message, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(context));
        text = new TextView(context);
        text.setPadding(0, pad / 2, 0, 0);
        root.addView(text);
        setMessage(message);
        setContentView(root);
    }

    /** Shows message under the spinner; an empty message hides the line. */
    public void setMessage(String message) {
        text.setText(message);
        text.setVisibility(TextUtils.isEmpty(message) ? android.view.View.GONE : android.view.View.VISIBLE);
    }
}
