/*
 * Entry screen that decides where a launch goes. Tablets are sent straight to
 * PictorialSlideActivity with the launch extras. If the stored policy flag is already set, the
 * user goes directly to NotPreInstallFlowActivity. Otherwise the screen shows policy text with two
 * tappable links to web pages, plus a button. The button saves acceptance, shows a loading dialog
 * for two seconds and then opens the flow page.
 */
package com.gartelin.pictorial.notpreinstall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.web.ActivityWebview;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import unnamed.Prefs;
import unnamed.ClickUtils;
import unnamed.DeviceUtils;
import unnamed.LoadingDialog;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import androidx.annotation.NonNull;

public class NotPreInstallGuideActivity extends Base92Activity {
    public LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are copied so the slide page gets the same launch arguments.
        // overridePendingTransition(0, 0) after finish removes the transition animation, and
        // return skips the rest of onCreate.
        if (DeviceUtils.isTabletDevice(this)) {
            Intent intent = new Intent(this, PictorialSlideActivity.class);
            try {
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        // 已经同意的情况，直接跳转
        if (Prefs.isPolicyAccepted(getApplicationContext(), false)) {
            startActivity(new Intent(NotPreInstallGuideActivity.this, NotPreInstallFlowActivity.class));
            finish();
        } else {
            setContentView(R.layout.activity_guide_notpreinstall);

            // 处理协议
            setupPolicyTips();
            bindMagazineButton();
        }
    }

    @Override
    public void setStatusBarStyle() {
        StatusBarUtil.setStatusBar(getWindow(), 0, false);
    }

    public final void bindMagazineButton() {
        findViewById(R.id.tv_go_magazine).setOnClickListener(this::onMagazineClick);
    }

    public final void setupPolicyTips() {
        // 隐私政策
        TextView policytips = findViewById(R.id.tv_policytips);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; the transparent
        // highlight hides the pressed background.
        policytips.setMovementMethod(new LinkMovementMethod());
        policytips.setHighlightColor(Color.TRANSPARENT);

        String strPolicyTips = getResources().getString(R.string.guide_policytips);
        // Each link is found by searching the full tip string for its text. For example, a link
        // text at index 10 with length 4 gets a span over [10, 14).
        int indexProtocol = strPolicyTips.indexOf(getString(R.string.userProtol));
        int indexDataPolicy = strPolicyTips.indexOf(getString(R.string.dataPolicy));
        int lengthProtocol = getString(R.string.userProtol).length();
        int lengthDataPolicy = getString(R.string.dataPolicy).length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(strPolicyTips);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // isFastClick drops repeated taps so that one tap opens only one web page.
                if (ClickUtils.isFastClick(widget)) {
                    return;
                }
                Intent toIntent = new Intent(getThisPage(), ActivityWebview.class);
                String userProtocolUrl = new PageFactory().getUserProtocolUrl();
                toIntent.putExtra("url", userProtocolUrl);
                startActivity(toIntent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Only the colour is set and super is not called, so the link text is drawn
                // without the default underline.
                ds.setColor(getColor(R.color.color_3476FF));
            }
        }, indexProtocol, indexProtocol + lengthProtocol, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (ClickUtils.isFastClick(widget)) {
                    return;
                }
                Intent toIntent = new Intent(getThisPage(), ActivityWebview.class);
                String dataPolicyUrl = new PageFactory().getDataPolicyUrl();
                toIntent.putExtra("url", dataPolicyUrl);
                startActivity(toIntent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getColor(R.color.color_3476FF));
            }
        }, indexDataPolicy, indexDataPolicy + lengthDataPolicy, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        policytips.setText(spannableStringBuilder);
    }

    public final void onMagazineClick(View view) {
        // 点进来，立即保存同意政策的数据
        Prefs.setPolicyAccepted(getApplicationContext(), true);
        progressDialog = LoadingDialog.Factory.create(this);
        // The delayed navigation is scheduled only when the factory returns a dialog.
        if (progressDialog != null) {
            progressDialog.show();
            // new Handler() binds to the current thread's looper, which is the main looper in a
            // click callback, so goToFlow runs on the UI thread 2000 ms later.
            new Handler().postDelayed(this::goToFlow, 2000);
        }
    }

    private void goToFlow() {
        // The dialog is dismissed before finish so it is not left attached to a finishing
        // activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        startActivity(new Intent(NotPreInstallGuideActivity.this, NotPreInstallFlowActivity.class));
        this.finish();
        overridePendingTransition(0, 0);
    }

}
