/*
 * A share panel inflated from upload_share_to_view_layout that sends one image to WEIXIN,
 * WEIXIN_CIRCLE, QQ or SINA through the Umeng share SDK. bindData must run before any click does
 * anything, since it stores the activity and the image bean and attaches one shared click listener
 * to the four platform layouts. shareTo checks the bean and that the target app is installed,
 * shows the activity's loading layout, loads the image as a bitmap with Glide and caps its size
 * with limitBitmapSize. It then starts a ShareAction, and the loading layout is dismissed on every
 * path once the load finishes.
 */
package com.gartelin.part.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;

import unnamed.LanguageUtil;
import unnamed.Logger;
import com.cyberia.gartelin.foundation.util.HkShareUtil;
import unnamed.ToastUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UploadShareToView extends BaseCustomView {
    private BaseActivity activity;
    private SelectImgBean selectImgBean;

    private View weixinShareLayout, pengyouShareLayout, qqShareLayout, sinaShareLayout;

    /**
     * One listener serves all four layouts and dispatches on view id; the same instance is also
     * handed to HkShareUtil's default share listener.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viId = view.getId();
            switch (viId) {
                case R.id.weixin_share_layout:
                    shareTo(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.pengyou_share_layout:
                    shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.qq_share_layout:
                    shareTo(SHARE_MEDIA.QQ);
                    break;
                case R.id.sina_share_layout:
                    // SINA gets its own install check with a Weibo-specific message before
                    // shareTo, which then repeats the generic install check.
                    boolean install = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA);
                    if (!install) {
                        ToastUtils.showText(activity, LanguageUtil.getString("notInstalledWebo", R.string.notInstalledWebo));
                        return;
                    }

                    shareTo(SHARE_MEDIA.SINA);
                    break;
            }
        }
    };

    public UploadShareToView(@NonNull Context context) {
        this(context, null);
    }

    public UploadShareToView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadShareToView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attachToRoot is true, so the layout's views become children of this view and findIds can
        // find them.
        LayoutInflater.from(context).inflate(R.layout.upload_share_to_view_layout, UploadShareToView.this, true);
    }

    /**
     * The activity field stays null until this runs, and shareTo relies on it; calling it again
     * only rebinds the fields and reattaches the same listener.
     */
    public void bindData(BaseActivity activity, SelectImgBean selectImgBean) {
        this.activity = activity;
        this.selectImgBean = selectImgBean;

        UMShareAPI.get(activity);
        findIds();
    }

    private void findIds() {
        weixinShareLayout = findViewById(R.id.weixin_share_layout);
        pengyouShareLayout = findViewById(R.id.pengyou_share_layout);
        qqShareLayout = findViewById(R.id.qq_share_layout);
        sinaShareLayout = findViewById(R.id.sina_share_layout);

        weixinShareLayout.setOnClickListener(shareClickListener);
        pengyouShareLayout.setOnClickListener(shareClickListener);
        qqShareLayout.setOnClickListener(shareClickListener);
        sinaShareLayout.setOnClickListener(shareClickListener);
    }

    /**
     * 直接分享图片给第三方 微信 微博 qq
     */
    public void shareTo(final SHARE_MEDIA platform) {
        // Returns before the loading layout is shown, so nothing needs dismissing.
        if (selectImgBean == null) {
            Logger.d("chenmo", "shareTo mCurrentImgBean = null");
            return;
        }

        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            ToastUtils.showText(activity, LanguageUtil.getString("appIsNotInstall", R.string.appIsNotInstall));
            return;
        }

        // Type 2 shares the original image URL; every other type shares the clipped one.
        String clipImgUrl = selectImgBean.getType() == 2 ? selectImgBean.getImgUrl() : selectImgBean.getClipImgUrl();

        activity.showLoadingLayout();

        Glide.with(activity).asBitmap().load(clipImgUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                // A null result means the bitmap was still too large after halving, so sharing is
                // dropped with no message to the user.
                Bitmap compress = limitBitmapSize(bitmap);

                if (compress == null) {
                    activity.dismissAllPromptLayout();
                    return;
                }

                UMImage image = new UMImage(activity, compress);
                // The image also serves as its own thumbnail.
                image.setThumb(image);

                new ShareAction(activity).setPlatform(platform)
                        .withText(" ")
                        .withMedia(image)
                        .setCallback(HkShareUtil.getDefaultShareListener(activity, shareClickListener)).share();

                // Runs right after share() is called, not when the share callback reports a
                // result.
                activity.dismissAllPromptLayout();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                activity.dismissAllPromptLayout();
            }
        });
    }

    // 防止bitmap太大, 超过20M时缩小一半, 仍然过大则返回null
    private Bitmap limitBitmapSize(Bitmap bitmap) {
        Bitmap compress = bitmap;

        // Example: a 4000 by 3000 ARGB_8888 bitmap is 48,000,000 bytes, above the 20,971,520-byte
        // limit; halving each side gives 2000 by 1500, or 12,000,000 bytes, which is returned. A
        // 6000 by 4000 bitmap halves to 24,000,000 bytes, still over the limit, so the result is
        // null.
        if (compress.getByteCount() > 20 * 1024 * 1024) {
            Matrix matrix = new Matrix();
            matrix.setScale(0.5f, 0.5f);
            // Scaling both axes by 0.5 cuts the byte count to about a quarter; the filter flag
            // smooths the downscale.
            compress = Bitmap.createBitmap(compress, 0, 0, compress.getWidth(), compress.getHeight(), matrix, true);
        }

        if (compress.getByteCount() > 20 * 1024 * 1024) {
            limitBitmapSize(compress);
            compress = null;
        }

        return compress;
    }
}
