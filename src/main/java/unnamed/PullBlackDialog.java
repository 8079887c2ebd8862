package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyberia.gartelin.R;

/**
 * Tells the result of a block-list change: status 1 = the user was added to the block list,
 * anything else = taken off it; one button closes it.
 */
public class PullBlackDialog extends Dialog {
    private final int status;
    private final String userName;

    public PullBlackDialog(Context context, int status, String userName) {
        super(context, R.style.MyDialog);
        this.status = status;
        this.userName = userName == null ? "" : userName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pull_black);
        TextView content = findViewById(R.id.tv_pull_black_content);
        content.setText(status == 1
                ? LanguageUtil.getString("pullBlackSuccess", R.string.pullBlackSuccess) + " " + userName
                : LanguageUtil.getString("removeBlackSuccess", R.string.removeBlackSuccess) + " " + userName);
        TextView ok = findViewById(R.id.tv_pull_black_ok);
        ok.setText(LanguageUtil.getString("confirm", R.string.confirm));
        ok.setOnClickListener(v -> dismiss());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }
}
