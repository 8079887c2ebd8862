/*
 * Shows a bottom-anchored sheet for sharing a link described by separate strings rather than a
 * post bean. onCreate wires the Facebook, Instagram, copy-link and cancel entries, hiding
 * Instagram when it is not installed. onClick routes each tap and then closes the dialog. Facebook
 * sharing posts the URL as link content through the ShareDialog of whichever known activity hosts
 * the sheet. Instagram sharing renders an image on an io worker and opens a chooser from the main
 * thread, while copy-link puts the URL on the clipboard; an empty URL blocks Facebook and
 * copy-link with a toast.
 */
package com.gartelin.part.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.FileUtil;
import com.cyberia.gartelin.foundation.util.HkShareUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.foundation.values.GlobalValue;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.tag.TagActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgFileUtil;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.io.File;
import java.util.List;

import rx.functions.Action0;
import rx.schedulers.Schedulers;

// 链接分享弹框
public class AlertDialogShareUrl extends Dialog implements View.OnClickListener{
    /**
     * Host activity; its concrete type decides which ShareDialog shareTo uses.
     */
    private BaseActivity mActivity;
    /**
     * Always true; drives both back-key cancellation and dismissal on an outside tap in onCreate.
     */
    private boolean cancelable=true;
    private View.OnClickListener mOnSuccessListener;
    private String mShareId;
    private String mShareUrl;
    private String mIconUrl;
    private String mShareTitleShort;
    private String mShareTitle;
    private String mShareDesc;
    /**
     * Leaves mShareId null; otherwise it stores the same fields as the constructor that takes a
     * share id.
     */
    public AlertDialogShareUrl(BaseActivity context, String mShareUrl, String mIconUrl, String mShareTitleShort, String mShareTitle, String mShareDesc, View.OnClickListener onclickListener) {
        super(context, R.style.MyDialogBottom);
        mActivity = context;
        this.mShareUrl = mShareUrl;
        this.mIconUrl = mIconUrl;
        this.mShareTitleShort = mShareTitleShort;
        this.mShareTitle = mShareTitle;
        this.mShareDesc = mShareDesc;
        mOnSuccessListener = onclickListener;
    }
    public AlertDialogShareUrl(BaseActivity context, String shareId, String mShareUrl, String mIconUrl, String mShareTitleShort, String mShareTitle, String mShareDesc, View.OnClickListener onclickListener) {
        super(context, R.style.MyDialogBottom);
        mActivity = context;
        this.mShareId = shareId;
        this.mShareUrl = mShareUrl;
        this.mIconUrl = mIconUrl;
        this.mShareTitleShort = mShareTitleShort;
        this.mShareTitle = mShareTitle;
        this.mShareDesc = mShareDesc;
        mOnSuccessListener = onclickListener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this . setContentView(R. layout. dialog_share_url);

        this . setCanceledOnTouchOutside(cancelable);
        this . setCancelable(cancelable);

        findViewById(R.id.share_facebook).setOnClickListener(this);
        // 未安装 Instagram 时隐藏入口
        boolean isInstagramInstalled = CommonUtil.isPkgInstalled(mActivity, GlobalValue.INSTANCE.getInstagramPkgName());
        // Decided once in onCreate; a missing Instagram app removes the entry from the layout
        // instead of disabling it.
        if (isInstagramInstalled)
            findViewById(R.id.share_instagram).setOnClickListener(this);
        else
            findViewById(R.id.share_instagram).setVisibility(View.GONE);

        findViewById(R.id.copyurl).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);

