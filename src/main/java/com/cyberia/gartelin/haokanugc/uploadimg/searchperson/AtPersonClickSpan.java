/*
 * A clickable span for a mention or tag inside text. A tap opens TagActivity for type 1 keywords,
 * logging a "label_click" event, and opens PersonalCenterActivity for every other type; both are
 * given the keyword's userId. Drawing uses the color set through setClickSpanColor, or a resource
 * color when none is set, and a fromType of 1 overrides that color.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.searchperson;

import com.cyberia.gartelin.haokanugc.bean.AtPersonKeyWordBean;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.maidian.umeng.UmengMaiDianManager;
import com.cyberia.gartelin.haokanugc.tag.TagActivity;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

public class AtPersonClickSpan extends ClickableSpan {
    public Context mContext;
    public AtPersonKeyWordBean mKeyWord;
    public int mColor;
    public int mFromType;

    public AtPersonClickSpan(Context context, AtPersonKeyWordBean keyWord) {
        mContext = context;
        mKeyWord = keyWord;
    }



    @Override
    public void onClick(View widget) {
        // Cancels queued click or long-press events on the host view, so the tap handled here is
        // not also delivered to the view itself.
        widget.cancelPendingInputEvents();
        Intent detailIntent = new Intent();
        // Type 1 is a tag (see AtPersonKeyWordBean.type). For tags, userId holds the tag id and
        // userName the tag name.
        if (mKeyWord.type==1){
            detailIntent.setClass(mContext,TagActivity.class);
            detailIntent.putExtra(TagActivity.EXTRA_TAG_ID, mKeyWord.userId);
            detailIntent.putExtra(TagActivity.EXTRA_TAG_NAME, mKeyWord.userName);

            UmengMaiDianManager.onEvent(mContext, "label_click");
        }else{
            detailIntent.setClass(mContext,PersonalCenterActivity.class);
            // For people, the id goes under the plain "uid" key that the personal center reads.
            // The name is not passed.
            detailIntent.putExtra("uid", mKeyWord.userId);
        }

        mContext.startActivity(detailIntent);
    }

    public void setClickSpanColor(int color) {
        mColor = color;
    }

    // type 1 draws the span blue and bold
    public void setFromType(int fromType) {
        mFromType = fromType;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Zero stands for "not set", because mColor starts at 0. This means a fully transparent
        // color (0x00000000) cannot be chosen and falls back to R.color.color_at_person.
        if (mColor != 0) {
            ds.setColor(mColor);
        } else {
            ds.setColor(mContext.getResources().getColor(R.color.color_at_person));
        }
        // This runs after the color choice above, so fromType 1 replaces even an explicit
        // setClickSpanColor value.
        if (mFromType == 1) {
            ds.setColor(mContext.getResources().getColor(R.color.color_story_blue));
            ds.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Turns off the default link underline. Fake bold is cleared, but a DEFAULT_BOLD typeface
        // set just above stays in place.
        ds.setUnderlineText(false);
        ds.setFakeBoldText(false);
    }
}
