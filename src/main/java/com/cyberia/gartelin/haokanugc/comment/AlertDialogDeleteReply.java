/*
 * Shows a centred dialog with a reply row, a jubao row and an optional delete row, with their
 * texts taken from MultiLang. A tap on any row hands the tapped view to the caller's listener and
 * then dismisses the dialog, so the listener tells rows apart by view id. The visibility flags and
 * cancelable are read in onCreate, which the platform runs once before the first show, so they
 * must be set before then.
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

public class AlertDialogDeleteReply extends Dialog implements View.OnClickListener {

    /**
     * May be null; in that case a tap only dismisses the dialog.
     */
    public View.OnClickListener mOnClickListener;
    public boolean mShowDelete;
    public boolean mShowReply = true;
    public boolean cancelable = true;

    public AlertDialogDeleteReply(Context context, boolean showDelete, View.OnClickListener onClickListener) {
        super(context, R.style.MyDialog);
        mOnClickListener =onClickListener;
        mShowDelete = showDelete;
    }

    /** As above; showReply false also hides the reply row. */
    public AlertDialogDeleteReply(Context context, boolean showReply, boolean showDelete, View.OnClickListener onClickListener) {
        // Chaining first lets the field initializer set mShowReply to true, and the argument then
        // replaces it.
        this(context, showDelete, onClickListener);
        mShowReply = showReply;
    }

    @Override
    public void onClick(View view) {
        if(mOnClickListener!=null){
            mOnClickListener.onClick(view);
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_deletereply);
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);

        findViewById(R.id.reply).setOnClickListener(this);
        // A GONE view takes no taps, so the listener set above does nothing while the reply row is
        // hidden.
        findViewById(R.id.reply).setVisibility(mShowReply ? View.VISIBLE : View.GONE);
        findViewById(R.id.jubao).setOnClickListener(this);
        ((TextView)findViewById(R.id.jubao)).setText(MultiLang.getString("jubao" , R.string.jubao));
        ((TextView)findViewById(R.id.reply)).setText(MultiLang.getString("reply", R.string.reply));

        View delete = findViewById(R.id.delete);
        if (mShowDelete) {
            delete.setVisibility(View.VISIBLE);
            // The listener is attached only when the row is shown, so a hidden delete row never
            // reaches the caller.
            delete.setOnClickListener(this);
        } else {
            delete.setVisibility(View.GONE);
        }

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

}
