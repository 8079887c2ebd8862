/*
 * Shows a centred loading dialog that the user cannot dismiss; its tip text is either the message
 * passed to the constructor or a localized default, chosen once in onCreate.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.language.MultiLang;

public class AlertDialogLoading extends Dialog {

    public BaseActivity mActivity;
    /**
     * Set only by the two-argument constructor; when null or empty, onCreate falls back to the
     * default loading text.
     */
    public String content;

    public AlertDialogLoading(BaseActivity context) {
        super(context, R.style.MyDialog);
    }

    public AlertDialogLoading(BaseActivity context, String msg) {
        super(context, R.style.MyDialog);
        this.content = msg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog_loading_layout);
        // Both touch-outside and back-key cancellation are off, so the dialog closes only when
        // code calls dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);

        // Custom text wins; otherwise show the default loading text
        if (!TextUtils.isEmpty(content)) {
            ((TextView) findViewById(R.id.tv_tip)).setText(content);
        } else {
            ((TextView) findViewById(R.id.tv_tip)).setText(MultiLang.getString("changingLoading", R.string.changingLoading));
        }
    }
}
