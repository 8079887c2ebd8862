/*
 * Shows the big-image flow for one group as a single-item list on top of BigImageFlowBaseView.
 * showWithBean resets the paging flags and title first. A supplied DetailPageBean is then handed
 * straight to the base success handler; without one, a request is started. loadData(true) fetches
 * the group's detail through UploadImgModel.getGroupDetail. It forwards each outcome to the base
 * class and wraps the result in a one-element list.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow;

import android.content.Context;
import android.util.AttributeSet;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.http.models.UploadImgModel;

import java.util.ArrayList;
import java.util.List;

import com.cyberia.gartelin.http.onDataResponseListener;

public class SingImgBigImageFlowView extends BigImageFlowBaseView {
    public SingImgBigImageFlowView(Context context) {
        this(context, null);
    }

    public SingImgBigImageFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resets noMoreData, loading and the footer before showing anything, so a reused view starts
     * clean.
     */
    public void showWithBean(Base92Activity activity, String title, String groupId, DetailPageBean detailBean) {
        super.bindActivity(activity);
        this.groupId = groupId;
        this.noMoreData = false;
        this.loading = false;
        this.titleView.setText(title);
        this.titleLayout.setVisibility(VISIBLE);

        this.adapter.resetFooter();

        if (detailBean != null) {
            this.detailBean = detailBean;
            // The bean's own groupId replaces the one passed in, so later fetches use the bean's
            // group.
            this.groupId = detailBean.groupId;
            List<DetailPageBean> list = new ArrayList<>();
            list.add(this.detailBean);
            // The base class receives the same one-item list shape that a fetched result produces.
            super.onDataSucess(list);
        } else {
            this.requestData(true);
        }
        // Pull-to-refresh is turned off in both branches, after data has been handed over or
        // requested.
        this.refreshLayout.setEnabled(false);
    }

    public String groupId;
    public DetailPageBean detailBean;

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void setSubscribe(Object object) {
        // Ignores the argument and always registers this view as its own subscriber.
        this.subscriber = this;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void loadData(boolean eventBus) {
        // Only a true flag starts the fetch; false leaves the view unchanged.
        if (eventBus) {
            // 请求数据
            UploadImgModel.getGroupDetail(activity, groupId, new onDataResponseListener<DetailPageBean>() {
                @Override
                public void onBegin() {
                    SingImgBigImageFlowView.super.onBegin();
                }

                @Override
                public void onDataEmpty() {
                    SingImgBigImageFlowView.super.onDataEmpty();
                }

                @Override
                public void onDataFailed(String msg) {
                    SingImgBigImageFlowView.super.onDataFailed(msg);
                }

                @Override
                public void onNetError() {
                    SingImgBigImageFlowView.super.onNetError();
                }

                @Override
                public void onDataSucess(DetailPageBean detailPageBean) {
                    // 显示
                    detailBean = detailPageBean;
                    List<DetailPageBean> list = new ArrayList<>();
                    list.add(detailBean);
                    // The fetched bean replaces detailBean and is shown as a one-item list; the
                    // footer is then reset after the base handler has run.
                    SingImgBigImageFlowView.super.onDataSucess(list);

                    adapter.resetFooter();
                }
            });
        }
    }
}
