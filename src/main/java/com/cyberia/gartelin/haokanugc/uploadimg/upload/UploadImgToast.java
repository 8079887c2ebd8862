/*
 * Shows the outcome of an upload. A failure gets a short system toast built from a layout and
 * pinned to the top. A success inflates a banner with the post's thumbnail and three share
 * buttons, adds it over the activity's decor view with a slide-in animation, and keeps the
 * activity and task so cancle can remove it. Share taps pass the matching platform to shareTo, and
 * any other tap on the banner closes it.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload;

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
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.publish.BaseUploadTask;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * UploadImgToast.
 * 上传成功后，会提示上传成功，可以分享。
 */

public class UploadImgToast implements View.OnClickListener {
    private View mToastView;
    private Activity mActivity;
    private BaseUploadTask mUploadTask;

    protected void shareTo(SHARE_MEDIA media) {
    }

    public void cancle() {
        // mActivity and mToastView are only set together in showSuccess, so a non-null activity
        // means a banner exists. The parent check makes a second call do nothing once the banner
        // has been removed.
        if (mActivity != null && mToastView.getParent() != null) {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.view_top_out);
            mToastView.startAnimation(animation);
            ViewGroup root = (ViewGroup) mActivity.getWindow().getDecorView();
            root.removeView(mToastView);
        }
    }

    public void showFail(Context context) {
        // Inflated with no parent, so the layout's root keeps no parent-specific layout params.
        View toastView = (View) LayoutInflater.from(context).inflate(R.layout.upload_fail_toast, null);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        // Pinned to the top edge and stretched across the full width, with no offset.
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.show();
    }

    public void showSuccess(Activity activity, BaseUploadTask task) {
        // With a null activity or task, nothing is shown and the earlier banner state is kept.
        if (activity == null || task == null) {
            return;
        }
        mUploadTask = task;
        mActivity = activity;
        mToastView = (View) LayoutInflater.from(activity).inflate(R.layout.upload_sucess_toast, null);
        ImageView shareImg = (ImageView) mToastView.findViewById(R.id.share_img);
        // The thumbnail comes from the published post's small url, which the task's detail bean
        // supplies.
        Glide.with(activity).load(task.getDetailPageBean().smallUrl).into(shareImg);
        mToastView.findViewById(R.id.img_share_wefrend).setOnClickListener(this);
        mToastView.findViewById(R.id.img_share_sina).setOnClickListener(this);
        mToastView.findViewById(R.id.img_share_qq).setOnClickListener(this);
        // The banner is added to the decor view, so it sits above all of the activity's content.
        ViewGroup root = (ViewGroup) mActivity.getWindow().getDecorView();
        root.addView(mToastView);
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.view_top_in);
        mToastView.startAnimation(animation);
        // toplayout and the banner root have no case of their own in onClick, so taps on them fall
        // to the default case and close the banner.
        mToastView.findViewById(R.id.toplayout).setOnClickListener(this);
        mToastView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_share_wefrend:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.img_share_sina:
                shareTo(SHARE_MEDIA.SINA);
                break;
            case R.id.img_share_qq:
                shareTo(SHARE_MEDIA.QZONE);
                break;
            default:
                // Any view without a share id, such as the banner root or toplayout, closes the
                // banner.
                cancle();
                break;
        }
    }
}
