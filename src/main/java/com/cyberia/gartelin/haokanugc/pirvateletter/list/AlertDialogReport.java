/*
 * Centered report dialog with a report row and a cancel row, each routed to a callback the caller
 * sets; the report label text comes from MultiLang. Neither row dismisses the dialog by itself, so
 * the callback has to do that.
 */
package com.cyberia.gartelin.haokanugc.pirvateletter.list;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.language.MultiLang;

public class AlertDialogReport extends Dialog implements View.OnClickListener {

    /**
     * Set through setClickListener, possibly after the dialog is shown; while null, taps on either
     * row do nothing.
     */
    public OnClickListener clickListener;

    public AlertDialogReport(@NonNull Context context) {
        super(context, R.style.MyDialog);

    }

    @Override
    public void onClick(View v) {
        // Ids other than the two rows registered in onCreate fall through without any action.
        switch (v.getId()) {
            case R.id.report_linear:
                if (clickListener != null) {
                    clickListener.report();
                }
                break;
            case R.id.cancel_linear:
                if (clickListener != null) {
                    clickListener.cancel();
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report_layout);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Both rows share this dialog as their listener, and onClick tells them apart by view id.
        findViewById(R.id.report_linear).setOnClickListener(this);
        findViewById(R.id.cancel_linear).setOnClickListener(this);


        ((TextView)findViewById(R.id.juBao)).setText(MultiLang.getString("jubao", R.string.jubao));
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(localLayoutParams);
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickListener {
        void report();

        void cancel();
    }


}
