/*
 * Draws a string as wrapped lines, with an optional collapsed mode that cuts the text at a line
 * limit. onMeasure picks a width from the measure spec, and calculateLines then splits the content
 * into mList. onDraw paints mList line by line, so a measure pass must run after each change
 * before drawing shows it. A view registered through setZhaikanView is hidden by setText and shown
 * when calculateLines cuts or extends the text.
 */
package com.gartelin.foundation.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.gartelin.foundation.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class CustomTextView extends View {
    private Paint mPaint = null;
    private String mContent = "测试数据";
    private int mMaxLine = -1;
    /**
     * Active line limit read by calculateLines, where zero or below means unlimited; it starts at
     * 2 while mMaxLine is -1, so text is cut at two lines until setMaxLine runs.
     */
    private int mCurrentTotalLines = 2;
    private float lineSpace = 0;

    //列表数组
    private ArrayList<String> mList = new ArrayList<String>(0);
    //操作系统提供的尺寸参数
    private Paint.FontMetrics mFontMetric;
    //每行的高度
    private float mLineHeight;
    private View mZhankaiView;

    private Context mContext;
    private static final String sEndOffsetStr = " 展开";
    /**
     * Suffix widths measured with this instance's paint.
     */
    private float sEndOffsetLength;

    //省略号
    private static final String sEndStr = "...";
    private float sEndStrLength;

    public CustomTextView(Context mContext) {
        this(mContext, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init()
    {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xff666666);
        mPaint.setTextSize(DisplayUtil.sp2px(mContext, 13));
        initParams();
    }

    /**
     * Must rerun after any size or spacing change. The font's leading is replaced by the extra
     * spacing, or by 1dp when none is set; ascent is negative, so ascent -14, descent 4 and
     * leading 3 give a line height of 21px.
     */
    private void initParams(){
        mFontMetric = mPaint.getFontMetrics();
        if (lineSpace > 0) {
            mFontMetric.leading = lineSpace;
        } else {
            mFontMetric.leading = DisplayUtil.dip2px(mContext, 1);
        }

        mLineHeight =  mFontMetric.descent - mFontMetric.ascent + mFontMetric.leading;

        sEndOffsetLength = mPaint.measureText(sEndOffsetStr);
        sEndStrLength = mPaint.measureText(sEndStr);
    }

    /**
     * Sets both the stored and the active limit, so the view ends up collapsed whatever its toggle
     * state was.
     */
    public void setMaxLine(int maxLines) {
        this.mMaxLine = maxLines;
        mCurrentTotalLines = mMaxLine;
        invalidate();
        requestLayout();
    }

    /**
     * Flips between expanded (-1) and mMaxLine and returns the new value; only a layout is
     * requested, and the redraw follows the measure pass that rebuilds mList.
     */
    public int toogleMaxLine() {
        if (mCurrentTotalLines > 0) {
            mCurrentTotalLines = -1;
        } else {
            mCurrentTotalLines = mMaxLine;
        }
        requestLayout();
        return mCurrentTotalLines;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int resultWidth = 0;
        int resultHeight = 0;
        if (widthMode == MeasureSpec.EXACTLY) {
            resultWidth = widthSize;
        } else {
            // Uses the one-line text width plus padding when it fits, else the whole available
            // width, which makes calculateLines wrap.
            if (widthMode == MeasureSpec.AT_MOST) {
                resultWidth = (int) this.mPaint.measureText(mContent);
                if (getPaddingLeft() + resultWidth + getPaddingRight() <= widthSize) {
                    resultWidth += getPaddingLeft();
                    resultWidth += getPaddingRight();
                } else {
                    resultWidth = widthSize;
                }
            } else {
                resultWidth = (int) this.mPaint.measureText(mContent);
                resultWidth += getPaddingLeft();
                resultWidth += getPaddingRight();
            }
        }

        // Every branch calls calculateLines, which also refills mList for onDraw.
        if (heightMode == MeasureSpec.EXACTLY) {
            resultHeight = heightSize;
            calculateLines(mContent, resultWidth - getPaddingLeft() - getPaddingRight());
        } else {
            //如果只知道最大值，但是实际高度是不能被计算的
            //必须把内容啊全部摆个遍，最后才能得出真实高度，所以这里计算真实高度
            if (heightMode == MeasureSpec.AT_MOST) {
                ArrayList<String> list = calculateLines(mContent, resultWidth
                        - getPaddingLeft() - getPaddingRight());
                resultHeight = list.size();
                // Line height is kept fractional, so 3 lines of 16.8px give 51px.
                resultHeight = (int) Math.ceil(resultHeight * mLineHeight);
                resultHeight += getPaddingTop() + getPaddingBottom();
                resultHeight += (int) mFontMetric.bottom;//这里必须要加这个，否则打不全行
                if (resultHeight > heightSize) {
                    resultHeight = heightSize;
                }
            } else {
                ArrayList<String> list = calculateLines(mContent, resultWidth
                        - getPaddingLeft() - getPaddingRight());
                resultHeight = list.size();
                //每一行的高度
                resultHeight = (int) Math.ceil(resultHeight * mLineHeight);
                resultHeight += getPaddingTop() + getPaddingBottom();
                resultHeight += (int) mFontMetric.bottom;
            }
        }

        setMeasuredDimension(resultWidth, resultHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //叠加每一行，算出Y轴
        float start_x = getPaddingLeft();
        // FontMetrics.top is negative, so negating it puts the first baseline just low enough for
        // the tallest glyph to start at the top padding.
        float start_y = -(mFontMetric.top) + getPaddingTop();
        Iterator<String> iterator = mList.iterator();
        while (iterator.hasNext()) {
            canvas.drawText(iterator.next(), start_x, start_y, mPaint);
            start_y += mLineHeight;
        }
    }

    public void setZhaikanView(View zhankaiView){
        this.mZhankaiView = zhankaiView;
    }

    //返回所有的list
    private ArrayList<String> calculateLines(String content, int width) {
        // Refills the shared mList and returns that same list, so onMeasure's count and onDraw's
        // lines always match.
        mList.clear();
        int startIndex = 0, len = 1;
        int count = content.length();
        float allw = mPaint.measureText(content);
        if (allw <= width) {
            mList.add(content);
        } else {
            // Greedy scan: len grows one character at a time until content[startIndex, len) is
            // wider than width, and the line then ends before the overflowing character; len - 1 >
            // startIndex keeps at least one character per line.
            while (startIndex < len && len <= count) {
                float w = mPaint.measureText(content, startIndex, len);//按之前的start位置和现在的len位置，算出大小
                // On the last allowed line, e.g. limit 2 with one line stored, size + 1 = 2
                // reaches the limit. If the segment plus room for both suffixes overflows and the
                // remaining text is at least that wide, the line ends before len - 1 with only the
                // ellipsis appended.
                if (mCurrentTotalLines > 0 && mList.size() + 1 >= mCurrentTotalLines) {
                    float wEnd = mPaint.measureText(content, len - 1, count);
                    if (w + sEndOffsetLength + sEndStrLength > width && wEnd >= (sEndOffsetLength + sEndStrLength)) {
                        mList.add(content.substring(startIndex, len - 1) + sEndStr);
                        if (null != mZhankaiView) {
                            mZhankaiView.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
                if (w > width && len - 1 > startIndex) {                                                //如果长了一个字节，那么这就是一行了
                    // An overflowing ASCII letter moves the break back to the start of its letter
                    // run, so the word goes whole to the next line; a run reaching back to
                    // startIndex breaks at len - 1 instead.
                    if (isEnLetter(content.charAt(len - 1))) {                                          //如果最后一个字母，是英文，那么继续检查，知道找到最后一个连续的英文字母
                        int tempLen = len - 1;
                        while (tempLen > startIndex && isEnLetter(content.charAt(tempLen - 1))) {       //如果有连续的英文字母
                            tempLen--;                                                                  //发现连续的英文字母
                            if (tempLen == startIndex) {
                                tempLen = len - 1;//返回原始位置
                                break;
                            }
                        }
                        mList.add(content.substring(startIndex, tempLen));
                        startIndex = tempLen;
                    } else {
                        mList.add(content.substring(startIndex, len - 1));
                        startIndex = len - 1;
                    }
                } else {
                    len++;//不够，继续加字符进来
                }
                if (len > count) {
                    //add last line
                    mList.add(content.substring(startIndex, count));

                    // In expanded mode with more lines than mMaxLine, a blank entry is added when
                    // the last measured segment plus both suffix widths overflows, giving
                    // onMeasure one extra line of height.
                    if (mCurrentTotalLines < 0 && mList.size() > mMaxLine) {
                        if (w + sEndOffsetLength + sEndStrLength > width) {
                            mList.add(" ");
                        }
                        if (null != mZhankaiView) {
                            mZhankaiView.setVisibility(View.VISIBLE);
                        }
                    }

                    break;
                }
            }
        }
        return mList;
    }

    public void setText(String content){
        if (null != mZhankaiView) {
            mZhankaiView.setVisibility(View.INVISIBLE);
        }

        // Null or blank text is stored as an empty string.
        if (content == null || content.trim().length() == 0) {
            this.mContent = "";
        } else {
            this.mContent = content;
        }
        invalidate();
        requestLayout();
    }

    /**
     * Colour alone does not change layout, so a redraw is enough.
     */
    public void setTextColor(int color){
        mPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(int sizeSp){
        mPaint.setTextSize(DisplayUtil.sp2px(mContext, sizeSp));
        initParams();
        invalidate();
        requestLayout();
    }

    //边界换行
    public boolean isEnLetter(char selectchar)
    {
        // Only ASCII letters count as word characters; digits, punctuation and other scripts can
        // break anywhere.
        if(('A' <= selectchar && selectchar<= 'Z') ||('a' <= selectchar && selectchar<= 'z'))
        {
            return true;
        }
        return false;
    }

    public void setLineSpacingExtra(int extra){
        lineSpace = DisplayUtil.dip2px(mContext, extra);
        initParams();
        invalidate();
        requestLayout();
    }

    public String getText() {
        return mContent;
    }
}
