/*
 * Shows a centered policy dialog that back presses and outside touches cannot dismiss. Two
 * substrings of the tips text become red, underlined links that open ActivityWebview with either
 * the user-agreement URL or the privacy URL. Both buttons pass the tapped view to the caller's
 * listener and then dismiss the dialog.
 */
package com.gartelin.part.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.values.GlobalValue;
import com.cyberia.gartelin.foundation.webview.ActivityWebview;

public class AlertDialogUserPolicy extends Dialog implements View.OnClickListener {

    private View.OnClickListener mOnClickListener;

    /**
     * Stays false and is applied in onCreate to both outside touches and the back key, so the only
     * ways out are the two buttons.
     */
    private boolean cancelable = false;

    /**
     * The listener may be null; onClick checks for it and still dismisses.
     */
    public AlertDialogUserPolicy(@NonNull Context context, View.OnClickListener listener) {
        super(context, R.style.MyDialog);
        mOnClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_userpolicy);

        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);

        // Both buttons share one handler, so the caller tells confirm from cancel by the view id
        // it receives.
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);

        TextView tv_msg = findViewById(R.id.tv_desc);
        // Without a LinkMovementMethod the ClickableSpans get no taps; a highlight color of 0 is
        // fully transparent, so a tapped link gets no pressed background.
        tv_msg.setMovementMethod(new LinkMovementMethod());
        tv_msg.setHighlightColor(0);
        String str = getContext().getResources().getString(R.string.user_policy_tips);
        // Precondition: the localized tips text must contain both link texts. indexOf finds only
        // the first match and returns -1 when there is none, and a negative span start makes
        // setSpan throw. For example, with tips "See Terms and Privacy" and link text "Terms",
        // startIndex is 4 and the span covers 4 to 9, end exclusive.
        int startIndex = str.indexOf(getContext().getString(R.string.user_protol));
        int startSecondeIndex = str.indexOf(getContext().getString(R.string.data_policy));
        int sLength = getContext().getString(R.string.user_protol).length();
        int sSecondLength = getContext().getString(R.string.data_policy).length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The tap is ignored when CommonUtil.isQuickClick returns true.
                if (CommonUtil.isQuickClick(widget)) {
                    return;
                }
                Intent intent = new Intent(getContext(), ActivityWebview.class);
                intent.putExtra(ActivityWebview.URL_KEY, GlobalValue.INSTANCE.getUserAgreementUrl());
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Opaque ARGB red (alpha 0xff) with an underline, set without calling super, so
                // the theme's link color is never used.
                ds.setColor(0xfff7485c);
                ds.setUnderlineText(true);
            }
        }, startIndex, sLength + startIndex,  Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (CommonUtil.isQuickClick(widget)) {
                    return;
                }
                Intent intent = new Intent(getContext(), ActivityWebview.class);
                intent.putExtra(ActivityWebview.URL_KEY, GlobalValue.INSTANCE.getUserPrivacyUrl());
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xfff7485c);
                ds.setUnderlineText(true);
            }
        }, startSecondeIndex, sSecondLength + startSecondeIndex,  Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_msg.setText(ssb);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        getWindow().setAttributes(attributes);
    }

    /**
     * Forwards the click first, then always dismisses.
     */
    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
        dismiss();
    }
}
