/*
 * Shows a centred confirm/cancel dialog with the localized network-state tip, forwards whichever
 * button is tapped to the listener given at construction, then closes.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.language.MultiLang;

public class AlertDialogPlayVideo extends Dialog implements View.OnClickListener {

    /**
     * Receives both the confirm view and the cancel view, so it must tell them apart by view id;
     * may be null.
     */
    public View.OnClickListener mOnClickListener;
    /**
     * Read in onCreate, so it takes effect only if set before the dialog is first shown.
     */
    public boolean cancelable = true;

    public AlertDialogPlayVideo(Context context, View.OnClickListener clik) {
        super(context, R.style.MyDialog);
        mOnClickListener = clik;
    }

    public void onClick(View view) {
        if (this.mOnClickListener != null) {
            this.mOnClickListener.onClick(view);
        }
        // Dismisses after the listener runs, whichever button was tapped and even when no listener
        // was given.
        dismiss();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_playvideo);
        setCanceledOnTouchOutside(this.cancelable);
        setCancelable(this.cancelable);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_confirm)).setText(MultiLang.getString("ok", R.string.ok));
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_name)).setText(MultiLang.getString("networkStateTips", R.string.networkStateTips));
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);
    }
}
