/*
 * Wires the Facebook login panel of LoginGuideActivity. It starts third-party login through the
 * activity, opens the agreement and privacy pages in ActivityWebview, and switches the activity to
 * its phone-login layout. It also builds the consent line, joining three string resources with
 * spaces and making the last two clickable links. The holder reads the activity's phoneLayout and
 * weixinLayout fields, so those must be set before the switch button is tapped.
 */
package com.gartelin.part.login;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.values.GlobalValue;
import com.cyberia.gartelin.foundation.webview.ActivityWebview;
import com.cyberia.gartelin.haokanugc.logincommon.LoginModel;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class FaceBookLoginLayoutHolder implements View.OnClickListener {
    View rootView;
    LoginGuideActivity mActivity;
    private TextView agreementTextView;

    public FaceBookLoginLayoutHolder(LoginGuideActivity activity, View rootView) {
        mActivity = activity;
        this.rootView = rootView;

        // The root view also gets this listener, so a tap on the panel background is taken here
        // and matches no branch in onClick.
        rootView.setOnClickListener(this);
        rootView.findViewById(R.id.login_facebook).setOnClickListener(this);
        //协议
        rootView.findViewById(R.id.agreement).setOnClickListener(this);
        //政策
        rootView.findViewById(R.id.policy).setOnClickListener(this);
        rootView.findViewById(R.id.login_other_btn).setOnClickListener(this);
        agreementTextView = rootView.findViewById(R.id.tv_agree);
        setAgreeState();
    }

    /**
     * 设置同意文字的状态
     */
    private void setAgreeState() {

        //同意豪侃用户协议 用户协议 和 隐私政策

        String agree = mActivity.getResources().getString(R.string.register_to_agree_gartelin);
        String userAgreement = mActivity.getResources().getString(R.string.user_agreement);
        String privacyText = mActivity.getResources().getString(R.string.user_yinsi);

        SpannableString ss = new SpannableString(agree + " " + userAgreement + " " + privacyText);


        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //跳转web
                Intent intent = new Intent(mActivity, ActivityWebview.class);
                intent.putExtra(ActivityWebview.URL_KEY, GlobalValue.INSTANCE.getUserAgreementUrl());
                mActivity.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The super call applies ClickableSpan's default link color and underline; only
                // the color is replaced, so the links stay underlined.
                super.updateDrawState(ds);
                ds.setColor(mActivity.getResources().getColor(R.color.bai_60));
            }

        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //跳转web
                Intent intent = new Intent(mActivity, ActivityWebview.class);
                intent.putExtra(ActivityWebview.URL_KEY, GlobalValue.INSTANCE.getUserPrivacyUrl());
                mActivity.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mActivity.getResources().getColor(R.color.bai_60));
            }

        };



        // With agree at 5 chars and userAgreement at 4, the first link covers 6 to 10 and the second starts
        // at 11, skipping the second space.
        ss.setSpan(agreementSpan, agree.length() + 1, agree.length() + 1 + userAgreement.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The second span ends at the full text length, e.g. 5 + 2 + 4 + 4 = 15 when the privacy
        // text has 4 chars, so the privacy link runs to the end of the line.
        ss.setSpan(privacySpan, agree.length() + 2 + userAgreement.length(), agree.length() + 2 + userAgreement.length() + privacyText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        agreementTextView.setText(ss);
        // Without a LinkMovementMethod the spans would render but never receive taps.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());


    }


    @Override
    public void onClick(View v) {
        // A tap is dropped when isQuickClick returns true, and this check covers every branch
        // below.
        if (CommonUtil.isQuickClick(v)) {
            return;
        }

        // Shows the activity's phone layout and hides its weixin layout.
        if (v.getId() == R.id.login_other_btn) {
            mActivity.phoneLayout.rootView.setVisibility(View.VISIBLE);
            mActivity.weixinLayout.rootView.setVisibility(View.GONE);

        }  else if (v.getId() == R.id.login_facebook) {
            // Passes the platform and a fixed string code to loginWithThird unchanged; the QQ,
            // WeChat and Sina branches below follow the same pattern with their own codes.
            mActivity.loginWithThird(LoginModel.TempAccountAction.LOGIN, SHARE_MEDIA.FACEBOOK, "6");

        } else if (v.getId() == R.id.agreement) {
            //跳转web
            Intent intent = new Intent(mActivity, ActivityWebview.class);
            intent.putExtra(ActivityWebview.URL_KEY, GlobalValue.INSTANCE.getUserAgreementUrl());
            mActivity.startActivity(intent);

        } else if (v.getId() == R.id.policy) {
            //跳转web
            Intent intent = new Intent(mActivity, ActivityWebview.class);
            intent.putExtra(ActivityWebview.URL_KEY, GlobalValue.INSTANCE.getUserPrivacyUrl());
            mActivity.startActivity(intent);

        } else if (v.getId() == R.id.iv_qq) {
            mActivity.loginWithThird(LoginModel.TempAccountAction.LOGIN, SHARE_MEDIA.QQ, "4");


        } else if (v.getId() == R.id.iv_weixin) {
            mActivity.loginWithThird(LoginModel.TempAccountAction.LOGIN, SHARE_MEDIA.WEIXIN, "2");


        } else if (v.getId() == R.id.iv_sina) {
            mActivity.loginWithThird(LoginModel.TempAccountAction.LOGIN, SHARE_MEDIA.SINA, "5");

        }

    }
}
