/*
 * Dialog body view that inflates its layout into itself and fills in the title, message and OK
 * button label. The two shorter constructors delegate to the three-argument one, so every
 * construction path inflates the layout and sets the texts.
 */
package com.cyberia.gartelin.haokanugc.usercenter.userinfoedit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyberia.gartelin.R;

import unnamed.LanguageUtil;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CVUploadSucDlgLayout extends FrameLayout {
    public CVUploadSucDlgLayout(@NonNull Context context) {
        this(context, null);
    }

    public CVUploadSucDlgLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVUploadSucDlgLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching the inflated layout to this view must happen before setDialogTexts, because
        // its findViewById calls would otherwise find no children and fail on the casts' null
        // results.
        LayoutInflater.from(context).inflate(R.layout.cv_upload_suc_dlglayout, this, true);
        setDialogTexts();
    }

    /**
     * Each label is looked up through LanguageUtil with a text key and a string resource id.
     */
    private void setDialogTexts() {
        ((TextView) findViewById(R.id.tv_upload_suc_content)).setText(LanguageUtil.getString("uploadSucContent",R.string.uploadSucContent));
        ((TextView) findViewById(R.id.dlg_suc_title)).setText(LanguageUtil.getString("successful",R.string.successful));
        ((TextView) findViewById(R.id.tv_btn_ok)).setText(LanguageUtil.getString("ok",R.string.ok));
    }
}
