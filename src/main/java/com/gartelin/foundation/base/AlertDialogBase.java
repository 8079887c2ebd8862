/*
 * Shows a centered, cancelable dialog with one tappable row per title string. Tapping a row passes
 * its title to the listener and then closes the dialog. Rows are built in onCreate, so the titles
 * are read only when the dialog is first created.
 */
package com.gartelin.foundation.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.R;

import java.util.List;

public class AlertDialogBase extends Dialog implements View.OnClickListener {

    /**
     * Titles in display order; when null, the dialog shows no rows.
     */
    private List<String> mTitles;
    private onDialogBaseClickListener mOnDialogBaseClickListener;

    public AlertDialogBase(Context context, List<String> titles,
                           onDialogBaseClickListener clickListener) {
        super(context, R.style.MyDialog);
        mTitles = titles;
        mOnDialogBaseClickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_base);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        LinearLayout contianer = (LinearLayout) findViewById(R.id.contaner);

        if (mTitles != null) {
            for (String title : mTitles) {
                TextView tv = (TextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.dialog_custom_baseitem, contianer, false);
                tv.setText(title);
                // The title is also the tag so onClick can hand back the tapped text; duplicate
                // titles report the same value.
                tv.setTag(title);
                tv.setOnClickListener(this);
                contianer.addView(tv);
            }
        }

        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.gravity = Gravity.CENTER;
        getWindow().setAttributes(wlp);
    }

    @Override
    public void onClick(View v) {
        // A click that isQuickClick flags returns here, so neither the listener nor dismiss runs
        // and the dialog stays open.
        if (CommonUtil.isQuickClick(v)) {
            return ;
        }

        // The tag checks cover clicks from views other than the inflated rows, whose tag may be
        // missing or not a String.
        if (mOnDialogBaseClickListener != null && v.getTag() != null
                && v.getTag() instanceof String) {
            mOnDialogBaseClickListener.onClick((String) v.getTag());
        }

        // Runs whether or not a listener is set, so every accepted click closes the dialog.
        dismiss();
    }

    public interface onDialogBaseClickListener {
        void onClick(String tag);
    }
}
