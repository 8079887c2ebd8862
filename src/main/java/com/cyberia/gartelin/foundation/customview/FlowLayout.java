/*
 * Shows a list of user avatars as circular images in rows that wrap to the available width. The
 * users are held in userInfos. setUrls, setOneUrls and removeUrl update that list and rebuild one
 * ImageView per user, loaded through Glide with GlideCircleWithBorderTransform; a null list passed
 * to setUrls just clears everything. onMeasure sizes the children and adds up row heights.
 * onLayout repeats the same wrapping to group children into rows and places them left to right,
 * top to bottom. Each item advances by its width plus margins minus itemSpacing, so a positive
 * itemSpacing makes neighbours overlap by that many pixels.
 */
package com.cyberia.gartelin.foundation.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.cyberia.gartelin.foundation.customview.GlideCircleWithBorderTransform;
import com.bumptech.glide.Glide;

public class FlowLayout extends ViewGroup {
	/**
	 * Child views are rebuilt from this list in order, so child i shows userInfos.get(i) after
	 * reloadViews.
	 */
	private List<DetailPageBean.UserInfo> userInfos = new ArrayList<DetailPageBean.UserInfo>();
	/**
	 * Read only in onLayout: reverses the order of the children inside each row, while rows still
	 * run top to bottom; a change shows at the next layout pass.
	 */
	private boolean reverse = false;
	/**
	 * Pixels subtracted from each item's horizontal advance in both onMeasure and onLayout.
	 */
	private int itemSpacing = 20;//间隔

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        this.context = context;
	}

	public FlowLayout(Context context) {
		super(context);
        this.context = context;
	}

	/**
	 * Assigned by every constructor and used for inflation and for Glide requests.
	 */
	private Context context;

	/**
	 * Throws away all children and inflates a fresh ImageView per user. Inflating with this view
	 * as root but attachToRoot false still sets layout params from generateLayoutParams, which
	 * gives each child the MarginLayoutParams that onMeasure and onLayout cast to.
	 */
	private void reloadViews() {
		this.removeAllViews();

		for (int i = 0; i < userInfos.size(); i++) {
			ImageView itemAdv = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_praise, this, false);

			Glide.with(context).load(userInfos.get(i).userUrl).transform(new GlideCircleWithBorderTransform(context)).into(itemAdv);
			this.addView(itemAdv);
		}
	}

	/**
	 * Only the first user whose userUrl equals urlVal is removed. A null or unmatched url removes
	 * nothing but still rebuilds the views.
	 */
	public void removeUrl(String urlVal) {
		// 移除第一个头像地址匹配的用户
		for (int i = 0; i < userInfos.size(); i++) {
			if (urlVal != null && urlVal.equals(userInfos.get(i).userUrl)) {
				userInfos.remove(i);
				break;
			}
		}

		reloadViews();
	}

	/**
	 * Supplies MarginLayoutParams for children inflated from XML; the casts in onMeasure and
	 * onLayout require every child to carry this type.
	 */
	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	//存储所有的View
	private List<List<View>> mAllViews = new ArrayList<List<View>>();
	//每一行的高度
	private List<Integer> mLineHeight = new ArrayList<Integer>();

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		mAllViews.clear();
		mLineHeight.clear();

		// 当前ViewGroup的宽度
		int width = getWidth();

		int lineWidth = 0;
		int lineHeight = 0;

		List<View> lineViews = new ArrayList<View>();
		int cCount = getChildCount();
		// 遍历所有的孩子
		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			// 如果已经需要换行
			if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingRight() - getPaddingLeft()) {
				// 记录这一行所有的View以及最大高度
				mLineHeight.add(lineHeight);
				// 记录当前行的Views
				mAllViews.add(lineViews);
				// 重置行的宽高
				lineHeight = lp.topMargin + childHeight + lp.bottomMargin;
				lineWidth = 0;
				// 重置view的集合
				lineViews = new ArrayList<View>();
			}
			// Example: with itemSpacing 20, 60 px children without margins and 150 px available,
			// lineWidth goes 40, 80, 120; a fourth child gives 120 + 60 = 180 > 150 and starts a
			// new row.
			lineWidth += childWidth + lp.leftMargin + lp.rightMargin - itemSpacing;
			lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
			lineViews.add(child);
		}

		//记录最后一行
		mLineHeight.add(lineHeight);
		mAllViews.add(lineViews);

		// 设置View的位置
		int left = getPaddingLeft();
		int top = getPaddingTop();
		// 行数
		int lineNum = mAllViews.size();
		for (int i = 0; i < lineNum; i++) {
			// 当前行的所有的View
			lineViews = mAllViews.get(i);
			lineHeight = mLineHeight.get(i);

			// The row lists are rebuilt each pass, so reversing them never builds up across
			// layouts.
			if (this.reverse)
				Collections.reverse(lineViews);

			// 遍历所有的View
			for (int j = 0; j < lineViews.size(); j++) {
				View child = lineViews.get(j);
				// GONE children were still counted when rows were split above, but they get no
				// position and do not advance left.
				if (child.getVisibility() == View.GONE) {
					continue;
				}

				MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

				int lc = left + lp.leftMargin;
				int tc = top + lp.topMargin;
				int rc = lc + child.getMeasuredWidth();
				int bc = tc + child.getMeasuredHeight();

				child.layout(lc, tc, rc, bc);

				// Same step as the row width above, so a child placed at left + 40 follows a 60 px
				// child when itemSpacing is 20.
				left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin - itemSpacing;
			}

			left = getPaddingLeft();
			top += lineHeight;
		}
	}


	/**
	 * The row-wrapping rule here mirrors onLayout. Under an EXACTLY spec the given size wins;
	 * otherwise width is the widest row plus itemSpacing and height is the sum of row heights.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

		int width = 0;
		int height = 0;

		// 记录每一行的宽度以及高度
		int lineWidth = 0;
		int lineHeight = 0;

		// 获取子View的个数
		int cCount = getChildCount();
		// 遍历每个子元素
		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			// 测量child的宽和高
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// 得到Child的LayoutParams
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

			// 当前子空间实际占据的宽度
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			// 当前子空间实际占据的高度
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

			/**
			 * 如果加入当前child，则超出最大宽度，则的到目前最大宽度给width，类加height 然后开启新行
			 */
			if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
				//换一行显示
				width = Math.max(lineWidth + itemSpacing, width);
				// The new row begins with only this child's advance, and the finished row's height
				// is added to the total.
				lineWidth = childWidth - itemSpacing;
				height += lineHeight;
				lineHeight = childHeight;
			} else
			// 否则累加值lineWidth,lineHeight取最大高度
			{
				lineWidth += childWidth - itemSpacing;
				lineHeight = Math.max(lineHeight, childHeight);
			}
			// 如果是最后一个，则将当前记录的最大宽度和当前lineWidth做比较
			if (i == cCount - 1) {
				// Example: three 60 px children with spacing 20 give 3 * 40 + 20 = 140 px.
				width = Math.max(lineWidth + itemSpacing, width);
				height += lineHeight;
			}
		}
		setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width, (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height);
	}

	/**
	 * 修改显示顺序
	 */
	public void setFlag(boolean flag) {
		this.reverse = flag;
	}

	/**
	 * Appends one user and rebuilds every child view, not just the new one.
	 */
	public void setOneUrls(DetailPageBean.UserInfo userInfo) {
		userInfos.add(userInfo);
		reloadViews();
	}

	/**
	 * 设置 item间隔 默认20px
	 */
	public void setSpWidth(int spWidth) {
		itemSpacing = spWidth;
	}

	/**
	 * The entries are copied into the internal list, so later structural changes to listVals do
	 * not reach this view.
	 */
	public void setUrls(List<DetailPageBean.UserInfo> listVals) {
		if (listVals == null) {
			userInfos.clear();
			this.removeAllViews();
		} else {
			userInfos.clear();
			userInfos.addAll(listVals);

			reloadViews();
		}
	}
}
