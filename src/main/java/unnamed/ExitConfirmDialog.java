package unnamed;

import android.content.Context;
import android.view.View;

/**
 * ExitDialog under the name GuideOpen92ActivityV2 uses, with its listener's method names.
 */
public class ExitConfirmDialog extends ExitDialog {

    public interface ExitClickListener {
        void onCancelClick(View v);

        void onConfirmClick(View v);
    }

    public ExitConfirmDialog(Context context, String title, String content, String cancelText, String confirmText,
                             boolean cancelable, ExitClickListener listener) {
        super(context, title, content, cancelText, confirmText, cancelable, new Listener() {
            @Override
            public void onConfirm(View v) {
                listener.onConfirmClick(v);
            }

            @Override
            public void onCancel(View v) {
                listener.onCancelClick(v);
            }
        });
    }
}
