/*
 * An EditText that records @-mentions as invisible marker spans and reads them back as keyword
 * records. addUserSpan replaces the typed range with the chosen name and tags it with a user id.
 * getAtWordList later collects every marker whose covered text still equals the stored name, so
 * mentions the user has edited are dropped.
 */
package com.gartelin.haokanugc.uploadimg.searchperson;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;

import java.util.ArrayList;

public class HkEditText extends AppCompatEditText {

    public HkEditText(Context context) {
        super(context);
    }

    public HkEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HkEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The span ends at start + userName.length() because after the replace the name occupies
     * exactly that range. INCLUSIVE_EXCLUSIVE lets text typed at the name's start extend the span,
     * and such a span then fails the match in getAtWordList.
     */
    public void addUserSpan(int start, int end, String userName, String userId) {
        getText().replace(start, end, userName);
        AtPersonSpan userSpan = new AtPersonSpan(userName, userId);
        getText().setSpan(userSpan, start, userName.length() + start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public ArrayList<AtPersonKeyWord> getAtWordList() {
        ArrayList<AtPersonKeyWord> list = new ArrayList<>();
        Editable editable = getText();
        if (editable != null) {
            String str = editable.toString();
            AtPersonSpan[] persons = editable.getSpans(0, editable.length(), AtPersonSpan.class);
            for (int i = 0; i < persons.length; i++) {
                AtPersonSpan item = persons[i];
                int start = editable.getSpanStart(item);
                int end = editable.getSpanEnd(item);
                // Keeps only spans whose current text is exactly the stored name, so a name
                // altered by editing no longer counts as a mention.
                if (str.substring(start, end).equals(item.getUserName())) {
                    list.add(new AtPersonKeyWord(start, end, item.getUserName(), item.getUserId()));
                }
            }
        }
        return list;
    }

    /**
     * Marker span with empty draw and measure hooks, so it changes nothing visible and only
     * carries the name and id.
     */
    private class AtPersonSpan extends MetricAffectingSpan {

        private String userName;//此处不要trim，以免跟原始字符串不一致，产生偏差
        private String userId;//此处不要trim，以免跟原始字符串不一致，产生偏差

        public AtPersonSpan(String userName, String userId) {
            this.userName = userName;
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        @Override
        public void updateDrawState(TextPaint tp) {

        }

        @Override
        public void updateMeasureState(TextPaint textPaint) {

        }
    }
}
