/*
 * Builds the styled text for a description TextView. Long content can be cut to a fixed length and
 * given a coloured fold or unfold marker. Every occurrence of each mentioned user's name then gets
 * a click span that carries that user's id. The setDesc overloads choose between plain, short,
 * folded and unfolded text. All paths except empty content and the no-mention overload end in
 * checkClickAt, which is the step that sets the TextView. setTextSpan is a separate helper that
 * applies a copy of one style to each occurrence of one keyword.
 */
package com.gartelin.haokanugc.atperson;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.gartelin.pubic.logsys.LogHelper;

import java.util.List;

public class AtPersonUtil {

    /**
     * Length threshold in chars: longer content gets a marker, and folded content keeps exactly
     * this many leading chars.
     */
    public static final int sMaxChars = 50;

    /**
     * Never folds. Empty content clears the view, an empty or null mention list sets the raw
     * string, and anything else goes whole through checkClickAt.
     */
    public static void setDesc(Context mContext, TextView mTvDesc, String content, List<AtPersonKeyWord> atWordList) {
        if (TextUtils.isEmpty(content)) {
            mTvDesc.setText("");
            return;
        }

        if (atWordList == null || atWordList.size() == 0) {
            mTvDesc.setText(content);
            return;
        }

        SpannableStringBuilder descBuilder = new SpannableStringBuilder(content);

        checkClickAt(mContext, mTvDesc, descBuilder, atWordList);
    }

    /**
     * @param isShouqi 是否是收起来的状态 true,表示收起，显示为 ...展开； false 表示全文, 显示的是 收起
     */
    public static void setDesc(Context mContext, TextView mTvDesc, String content, List<AtPersonKeyWord> atWordList, boolean isShouqi) {
        setDesc(mContext, mTvDesc, content, atWordList, isShouqi, 0xff999999);
    }

    /**
     * Content of at most sMaxChars chars is shown whole with no marker, whatever isShouqi says.
     * Example with 60 chars: folded gives the first 50 plus "...展开" (55 chars, marker coloured at
     * 50..55). Unfolded gives all 60 plus " 收起" (63 chars, coloured at 60..63).
     */
    public static void setDesc(Context mContext, TextView mTvDesc, String content, List<AtPersonKeyWord> atWordList, boolean isShouqi, int color) {
        if (TextUtils.isEmpty(content)) {
            mTvDesc.setText("");
            return;
        }

        if(content.length() <= sMaxChars) {
            SpannableStringBuilder descBuilder = new SpannableStringBuilder(content);
            checkClickAt(mContext, mTvDesc, descBuilder, atWordList);
            return;
        }

        String showContent;
        String hightWord;
        if(isShouqi) {
            hightWord = "...展开";
            showContent = content.substring(0, sMaxChars) + hightWord;
        } else {
            hightWord = " 收起";
            showContent = content + hightWord;
        }

        SpannableStringBuilder descBuilder = new SpannableStringBuilder(showContent);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // lastIndexOf picks the appended marker even if the same words also occur inside the
        // content.
        int index = descBuilder.toString().lastIndexOf(hightWord);
        descBuilder.setSpan(span, index, index + hightWord.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        checkClickAt(mContext, mTvDesc, descBuilder, atWordList);
    }

    /**
     * setSpan changes no characters, so indexes found in the String snapshot match the builder. On
     * folded text, only mentions inside the kept leading chars can match.
     */
    private static void checkClickAt(Context mContext, TextView mTvDesc, SpannableStringBuilder descBuilder, List<AtPersonKeyWord> atWordList) {
        if (atWordList != null && atWordList.size() > 0) {

            String desc = descBuilder.toString();
            for (int wordIndex = 0; wordIndex < atWordList.size(); wordIndex++) {
                AtPersonKeyWord keyWord = atWordList.get(wordIndex);
                String content = keyWord.userName;

                // indexOf 是可以从指定位置开始查找的
                int lastIndex = 0;
                // An empty or null name ends the loop at once, since indexOf of an empty string
                // matches at the same position forever. Each match resumes the search just past
                // itself, so overlapping repeats are not marked: name "aa" in "aaa" gets only
                // 0..2.
                while (!TextUtils.isEmpty(content) && lastIndex < descBuilder.length()) {
                    int begin = desc.indexOf(content, lastIndex);
                    LogHelper.d("hkdebug", "checkClickAt indexOf = " + begin);
                    if (begin == -1) {
                        break;
                    }

                    // A new span per match, because setting the same span object again would only
                    // move it.
                    AtPersonClickSpan span = new AtPersonClickSpan(mContext, keyWord.userId);
                    descBuilder.setSpan(span, begin, begin + content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    lastIndex = begin + content.length();
                }
            }
        }

        // Runs even with no mentions, so folded text and the marker colour are still shown.
        mTvDesc.setText(descBuilder);
    }

    /**
     * Returns the given builder with spans added, or a new one made from desc when it is null. A
     * null desc gives a new empty builder and leaves any passed builder untouched. Matches are
     * found in desc, so a passed builder must hold the same text.
     */
    public static SpannableStringBuilder setTextSpan(String desc, SpannableStringBuilder descBuilder, String keyword, CharacterStyle spannable) {
        if (desc == null) {
            return new SpannableStringBuilder("");
        }

        if (descBuilder == null) {
            descBuilder = new SpannableStringBuilder(desc);
        }

        int lastIndex = 0;
        while (!TextUtils.isEmpty(keyword) && lastIndex < desc.length()) {
            int begin = desc.indexOf(keyword, lastIndex);
            if (begin == -1) {
                break;
            }

            // wrap gives a fresh copy for each match, because one span object can be attached at
            // only one place.
            CharacterStyle span = CharacterStyle.wrap(spannable);
            descBuilder.setSpan(span, begin, begin+keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            lastIndex = begin + keyword.length();
        }
        return descBuilder;
    }
}
