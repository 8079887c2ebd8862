/*
 * Makes a run of text clickable: a tap opens the personal center screen with the stored user id
 * under the extra "uid", and the text is drawn in a fixed blue with its underline removed.
 */
package com.gartelin.haokanugc.atperson;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

/**
 * 点击@好友跳转主页
 */
public class AtPersonClickSpan extends ClickableSpan {

    private Context mContext;
    private String mUserId;
    public AtPersonClickSpan(Context context, String userId) {
        mContext = context;
        mUserId = userId;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
        intent.putExtra("uid", mUserId);
        mContext.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xFF34769C);
        ds.setUnderlineText(false);
    }
}
