/*
 * Builds styled, clickable description text for a TextView. setDesc puts the description in a
 * SpannableStringBuilder, marks the leading author name with a UserNameClickSpan that opens that
 * user's profile, and can fold long text behind a coloured toggle label. It then passes the
 * builder to checkClickAt, which attaches a click span to each mentioned name and puts the text on
 * the view. Any span must therefore be added before checkClickAt runs.
 */
package com.cyberia.gartelin.foundation.util;

import unnamed.LanguageUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.customview.AutoLineTextView;
import com.cyberia.gartelin.haokanugc.uploadimg.searchperson.AtPersonClickSpan;
import com.cyberia.gartelin.haokanugc.bean.AtPersonKeyWordBean;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import androidx.core.text.BidiFormatter;
import androidx.annotation.NonNull;

public class TextSpanUtil {


    /**
     * Derives a count from the default-charset byte length, where UTF-8 gives one byte per ASCII
     * character and three per CJK character: for "ab中" (5 bytes, 3 chars) it returns (5 + 3) / 4 =
     * 2.
     */
    private int getTotalNums(String str) {
        return (str.getBytes().length + str.length()) / 4;
    }

    private int getNoChineseNums(String str) {
        int byteLength = str.getBytes().length;
        int charLength = str.length();
        return charLength - (byteLength - charLength) / 2;
    }

    /**
     * Each three-byte character adds two bytes beyond its one char, so half the surplus counts
     * them: "ab中" gives (5 - 3) / 2 = 1.
     */
    private int getChineseNums(String str) {
        int byteLength = str.getBytes().length;
        int charLength = str.length();
        return (byteLength - charLength) / 2;
    }


