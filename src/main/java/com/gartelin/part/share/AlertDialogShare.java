/*
 * Presents a bottom-anchored share sheet for a single post held in a DetailPageBean and turns each
 * tap into an external share. onCreate wires the buttons and hides the Instagram entry when that
 * app is absent. onClick routes taps: the Facebook entry goes through shareTo, while the Instagram
 * entry renders a share bitmap on an RxJava io worker, saves it as a JPEG and returns to the main
 * thread through App.sMainHanlder to open a system chooser. Every tap closes the dialog at once,
 * so the background work outlives it and relies only on the hosting activity. The Facebook SDK
 * dialog is reached only when the host is a MainActivity.
 */
package com.gartelin.part.share;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.FileUtil;
import com.cyberia.gartelin.foundation.util.HkShareUtil;
import com.cyberia.gartelin.foundation.values.GlobalValue;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgFileUtil;

import java.io.File;
import java.util.List;

import rx.functions.Action0;
import rx.schedulers.Schedulers;

// 稿件分享弹框
public class AlertDialogShare extends Dialog implements View.OnClickListener{
    /**
     * Host activity, used as the context, for package queries and the loading overlay, and, when
     * it is a MainActivity, as the owner of the Facebook ShareDialog.
     */
    private BaseActivity mActivity;
    /**
     * Always true here; onCreate uses it for both back-key cancellation and dismissal on an
     * outside tap.
     */
    private boolean cancelable=true;
    private DetailPageBean mBean;
    private View.OnClickListener mOnSuccessListener;

    /**
     * bean may be null. shareTo and the Instagram entry then do nothing but close the dialog.
     */
    public AlertDialogShare(BaseActivity context, DetailPageBean bean, View.OnClickListener onclickListener) {
        super(context, R.style.MyDialogBottom);
        mActivity = context;
        mBean = bean;
        mOnSuccessListener = onclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this . setContentView(R. layout. dialog_share);

        this . setCanceledOnTouchOutside(cancelable);
        this . setCancelable(cancelable);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.share_facebook).setOnClickListener(this);
        // 未安装 Instagram 时隐藏入口
        boolean isInstagramInstalled = CommonUtil.isPkgInstalled(mActivity, GlobalValue.INSTANCE.getInstagramPkgName());
        // The check runs once, when the dialog is created, so installing or removing Instagram
        // while the sheet is open does not change the entry.
        if (isInstagramInstalled)
            findViewById(R.id.share_instagram).setOnClickListener(this);
        else
            findViewById(R.id.share_instagram).setVisibility(View.GONE);

