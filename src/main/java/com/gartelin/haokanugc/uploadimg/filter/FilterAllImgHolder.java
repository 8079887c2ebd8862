/*
 * Wraps one image card: it binds a MyGpuImage to the card's GLSurfaceView for the filtered preview
 * and keeps that image's SelectImgBean. Tapping edit opens FilterSingleActivity for a result with
 * the bean and the activity's ratio. The result comes back under STARTCODE_SINGL_EFILTER, which
 * lets FilterAllActivity.onActivityResult match the reply back to this image.
 */
package com.gartelin.haokanugc.uploadimg.filter;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;

public class FilterAllImgHolder implements View.OnClickListener{

    public GLSurfaceView mGLSurfaceView;
    public View mEdit;

    public FilterAllActivity mActivity;
    public MyGpuImage mGpuImage;
    public SelectImgBean mBean;

    public FilterAllImgHolder(FilterAllActivity activity, View itemView,
                              SelectImgBean bean) {
        mBean = bean;
        mActivity = activity;

        mGLSurfaceView = (GLSurfaceView) itemView.findViewById(R.id.glsurfaceview);
        mEdit = itemView.findViewById(R.id.edit);

        mGpuImage = new MyGpuImage(activity);
        mGpuImage.setGLSurfaceView(mGLSurfaceView);

        mEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mActivity, FilterSingleActivity.class);
        intent.putExtra("bean", mBean);
        intent.putExtra(FilterAllActivity.KEY_INTENT_RATIO, mActivity.mImgRatio);
        mActivity.startActivityForResult(intent, FilterAllActivity.STARTCODE_SINGL_EFILTER);
        mActivity.startActivityAnim();
    }
}
