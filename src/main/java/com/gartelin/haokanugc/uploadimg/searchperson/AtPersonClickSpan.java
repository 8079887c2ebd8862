/*
 * Renders one mention or tag inside text as a link and navigates when it is tapped. onClick reads
 * the AtPersonKeyWord given at construction: type 1 opens the tag page, passing userId and
 * userName as tag id and name, and records a tag-click event. Any other type opens the personal
 * center for userId and logs a user event with the current account's mUID and the target id.
 * updateDrawState paints the link in the color from setClickSpanColor, or a fixed default, and
 * never underlines or bolds it.
 */
package com.gartelin.haokanugc.uploadimg.searchperson;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.maidian.AliyunMaidianManager;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.tag.TagActivity;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

public class AtPersonClickSpan extends ClickableSpan {

    private Context mContext;
    private AtPersonKeyWord mKeyWord;
    private int mColor;

    public AtPersonClickSpan(Context context, AtPersonKeyWord keyWord) {
        this.mContext = context;
        this.mKeyWord = keyWord;
    }

    public void setClickSpanColor(int color) {
        this.mColor = color;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        if (mKeyWord.type == 1) {
            intent.setClass(mContext, TagActivity.class);
            intent.putExtra(TagActivity.KEY_INTENT_TAG_ID, mKeyWord.userId);
            intent.putExtra(TagActivity.KEY_INTENT_TAG_NAME, mKeyWord.userName);

            UmengMaiDianManager.onEvent(mContext, "label_click");
        } else {
            intent.setClass(mContext, PersonalCenterActivity.class);
            intent.putExtra("uid", mKeyWord.userId);

            AliyunMaidianManager.getInstance().sendLogUser("2", null, "6",
                    HkAccount.getInstance().mUID, mKeyWord.userId);
        }
        mContext.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Zero doubles as "not set" because the int field starts at 0, so a color of exactly 0
        // passed to setClickSpanColor also falls back to the default.
        if (mColor != 0) {
            ds.setColor(mColor);
        } else {
            ds.setColor(0xff34769c);
        }
        ds.setUnderlineText(false);
        ds.setFakeBoldText(false);
    }
}
