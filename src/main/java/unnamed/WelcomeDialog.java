package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyberia.gartelin.R;

/** Greets a new user on the guide screen; one button closes it. */
public class WelcomeDialog extends Dialog {

    public WelcomeDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_welcome);
        ((TextView) findViewById(R.id.tv_welcome_content)).setText(LanguageUtil.getString("welcomeTips", R.string.welcomeTips));
        TextView ok = findViewById(R.id.tv_welcome_ok);
        ok.setText(LanguageUtil.getString("confirm", R.string.confirm));
        ok.setOnClickListener(v -> dismiss());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }
}