    /**
     * The author name must be the prefix of desc, because the profile span covers indexes 0 to
     * author.length() and setSpan throws if that runs past the text. An empty desc clears the view
     * and skips mention handling.
     */
    public static void  setDesc(Context context, TextView descTv, String author, String uid, String desc, List<AtPersonKeyWordBean> atPersonKeyWords){

        if (TextUtils.isEmpty(desc)){
            descTv.setText("");
            return;
        }

        SpannableStringBuilder spannableString = new SpannableStringBuilder(desc);

        // 添加用户名点击事件
        if (!TextUtils.isEmpty(author)){
            spannableString.setSpan(new UserNameClickSpan(context, uid), 0, author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        checkClickAt(context, descTv, spannableString, atPersonKeyWords);

        return;


    }



    /**
     * 给文本中所有@的人名添加点击事件，并把文本设置到textView上
     * 返回类型为人的点击span
     */
    public static ArrayList<AtPersonClickSpan> checkClickAt(Context context, final TextView textView,
                                            final SpannableStringBuilder spannable,
                                            List<AtPersonKeyWordBean> atPersonKeyWords) {
        // Stays empty in the AutoLineTextView branch, because that branch hands the mentions to
        // the view and collects nothing here.
        ArrayList<AtPersonClickSpan> atPersons = new ArrayList<AtPersonClickSpan>();
        if (textView instanceof AutoLineTextView) {
            ((AutoLineTextView) textView).setMentionContent(spannable, atPersonKeyWords);
        } else {

            if (atPersonKeyWords != null && atPersonKeyWords.size() > 0) {
                String content = spannable.toString();
                int linkSolidColor = textView.getSolidColor();
                for (int index = 0; index < atPersonKeyWords.size(); index++) {
                    AtPersonKeyWordBean atPerson = atPersonKeyWords.get(index);
                    String name = atPerson.userName;
                    // The search resumes past each match, so occurrences never overlap: name "ab"
                    // in "abab" gets spans at 0–2 and 2–4. An empty name skips its keyword.
                    for (int startIndex = 0; !TextUtils.isEmpty(name) && startIndex < spannable.length(); ) {
                        int matchIndex = content.indexOf(name, startIndex);
                        if (matchIndex != -1) {
                            startIndex = matchIndex;
                        } else {
                            break;
                        }
                        // Each match needs a new span object, because setting the same object
                        // again would move it instead of adding a second one.
                        AtPersonClickSpan atPersonClickSpan = new AtPersonClickSpan(context, atPerson);
                        if (atPerson.type == 1) {//仅收集类型为人的span
                            atPersons.add(atPersonClickSpan);
                        }
                        spannable.setSpan(atPersonClickSpan, startIndex, startIndex + name.length()
                                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        startIndex += name.length();
                    }
                }
            }

        }

            if (LanguageUtil.isRtl()) {
                textView.setText(BidiFormatter.getInstance().unicodeWrap(spannable));
            } else {
                textView.setText(spannable);
            }

            return atPersons;
    }


    /**
     * Styles every non-overlapping occurrence of key and returns the builder. Indexes found in
     * content are applied to the builder, so both must hold the same text. A null builder is built
     * from content, a null content returns an empty builder, and an empty key leaves the text
     * unstyled.
     */
    public static SpannableStringBuilder setTextSpan(String content, SpannableStringBuilder spannableString, String key, CharacterStyle styleSpan){

        if (content == null){
            return new SpannableStringBuilder("");
        }

        if (spannableString == null){
            spannableString = new SpannableStringBuilder(content);
        }

        int fromIndex = 0;

        while (!TextUtils.isEmpty(key) && fromIndex < content.length()) {
            int startIndex = content.indexOf(key, fromIndex);
            if (startIndex == -1) {
                break;
            }
            // wrap gives a fresh wrapper for each match, so one style object can mark many ranges.
            // INCLUSIVE_EXCLUSIVE lets text inserted at a match's start take the style.
            CharacterStyle target = CharacterStyle.wrap(styleSpan);
            spannableString.setSpan(target, startIndex, startIndex + key.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            fromIndex = startIndex + key.length();
        }
        return spannableString;
    }

    /**
     * Returns the mention spans for people, or null when desc is empty. Text over the limit gets a
     * toggle label: with fold set, the first sMaxChars characters plus the "more" label are shown;
     * otherwise the full text plus the "fold" label is shown.
     */
    public static ArrayList<AtPersonClickSpan>  setDesc(Context context, TextView descTv, String author, String uid, String desc, List<AtPersonKeyWordBean> atPersonKeyWords,boolean fold){

        ArrayList<AtPersonClickSpan> atPersons;
        if (TextUtils.isEmpty(desc)){
            descTv.setText("");
            return null;
        }

        // With an author, the limit grows by uid's length, so uid must be non-null then. A
        // 10-character uid lets a 55-character desc show whole (55 ≤ 60).
        int MaxChars = sMaxChars;

        if (!TextUtils.isEmpty(author)){
            MaxChars += uid.length();
        }

        if (desc.length() <= MaxChars){
            SpannableStringBuilder spannableString = new SpannableStringBuilder(desc);

            // 添加用户名点击事件
            if (!TextUtils.isEmpty(author)){
                spannableString.setSpan(new UserNameClickSpan(context, uid), 0, author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            atPersons = checkClickAt(context, descTv, spannableString, atPersonKeyWords);

            return atPersons;

        }else {

            String openS = "";
            String s = "";//要显示的总文本
            if (fold){
                openS = LanguageUtil.getString("descMore",R.string.descMore);
                // Cuts at sMaxChars rather than the raised limit, so an 80-character desc shows
                // characters 0–49 followed by the label.
                s = desc.substring(0,sMaxChars)+openS;
            }else {
                openS = LanguageUtil.getString("descFold",R.string.descFold);
                s = desc+openS;
            }

            SpannableStringBuilder spannableString = new SpannableStringBuilder(s);

            // 添加用户名点击事件
            if (!TextUtils.isEmpty(author)){
                spannableString.setSpan(new UserNameClickSpan(context, uid), 0, author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // lastIndexOf finds the appended label even if the description contains the same words
            // earlier.
            int startOpen = s.lastIndexOf(openS);
            int endIndex = startOpen + openS.length();

            spannableString.setSpan(new ForegroundColorSpan(0xff999999),
                    startOpen, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            atPersons = checkClickAt(context, descTv, spannableString, atPersonKeyWords);

            return atPersons;

        }

    }

    /**
     * Opens the profile screen with the stored id as the "uid" extra. A null id makes the click do
     * nothing.
     */
    public static class UserNameClickSpan extends ClickableSpan {

        public Context mContext;
        public String mUserId;


        public UserNameClickSpan(Context context, String userId){
            mContext = context;
            mUserId = userId;

        }

        @Override
        public void onClick(View view) {
            if (mUserId != null){
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                intent.putExtra("uid", mUserId);
                mContext.startActivity(intent);
            }
        }

        /**
         * 在这里定义文本的颜色和样式
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Replaces ClickableSpan's default link colour and underline with a fixed colour, bold
            // face and 14sp size.
            ds.setColor(0xff333333);
            ds.setTextSize(DisplayUtil.sp2px(mContext, 14.0F));
            ds.setUnderlineText(false);
            ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        }
    }

    public static final int sMaxChars = 50;

}
