/*
 * Lays out circular avatar images for a list of users, left to right with wrapping, where each
 * child overlaps the one before it on its line by spWidth pixels. The userInfos list is the source
 * of truth: each mutator edits it and then rebuildViews discards all children and inflates one
 * ImageView per user. Each image's picture is loaded through Glide with a circle transform.
 * onMeasure sizes the children and sums the lines, and onLayout applies the same line-break rule
 * to place them. When flag is set, children are reversed within each line.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;

public class FlowLayout extends ViewGroup {
	

    public List<DetailPageBean.UserInfo> userInfos = new ArrayList<>();
    public Context context;

    public boolean flag = false;

    public int spWidth = 20;

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FlowLayout(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Removes only the first user whose userId matches, and rebuilds the views even when none
     * matched. uId must not be null, since equals is called on it.
     */
    public void removeUser (String uId) {
        for(int i=0;i<userInfos.size();i++){
            if(uId.equals(userInfos.get(i).userId)){
                userInfos.remove(i);
                break;
            }
        }
        rebuildViews();
    }

    public final void rebuildViews () {
        removeAllViews();
        for(int i=0;i<userInfos.size();i++){
            // Inflating against this parent without attaching builds the child's params through
            // generateLayoutParams; addView then keeps those params.
            ImageView tv = (ImageView) LayoutInflater.
                    from(context).inflate(R.layout.item_praise, this, false);
            Glide.with(context).load(userInfos.get(i).userUrl).
                    transform(new GlideCircleTransform(context)).into(tv);
            addView(tv);
        }
    }

    /**
     * MarginLayoutParams keeps the margins from XML, and both onMeasure and onLayout cast every
     * child's params to this type.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Refilled by each onLayout pass: the children of each line, and at the same index the tallest
     * child-plus-margins height on that line.
     */
    public List<List<View>> lines = new ArrayList<List<View>>();
    public List<Integer> lineHeights = new ArrayList<Integer>();

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        lines.clear();
        lineHeights.clear();

        int width = getWidth();

        //当前已经使用了的行宽高
        int lineWidth = 0;
        int lineHeight = 0;

        List<View> lineViews = new ArrayList<View>();
        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // A child uses its width plus margins minus spWidth, and a line breaks once adding the
            // next child would pass the padded width. With 200 px free, 60 px children, no margins
            // and spWidth 20, the running width goes 40, 80, 120, 160. The fourth child fits (60 +
            // 120 = 180), but the fifth does not (60 + 160 = 220) and starts a new line.
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();

            // 测量后，超过总宽度  就换行排列
            if (childW + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingRight() - getPaddingLeft()) {
                lineHeights.add(lineHeight);
                lines.add(lineViews);
                lineWidth = 0;
                lineHeight = 0;
                lineViews = new ArrayList<View>();
            }
            //未超过最大宽度，继续累加
            lineWidth += childW + lp.leftMargin + lp.rightMargin - spWidth;
            lineHeight = Math.max(lineHeight, childH + lp.topMargin + lp.bottomMargin);
            lineViews.add(child);
        }

        lineHeights.add(lineHeight);
        lines.add(lineViews);


        int left = getPaddingLeft();
        int top = getPaddingTop();

        //记录当前行数
        int lineNum = lines.size();

        for (int i = 0; i < lineNum; i++) {
            lineViews = lines.get(i);
            lineHeight = lineHeights.get(i);
            if (flag) {
                // Reverses the stored line list in place, so the last child of a line is placed
                // leftmost. Because lines is rebuilt from child order on every pass, the reversal
                // does not build up across passes.
                Collections.reverse(lineViews);
            }

            //记录当前 行 个数
            int lineViewNum = lineViews.size();

            for (int j = 0; j < lineViewNum; j++) {
                View child = lineViews.get(j);
                if (child.getVisibility() != View.GONE) {
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    int lc = left + lp.leftMargin;
                    int tc = top + lp.topMargin;
                    int rc = lc + child.getMeasuredWidth();
                    int bc = tc + child.getMeasuredHeight();


                    child.layout(lc, tc, rc, bc);
                    // Advancing by less than the child's full box puts the next child spWidth
                    // pixels over it, matching the widths summed in onMeasure.
                    left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin - spWidth;
                }
            }
            left = getPaddingLeft();
            top += lineHeight;
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // Children are measured here with this view's own specs, and onLayout relies on the
            // measured sizes set in this loop.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childW = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childH = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            //判读是否换行... 这里没有测量 剩余余额 ...
            if (lineWidth + childW > widthSize - getPaddingLeft() - getPaddingRight()) {
                // On a break, the finished line's height is added and its width, with one spWidth
                // restored, competes for the widest line. The new line starts with this child
                // already counted less spWidth. The test matches onLayout but uses the spec size
                // rather than getWidth().
                height += lineHeight;
                width = Math.max(width, lineWidth + spWidth);
                lineHeight = childH;
                lineWidth = childW - spWidth;
            } else {
                lineWidth += childW - spWidth;
                lineHeight = Math.max(lineHeight, childH);
            }

            if (i == cCount - 1) {
                // Each child was counted less spWidth, as onLayout advances, so one spWidth is
                // added back. Three 60 px children on one line with spWidth 20 give 120 + 20 = 140.
                width = Math.max(lineWidth + spWidth, width);
                height += lineHeight;
            }
        }

        // An EXACTLY spec wins outright. In any other mode the summed line heights and the widest
        // line are reported, and with no children both stay 0.
        setMeasuredDimension(widthModel == MeasureSpec.EXACTLY ? widthSize : width,
                heightModel == MeasureSpec.EXACTLY ? heightSize : height);
    }

    /**
     * Both setters only store the value, which is read by the next measure and layout pass.
     */
    public void setFlag (boolean flag) {
        this.flag = flag;
    }

    public void setSpWidth (int spWidth) {
        this.spWidth = spWidth;
    }

    public void setOneUrls (DetailPageBean.UserInfo userInfo) {
        userInfos.add(userInfo);
        rebuildViews();
    }

    /**
     * A null list clears the users and the children. Otherwise the entries are copied into the
     * internal list, so later changes to the caller's list are not seen here.
     */
    public void setUrls (List<DetailPageBean.UserInfo> userInfos) {
        if (userInfos == null) {
            this.userInfos.clear();
            removeAllViews();
        } else {
            this.userInfos.clear();
            this.userInfos.addAll(userInfos);
            rebuildViews();
        }
    }


}
