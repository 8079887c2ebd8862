/*
 * Full-screen image flow for a tag, opened from a grid with the grid's list, position and paging
 * state so it can carry on from where the grid stopped. bindTagData seeds the inherited flow
 * state, either shows the prepared list or starts a fresh load, and scrolls to the clicked item.
 * Further pages come through loadPageData, which asks TagModel for the tag's image list with the
 * view itself as listener. When no tag name is known, getTagInfoDetail fetches tag info and puts
 * the returned name into the title.
 */
package com.cyberia.gartelin.haokanugc.tag;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.bigimageflow.BigImageFlowBaseView;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_TagInfo;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;

public class TagImgBigImageFlowView extends BigImageFlowBaseView {

    private String tagId;
    private String tagName;
    private int type;
    private int index;

    public TagImgBigImageFlowView(Context context) {
        this(context, null);
    }

    public TagImgBigImageFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static accessor for the inherited title view, used by the anonymous listener in
     * getTagInfoDetail.
     */
    public static TextView getTagNameView(TagImgBigImageFlowView bigImageFlowView) {
        return bigImageFlowView.titleView;
    }

    private void getTagInfoDetail() {
        new TagModel(getContext()).getTagInfo(tagId, tagName, new onDataResponseListener<ResponseBody_TagInfo>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(ResponseBody_TagInfo data) {
                // Only a non-empty name replaces the title; empty, failed or network-error replies
                // leave it as it was.
                if (data != null && !TextUtils.isEmpty(data.tagName)) {
                    getTagNameView(TagImgBigImageFlowView.this).setText(data.tagName);
                }
            }

            @Override
            public void onDataEmpty() {

            }

            @Override
            public void onDataFailed(String msg) {

            }

            @Override
            public void onNetError() {

            }
        });
    }

    public void bindTagData(BaseActivity activity, ArrayList<DetailPageBean> dataList, int index, DetailPageBean clickedBean,
                            String tagId, String tagName, int tagType, int currentPageNum, boolean hasMoreData) {
        super.initFlow(activity);
        this.index = index;
        this.tagId = tagId;
        this.tagName = tagName;
        this.type = tagType;
        this.canLoadMore = hasMoreData;
        this.loading = false;
        this.pageNum = currentPageNum;
        titleView.setText(tagName);
        topBar.setVisibility(VISIBLE);//标题
        if (hasAdConfig()) {
            prepareAds();
            resetAdConfig();
        }
        // With no prepared list the flow loads from scratch; otherwise the grid's list is shown
        // directly without a request.
        if (dataList == null) {
            loadData(true);
        } else {
            onDataSucess(dataList);
            if (clickedBean != null && this.dataList != null) {
                // indexOf uses equals, so the clicked item's own position wins over the passed
                // index, which stays in use when the item is absent.
                int clickedPos = this.dataList.indexOf(clickedBean);
                if (clickedPos >= 0 && this.dataList != null) {
                    this.index = clickedPos;
                }
            }
            recyclerView.scrollToPosition(this.index);
        }
        this.canLoadMore = hasMoreData;
        if (!hasMoreData) {
            adapter.setFooterNoMore();
        }

        // without a tag name, fetch it from the server for the title
        if (TextUtils.isEmpty(this.tagName)) {
            getTagInfoDetail();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadPageData(boolean dataForAll) {
        if (dataForAll) {
            // A full reload starts the position back at the first item.
            index = 0;
        }
        new TagModel(getContext()).getTagImgList(tagId, pageNum, tagName, type, this);
    }

    @Override
    public void setSubscribe(Object extra) {
        pendingExtra = TagImgBigImageFlowView.this;
    }
}
