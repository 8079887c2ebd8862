/*
 * Shows a centered dialog with a localized title and confirm text, plus a description whose link
 * opens the privacy-policy page in ActivityWebview. The confirm and cancel views both route to the
 * listener given to the constructor and then dismiss the dialog, so the caller tells them apart by
 * the clicked view's id. The cancelable field is read only in onCreate, so it must be set before
 * the dialog is first shown.
 */
package com.cyberia.gartelin.haokanugc.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.values.GlobalValue;
import com.cyberia.gartelin.foundation.webview.ActivityWebview;
import com.cyberia.gartelin.haokanugc.language.MultiLang;

import androidx.annotation.NonNull;

public class ReqContactDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives clicks from both tv_confirm and tv_cancel; when null, a click only dismisses the
     * dialog.
     */
    public View.OnClickListener mOnClickListener;
    /**
     * Controls only dismissal by touching outside the dialog; it defaults to false.
     */
    public boolean cancelable = false;

    public ReqContactDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.MyDialog);
        mOnClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
        mOnClickListener.onClick(v);
        }
        // Runs after the listener, and runs even when there is no listener.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_contact);
        setCanceledOnTouchOutside(cancelable);
        // Back-key dismissal stays on regardless of the cancelable field.
        setCancelable(true);

        ((TextView) findViewById(R.id.contactguideTitle)).setText(MultiLang.getString("contactguideTitle", R.string.contactguideTitle));
        ((TextView) findViewById(R.id.tv_confirm)).setText(MultiLang.getString("start", R.string.start));
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);

        TextView tv_desc = (TextView) findViewById(R.id.tv_desc);
        // Without LinkMovementMethod the ClickableSpan receives no taps; the transparent highlight
        // hides the default tap background.
        tv_desc.setMovementMethod(new LinkMovementMethod());
        tv_desc.setHighlightColor(Color.TRANSPARENT);
        String privacyDetail = MultiLang.getString("privacyPolicyDetail", R.string.privacyPolicyDetail);
        // The link starts at the length of the localized "dataPolicy" text and spans as many
        // characters as that same localized text. Start plus length must stay within
        // privacyDetail, or setSpan throws IndexOutOfBoundsException.
        int privacyStartIndex = MultiLang.getString("dataPolicy", R.string.dataPolicy).length();
        // For example, a 6-character dataPolicy text gives a link from index 6 to 12 of
        // privacyDetail.
        int privacyLength = privacyStartIndex;
        SpannableStringBuilder style = new SpannableStringBuilder(privacyDetail);
        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the link's end joins it, while text
        // inserted at its start does not.
        style.setSpan(new ClickableSpan() {
                                  @Override
                                  public void onClick(@NonNull View widget) {
                                      // Rapid repeated taps are ignored, so one burst of taps
                                      // opens at most one web page.
                                      if (CommonUtil.isQuickClick(widget)) {
                                          return;
                                      }
                                      Intent intent = new Intent(getContext(), ActivityWebview.class);
                                      // The URL is read from GlobalValue at tap time, not when the
                                      // dialog is built.
                                      intent.putExtra("url", GlobalValue.INSTANCE.getUserPrivacyUrl());
                                      getContext().startActivity(intent);
                                  }

                                  @Override
                                  public void updateDrawState(@NonNull TextPaint ds) {
                                      // Replaces the default link color with a fixed opaque color
                                      // and keeps the underline.
                                      ds.setColor(0xFFF7485C);
                                      ds.setUnderlineText(true);
                                  }
                              }, privacyStartIndex, privacyStartIndex +privacyLength,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_desc.setText(style);

    }
}
