/*
 * Shows a full-screen flow of a user's collected posts, opened on top of a grid that passes in the
 * list already loaded. initWithData fills the flow with that list, scrolls to the tapped position
 * and sets the paging state. Further pages come from MyImgModel.getPostList, which reports back to
 * this view as its listener. The view joins the event bus when it is built and leaves it in
 * onDetach. While it is registered, a block-account event removes the blocked author's posts and
 * the blocked user's comments.
 */
package com.cyberia.gartelin.haokanugc.usercenter.mycollection;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.bigimageflow.BigImageFlowBaseView;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.usercenter.myimgpage.MyImgModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.BlockAccountSubscribe;
import unnamed.EventBusHelper;
import unnamed.LanguageUtil;

public class CollectImgBigImageFlowView extends BigImageFlowBaseView {

    /**
     * Author id used for every later page request; set only by initWithData.
     */
    private String uid;

    public CollectImgBigImageFlowView(Context context) {
        this(context, null);
    }

    public CollectImgBigImageFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registration lasts from construction until onDetach, so block-account events reach this
        // instance for that whole time.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        EventBusHelper.getInstance().unregister(this);
        super.onDetach();
    }

    public void initWithData(
            BaseActivity activity,
            ArrayList<DetailPageBean> datas,
            int currentPos,
            String zj_uid,
            int pageNum,
            boolean canLoadMore) {

        // viewId depends only on whether the host is MainActivity, and it is set before initFlow
        // runs.
        if(activity instanceof MainActivity){
            viewId = 49;
        }else {
            viewId = 14;
        }

        super.initFlow(activity);
        this.activity = activity;
        this.canLoadMore = canLoadMore;
        loading = true;
        this.pageNum = pageNum;
        this.uid = zj_uid;

        titleView.setText(LanguageUtil.getString("likePostsTitle", R.string.likePostsTitle));
        topBar.setVisibility(View.VISIBLE);

        // Raised just before the initial list goes through onDataSucess, which is the same path
        // later pages take.
        clearPending = true;
        onDataSucess(datas);
        // Scrolling happens after the data is in, so currentPos refers to a row that already
        // exists.
        recyclerView.scrollToPosition(currentPos);
        // Written again after onDataSucess, so the caller's value is the one in force once the
        // first batch is shown.
        this.canLoadMore = canLoadMore;
        if (!canLoadMore) {
            adapter.setFooterNoMore();
        }
    }

    @BlockAccountSubscribe
    public void clearDatasAfterBlockAccout() {
        ArrayList<DetailPageBean> list = new ArrayList<>();
        // Matches are collected first and removed after the loop, because removing from a list
        // while a for-each loop runs over it throws ConcurrentModificationException.
        for (DetailPageBean detailPageBean : dataList) {
            if (detailPageBean != null && TextUtils.equals(detailPageBean.authorId, EventBusHelper.getInstance().getBlockedUid())) {
                list.add(detailPageBean);
            } else {
                if (detailPageBean != null && detailPageBean.comments != null) {
                    List<ResponseBody_CommentList.Comment> list2 = new ArrayList<>();
                    for (ResponseBody_CommentList.Comment comment : detailPageBean.comments) {
                        if (comment != null && TextUtils.equals(comment.fromUid, EventBusHelper.getInstance().getBlockedUid())) {
                            list2.add(comment);
                        }
                    }
                    for (ResponseBody_CommentList.Comment comment : list2) {
                        detailPageBean.comments.remove(comment);
                    }
                }
            }
        }
        for (DetailPageBean detailPageBean : list) {
            dataList.remove(detailPageBean);
        }
        // A full refresh is used because both whole posts and comments inside posts may have
        // changed.
        adapter.notifyDataSetChanged();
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
    public void loadPageData(boolean clear) {
        // Page 1 starts from cursor 0. Later pages use the last loaded item's groupId as an
        // integer, so a list ending in groupId "1532" asks for posts after 1532.
        if (pageNum == 1) {
            savedPosition = 0;
        } else {
            if (dataList != null && dataList.size() > 0) {
                savedPosition = Integer.parseInt(dataList.get(dataList.size() - 1).groupId);
            }
        }
        new MyImgModel(getContext())
                .getPostList(uid, savedPosition, "down", 3, this);
    }

    @Override
    public void setSubscribe(Object object) {
        // Stores this view itself as pendingExtra and ignores the argument.
        pendingExtra = this;
    }
}
