package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyberia.gartelin.R;

/**
 * The user agreement and privacy policy dialog of the Java start: its confirm (btn_confirm) and
 * close (tv_close_policy) clicks go to the listener; it cannot be cancelled by back or outside touch.
 */
public class UserPolicyDialog extends Dialog {

    public UserPolicyDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.MyNormalDialog);
        setContentView(R.layout.dialog_user_policy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_policy_title)).setText(LanguageUtil.getString("userPolicyTitle", R.string.userPolicyTitle));
        ((TextView) findViewById(R.id.tv_policy_content)).setText(LanguageUtil.getString("userPolicyContent", R.string.userPolicyContent));
        TextView confirm = findViewById(R.id.btn_confirm);
        confirm.setText(LanguageUtil.getString("agreeAndContinue", R.string.agreeAndContinue));
        TextView close = findViewById(R.id.tv_close_policy);
        close.setText(LanguageUtil.getString("disagree", R.string.disagree));
        confirm.setOnClickListener(listener);
        close.setOnClickListener(listener);
    }
}
