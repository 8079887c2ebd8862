package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.gartelin.pictorial.R;

/**
 * The delete confirmation of a private letter conversation: a tap on delete goes to the listener
 * (it reads the view's id), and any tap closes the dialog.
 */
public class ActionDialog extends Dialog implements View.OnClickListener {
    private final View.OnClickListener mOnClickListener;

    public ActionDialog(Context context, View.OnClickListener onClickListener) {
        super(context, R.style.MyDialog);
        mOnClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_deleteletter);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        findViewById(R.id.delete).setOnClickListener(this);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
        dismiss();
    }
}
