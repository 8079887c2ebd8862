/*
 * A TextView replacement that lays out and draws its own text one character at a time, colours
 * characters that fall inside the keyword ranges, and opens a tag page or a personal page when one
 * of those ranges is tapped. setKeywords stores the beans and copies their start/end pairs into
 * ranges, whose indexes match the keyword list. onDraw strips a trailing suffix and computes its
 * own line breaks. It then draws each line, recording per-character bounds for range characters in
 * personRects and merging them per line into lineRects. Finally it draws the suffix in its own
 * colour and resizes the view's height. onTouchEvent hit-tests lineRects from the latest draw and
 * calls openPerson with the matching range index.
 */
package com.gartelin.pictorial.ninetwo.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.account.AtPersonKeyWordBean;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.tag.TagActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DebugLog;
import unnamed.LanguageUtil;
import unnamed.ContextUtil;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AutoLineTextView extends AppCompatTextView {
    public static final String TAG = "AutoLineTextView";
    public String suffix = "";
    public int suffixColorResId = R.color.colorc8c8c8;
    public ArrayList<Integer[]> ranges = new ArrayList<>();//每个@的起止位置
    public List<AtPersonKeyWordBean> keywords;
    public static final String LABEL_CLICK = "label_click";
    public static final String SEPARATOR = "_";

    //不在XML合法字符范围内的特殊字符（如代理字符），需要和下一个字符一起测量绘制
    public final boolean isSpecialChar(char c) {
        // Returns true for control characters other than NUL, tab, LF and CR, for surrogates
        // 0xD800-0xDFFF, and for 0xFFFE/0xFFFF. For example, the high surrogate of an emoji
        // returns true, so onDraw measures it together with its low surrogate.
        return (c != 0x0) && (c != 0x9) && (c != 0xA) && (c != 0xD) && ((c < 0x20) || (c > 0xD7FF)) && ((c < 0xE000) || (c > 0xFFFD));
    }

    public AutoLineTextView(@NonNull Context context) {
        this(context, null);
    }

    public AutoLineTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    @SuppressLint("RestrictedApi")
    public AutoLineTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // suffix is already "" from its field initializer when this body runs, so the check always
        // replaces it with the localized "more" text.
        super(ContextUtil.wrap(context), attrs, defStyleAttr);
        if (TextUtils.isEmpty(suffix)) {
            suffix = LanguageUtil.getString("descMore", R.string.descMore);
        }
    }

    /**
     * Only rebuilds ranges, one [start, end) pair per bean in list order. personRects and
     * lineRects are emptied, so taps do nothing until the next onDraw fills them again. The ssb
     * argument only has toString called on it.
     */
    public void setKeywords(SpannableStringBuilder ssb, List<AtPersonKeyWordBean> keywords) {
        this.keywords = keywords;
        if (ranges == null) {
            ranges = new ArrayList<>();
        }
        ranges.clear();
        if (personRects == null) {
            personRects = new HashMap<>();
        }
        personRects.clear();
        if (lineRects == null) {
            lineRects = new HashMap<>();
        }
        lineRects.clear();
        if (keywords == null || keywords.size() <= 0) {
            return;
        }
        ssb.toString();
        for (int i = 0; i < keywords.size(); i++) {
            AtPersonKeyWordBean atPersonKeyWordBean = keywords.get(i);
            Integer[] item = new Integer[]{atPersonKeyWordBean.start, atPersonKeyWordBean.end};
            ranges.add(item);
        }
    }

    /**
     * position is a ranges/keywords index, as passed by onTouchEvent. Positions at or past the
     * list size are ignored. Beans with type 1 open TagActivity, with userId and userName used as
     * the tag id and name; every other type goes to the login-checked personal center.
     */
    public final void openPerson(int position) {
        if (this.keywords == null || this.keywords.size() <= 0 || position >= this.keywords.size()) {
            return;
        }
        AtPersonKeyWordBean atPersonKeyWordBean = this.keywords.get(position);
        if (atPersonKeyWordBean.type == 1) {
            Intent intent = new Intent();
            intent.setClass(getContext(), TagActivity.class);
            intent.putExtra(TagActivity.extraTagId, atPersonKeyWordBean.userId);
            intent.putExtra(TagActivity.extraTagName, atPersonKeyWordBean.userName);
            getContext().startActivity(intent);
        } else {
            PersonalCenterActivity.startPersonalCenterWithLoginCheck(getContext(), atPersonKeyWordBean.userId);
        }
    }

    /**
     * Range index -> ("range_line_charIndex" -> bounds of one character). Entries are rebuilt on
     * every draw and cleared by setKeywords.
     */
    public Map<Integer, Map<String, Rect>> personRects = new HashMap<>();
    /**
     * Range index to one merged Rect per display line the range touches; this is the only map
     * onTouchEvent reads.
     */
    public Map<Integer, List<Rect>> lineRects = new HashMap<>();//需要做点击，别的地方都用不着了，就用行为单位了

    /**
     * Set by each onDraw; true when the current text ends with suffix.
     */
    public boolean hasSuffix = false;

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        String text = getText().toString();

        //有后缀时先去掉后缀，最后单独绘制
        hasSuffix = text.endsWith(suffix);
        if (hasSuffix) {
            text = text.substring(0, text.length() - suffix.length());
        }
        TextPaint textPaint = getPaint();
        // Base colour for ordinary characters; range characters switch it per glyph below.
        textPaint.setColor(getContext().getResources().getColor(R.color.color9999));
        int[] drawableState = getDrawableState();
        textPaint.drawableState = drawableState;

        // The full measured width is the wrap limit; padding is not subtracted.
        int viewMaxWidth = getMeasuredWidth();
        Layout layout = getLayout();
        // With no Layout yet, nothing is drawn and the rect maps keep their previous contents.
        if (layout == null) {
            return;
        }
        int lineHeight = getLineHeight();
        personRects.clear();
        lineRects.clear();

        // 当前行宽度
        float curLineWidth = 0;

        // brklist holds the start index of every line after the first, so showLine + 1 lines are
        // drawn.
        List<Integer> brklist = new ArrayList<Integer>();
        char[] StringChar = text.toCharArray();
        int showLine = 0;//经过换行的真实行数，可以知道在哪一行了
        for (int i = 0; i < StringChar.length; i++) {
            if (StringChar[i] == '\n') {
                // The next line starts after the newline, so the '\n' stays at the end of the
                // previous line's substring.
                brklist.add(i + 1);
                showLine++;
                curLineWidth = 0;
                continue;
            }

            StringBuilder sb = new StringBuilder();
            if (!isSpecialChar(StringChar[i])) {
                sb.append(StringChar[i]);//普通字符单独测量
            } else {
                if (i == StringChar.length - 1) {
                    //特殊字符在最后，无法和下一个字符组合，忽略不绘制
                    text = text.substring(0, i);
                    continue;
                } else {
                    sb.append(StringChar[i]);
                    sb.append(StringChar[i + 1]);
                    i++;//和下一个字符组合在一起测量
                }
            }
            float textWidth = Layout.getDesiredWidth(sb, 0, sb.length(), getPaint());
            //换行判断时预留10像素的余量
            curLineWidth += textWidth;
            // A line breaks once its width plus 10 px would pass the view width, and the stored
            // index is where the overflowing glyph starts. Example: view width 100 and 20 px
            // characters. At index 4 the width is 100, and 100 + 10 > 100, so 4 is stored.
            if ((curLineWidth + 10) > viewMaxWidth) {
                brklist.add(Math.max(i - sb.length() + 1, 0));
                showLine++;
                // The overflowing glyph opens the new line, so the running width restarts at its
                // own width.
                curLineWidth = textWidth;
            }
        }

        for (int i = 0; i <= showLine; i++) {
            String line;
            int start = 0;
            // With no breaks, the whole text is one line and start stays 0.
            if (i == 0 && showLine == 0) {
                line = text;
            } else {
                if (i == 0) {
                    start = 0;
                } else {
                    start = brklist.get(i - 1);
                }
                line = text.substring(start, i == showLine ? text.length() : brklist.get(i));
            }
            if (ranges != null && ranges.size() > 0) {
                char[] lineStringChar = line.toCharArray();
                float charLocationWidth = 0;
                for (int j = 0; j < lineStringChar.length; j++) {
                    // fix is the character's index in the full text, which is the index space
                    // ranges uses.
                    int fix = start + j;
                    // Stepping by code point (see the j increment below) keeps surrogate pairs
                    // together for measuring and drawing.
                    int charCount = Character.charCount(line.codePointAt(j));
                    String str = line.substring(j, j + charCount);
                    boolean isAtPosition = false;
                    int rangeIndex = 0;
                    // The first range containing fix wins. indexOf finds this same array object,
                    // so rangeIndex is its list position.
                    for (Integer[] item : ranges) {

                        if (fix >= item[0] && fix < item[1]) {
                            isAtPosition = true;
                            rangeIndex = ranges.indexOf(item);
                            break;
                        }
                    }
                    float charWidth = Layout.getDesiredWidth(str, 0, str.length(), getPaint());
                    Map<String, Rect> map = null;
                    if (isAtPosition) {
                        String key = rangeIndex + SEPARATOR + i + SEPARATOR + fix;
                        if (personRects.containsKey(rangeIndex)) {
                            map = personRects.get(rangeIndex);
                        }
                        if (map == null || map.size() <= 0) {
                            map = new HashMap<>();
                        }
                        // An existing key keeps its first rect.
                        if (!map.containsKey(key)) {
                            Rect rect = new Rect();
                            textPaint.getTextBounds(text, fix, fix + charCount, rect);
                            rect.left += charLocationWidth;
                            rect.top += lineHeight * (i + 1);
                            rect.right += charLocationWidth;
                            rect.bottom += lineHeight * (i + 1);
                            map.put(key, rect);
                        }
                        personRects.put(rangeIndex, map);
                        textPaint.setColor(getContext().getResources().getColor(R.color.color_at_person));
                    } else {
                        textPaint.setColor(getContext().getResources().getColor(R.color.color9999));
                    }
                    canvas.drawText(str, charLocationWidth, lineHeight * (i + 1), textPaint);
                    charLocationWidth += charWidth;
                    j += charCount - 1;
                }
            } else {
                textPaint.setColor(getContext().getResources().getColor(R.color.color9999));
                canvas.drawText(line, 0, lineHeight * (i + 1), textPaint);
            }
            if (i == showLine) {
                // Leaves curLineWidth at the last line's width so the suffix continues on that
                // line.
                curLineWidth = Layout.getDesiredWidth(line, 0, line.length(), getPaint());
            }
        }

        // For each range, every line's character rects are unioned into one tap target.
        for (int i = 0; i < ranges.size(); i++) {
            //我们将每个锚点的每行的矩形都扩大到最大行的宽度和高度的矩形
            List<Rect> rectList = new ArrayList<>();
            Map<String, Rect> map = personRects.get(i);
            if (map != null) {
                for (int j = 0; j <= showLine; j++) {
                    Map<String, Rect> mapT = map;
                    Rect totalRect = null;
                    for (Map.Entry<String, Rect> entry : mapT.entrySet()) {
                        String key = entry.getKey();
                        String[] keys = key.split(SEPARATOR);
                        if (String.valueOf(j).equals(keys[1])) {
                            Rect rect = entry.getValue();
                            if (totalRect == null) {
                                // The first matching Rect object is reused and grown in place, so
                                // the Rect stored in personRects changes too. HashMap order
                                // decides which object that is.
                                totalRect = rect;
                            } else {
                                totalRect.left = Math.min(totalRect.left, rect.left);
                                totalRect.top = Math.min(totalRect.top, rect.top);
                                totalRect.right = Math.max(totalRect.right, rect.right);
                                totalRect.bottom = Math.max(totalRect.bottom, rect.bottom);
                            }
                        }
                    }
                    if (totalRect != null) {
                        rectList.add(totalRect);
                    }
                }
            }
            // lineRects is cleared at the start of each draw, so a range with no rects this time
            // has no entry.
            if (rectList.size() > 0) {
                lineRects.put(i, rectList);
            }
        }

        if (hasSuffix) {
            //绘制后缀
            textPaint.setColor(getContext().getResources().getColor(suffixColorResId));
            // The suffix wraps char by char with the same 10 px margin. It gets no rects, so it is
            // not tappable here.
            for (int i = 0; i < suffix.length(); i++) {
                String str = String.valueOf(suffix.charAt(i));
                float charWidth = Layout.getDesiredWidth(str, 0, str.length(), getPaint());
                curLineWidth += charWidth;
                if ((curLineWidth + 10) > viewMaxWidth) {
                    showLine++;
                    curLineWidth = charWidth;
                }
                // Draws at the glyph's left edge. For example, a line width of 60 and a 20 px char
                // make curLineWidth 80, and the char is drawn at x = 60.
                canvas.drawText(str, curLineWidth - charWidth, lineHeight * (showLine + 1), textPaint);
            }
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Height is line count times lineHeight plus the descent below the last baseline. For
        // example, 3 lines at 40 with descent 9 give 129.
        layoutParams.height = (int) (lineHeight * (showLine + 1) + textPaint.getFontMetrics().descent);
        setLayoutParams(layoutParams);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is hit-tested, against the rects from the most recent draw.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            for (int i = 0; i < ranges.size(); i++) {
                List<Rect> rectList = lineRects.get(i);
                if (rectList != null) {
                    DebugLog.d(TAG, "GET Key:" + i + "    rects.size:" + rectList.size());
                    for (Rect rect : rectList) {
                        DebugLog.d(TAG, rect.left + "    " + rect.top + "    " + rect.right + "    " + rect.bottom);
                        if (x >= rect.left && x <= rect.right &&
                                y >= rect.top && y <= rect.bottom) {
                            DebugLog.d(TAG, "Click At Person Rect:" + i);
                            openPerson(i);
                            // Returning false for DOWN means this view does not take the rest of
                            // that gesture.
                            return false;
                        }
                    }
                }
            }
        }
        // Touches that miss every range get the default TextView handling.
        return super.onTouchEvent(event);
    }

    public void setSuffix(String suffix) {
        // The new suffix is used from the next draw.
        this.suffix = suffix;
    }

    public void setSuffixColorResId(int suffixColorResId) {
        this.suffixColorResId = suffixColorResId;
    }

}
