/*
 * Shows a fixed batch of groups in the big-image flow, opened at a chosen position. openAt
 * initialises the base flow, stores the group ids and the target index, and starts loading.
 * loadPageData fetches the batch through GroupListModel with this view as the listener, and
 * onDataSucess scrolls to the stored index once and turns off paging. The view stays registered
 * with EventBusHelper from construction until onDestory, so blocking an account removes that
 * account's comments from the loaded items.
 */
package com.cyberia.gartelin.haokanugc.message_v2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.bigimageflow.BigImageFlowBaseView;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;

import java.util.ArrayList;
import java.util.List;

import unnamed.LanguageUtil;
import unnamed.BlockAccountSubscribe;
import unnamed.EventBusHelper;

public class MessageGroupListBigImageFlowView extends BigImageFlowBaseView {

    public MessageGroupListBigImageFlowView(Context context) {
        this(context, null);
    }

    public MessageGroupListBigImageFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered for the view's whole life; onDestory has to run for it to be unregistered.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public void onDestory() {
        EventBusHelper.getInstance().unregister(this);
        super.onDestory();
    }

    @Override
    public void onDataSucess(List<DetailPageBean> data) {
        super.onDataSucess(data);
        // Scrolls once when the index lies within the loaded items, for example index 3 of 5. An
        // index out of range is kept for a later success.
        if (pendingIndex >= 0 && pendingIndex < dataList.size()) {
            recyclerView.scrollToPosition(pendingIndex);
            pendingIndex = -1;
        }
        // The batch arrives complete in one response, so paging stops and the footer is hidden.
        canLoadMore = false;
        adapter.hideFooter();
    }

    private int     pendingIndex = -1;
    private String  groupIds;

    public void openAt(BaseActivity a, int index, String groupids) {
        super.initFlow(a);
        this.groupIds = groupids;

        titleView.setText(LanguageUtil.getString("detailInfo", R.string.detailInfo));
        topBar.setVisibility(View.VISIBLE);
        this.pendingIndex = index;
        loadData(true);
    }

    @BlockAccountSubscribe
    public void clearCommentsAfterBlockAccout() {
        for (DetailPageBean bean : this.dataList) {
            if (bean == null || bean.comments == null) {
                continue;
            }
            // Matches are collected first and removed after the loop, so bean.comments is not
            // modified while it is being iterated.
            List<ResponseBody_CommentList.Comment> delList = new ArrayList<>();
            for (ResponseBody_CommentList.Comment comment : bean.comments) {
                if (comment == null){
                    continue;
                }

                // A comment is dropped when its sender id equals the uid held by EventBusHelper.
                if (TextUtils.equals(comment.fromUid, EventBusHelper.getInstance().getUid())) {
                    delList.add(comment);
                }
            }
            for (ResponseBody_CommentList.Comment comment : delList) {
                bean.comments.remove(comment);
            }
        }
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
    public void loadPageData(boolean updateNavSub) {
        // updateNavSub is ignored; every load requests the whole batch for the stored group ids.
        new GroupListModel(getContext()).getGroups(this.groupIds, this);
    }

    @Override
    public void setSubscribe(Object subscribe) {
        // Ignores the argument and always stores this view as pendingExtra.
        this.pendingExtra = this;
    }
}
