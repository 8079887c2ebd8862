package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gartelin.pictorial.R;

/**
 * The menu of a comment or reply on the pictorial's comment page: reply (own rows), report,
 * block the writer (others' rows) and delete (own rows, or any row on the user's own story).
 * A tap hands the row's view (its id tells which) to the listener and closes the menu.
 */
public class CommentMenuDialog extends Dialog implements View.OnClickListener {
    private final boolean isThisUser;
    private final boolean canDelete;
    private final View.OnClickListener listener;

    public CommentMenuDialog(Context context, boolean isThisUser, boolean canDelete, View.OnClickListener listener) {
        super(context, R.style.MyDialog);
        this.isThisUser = isThisUser;
        this.canDelete = canDelete;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_deletereply);
        setCanceledOnTouchOutside(true);
        row(R.id.reply, isThisUser, LanguageUtil.getString("reply", R.string.reply));
        row(R.id.jubao, true, LanguageUtil.getString("jubao", R.string.jubao));
        row(R.id.tv_block, !isThisUser, LanguageUtil.getString("pullBlack", R.string.pullBlack));
        row(R.id.delete, canDelete, null);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    private void row(int id, boolean shown, String text) {
        View view = findViewById(id);
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
        view.setOnClickListener(shown ? this : null);
        if (text != null && view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
