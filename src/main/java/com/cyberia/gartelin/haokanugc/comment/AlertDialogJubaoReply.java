/*
 * Shows a centred dialog listing two report reasons under a localized heading, with all texts
 * taken from MultiLang. Tapping either reason passes its view to the caller's listener and then
 * dismisses the dialog.
 */
package com.cyberia.gartelin.haokanugc.comment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.language.MultiLang;

public class AlertDialogJubaoReply extends Dialog implements View.OnClickListener {

    public View.OnClickListener mOnClickListener;
    /**
     * Read only in onCreate, so it must be set before the dialog is first shown.
     */
    public boolean cancelable = true;
    /**
     * Null until onCreate runs; a listener can compare the clicked view against these to tell the
     * two reasons apart.
     */
    public TextView mTvReason1 , mTvReason2;

    public AlertDialogJubaoReply(Context context, View.OnClickListener onClickListener) {
        super(context, R.style.MyDialog);
        mOnClickListener =onClickListener;
    }

    @Override
    public void onClick(View view) {
        if(mOnClickListener!=null){
            mOnClickListener.onClick(view);
        }
        // Dismissal follows the callback for both reasons, even when no listener was given.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_custom_jubaoreply);
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);

        mTvReason1 = (TextView) findViewById(R.id.reason1);
        mTvReason2 = (TextView) findViewById(R.id.reason2);
        mTvReason1.setOnClickListener(this);
        mTvReason2.setOnClickListener(this);
        mTvReason1.setText(MultiLang.getString("laJiXinxi" , R.string.laJiXinxi));
        mTvReason2.setText(MultiLang.getString("weiguiContent" , R.string.weiguiContent));

        ((TextView)findViewById(R.id.jubaoCommentReason)).setText(MultiLang.getString("jubaoCommentReason" , R.string.jubaoCommentReason));

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

}
