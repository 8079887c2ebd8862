/*
 * Inflates cv_share_picparam into this FrameLayout and then fills four label TextViews from
 * LanguageUtil keys, each paired with its string resource.
 */
package com.cyberia.gartelin.haokanugc.detailpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyberia.gartelin.R;

import unnamed.LanguageUtil;
import androidx.annotation.Nullable;

public class CVPicParameLayout extends FrameLayout {

    public CVPicParameLayout(Context context) {
        this(context, null);
    }

    public CVPicParameLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVPicParameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_share_picparam, this, true);
        // Must run after inflation: before cv_share_picparam is attached, the findViewById calls
        // return null and setText would throw.
        setupParameterTexts();
    }

    /**
     * Only the label TextViews are filled here; each cast assumes the id exists in the inflated
     * layout as a TextView.
     */
    private void setupParameterTexts() {
        ((TextView)findViewById(R.id.tv_data_name)).setText(LanguageUtil.getString("timeWithMaoHao",R.string.timeWithMaoHao));
        ((TextView)findViewById(R.id.tv_focal_length_name)).setText(LanguageUtil.getString("jiaoJuWithMaoHao",R.string.jiaoJuWithMaoHao));
        ((TextView)findViewById(R.id.tv_equipment_name)).setText(LanguageUtil.getString("qiCaiWithMaoHao",R.string.qiCaiWithMaoHao));
        ((TextView)findViewById(R.id.imageParameter)).setText(LanguageUtil.getString("imageParameter",R.string.imageParameter));
    }
}
