package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyberia.gartelin.R;

/** Confirms removing a member from a shared album: title, text, confirm and cancel. */
public class RemoveMemberDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();

        void onCancel();
    }

    private String title;
    private String content;
    private OnConfirmListener listener;
    private TextView titleView;
    private TextView contentView;

    public RemoveMemberDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public void setTitleText(String title) {
        this.title = title;
        if (titleView != null) titleView.setText(title);
    }

    public void setContentText(String content) {
        this.content = content;
        if (contentView != null) contentView.setText(content);
    }

    public void setOnClickListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remove_member);
        titleView = findViewById(R.id.tv_remove_member_title);
        contentView = findViewById(R.id.tv_remove_member_content);
        titleView.setText(title);
        contentView.setText(content);
        TextView confirm = findViewById(R.id.tv_remove_member_confirm);
        confirm.setText(LanguageUtil.getString("confirm", R.string.confirm));
        confirm.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onConfirm();
        });
        TextView cancel = findViewById(R.id.tv_remove_member_cancel);
        cancel.setText(LanguageUtil.getString("cancel", R.string.cancel));
        cancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onCancel();
        });
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }
}
