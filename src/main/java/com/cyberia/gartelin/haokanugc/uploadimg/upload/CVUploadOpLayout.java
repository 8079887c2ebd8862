/*
 * A FrameLayout that inflates its upload operation layout into itself and sets the edit label's
 * text through LanguageUtil. The shorter constructors delegate to the three-argument one with null
 * attributes and style 0.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyberia.gartelin.R;

import unnamed.LanguageUtil;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CVUploadOpLayout extends FrameLayout {
    public CVUploadOpLayout(@NonNull Context context) {
        this(context, null);
    }

    public CVUploadOpLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVUploadOpLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.cv_upload_oplayout, this, true);
        // Must come after the inflate call, because this view exists only once the layout is
        // inflated into this frame.
        TextView textView = findViewById(R.id.edit_id);
        textView.setText(LanguageUtil.getString("edit", R.string.edit));
    }

}
