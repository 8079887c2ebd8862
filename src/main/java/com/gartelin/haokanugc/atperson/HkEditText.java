/*
 * EditText that tags inserted user mentions with a span holding the name and user id, and later
 * reads back the mentions whose text is still intact. addUserSpan writes a name over a range and
 * tags it. getAtWordList scans the current text for those tags and returns their positions and
 * ids.
 */
package com.gartelin.haokanugc.atperson;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;

import java.util.ArrayList;

public class HkEditText  extends AppCompatEditText {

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
     * start and end must lie within the text, with start <= end. After replace, the name occupies
     * start..start+name length, whatever the old range's size: replacing "@" at 3..4 with "Tom"
     * tags 3..6. With INCLUSIVE_EXCLUSIVE, text typed just after the name stays outside the tag,
     * while text typed at its start joins it.
     */
    public void addUserSpan(int start, int end, String userName, String userId) {
        getText().replace(start, end, userName);
        AtPersonSpan span = new AtPersonSpan(userName, userId);
        getText().setSpan(span, start, start + userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public ArrayList<AtPersonKeyWord> getAtWordList() {
        ArrayList<AtPersonKeyWord> list = new ArrayList<>();
        Editable txtEdit = getText();
        if (txtEdit != null) {
            String txt = txtEdit.toString();
            AtPersonSpan[] lastSpans = txtEdit.getSpans(0, txtEdit.length(), AtPersonSpan.class);
            for (int i = 0; i < lastSpans.length; i++) {
                AtPersonSpan lastSpan = lastSpans[i];
                int start = txtEdit.getSpanStart(lastSpan);
                int end = txtEdit.getSpanEnd(lastSpan);
                String txtContent = txt.substring(start, end);
                String spanUserName = lastSpan.getUserName();
                // Drops tags whose covered text no longer equals the stored name, such as a name
                // the user has partly deleted or typed into.
                if(txtContent.equals(spanUserName)) {
                    AtPersonKeyWord atKey = new AtPersonKeyWord(start, end, lastSpan.getUserName(), lastSpan.getUserId());
                    list.add(atKey);
                }
            }
        }

        return list;
    }

    // Marks an @-mentioned user in the text without changing its look
    private class AtPersonSpan extends MetricAffectingSpan {
        private String userName;
        private String userId;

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
        public void updateMeasureState(TextPaint p) {
        }
    }
}
