/*
 * A centered dialog offering reply and jubao actions, plus a delete action only when the
 * constructor asks for it. A tap on any wired action hands the tapped view to the caller's
 * listener and then closes the dialog.
 */
package com.gartelin.haokanugc.comment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.gartelin.haokanugc.R;

public class AlertDialogDeleteReply extends Dialog implements View.OnClickListener{
    private View.OnClickListener mOnClickListener;
    /**
     * Always true. onCreate applies it to both back-press cancelling and touches outside the
     * dialog.
     */
    private boolean cancelable = true;
    private boolean mShowDelete;
    public AlertDialogDeleteReply(Context context, boolean showDelete, View.OnClickListener listener){
        super(context, R.style.MyDialog);
        this.mOnClickListener = listener;

        this.mShowDelete = showDelete;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_deletereply);
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);

        findViewById(R.id.reply).setOnClickListener(this);
        findViewById(R.id.jubao).setOnClickListener(this);
        // When delete is hidden it also gets no click listener, so the caller never receives the
        // delete view's id.
        View deleteView = findViewById(R.id.delete);
        if(mShowDelete){
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(this);
        }else{
            deleteView.setVisibility(View.GONE);
        }

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER
        ;
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // The caller tells the actions apart by the view's id. The listener runs before dismiss,
        // and with a null listener the tap still closes the dialog.
        if(null != mOnClickListener){
            mOnClickListener.onClick(v);
        }

        this.dismiss();
    }
}