        // Stretch the window to full width and pin it to the bottom edge, so the sheet sits along
        // the bottom of the screen.
        Window window = this . getWindow();
        WindowManager . LayoutParams wl = window . getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl. gravity = Gravity.CENTER_HORIZONTAL | Gravity. BOTTOM;
        this . getWindow().setAttributes(wl);

    }

    @Override
    public void onClick(View v) {
        // The cancel button has no case of its own; it and any unmatched id go straight to the
        // dismiss below.
        switch (v.getId()) {
            case R.id.share_facebook:
                shareTo(SHARE_MEDIA.FACEBOOK);
                break;
            case R.id.share_instagram:
                if (mBean == null)
                    break;
                // Rendering and writing the bitmap run on an io worker, off the main thread, and
                // the file is handed back to the main thread through App.sMainHanlder before the
                // chooser is started.
                Schedulers.io().createWorker().schedule(new Action0() {
                    @Override
                    public void call() {
                        Bitmap sharedBitmap = HkShareUtil.getSharedBitmap(mActivity, mBean.url, mBean.content, mBean.authorName, mBean.shareUrl);
                        File dir = UploadImgFileUtil.getClipDir(mActivity);
                        // The millisecond timestamp prefix gives each share its own name, e.g. a
                        // clock value of 1234 gives 1234share.jpg; earlier files in the clip
                        // directory are not removed here.
                        File file = new File(dir, System.currentTimeMillis() + "share.jpg");
                        FileUtil.saveBitmapToFile(mActivity, sharedBitmap, file, false);
                        App.sMainHanlder.post(new Runnable() {
                            @Override
                            public void run() {
                                createInstagramIntent(file);
                            }
                        });
                    }
                });
                break;
        }
        // Runs for every tap, including Instagram, so the dialog is gone before the worker
        // finishes; the posted work only touches the activity and the saved file.
        dismiss();
    }

    /**
     * Sends the saved image with ACTION_SEND. Each resolved activity is compared with the
     * configured Instagram package and share-activity name. On a match the intent is pinned to
     * that component; otherwise it stays implicit and the chooser lists every app that accepts
     * images.
     */
    private void createInstagramIntent(File file) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        List<ResolveInfo> resInfoList = mActivity.getPackageManager().queryIntentActivities(shareIntent, PackageManager.GET_META_DATA);
        if (resInfoList != null && resInfoList.size() > 0) {
            for (ResolveInfo resolveInfo : resInfoList) {
                if (GlobalValue.INSTANCE.getInstagramPkgName().equals(resolveInfo.activityInfo.packageName) && GlobalValue.INSTANCE.getInstagramShareName().equals(resolveInfo.activityInfo.name)) {
                    shareIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                }
            }
        }
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mActivity, GlobalValue.INSTANCE.getFileProvider(), file);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        Intent chooseIntent = Intent.createChooser(shareIntent, mActivity.getResources().getString(R.string.share_to));
        mActivity.startActivity(chooseIntent);
    }

    private void createFacebookIntent(File file) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        List<ResolveInfo> resInfoList = mActivity.getPackageManager().queryIntentActivities(shareIntent, PackageManager.GET_META_DATA);
        if (resInfoList != null && resInfoList.size() > 0) {
            for (ResolveInfo resolveInfo : resInfoList) {
                if (resolveInfo.activityInfo.packageName!=null && resolveInfo.activityInfo.packageName.contains(GlobalValue.INSTANCE.getFacebookPkgName())) {
                    shareIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                }
            }
        }
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mActivity, GlobalValue.INSTANCE.getFileProvider(), file);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        Intent chooseIntent = Intent.createChooser(shareIntent, mActivity.getResources().getString(R.string.share_to));
        mActivity.startActivity(chooseIntent);
    }

    /**
     * 分享文章
     *
     * @param shareMedia 分享平台
     */
    protected void shareTo(SHARE_MEDIA shareMedia) {
        if (mBean == null)
            return;

        // The Umeng share runs first, and any exception it throws is printed and swallowed, so the
        // Facebook SDK path below still runs.
        try {
            HkShareUtil.shareUrlByUmeng(mActivity, shareMedia, mBean.shareUrl, mBean.smallUrl, mBean.title, mBean.content, HkShareUtil.getDefaultShareListener(mActivity, null));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Type 9 posts are shared as a link to shareUrl; every other type is rendered into an
        // image and shared as a photo.
        if (mBean.type == 9) {
            // 分享链接
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(mBean.shareUrl))
                    .build();
            // Only a MainActivity host is cast to reach a ShareDialog; from any other host, or
            // when canShow is false, this branch shows nothing.
            if (mActivity instanceof MainActivity) {
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    LogHelper.d("share", "ShareDialog:" + (((MainActivity) (mActivity)).getShareDialog() == null));
                    ((MainActivity) (mActivity)).getShareDialog().show(content);
                }
            }
        } else {
            // The loading overlay stays up until the posted runnable calls dismissAllPromptLayout
            // on the main thread.
            mActivity.showLoadingLayout();
            Schedulers.io().createWorker().schedule(new Action0() {
                @Override
                public void call() {
                    // Built with the same arguments as the Instagram image, so the photo sent to
                    // Facebook matches what the Instagram entry saves to disk.
                    final Bitmap bitmap = HkShareUtil.getSharedBitmap(mActivity, mBean.url, mBean.content, mBean.authorName, mBean.shareUrl);
                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {

                            // 分享facebook图片
                            SharePhoto photo = new SharePhoto.Builder()
                                    .setBitmap(bitmap)
                                    .build();
                            SharePhotoContent contentFb = new SharePhotoContent.Builder()
                                    .addPhoto(photo)
                                    .build();
                            if (mActivity instanceof MainActivity) {
                                if (ShareDialog.canShow(ShareLinkContent.class)) {
                                    LogHelper.d("share", "ShareDialog:" + (((MainActivity) (mActivity)).getShareDialog() == null));
                                    ((MainActivity) (mActivity)).getShareDialog().show(contentFb);
                                }
                            }

                            // Runs whether or not the share dialog was shown, so the overlay
                            // opened before the worker started is cleared in both cases.
                            mActivity.dismissAllPromptLayout();

                        }
                    });
                }
            });
        }
    }
}
