package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyberia.gartelin.R;

/**
 * The options on a user from a comment: block (isBlock 0) or unblock (1) that user, or cancel.
 * Choosing the block row reports option 0.
 */
public class OptionDialog extends Dialog {

    public interface OnOptionListener {
        void onCancel();

        void onOptionSelected(int type);
    }

    private final String name;
    private final int isBlock;
    private final OnOptionListener listener;

    public OptionDialog(Context context, String name, int isBlock, OnOptionListener listener) {
        super(context, R.style.MyDialog);
        this.name = name == null ? "" : name;
        this.isBlock = isBlock;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_option);
        TextView block = findViewById(R.id.tv_option_block);
        block.setText((isBlock == 0
                ? LanguageUtil.getString("pullBlack", R.string.pullBlack)
                : LanguageUtil.getString("removeBlack", R.string.removeBlack)) + " " + name);
        block.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onOptionSelected(0);
        });
        TextView cancel = findViewById(R.id.tv_option_cancel);
        cancel.setText(LanguageUtil.getString("cancel", R.string.cancel));
        cancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onCancel();
        });
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }
}
