/*
 * Draws its own text instead of the base text rendering: it wraps the text by measuring each
 * character, colors the mention ranges, and paints a trailing suffix in a separate color.
 * setMentionContent supplies the mention ranges and their targets. onDraw then splits the text
 * into lines and draws every character. It records a rectangle for each mention character and
 * merges them into one rectangle per mention per line in lineRects. onTouchEvent hit-tests those
 * rectangles on a press and opens the matching tag or personal page. Rectangles exist only after a
 * draw that follows setMentionContent, so taps before that draw find nothing.
 */
package com.cyberia.gartelin.foundation.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.bean.AtPersonKeyWordBean;
import com.cyberia.gartelin.haokanugc.tag.TagActivity;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ContextUtil;
import unnamed.LanguageUtil;
import unnamed.Logger;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AutoLineTextView extends AppCompatTextView {

    /**
     * Log tag for the hit-testing messages in onTouchEvent.
     */
    private static final String TAG = "AutoLineTextView";
    /**
     * Trailing text that onDraw strips from the end of the text and redraws in suffixColorResId.
     */
    private String suffix = "";
    /**
     * Holds a color resource id, not a color value; onDraw resolves it through the resources
     * before painting the suffix.
     */
    private int suffixColorResId = R.color.colorc8c8c8;
    //AtPerson列表
    private List<AtPersonKeyWordBean> atPersonList;
    //AtPerson范围
    private ArrayList<Integer[]> mentionRanges = new ArrayList<>();
    //AtPerson 字符位置
    private Map<Integer, Map<String, Rect>> mentionRects = new HashMap<>();
    //AtPerson 矩形列表
    private Map<Integer, List<Rect>> lineRects = new HashMap<>();

    /**
     * Recomputed on every draw, and decides whether the suffix loop runs.
     */
    private boolean suffixShown = false;

    /**
     * Joins mention index, line and character position into the mentionRects keys; the merge step
     * splits on it and reads the line from the second part.
     */
    private static final String SEPARATOR = "_";
    private static final String LABEL_CLICK = "label_click";


    public AutoLineTextView(@NonNull Context context) {
        this(context, null);
    }

    public AutoLineTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * The context is wrapped by ContextUtil before reaching the base view, so getContext returns
     * the wrapped context, which is used for resources and startActivity.
     */
    @SuppressLint("RestrictedApi")
    public AutoLineTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(ContextUtil.wrap(context), attrs, defStyleAttr);



        // Always true on a fresh instance because field initializers leave suffix empty, so the
        // suffix is the localized descMore string until setSuffix changes it.
        if (TextUtils.isEmpty(suffix)) {
            suffix = LanguageUtil.getString("descMore", R.string.descMore);
        }
    }

    // True for surrogate halves and control characters other than \0, \t, \n and \r
    private boolean isPrintableChar(char c) {
        return c != '\0' && c != '\t' && c != '\n' && c != '\r'
                && (c < ' ' || c > '\ud7ff') && (c < '\ue000' || c > '\ufffd');
    }

    /**
     * super.onDraw is never called, so every visible character comes from the drawText calls
     * below.
     */
    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        String originText = getText().toString();
        suffixShown = false;
        // The suffix is removed before wrapping so the body is laid out alone; an empty suffix
        // also matches, but then nothing extra is drawn.
        if (originText.endsWith(suffix)) {
            suffixShown = true;
            originText = originText.substring(0, originText.length() - suffix.length());
        }

        TextPaint paint = getPaint();

        paint.setColor(getContext().getResources().getColor(R.color.color9999));
        paint.drawableState = getDrawableState();
        // The wrap width is the measured width of the whole view, and drawing starts at x = 0.
        int maxDrawLength = getMeasuredWidth();
        Layout layout = getLayout();
        // No layout exists before the first measure; the method then draws nothing and keeps the
        // previous mention rectangles.
        if (layout == null) {
            return;
        }
        int lineHeight = getLineHeight();
        // Rectangles are rebuilt from scratch on every draw so they match the current wrap.
        mentionRects.clear();
        lineRects.clear();
        // indexList holds the start index of each line after the first; lines counts breaks, so
        // the line count is lines + 1.
        ArrayList<Integer> indexList = new ArrayList<>();
        char[] chars = originText.toCharArray();
        int lines = 0;
        float lineWidth = 0;
        for (int i = 0; i < chars.length; i++) {
            // A newline starts the next line just after itself, and the newline character stays at
            // the end of the previous line's substring.
            if (chars[i] == '\n') {
                indexList.add(i + 1);
                lines++;
                lineWidth = 0;
            } else {
                StringBuilder glyph = new StringBuilder();
                // A true result pairs this char with the next one as one glyph and advances i past
                // it, so surrogate pairs are measured together.
                if (isPrintableChar(chars[i])) {
                    // A pairing char in the last position is cut from originText and not measured;
                    // later substrings use the shortened text.
                    if (i == chars.length - 1) {
                        //最后一个字符，不比较长度
                        originText = originText.substring(0, i);
                        continue;
                    }

                    glyph.append(chars[i]).append(chars[++i]);
                } else {
                    glyph.append(chars[i]);
                }
                float charWidth = StaticLayout.getDesiredWidth(glyph, 0, glyph.length(), getPaint());
                lineWidth += charWidth;
                // A break happens when the running width plus a 10 px margin exceeds the view
                // width. Example: width 100 and glyphs 30 wide give 30, 60, then 90 (90 + 10 is
                // not over 100), then 120, so the fourth glyph starts a new line holding just its
                // own width.
                if (lineWidth + 10 > maxDrawLength) {
                    // The break index is the first unit of the current glyph; for a pair, i has
                    // already moved to the second unit, hence the glyph-length correction.
                    indexList.add(Math.max(i - glyph.length() + 1, 0));
                    lines++;
                    lineWidth = charWidth;

                }
            }
        }
        // Each line is drawn with its baseline at (line + 1) * lineHeight.
        for (int i = 0; i <= lines; i++) {
            String text;
            int startIndex = 0;
            // With no breaks, the whole (possibly shortened) text is a single line.
            if (i == 0 && lines == 0) {
                text = originText;
                startIndex = 0;
            } else {
                if (i == 0) {
                    startIndex = 0;
                } else {
                    startIndex = indexList.get(i - 1);
                }
                if (i == lines) {
                    text = originText.substring(startIndex, originText.length());
                } else {
                    text = originText.substring(startIndex, indexList.get(i));
                }
            }
            // With mentions, the line is drawn one code point at a time so each can take its own
            // color and rectangle; otherwise it is drawn in one call.
            if (mentionRanges != null && mentionRanges.size() > 0) {
                char[] lineSubChars = text.toCharArray();
                float textOffsetX = 0f;
                for (int j = 0; j < lineSubChars.length; j++) {
                    // Positions are absolute indexes into originText, the same space the mention
                    // ranges use.
                    int currentTextPosition = startIndex + j;
                    int charCount = Character.charCount(text.codePointAt(j));
                    String currentText = text.substring(j, j + charCount);
                    float textWidth = StaticLayout.getDesiredWidth(currentText, 0, charCount, getPaint());
                    boolean isMentionText = false;
                    int mentionIndex = 0;
                    for (Integer[] mentionIndexArray : mentionRanges) {
                        // Ranges are half-open, so start is inside and end is not; the first
                        // matching range wins.
                        if (currentTextPosition >= mentionIndexArray[0] && currentTextPosition < mentionIndexArray[1]) {
                            isMentionText = true;
                            mentionIndex = mentionRanges.indexOf(mentionIndexArray);
                            break;
                        }
                    }
                    if (isMentionText) {

                        String mentionKey = mentionIndex + SEPARATOR + i + SEPARATOR + currentTextPosition;
                        Map<String, Rect> mentionRectMap = null;
                        if (mentionRects.containsKey(mentionIndex)) {
                            mentionRectMap = mentionRects.get(mentionIndex);
                        }
                        // A missing or empty map is replaced by a new one, which is stored back
                        // below.
                        if (mentionRectMap == null || mentionRectMap.size() <= 0) {
                            mentionRectMap = new HashMap<>();
                        }
                        if (!mentionRectMap.containsKey(mentionKey)) {
                            Rect range = new Rect();
                            // The bounds are relative to the baseline origin, so adding the line's
                            // x offset and baseline y gives view coordinates that match touch
                            // events.
                            paint.getTextBounds(originText, currentTextPosition, currentTextPosition + charCount, range);
                            //记录该艾特关键字
                            range.left += textOffsetX;
                            range.top += ((i + 1) * lineHeight);
                            range.right += textOffsetX;
                            range.bottom += ((i + 1) * lineHeight);
                            mentionRectMap.put(mentionKey, range);
                        }
                        //记录该行中艾特关键字中出现的相似关键字的所有可能性
                        mentionRects.put(mentionIndex, mentionRectMap);
                        paint.setColor(getContext().getResources().getColor(R.color.color_at_person));
                    } else {
                        paint.setColor(getContext().getResources().getColor(R.color.color9999));
                    }
                    canvas.drawText(currentText, textOffsetX, (i + 1) * lineHeight, paint);
                    textOffsetX += textWidth;
                    // Skips the low surrogate of a pair, since the whole code point was already
                    // drawn.
                    j += charCount - 1;
                }
            } else {
                paint.setColor(getContext().getResources().getColor(R.color.color9999));
                canvas.drawText(text, 0, (i + 1) * lineHeight, paint);
            }
            // The last line's width is remeasured so the suffix continues right after it.
            if (i == lines) {
                lineWidth = StaticLayout.getDesiredWidth(text, 0, text.length(), getPaint());
            }
        }

        // Merges each mention's character rectangles into one bounding rectangle per line it
        // spans; a mention wrapped over two lines yields two separate tap areas.
        for (int i = 0; i < mentionRanges.size(); i++) {
            List<Rect> rectList = new ArrayList<>();
            Map<String, Rect> rectMap = mentionRects.get(i);
            if (rectMap != null) {
                for (int j = 0; j <= lines; j++) {
                    Rect rectLine = null;
                    for (Map.Entry<String, Rect> entry : rectMap.entrySet()) {
                        String key = entry.getKey();
                        //筛选出对应关键字行，和对应坐标中间的所有元素
                        String[] position = key.split(SEPARATOR);
                        if (String.valueOf(j).equals(position[1])) {
                            Rect rect = entry.getValue();
                            if (rectLine == null) {
                                // The first rectangle found is reused as the accumulator, so it is
                                // widened in place inside mentionRects.
                                rectLine = rect;
                            } else {
                                rectLine.left = Math.min(rectLine.left, rect.left);
                                rectLine.top = Math.min(rectLine.top, rect.top);
                                rectLine.right = Math.max(rectLine.right, rect.right);
                                rectLine.bottom = Math.max(rectLine.bottom, rect.bottom);
                            }

                        }
                    }
                    if (rectLine != null) {
                        rectList.add(rectLine);
                    }
                }
            }

            // A mention with no drawn characters gets no entry, and onTouchEvent skips it.
            if (rectList.size() > 0) {
                lineRects.put(i, rectList);
            }
        }
        // The suffix wraps by the same 10 px rule, starting after the last line's width; any extra
        // lines it needs raise lines.
        if (suffixShown) {
            paint.setColor(getContext().getResources().getColor(suffixColorResId));
            for (int i = 0; i < suffix.length(); i++) {
                String s = String.valueOf(suffix.charAt(i));
                float charWidth = StaticLayout.getDesiredWidth(s, 0, 1, getPaint());
                lineWidth += charWidth;
                if (lineWidth + 10 > maxDrawLength) {
                    lines++;
                    lineWidth = charWidth;
                }
                // lineWidth already includes this char, so subtracting its width gives its left
                // edge.
                canvas.drawText(s, lineWidth - charWidth, (lines + 1) * lineHeight, paint);
            }

        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // Sizes the view to the drawn lines plus the font descent, e.g. lineHeight 40 with lines =
        // 2 gives 120 plus descent.
        params.height = (int) (lineHeight * (lines + 1) + paint.getFontMetrics().descent);
        setLayoutParams(params);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * position is a mention index, and because setMentionContent builds the ranges in list order,
     * it is also the index into atPersonList; an out-of-range index opens nothing.
     */
    private void openMentionTarget(int position) {
        Intent jumpIntent = new Intent();
        if (atPersonList != null && atPersonList.size() > 0 && position < atPersonList.size()) {
            AtPersonKeyWordBean bean = atPersonList.get(position);

            // Type 1 opens the tag page with the bean's id and name; any other type opens the
            // personal page by user id.
            if (bean.type == 1) {//话题
                jumpIntent.setClass(getContext(), TagActivity.class);
                jumpIntent.putExtra(TagActivity.EXTRA_TAG_ID, bean.userId);
                jumpIntent.putExtra(TagActivity.EXTRA_TAG_NAME, bean.userName);
            } else {
                //个人中心
                jumpIntent.setClass(getContext(), PersonalCenterActivity.class);
                jumpIntent.putExtra("uid", bean.userId);
            }
            getContext().startActivity(jumpIntent);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press is checked, against rectangles from the last draw.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //点击事件处理
            float x = event.getX();
            float y = event.getY();
            for (int i = 0; i < mentionRanges.size(); i++) {
                List<Rect> rects = lineRects.get(i);
                if (rects != null) {
                    Logger.log(TAG, "GET Key:" + i + "    rects.size:" + rects.size());

                    for (Rect rect : rects) {

                        Logger.log(TAG, rect.left + "    " + rect.top + "    " + rect.right + "    " + rect.bottom);
                        if (x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom) {
                            Logger.log(TAG, "Click At Person Rect:" + i);
                            openMentionTarget(i);
                            // Returning false on the press leaves the gesture unconsumed, so the
                            // view receives no further events for it.
                            return false;
                        }
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Takes effect on the next draw, since nothing here requests one.
     */
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Resets the ranges and both rectangle maps, then records each bean's [start, end) in list
     * order. The ranges index the view's current text, which this method does not set. Taps do
     * nothing until the next draw rebuilds the rectangles.
     */
    public void setMentionContent(SpannableStringBuilder stringBuilder, List<AtPersonKeyWordBean> contentExtra) {
        atPersonList = contentExtra;
        if (mentionRanges == null) {
            mentionRanges = new ArrayList<>();
        }
        mentionRanges.clear();
        if (mentionRects == null) {
            mentionRects = new HashMap<>();
        }
        mentionRects.clear();
        if (lineRects == null) {
            lineRects = new HashMap<>();
        }
        lineRects.clear();
        if (contentExtra != null && contentExtra.size() > 0) {
            stringBuilder.toString();
            for (int i = 0; i < contentExtra.size(); i++) {
                AtPersonKeyWordBean extra = contentExtra.get(i);
                mentionRanges.add(new Integer[]{extra.start, extra.end});
            }
        }
    }

    /**
     * Expects a color resource id, which is resolved at draw time.
     */
    public void setSuffixColorResId(int suffixColorResId) {
        this.suffixColorResId = suffixColorResId;
    }
}
