/*
 * Shows one tag's images as a paged list built on BaseImgRecycleView, loading each page through
 * TagModel.getTagImgList with the tag id, name and a type number. init(activity, tagId, tagName,
 * type) must run before any load, because getDataFromModel reads those fields. Clicking an item
 * opens a TagImgDetailPageView on that item. The detail view gets the loaded list, the page
 * counter and the has-more flag, so it can go on from the same place.
 */
package com.gartelin.haokanugc.tag;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.ICustomView;
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.haokanugc.baseimagelist.BaseImgRecycleView;
import com.gartelin.haokanugc.detailpage.DetailPageBean;

public class TagRecycleView extends BaseImgRecycleView implements onItemClickListener, ICustomView {
    private String mTagId;
    private String mTagName;
    /**
     * Stays 1 until init overwrites it; TagView_VPAdapter passes 1 for the first page and 2 for
     * the second.
     */
    private int mType = 1;

    public TagRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public TagRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(BaseActivity activity, String tagId, String tagName, int type) {
        mTagId = tagId;
        mTagName = tagName;
        mType = type;
        mAliyunLogViewId = "28";
        // The tag fields are assigned before the base init, so they are already set whenever the
        // base class calls getDataFromModel.
        init(activity);
    }

    @Override
    protected void getDataFromModel(boolean isRefresh) {
        TagModel.getTagImgList(mActivity, mTagId, mPage, mTagName, mType, this);
    }

    @Override
    public void onItemClick(Object item) {
        DetailPageBean imgItem = (DetailPageBean) item;
        // If the clicked bean is no longer in mData, indexOf returns -1 and the click is ignored
        // rather than opening the detail page at an invalid position.
        int index = mData.indexOf(imgItem);
        if(index < 0)
            return;

        TagImgDetailPageView pageView = new TagImgDetailPageView(mActivity);
        startNavigatorView(pageView);
        pageView.init(mActivity, mData, index, mTagId, mTagName, mType, mPage, mHasMoreData);
    }
}
