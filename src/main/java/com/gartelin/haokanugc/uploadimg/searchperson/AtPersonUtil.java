/*
 * Builds the spannable description text for a post. The leading user name becomes a bold clickable
 * span that opens the personal center, and each listed mention name found in the text gets an
 * AtPersonClickSpan. Both setDesc overloads mark the name and then hand the builder to
 * checkClickAt. checkClickAt attaches the mention spans, puts the text on the TextView and returns
 * the type-1 mention spans. The second overload also truncates long text and appends a gray expand
 * or collapse suffix, while setTextSpan separately highlights every occurrence of a search word.
 */
package com.gartelin.haokanugc.uploadimg.searchperson;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

public class AtPersonUtil {

    /**
     * Character budget before truncation. The truncating setDesc adds the user name's length to it
     * for the length test, but keeps only this many characters when it cuts.
     */
    public final static int sMaxChars = 50;

    /**
     * Shows the full text without truncation. The name span covers the first mUserName.length()
     * characters, so the text must begin with the user name.
     */
    public static void setDesc(Context context, TextView textView, String mUserName, String mUserId, String showText, List<AtPersonKeyWord> clickTextList) {
        if (TextUtils.isEmpty(showText)){
            textView.setText("");
            return;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(showText);
        if (!TextUtils.isEmpty(mUserName)) {
            String name = mUserName;
            ssb.setSpan(new UserNameClickSpan(context, mUserId), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        checkClickAt(context, textView, ssb, clickTextList);
    }

    /**
     * Span for the leading user name: drawn bold, 13sp, in 0xFF333333 without underline. A tap
     * opens PersonalCenterActivity with the id under the "uid" extra, and a null id makes the tap
     * do nothing.
     */
    static class UserNameClickSpan extends ClickableSpan {
        private String mUserId = "";
        private Context mContext;

        public UserNameClickSpan(Context context, String userId) {
            mContext = context;
            mUserId = userId;
        }

        @Override
        public void onClick(View widget) {
            if (mUserId != null) {
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                intent.putExtra("uid", mUserId);
                mContext.startActivity(intent);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(0xFF333333);
            ds.setTextSize(DisplayUtil.sp2px(mContext, 13));
            ds.setUnderlineText(false);
            ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * 超出长度时截断，isExpand为true显示“...展开”，为false显示全文加“ 收起”
     */
    public static ArrayList<AtPersonClickSpan> setDesc(Context context, TextView textView, String mUserName, String mUserId, String content, List<AtPersonKeyWord> clickTextList, boolean isExpand) {
        // Returns null for empty content but a list, possibly empty, otherwise, so callers must
        // handle both.
        if (TextUtils.isEmpty(content)) {
            textView.setText("");
            return null;
        }

        // Example: a 5-character name gives maxCnt 55, so content of 55 characters or fewer is
        // shown whole with no suffix.
        int maxCnt = sMaxChars;
        if (!TextUtils.isEmpty(mUserName)) {
            maxCnt += mUserName.length();
        }

        if (content.length() <= maxCnt) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
            if (!TextUtils.isEmpty(mUserName)) {
                String name = mUserName;
                ssb.setSpan(new UserNameClickSpan(context, mUserId), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return checkClickAt(context, textView, ssb, clickTextList);
        }

        String show = "";
        String extra = "";
        // Example: with a name of length 5 and content of length 60, 60 > 55. With isExpand true,
        // show is the first 50 characters plus "...展开"; with isExpand false, show keeps all 60
        // characters plus " 收起".
        if (isExpand) {
            extra = "...展开";
            show = content.substring(0, sMaxChars) + extra;
        } else {
            extra = " 收起";
            show = content + extra;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(show);
        if (!TextUtils.isEmpty(mUserName)) {
            String name = mUserName;
            ssb.setSpan(new UserNameClickSpan(context, mUserId), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The suffix was appended last, so lastIndexOf finds its start at show.length() -
        // extra.length() even if the same text appears earlier. The gray span therefore covers
        // only the suffix.
        int index = show.lastIndexOf(extra);
        ssb.setSpan(new ForegroundColorSpan(0xFF999999), index, index + extra.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return checkClickAt(context, textView, ssb, clickTextList);
    }

    private static ArrayList<AtPersonClickSpan> checkClickAt(Context context, TextView textView, SpannableStringBuilder ssb,
                                                             List<AtPersonKeyWord> clickTextList) {
        ArrayList<AtPersonClickSpan> urls = new ArrayList<AtPersonClickSpan>();
        if (clickTextList != null && clickTextList.size() > 0) {
            // Adding spans never changes the characters, so indices found in this snapshot stay
            // valid for ssb.
            String text = ssb.toString();
            int beginSize = 0;
            int pressedColor = (textView.getSolidColor());
            for (int j = 0; j < clickTextList.size(); j++) {
                AtPersonKeyWord bean = clickTextList.get(j);
                String schedule = bean.userName;
                while (!TextUtils.isEmpty(schedule) && beginSize < (ssb.length())) {
                    int beginIndex = text.indexOf(schedule, beginSize);
                    if (beginIndex == -1) {
                        break;
                    }
                    AtPersonClickSpan aps = new AtPersonClickSpan(context, bean);
                    if (bean.type == 1) {
                        urls.add(aps);
                    }
                    ssb.setSpan(aps, beginIndex, beginIndex + schedule.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Resuming after the end of the match keeps overlapping occurrences from being
                    // spanned and guarantees the loop advances.
                    beginSize = beginIndex + schedule.length();
                }
                beginSize = 0;
            }
        }
        // The TextView always receives the text, even when no keywords are given.
        textView.setText(ssb);
        return urls;
    }

    /**
     * Applies a copy of characterStyle to every occurrence of searchWord in key. A null key yields
     * an empty builder, a null ssb is built from key, and an empty searchWord leaves the builder
     * unchanged. Indices come from key, so a passed ssb must hold the same text.
     */
    public static SpannableStringBuilder setTextSpan(String key, SpannableStringBuilder ssb, String searchWord, CharacterStyle characterStyle){
        if (key == null) {
            return new SpannableStringBuilder("");
        }
        if (ssb == null) {
            ssb = new SpannableStringBuilder(key);
        }
        int beginSize = 0;
        while (!TextUtils.isEmpty(searchWord) && beginSize < key.length()) {
            int beginIndex = key.indexOf(searchWord, beginSize);
            if (beginIndex == -1) {
                break;
            }
            // CharacterStyle.wrap makes a distinct span object per match; setting the same object
            // again would move it instead of adding a second range.
            ssb.setSpan(CharacterStyle.wrap(characterStyle), beginIndex, beginIndex + searchWord.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            beginSize = beginIndex + searchWord.length();
        }
        return ssb;
    }

    /**
     * return 中文字符数字
     */
    private int getChineseNums(String str) {
        // Under UTF-8 each Chinese character takes 3 bytes, 2 more than its single char, so
        // halving the surplus counts them: "ab中" gives (5 - 3) / 2 = 1.
        int bytes = str.getBytes().length;//utf-8编码
        int length = str.length();
        return (bytes - length) / 2;
    }

    /**
     * return 非中文字符数字
     */
    private int getNoChineseNums(String str) {
        // Subtracts the Chinese count, derived the same way, from the total chars: "ab中" gives 3 -
        // 1 = 2.
        int bytes = str.getBytes().length;//utf-8编码
        int length = str.length();
        return length - (bytes - length) / 2;
    }


    /**
     * return 字符总数字
     */
    private int getTotalNums(String str) {

        // Counts a Chinese character as 1 and any other character as one half, rounding down:
        // "ab中" gives (5 + 3) / 4 = 2.
        int bytes = str.getBytes().length;
        int length = str.length();
        return (bytes + length) / 4;
    }

}
