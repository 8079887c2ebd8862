/*
 * EditText that marks inserted account names with an AtSpan carrying the name and id, then reads
 * back only spans whose covered text still equals that name. insertAtSpan writes the name and
 * attaches the span; getAtWordList scans the spans in the current text and builds mention beans
 * from them.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.searchperson;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.cyberia.gartelin.haokanugc.bean.AtPersonKeyWordBean;

import java.util.ArrayList;

public class HkEditText extends AppCompatEditText{

    public HkEditText(Context context) {
        super(context);
    }

    public HkEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public HkEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void insertAtSpan(int start,int end,String userName,String userId){
        getText().replace(start,end,userName);
        AtSpan atSpan = new AtSpan(userName,userId);
        // Example: "@jo" inserted at 3 is covered over 3..6. INCLUSIVE_EXCLUSIVE lets text typed
        // at the start join the span while text typed right after the name stays outside it.
        getText().setSpan(atSpan,start,start+userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    /**
     * 返回经过处理的有at的List<AtPersonKeyWordBean>
     */
    public ArrayList<AtPersonKeyWordBean> getAtWordList(){
        ArrayList<AtPersonKeyWordBean> list = new ArrayList<>();
        Editable editable = getText();
        if(editable != null){
            String editStr = editable.toString();
            AtSpan[] spans = editable.getSpans(0, editable.length(), AtSpan.class);
            for(int i = 0;i < spans.length;i++){
                AtSpan atSpan = spans[i];
                int spanStart = editable.getSpanStart(atSpan);
                int spanEnd = editable.getSpanEnd(atSpan);
                // Editing inside a span leaves it attached but changes the covered text, so this
                // comparison skips any span whose name was altered.
                String spanName = editStr.substring(spanStart,spanEnd);
                if(spanName.equals(atSpan.getUserName())){
                    AtPersonKeyWordBean atPersonKeyWordBean = new AtPersonKeyWordBean(spanStart,spanEnd,atSpan.getUserName(),atSpan.getUserId());
                    list.add(atPersonKeyWordBean);
                }
            }
        }
        return list;
    }

    /**
     * Both update methods are empty, so the span changes neither measuring nor drawing and only
     * carries the name and id.
     */
    public class AtSpan extends MetricAffectingSpan {
        private String userName;
        public String getUserName(){
            return userName;
        }

        public String getUserId() {
            return userId;
        }

        private String userId;
        public AtSpan(String userName,String userId){
            this.userName = userName;
            this.userId = userId;
        }
        @Override
        public void updateMeasureState(TextPaint p) {
        }

        @Override
        public void updateDrawState(TextPaint tp) {

        }
    }
}
