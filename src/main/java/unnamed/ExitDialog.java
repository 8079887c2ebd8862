package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gartelin.pictorial.R;

/**
 * A centred confirm dialog with a title, a message and cancel / confirm buttons; each button
 * closes it and tells the listener. An empty title hides the title line.
 */
public class ExitDialog extends Dialog {

    public interface Listener {
        void onConfirm(View v);

        void onCancel(View v);
    }

    public ExitDialog(Context context, String title, String content, String cancelText, String confirmText,
                      boolean cancelable, Listener listener) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.pic_dialog_exit);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        TextView titleView = findViewById(R.id.pic_dialog_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.pic_dialog_content)).setText(content);
        TextView cancelView = findViewById(R.id.pic_dialog_cancel);
        TextView confirmView = findViewById(R.id.pic_dialog_confirm);
        cancelView.setText(cancelText);
        confirmView.setText(confirmText);
        cancelView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel(v);
            }
        });
        confirmView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm(v);
            }
        });
    }
}
