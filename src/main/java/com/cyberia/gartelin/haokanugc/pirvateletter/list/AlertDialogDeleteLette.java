/*
 * Shows a centered delete confirmation dialog whose delete view forwards its click to the caller's
 * listener and then closes the dialog.
 */
package com.cyberia.gartelin.haokanugc.pirvateletter.list;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.cyberia.gartelin.R;

public class AlertDialogDeleteLette extends Dialog implements View.OnClickListener {
    /**
     * Optional; when null, tapping delete only dismisses the dialog.
     */
    public View.OnClickListener mOnClickListener;

    public AlertDialogDeleteLette(Context context, View.OnClickListener onClickListener) {
        super(context, R.style.MyDialog);

        mOnClickListener = onClickListener;
    }

    /**
     * The listener runs before dismiss, so it gets the clicked view while the dialog is still
     * showing.
     */
    public void onClick(View v) {
        if (this.mOnClickListener != null) {
            this.mOnClickListener.onClick(v);
        }
        dismiss();
    }

    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.dialog_custom_deleteletter);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        findViewById(R.id.delete).setOnClickListener(this);

        // The window params are changed and then written back with setAttributes so the new
        // gravity takes effect.
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.gravity = 17;
        getWindow().setAttributes(localLayoutParams);
    }


}
