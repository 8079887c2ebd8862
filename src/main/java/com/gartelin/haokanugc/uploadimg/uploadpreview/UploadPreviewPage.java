/*
 * A custom view that inflates its own layout and shows the images picked for upload in a swipeable
 * pager. The owning activity must call init with the picked list after construction, because that
 * is when the pager gets its adapter. The resume and pause hooks report the start and end of the
 * page to the analytics manager under mPageName.
 */
package com.gartelin.haokanugc.uploadimg.uploadpreview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;
import com.gartelin.haokanugc.uploadimg.upload.UploadActivity;

import java.util.ArrayList;

/**
 *  上传页面，预览图片 viewpager
 */
public class UploadPreviewPage extends BaseCustomView {

    UploadActivity mActivity;

    public UploadPreviewPage(@NonNull Context context) {
        this(context, null);
    }

    public UploadPreviewPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadPreviewPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing true attaches the layout to this view, which is why init can later find the
        // pager by id. All three constructors end up here.
        LayoutInflater.from(context).inflate(R.layout.cv_uploadpreview, this, true);
    }

    /**
     * The list reference is handed straight to the adapter, which keeps it, so the list order sets
     * the page order.
     */
    public void init(UploadActivity activity, ArrayList<SelectImgBean> data) {
        mActivity = activity;
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new UploadPreviewVpAdapter(mActivity, data));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with the page-end call in onPause, so the analytics page session opens and closes
        // with the page's visibility.
        UmengMaiDianManager.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(mPageName);
    }
}
