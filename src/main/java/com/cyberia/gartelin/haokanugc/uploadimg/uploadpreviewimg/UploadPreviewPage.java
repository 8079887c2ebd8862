/*
 * Inflates the upload-preview layout and, once init supplies the hosting activity and the selected
 * items, gives the ViewPager from that layout an adapter that pages through those items. onResume
 * and onPause bracket each visible period with an analytics page start and end.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.uploadpreviewimg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.viewpager.widget.ViewPager;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.maidian.umeng.UmengMaiDianManager;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadActivity;

import java.util.ArrayList;

public class UploadPreviewPage extends BaseCustomView {
    UploadActivity mActivity;

    public UploadPreviewPage(Context context) {
        this(context, null);
    }

    public UploadPreviewPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadPreviewPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.cv_uploadpreview, this, true);
    }

    /**
     * Must be called after construction: the constructor only inflates the layout, so until init
     * runs the pager has no adapter and shows nothing.
     */
    public void init(UploadActivity activity, ArrayList<SelectImgBean> list) {
        mActivity = activity;

        // This pager comes from the layout inflated in the constructor, so it can be looked up
        // here without any further inflation.
        ViewPager vp = findViewById(R.id.viewpager);

        vp.setAdapter(new UploadPreviewVpAdapter(mActivity, list));
    }


    /**
     * Paired with onPause so analytics record a start and end for every visible period of
     * className.
     */
    @Override
    public void onResume() {
        super.onResume();
        UmengMaiDianManager.onPageStart(className);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(className);
    }


}
