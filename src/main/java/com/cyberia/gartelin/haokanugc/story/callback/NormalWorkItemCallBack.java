/*
 * Contract a normal-work image item uses to read its bean by position, show or hide a floating
 * icon, ask for a later image to be cached, and report deletion, a successful follow and its own
 * creation.
 */
package com.cyberia.gartelin.haokanugc.story.callback;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.story.viewholder.StoryNormalImageViewHolder;

public interface NormalWorkItemCallBack {
    DetailPageBean getItemBean(int pos);

    void onShowFloatView(boolean isOnSeeClick); // 显示悬浮ICON
    void onHideFloatView(boolean expended); // 隐藏悬浮icon

    void cacheNextImage(int pos);

    void onItemDelete(int pos, DetailPageBean bean);
    void onItemFollowSuccess(DetailPageBean bean);

    void onCreate(StoryNormalImageViewHolder holder);
}
