/*
 * Lays out a row of navigation items across the view's width, less one edge padding on each side.
 * onMeasure splits that width evenly among the children and gives the leftover pixels, one each,
 * to the first items. It caps each item at half the usable width, measures every child exactly,
 * and reports the sum of the item widths and the stored item height as its own size. The edge
 * padding depends on the item layout type. It is re-read when the view is built, when the
 * configuration changes and when the type is set, and the last two also request a new layout.
 */
package com.garberex.appcompat.bottomnavigation;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.support.appcompat.R;

public class COUIToolNavigationMenuView extends COUINavigationMenuView {

    /**
     * Space taken off each side before the items share the width: edge_item_padding for layout
     * type 0, edge_item_default_padding for any other type.
     */
    private int edgePadding;
    /**
     * Each child's share of the width, filled in onMeasure and indexed by child position, with
     * room for seven children.
     */
    private int[] itemWidths;

    /**
     * Used as the exact height spec for every child and as this view's measured height; it stays 0
     * until setItemHeight is called.
     */
    private int itemHeight;

    public COUIToolNavigationMenuView(Context context) {
        this(context, null);
    }

    public COUIToolNavigationMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgePadding = getResources().getDimensionPixelSize(R.dimen.coui_tool_navigation_edge_item_padding);
        if (getItemLayoutType() != 0) {
            edgePadding = getResources().getDimensionPixelSize(R.dimen.coui_tool_navigation_edge_item_default_padding);
        }
        itemWidths = new int[7];
    }

    public COUIToolNavigationMenuView(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        edgePadding = getResources().getDimensionPixelSize(R.dimen.coui_tool_navigation_edge_item_padding);
        if (getItemLayoutType() != 0) {
            edgePadding = getResources().getDimensionPixelSize(R.dimen.coui_tool_navigation_edge_item_default_padding);
        }
        itemWidths = new int[7];
    }

    private boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    private void measureItemWithPadding(View child, int i, int currentStartPadding, int edgePadding, int height) {
        child.setPadding(isRtl() ? edgePadding : currentStartPadding, 0, isRtl() ? currentStartPadding : edgePadding, 0);
        int itemWidthWithPadding = itemWidths[i] + currentStartPadding + edgePadding;
        child.measure(MeasureSpec.makeMeasureSpec(itemWidthWithPadding, MeasureSpec.EXACTLY), height);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        edgePadding = getResources().getDimensionPixelSize(R.dimen.coui_tool_navigation_edge_item_padding);
        if (getItemLayoutType() != 0) {
            edgePadding = getResources().getDimensionPixelSize(R.dimen.coui_tool_navigation_edge_item_default_padding);
        }
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With no children the divisor below is forced to 1 so nothing divides by zero; both loops
        // then do nothing and the reported width is 0.
        int itemCount = getChildCount();
        int measuredMenuWidth = totalWidth - (edgePadding * 2);
        int measuredMenuHeight = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
        // 放中间式底导时，将item所占空间均分
        int paddingEachItem = measuredMenuWidth / (itemCount == 0 ? 1 : itemCount);
        // Pixels left over after even division. Example: total 1000 and edgePadding 20 give 960; 7
        // items get 137 each, leaving 960 - 959 = 1, so the first item becomes 138 and the rest
        // stay 137.
        int exceedingLength = measuredMenuWidth - paddingEachItem * itemCount;
        for (int i = 0; i < itemCount; ++i) {
            itemWidths[i] = paddingEachItem;
            if (exceedingLength > 0) {
                itemWidths[i]++;
                exceedingLength--;
            }
        }
        int itemWidthSum = 0;

        for (int i = 0; i < itemCount; ++i) {
            View child = getChildAt(i);
            // The cap only bites with one item: its 960-pixel share is cut to 480.
            int maxWidth = Math.min(measuredMenuWidth / 2, itemWidths[i]);
            int maxWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
            child.measure(maxWidthMeasureSpec, measuredMenuHeight);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Stores the chosen width in the child's layout params, so code that reads
            // params.width sees the width measured here.
            params.width = child.getMeasuredWidth();
            itemWidthSum += child.getMeasuredWidth();
        }

        // Both sizes are resolved against EXACTLY specs built from the values themselves, so the
        // parent's modes play no part and the result is exactly itemWidthSum by itemHeight.
        int menuWidth = MeasureSpec.makeMeasureSpec(itemWidthSum, MeasureSpec.EXACTLY);
        setMeasuredDimension(
                resolveSizeAndState(itemWidthSum, menuWidth, 0),
                resolveSizeAndState(itemHeight, measuredMenuHeight, 0));
    }

    @Override
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    @Override
    public void setItemLayoutType(int type) {
        super.setItemLayoutType(type);
        edgePadding = getResources().getDimensionPixelSize(R.dimen.coui_tool_navigation_edge_item_padding);
        if (getItemLayoutType() != 0) {
            edgePadding = getResources().getDimensionPixelSize(R.dimen.coui_tool_navigation_edge_item_default_padding);
        }
        requestLayout();
    }

}
