package com.cyberia.gartelin.haokanugc.homepage.followed;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;

/**
 * The stories row at the top of the follow feed (type 11): its stories are storyList, paged by the
 * row itself. state/visible say whether the row shows; fromCache marks a row rebuilt from the
 * cached feed. The paging state is kept in memory only.
 */
public class DetailPageBeanTopStory extends DetailPageBean {
    public int state;
    public boolean visible;
    public boolean fromCache;
    public boolean isClear;
    public int mStoryPageIndex = 1;
    public boolean mIsLoadingData;
    public boolean mHasMoreData = true;

    public DetailPageBeanTopStory() {
    }
}
