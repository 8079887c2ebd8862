/*
 * Shows one selected image full-size inside this view: the Context constructor adds a black
 * ImageView, and init has Glide load the image's URL into it.
 */
package com.cyberia.gartelin.wallpaper.wallupload;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;

public class TestClipImage extends BaseCustomView {

    private ImageView mImageView;
    public TestClipImage(Context context) {
        super(context);

        mImageView = new ImageView(context);
        // The black background fills the bars FIT_CENTER leaves when aspect ratios differ; a
        // square image in a tall view gets bars above and below.
        mImageView.setBackgroundColor(Color.BLACK);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public TestClipImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestClipImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(SelectImgBean imgBean){
        // Glide replaces any earlier request on mImageView, so calling init again shows the newest
        // image.
        Glide.with(getContext()).load(imgBean.imgUrl).into(mImageView);
    }
}
