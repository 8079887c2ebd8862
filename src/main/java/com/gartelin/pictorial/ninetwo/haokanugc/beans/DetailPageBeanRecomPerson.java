package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

/**
 * The "recommended people" card of the feeds (type 1): its people are type1List; the card pages
 * through more of them itself (the page it asks next, and whether a request runs or more exist).
 * The paging state is kept in memory only.
 */
public class DetailPageBeanRecomPerson extends DetailPageBean {
    public int mRecomPage = 1;
    public boolean mIsLoadingData;
    public boolean mHasMoreData = true;

    public DetailPageBeanRecomPerson() {
    }
}
