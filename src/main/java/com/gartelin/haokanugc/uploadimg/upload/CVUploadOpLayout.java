/*
 * A FrameLayout that fills itself from the cv_upload_oplayout layout; the one- and two-argument
 * constructors both chain to the three-argument one, so inflation runs exactly once whichever
 * constructor Android calls.
 */
package com.gartelin.haokanugc.uploadimg.upload;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.gartelin.haokanugc.R;

public class CVUploadOpLayout extends FrameLayout {

    public CVUploadOpLayout(@NonNull Context context) {
        this(context, null);
    }

    public CVUploadOpLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVUploadOpLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attachToRoot is true, so the inflated views become direct children of this frame.
        LayoutInflater.from(context).inflate(R.layout.cv_upload_oplayout, this, true);
    }
}
