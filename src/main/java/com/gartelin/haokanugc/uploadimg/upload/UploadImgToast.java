/*
 * Shows upload result banners at the top of the screen. A failure uses a plain system Toast. A
 * success inflates a view straight into the activity's decor view, loads the post's thumbnail and
 * offers share buttons; this same object handles their clicks and later removes the view.
 * showSuccess must run first, because it sets the activity and view that onClick and cancle use.
 */
package com.gartelin.haokanugc.uploadimg.upload;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UploadImgToast implements View.OnClickListener {

    private Activity mActivity;
    private View mToastView;
    private UploadTask mUploadTask;

    public UploadImgToast() {

    }

    @Override
    public void onClick(View v) {
        // The WeChat button checks that WeChat is installed but shares to WEIXIN_CIRCLE. A missing
        // app shows a short message and leaves the banner open. Any click other than the three
        // share buttons, such as on toplayout or the banner itself, dismisses it.
        UMShareAPI api = UMShareAPI.get(mActivity);
        switch (v.getId()) {
            case R.id.img_share_wefrend:
                if (!api.isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                    ToastManager.showShort(mActivity, "您还未安装微信");
                    return;
                }
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.img_share_sina:
                if (!api.isInstall(mActivity, SHARE_MEDIA.SINA)) {
                    ToastManager.showShort(mActivity, "您还未安装新浪微博");
                    return;
                }
                shareTo(SHARE_MEDIA.SINA);
                break;
            case R.id.img_share_qq:
                if (!api.isInstall(mActivity, SHARE_MEDIA.QZONE)) {
                    ToastManager.showShort(mActivity, "您还未安装QQZone");
                    return;
                }
                shareTo(SHARE_MEDIA.QZONE);
                break;
            default:
                cancle();
                break;
        }
    }

    /**
     * Empty here; since it is protected, a subclass can override it to carry out the share.
     */
    protected void shareTo(SHARE_MEDIA platform) {

    }




    public void cancle() {
        // After the view is detached its parent is null, so a repeat call does nothing; mToastView
        // is set together with mActivity in showSuccess.
        if (mActivity != null && mToastView.getParent() != null) {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.view_top_out);
            mToastView.startAnimation(animation);
            ViewGroup content = (ViewGroup) mActivity.getWindow().getDecorView();
            content.removeView(mToastView);
        }
    }

    public void showFail(Context context) {
        View failView = LayoutInflater.from(context).inflate(R.layout.upload_fail_toast, null);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(failView);
        // Spans the full width at the top edge, with no offset.
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.show();
    }

    public void showSuccess(Activity activity, UploadTask uploadTask) {
        if (activity == null || uploadTask == null) {
            return;
        }
        mUploadTask = uploadTask;
        mActivity = activity;

        mToastView = LayoutInflater.from(activity).inflate(R.layout.upload_sucess_toast, null);
        ImageView imageView = (ImageView) mToastView.findViewById(R.id.share_img);
        // The thumbnail is the smallUrl of the task's detail page bean, loaded asynchronously by
        // Glide.
        Glide.with(activity).load(uploadTask.getDetailPageBean().smallUrl).into(imageView);
        mToastView.findViewById(R.id.img_share_wefrend).setOnClickListener(this);
        mToastView.findViewById(R.id.img_share_sina).setOnClickListener(this);
        mToastView.findViewById(R.id.img_share_qq).setOnClickListener(this);

        // Adding the view to the decor view overlays the banner on the whole window without
        // changing the activity's own layout.
        ViewGroup content = (ViewGroup) mActivity.getWindow().getDecorView();
        content.addView(mToastView);

        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.view_top_in);
        mToastView.startAnimation(animation);


        mToastView.findViewById(R.id.toplayout).setOnClickListener(this);
        mToastView.setOnClickListener(this);
    }


}
