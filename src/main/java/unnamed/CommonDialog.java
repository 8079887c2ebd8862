package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The pictorial's message dialog: a title, a message and one or two buttons (the first button
 * answers onCancel, the second onConfirm; either closes the dialog). Built with (context,
 * cancelable) alone it is the "processing" dialog: a spinner and no buttons.
 */
public class CommonDialog extends Dialog {

    /** Button answers of the two-button dialog. */
    public interface Listener {
        void onCancel(View v);

        void onConfirm(View v);
    }

    /** Same answers as Listener, under the name the login callbacks use. */
    public interface DialogListener extends Listener {
    }

    private final LinearLayout root;
    /** Hears the two buttons; subclasses may set it after construction. */
    protected Listener listener;

    public CommonDialog(Context context, boolean cancelable) {
        super(context);
        root = newRoot(context, cancelable);
        root.addView(new ProgressBar(context));
        setContentView(root);
    }

    public CommonDialog(Context context, String title, String message, String cancelText, String confirmText,
                        boolean cancelable, Listener listener) {
        super(context);
        this.listener = listener;
        root = newRoot(context, cancelable);
        addText(title, true);
        addText(message, false);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(newButton(cancelText, v -> {
            dismiss();
            if (this.listener != null) {
                this.listener.onCancel(v);
            }
        }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(newButton(confirmText, v -> {
            dismiss();
            if (this.listener != null) {
                this.listener.onConfirm(v);
            }
        }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    /** One message and one button; the click listener hears the button. */
    public CommonDialog(Context context, String message, String buttonText, boolean cancelable,
                        View.OnClickListener onClick) {
        super(context);
        root = newRoot(context, cancelable);
        addText(message, false);
        root.addView(newButton(buttonText, v -> {
            dismiss();
            if (onClick != null) {
                onClick.onClick(v);
            }
        }));
        setContentView(root);
    }

    private LinearLayout newRoot(Context context, boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        return layout;
    }

    private void addText(String text, boolean bold) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        if (bold) {
            view.setTypeface(view.getTypeface(), android.graphics.Typeface.BOLD);
        }
        root.addView(view);
    }

    private Button newButton(String text, View.OnClickListener onClick) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(onClick);
        return button;
    }
}