        // Full-width window pinned to the bottom edge, matching the post share sheet.
        Window window = this . getWindow();
        WindowManager . LayoutParams wl = window . getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl. gravity = Gravity.CENTER_HORIZONTAL | Gravity. BOTTOM;
        this . getWindow().setAttributes(wl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_facebook:
                shareTo(SHARE_MEDIA.FACEBOOK);
                break;
            case R.id.share_instagram:
                // The icon URL, description, short title and share URL go into the same positions
                // that AlertDialogShare fills with a post's url, content, authorName and shareUrl,
                // so both dialogs render through one helper.
                Schedulers.io().createWorker().schedule(new Action0() {
                    @Override
                    public void call() {
                        Bitmap sharedBitmap = HkShareUtil.getSharedBitmap(mActivity, mIconUrl, mShareDesc, mShareTitleShort, mShareUrl);
                        File dir = UploadImgFileUtil.getClipDir(mActivity);
                        // The timestamp prefix keeps names distinct, e.g. a clock value of 1234
                        // gives 1234share.jpg in the clip directory.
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
            case R.id.copyurl:
                // An empty or null URL shows a toast and closes the dialog here, because the
                // return skips the shared dismiss at the end of the method.
                if(TextUtils.isEmpty(mShareUrl)){
                    ToastManager.showCenter(mActivity, mActivity.getResources().getString(R.string.share_link_null));
                    this . dismiss();
                    return;
                }
                // A plain-text clip with an empty label; setting it replaces whatever the
                // clipboard held.
                ClipData clip = ClipData.newPlainText("", mShareUrl);
                ClipboardManager clipboardManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(clip);
                // With no break, this case falls into the cancel case, which breaks to the shared
                // dismiss. Cancel must therefore stay directly after copyurl, or the copy would
                // run into another branch.
                ToastManager.showCenter(mActivity , mActivity.getResources().getString(R.string.already_copied));
                // 把取消放在其他按钮之后
            case R.id.cancel:
                break;
        }
        // Reached by every tap except the empty-URL copy, which dismisses itself; the Instagram
        // worker keeps running after the dialog closes.
        dismiss();
    }

    /**
     * Same pinning as in the post dialog: the intent is fixed to the Instagram share activity when
     * one resolves, otherwise the chooser offers every image handler.
     */
    private void createInstagramIntent(File file) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        List<ResolveInfo> resInfoList = mActivity.getPackageManager().queryIntentActivities(shareIntent, PackageManager.GET_ACTIVITIES);
        if (resInfoList != null && resInfoList.size() > 0) {
            for (ResolveInfo resolveInfo : resInfoList) {
                if (GlobalValue.INSTANCE.getInstagramPkgName().equals(resolveInfo.activityInfo.packageName) && GlobalValue.INSTANCE.getInstagramShareName().equals(resolveInfo.activityInfo.name)) {
                    shareIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                }
            }
        }
        Uri uri = null;
        // On N and later the file goes out as a FileProvider content URI with a read grant;
        // earlier releases get a plain file URI.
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
     * 分享链接
     *
     * @param shareMedia 分享平台
     */
    protected void shareTo(SHARE_MEDIA shareMedia) {
        // Checked before any SDK object is built; an empty or null URL only shows a toast, and
        // onClick still dismisses the dialog afterwards.
        if(TextUtils.isEmpty(mShareUrl)){
            ToastManager.showCenter(mActivity, mActivity.getResources().getString(R.string.share_link_null));
            return;
        }
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(mShareUrl))
                .build();
        // Only these three host types are cast to reach a ShareDialog; from any other activity, or
        // when canShow is false, nothing is shown and no message is given.
        if (mActivity instanceof MainActivity) {
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                LogHelper.d("share","MainActivity ShareDialog:" + (((MainActivity)(mActivity)).getShareDialog()==null));
                ((MainActivity)(mActivity)).getShareDialog().show(content);
            }
        } else if (mActivity instanceof TagActivity){
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                LogHelper.d("share","TagActivity ShareDialog:" + (((TagActivity)(mActivity)).getShareDialog()==null));
                ((TagActivity)(mActivity)).getShareDialog().show(content);
            }
        } else if (mActivity instanceof PersonalCenterActivity){
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                LogHelper.d("share","PersonalCenterActivity ShareDialog:" + (((PersonalCenterActivity)(mActivity)).getShareDialog()==null));
                ((PersonalCenterActivity)(mActivity)).getShareDialog().show(content);
            }
        }
    }
}
