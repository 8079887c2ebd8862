package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyberia.gartelin.R;

/**
 * Confirms blocking (blockStatus 0) or unblocking (1) the user of a private-letter conversation.
 * Confirm reports the status the user is in now.
 */
public class BlockOperationDialog extends Dialog {

    public interface Callback {
        void onConfirm(int type);

        void onCancel();
    }

    private final String userName;
    private final int blockStatus;
    private final Callback callback;

    public BlockOperationDialog(Context context, String userName, int blockStatus, Callback callback) {
        super(context, R.style.MyDialog);
        this.userName = userName == null ? "" : userName;
        this.blockStatus = blockStatus;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_block_operation);
        TextView title = findViewById(R.id.tv_block_operation_title);
        title.setText((blockStatus == 0
                ? LanguageUtil.getString("pullBlackConfirm", R.string.pullBlackConfirm)
                : LanguageUtil.getString("removeBlackConfirm", R.string.removeBlackConfirm)) + " " + userName);
        TextView confirm = findViewById(R.id.tv_block_operation_confirm);
        confirm.setText(LanguageUtil.getString("confirm", R.string.confirm));
        confirm.setOnClickListener(v -> {
            dismiss();
            if (callback != null) callback.onConfirm(blockStatus);
        });
        TextView cancel = findViewById(R.id.tv_block_operation_cancel);
        cancel.setText(LanguageUtil.getString("cancel", R.string.cancel));
        cancel.setOnClickListener(v -> {
            dismiss();
            if (callback != null) callback.onCancel();
        });
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }
}
