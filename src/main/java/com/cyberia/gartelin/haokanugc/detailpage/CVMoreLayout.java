/*
 * Inflates cv_morelayout into this FrameLayout and labels its parameter TextView through
 * LanguageUtil, the same way the other detail-page views do.
 */
package com.cyberia.gartelin.haokanugc.detailpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyberia.gartelin.R;

import unnamed.LanguageUtil;
import androidx.annotation.Nullable;

public class CVMoreLayout extends FrameLayout {

    public CVMoreLayout(Context context) {
        this(context, null);
    }

    public CVMoreLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated once; inflate returns this because
     * attachToRoot is true.
     */
    public CVMoreLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = LayoutInflater.from(context).inflate(R.layout.cv_morelayout, this, true);
        TextView parameter = inflate.findViewById(R.id.parameter);
        parameter.setText(LanguageUtil.getString("parameter",R.string.parameter));
    }
}
