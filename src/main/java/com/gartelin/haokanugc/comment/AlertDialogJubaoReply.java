/*
 * A centered, cancelable dialog with two reason views. Tapping either passes that view to the
 * caller's listener, which tells them apart by id, and then dismisses the dialog.
 */
package com.gartelin.haokanugc.comment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.gartelin.haokanugc.R;

public class AlertDialogJubaoReply extends Dialog implements View.OnClickListener{
    private View.OnClickListener mOnClickListener;
    private boolean cancelable = true;
    public AlertDialogJubaoReply(Context context,View.OnClickListener listener){
        super(context, R.style.MyDialog);
        this.mOnClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_jubaoreply);
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);

        // Only these two views are wired, so taps elsewhere in the layout neither reach the
        // listener nor close the dialog.
        findViewById(R.id.reason1).setOnClickListener(this);
        findViewById(R.id.reason2).setOnClickListener(this);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER
        ;
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // With a null listener a tap still dismisses the dialog; otherwise the listener runs
        // first, then dismiss.
        if(null != mOnClickListener){
            mOnClickListener.onClick(v);
        }
        this.dismiss();
    }
}
