/*
 * Builds the "more" menu for a detail-page item and routes each tap through onClick, with the
 * available actions depending on whether the item is the user's own work. Most actions dismiss the
 * dialog and hand off to the onDialogMoreInfoClik callback. Copy link, private message and report
 * are handled here through the clipboard, the login screen or other activities. The parameter
 * action instead keeps the dialog open, fills an info panel from the bean's EXIF fields and
 * rewrites the bean's cameraInfo separators for the current language. Constructor arguments are
 * stored in fields and read in onCreate, which runs when the dialog is first shown.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;


import unnamed.UserManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.detailpage.JubaoActivity;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.pirvateletter.PrivateLetterActivity;

public class AlertDialogMore extends Dialog implements View.OnClickListener {
    public TextView mTvCopyLink;
    public TextView mTvNotInterested;
    public TextView mTvShareTo;
    public TextView mTvSendMessage;
    public BaseActivity mContext;
    public DetailPageBean mBean;
    /**
     * Passed through to the report screen together with the bean.
     */
    public String mViewId;
    public onDialogMoreInfoClik mOnClickListener;
    /**
     * Read in onCreate, so it must be changed before the dialog is first shown to take effect.
     */
    public boolean cancelable = true;
    public boolean mIsMyWorks;
    public View mInfoLayout;
    public View mDeleteLayout;
    /**
     * Set in onCreate from mBean.isFllow == 1, and only for other users' works; decides whether
     * the follow row calls follow or cancelFollow.
     */
    public boolean hasFollow;

    public AlertDialogMore(BaseActivity context, DetailPageBean bean, boolean isMyWorks, String viewId, onDialogMoreInfoClik clik) {
        super(context, R.style.MyDialog);
        mContext = context;
        mBean = bean;
        mViewId = viewId;
        mOnClickListener = clik;
        mIsMyWorks = isMyWorks;
    }

    public void onClick(View view) {
        // Without a callback every button, including copy link and send message, does nothing and
        // the dialog stays open.
        if (mOnClickListener == null)
            return;
        switch (view.getId()) {
            case R.id.info:
                // Swaps the action panel for the parameter panel without dismissing, so the
                // details appear in the same dialog.
                mInfoLayout.setVisibility(View.VISIBLE);
                mDeleteLayout.setVisibility(View.GONE);
                ((TextView) mInfoLayout.findViewById(R.id.tv_address_name)).setText(MultiLang.getString("addressMaoHao", R.string.addressMaoHao));

                TextView tv_focal_length_name = (TextView) mInfoLayout.findViewById(R.id.tv_focal_length_name);
                tv_focal_length_name.setText(MultiLang.getString("jiaoJuWithMaoHao", R.string.jiaoJuWithMaoHao));
                TextView tv_exposure_name = (TextView) mInfoLayout.findViewById(R.id.tv_exposure_name);
                tv_exposure_name.setText(MultiLang.getString("baoGuangMaoHao", R.string.baoGuangMaoHao));
                TextView tv_equipment_name = (TextView) mInfoLayout.findViewById(R.id.tv_equipment_name);
                tv_equipment_name.setText(MultiLang.getString("qiCaiWithMaoHao", R.string.qiCaiWithMaoHao));

                TextView tv_focal_length_content = (TextView) mInfoLayout.findViewById(R.id.tv_focal_length_content);
                TextView tv_exposure_content = (TextView) mInfoLayout.findViewById(R.id.tv_exposure_content);
                TextView tv_equipment_content = (TextView) mInfoLayout.findViewById(R.id.tv_equipment_content);
                // The exposure row is hidden only when aperture and ISO are empty or "0" and
                // shutter is empty; a zero aperture or ISO counts as missing.
                if ((TextUtils.isEmpty(mBean.aperture) || "0".equals(mBean.aperture))
                        && TextUtils.isEmpty(mBean.shutter) && (TextUtils.isEmpty(mBean.iso) || "0".equals(mBean.iso))) {
                    tv_exposure_name.setVisibility(View.GONE);
                    tv_exposure_content.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(mBean.cameraInfo)) {
                    tv_equipment_name.setVisibility(View.GONE);
                    tv_equipment_content.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(mBean.focalLength)) {
                    tv_focal_length_name.setVisibility(View.GONE);
                    tv_focal_length_content.setVisibility(View.GONE);
                }
                tv_focal_length_content.setText(mBean.focalLength);
                //F8 1/250S ISO100
                StringBuilder sb = new StringBuilder();
                // Pieces are joined in aperture, shutter, ISO order, with a full-width comma for
                // Chinese and ", " otherwise; for aperture "8", shutter "1/250" and ISO "100" this
                // gives three formatted pieces with two separators.
                if (!TextUtils.isEmpty(mBean.aperture) && !"0".equals(mBean.aperture)) {
                    sb.append(MultiLang.getStubText("exifTextAperture", R.string.exifTextAperture, mBean.aperture));
                }
                if (!TextUtils.isEmpty(mBean.shutter)) {
                    String target = MultiLang.getStubText("exifTextExposureTime", R.string.exifTextExposureTime, mBean.shutter);
                    // The separator before the shutter depends only on a usable aperture; since
                    // the shutter is the second piece, this matches checking that sb is not empty.
                    if (!TextUtils.isEmpty(mBean.aperture) && !"0".equals(mBean.aperture))
                        if (App.sLanguageCode.equals("zh"))
                            sb.append("，");
                        else
                            sb.append(", ");
                    sb.append(target);
                }
                if (!TextUtils.isEmpty(mBean.iso) && !"0".equals(mBean.iso)) {
                    String target = MultiLang.getStubText("exifISO", R.string.exifISO, mBean.iso);
                    // ISO checks the builder length, so it gets a separator after either aperture
                    // or shutter; with aperture "0", shutter "1/250" and ISO "100" the result is
                    // the shutter text, a separator, then the ISO text.
                    if (sb.length() > 0) {
                        if (App.sLanguageCode.equals("zh"))
                            sb.append("，");
                        else
                            sb.append(", ");
                    }
                    sb.append(target);
                }
                tv_exposure_content.setText(sb);

                // The normalized value is written back into mBean.cameraInfo, the same bean object
                // the caller passed in; the output is already normalized, so repeated taps give
                // the same text.
                if (App.sLanguageCode.equals("zh")) {
                    if (mBean.cameraInfo != null && mBean.cameraInfo.contains(",")) {
                        // Each ASCII comma, with or without a following space, becomes a single
                        // full-width comma: "Canon, EOS R5" gives "Canon，EOS R5".
                        mBean.cameraInfo = mBean.cameraInfo.replace(", ", "，").replace(",", "，");
                    }
                    if (mBean.cameraInfo != null && mBean.cameraInfo.contains(", ")) {
                        mBean.cameraInfo = mBean.cameraInfo.replace(", ", "，");
                    }
                } else {
                    // Collapsing ", " to "," first keeps the expansion from doubling spaces:
                    // "Canon,EOS R5, 24mm" becomes "Canon, EOS R5, 24mm"; full-width commas are
                    // then turned into ", " as well.
                    if (mBean.cameraInfo != null && mBean.cameraInfo.contains(",")) {
                        mBean.cameraInfo = mBean.cameraInfo.replace(", ", ",").replace(",", ", ");
                    }
                    if (mBean.cameraInfo != null && mBean.cameraInfo.contains("，")) {
                        mBean.cameraInfo = mBean.cameraInfo.replace("，", ", ");
                    }
                }
                tv_equipment_content.setText(mBean.cameraInfo);
                return;

            case R.id.delete:
                // Delete, edit, not-interested and share all dismiss first and then call the
                // matching callback method.
                dismiss();
                mOnClickListener.clickDelete();
                return;

            case R.id.edit_desc:
                dismiss();
                mOnClickListener.editDesc();
                return;

            case R.id.tv_not_interested:
                dismiss();

                mOnClickListener.notInterested();
                return;

            case R.id.tv_share_to:
                dismiss();
                mOnClickListener.shareTo();
                return;

            case R.id.tv_copy_link:
                // 获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", mBean.shareUrl);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                // The copied text is mBean.shareUrl; the dialog closes before the confirmation
                // toast is shown.
                dismiss();
                ToastManager.showShort(mContext, MultiLang.getString("alreadyCopied", R.string.alreadyCopied));
                return;

            case R.id.tv_send_message:
                dismiss();
                // With no login token, a runnable that repeats this click on mTvSendMessage is
                // stored in App.sLoginPendingRunnable before the login screen opens; if that
                // runnable runs once a token is set, it takes the else branch.
                if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                    App.sLoginPendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            onClick(mTvSendMessage);
                        }
                    };
                    Intent intentLogin2 = new Intent(mContext, LoginGuideActivity.class);
                    mContext.startActivity(intentLogin2);
                } else {
                    // Opens the private-letter screen for the work's author, passing the id, name
                    // and url taken from the bean.
                    Intent intent = new Intent(mContext, PrivateLetterActivity.class);
                    intent.putExtra("initdetail", true);
                    intent.putExtra("userid", mBean.authorId);
                    intent.putExtra("username", mBean.authorName);
                    intent.putExtra("userurl", mBean.authorUrl);
                    mContext.startActivity(intent);
                }

                return;

            case R.id.jubao:
                dismiss();
                // Unlike send message, reporting while logged out opens the login screen without
                // saving a pending action.
                if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                    Intent intent = new Intent(getContext(), LoginGuideActivity.class);
                    getContext().startActivity(intent);
                    return;
                }

                JubaoActivity.startGroupReport(getContext(), mBean, mViewId);
                return;

            case R.id.cancel_follow:
                // hasFollow is fixed in onCreate, so the label shown and the action taken here
                // agree for the life of the dialog.
                if (hasFollow) {
                    dismiss();
                    mOnClickListener.cancelFollow();
                }else{
                    dismiss();
                    mOnClickListener.follow();
                }
                return;
        }

    }

    /**
     * Runs on first show: sets localized labels, wires the buttons to onClick, then picks which
     * rows appear from mIsMyWorks and the bean's EXIF fields.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_moreinfolayout);
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
        TextView edit_desc = findViewById(R.id.edit_desc);
        edit_desc.setText(MultiLang.getString("edit", R.string.edit));
        TextView imageParameter = findViewById(R.id.imageParameter);
        imageParameter.setText(MultiLang.getString("imageParameter", R.string.imageParameter));

        mDeleteLayout = findViewById(R.id.deletelayout);
        mInfoLayout = findViewById(R.id.infolayout);

        mTvNotInterested = findViewById(R.id.tv_not_interested);
        mTvNotInterested.setText(MultiLang.getString("notInterested", R.string.notInterested));
        mTvShareTo = findViewById(R.id.tv_share_to);
        mTvCopyLink = findViewById(R.id.tv_copy_link);
        mTvCopyLink.setText(MultiLang.getString("copyLink", R.string.copyLink));
        mTvSendMessage = findViewById(R.id.tv_send_message);

        mTvNotInterested.setOnClickListener(this);
        mTvShareTo.setOnClickListener(this);
        mTvCopyLink.setOnClickListener(this);
        mTvSendMessage.setOnClickListener(this);

        TextView tv_data_name = findViewById(R.id.tv_data_name);
        tv_data_name.setText(MultiLang.getString("timeWithMaoHao", R.string.timeWithMaoHao));
        TextView jubao = findViewById(R.id.jubao);
        jubao.setOnClickListener(this);
        jubao.setText(MultiLang.getString("jubao", R.string.jubao));

        View delete = findViewById(R.id.delete);
        delete.setOnClickListener(this);
        TextView info = findViewById(R.id.info);
        info.setOnClickListener(this);
        info.setText(MultiLang.getString("parameter", R.string.parameter));
        View editDesc = findViewById(R.id.edit_desc);
        editDesc.setOnClickListener(this);
        TextView cancelFollow = findViewById(R.id.cancel_follow);
        cancelFollow.setOnClickListener(this);

        TextView tv_share_to = findViewById(R.id.tv_share_to);
        tv_share_to.setText(MultiLang.getString("shareTo", R.string.shareTo));
        TextView tv_send_message = findViewById(R.id.tv_send_message);
        tv_send_message.setText(MultiLang.getString("sendMsg", R.string.sendMsg));

        // The parameter entry is hidden only when camera info and focal length are empty and
        // aperture and ISO are each empty or "0".
        if (TextUtils.isEmpty(mBean.cameraInfo)
                && (TextUtils.isEmpty(mBean.aperture) || "0".equals(mBean.aperture))
                && (TextUtils.isEmpty(mBean.iso) || "0".equals(mBean.iso))
                && TextUtils.isEmpty(mBean.focalLength)) {
            info.setVisibility(View.GONE);
        } else {
            info.setVisibility(View.VISIBLE);
        }

        // Own works offer delete and edit in place of report, not-interested, private message and
        // follow; hasFollow stays false here, and the follow row is hidden.
        if (mIsMyWorks) {
            delete.setVisibility(View.VISIBLE);
            jubao.setVisibility(View.GONE);
            editDesc.setVisibility(View.VISIBLE);

            mTvNotInterested.setVisibility(View.GONE);
            mTvSendMessage.setVisibility(View.GONE);
            cancelFollow.setVisibility(View.GONE);
        } else {
            this.hasFollow = mBean.isFllow == 1;
            delete.setVisibility(View.GONE);
            jubao.setVisibility(View.VISIBLE);
            editDesc.setVisibility(View.GONE);

            mTvNotInterested.setVisibility(View.VISIBLE);
            mTvSendMessage.setVisibility(View.VISIBLE);
            cancelFollow.setVisibility(View.VISIBLE);
            if (this.hasFollow) {
                cancelFollow.setText(MultiLang.getString("followCancel", R.string.followCancel));
            } else {
                cancelFollow.setText(MultiLang.getString("follow", R.string.follow));
            }
        }

        // Overrides the window gravity so the dialog sits in the centre of the screen.
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);
    }

    /**
     * Receiver for the actions this dialog does not carry out itself; each method is called after
     * the dialog has been dismissed.
     */
    public interface onDialogMoreInfoClik {
        void clickDelete();

        void editDesc();

        void follow();

        void cancelFollow();

        void shareTo();

        void notInterested();
    }
}
