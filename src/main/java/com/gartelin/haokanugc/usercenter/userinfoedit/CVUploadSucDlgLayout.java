/*
 * Inflates the cv_upload_suc_dlglayout resource into itself so the success layer can be built in
 * code and added to a window as one view. Both shorter constructors chain down to the
 * three-argument one, which does the inflation.
 */
package com.gartelin.haokanugc.usercenter.userinfoedit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.gartelin.haokanugc.R;

public class CVUploadSucDlgLayout extends FrameLayout {
    public CVUploadSucDlgLayout(@NonNull Context context) {
        this(context, null);
    }

    public CVUploadSucDlgLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVUploadSucDlgLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.cv_upload_suc_dlglayout, this, true);
    }
}
