/*
 * A big-image flow view that shows the details of one photo group as a one-item list, with
 * load-more and pull-to-refresh turned off. showDetail either feeds a supplied DetailPageBean
 * straight to the base class's success handler or, when none is given, calls loadData(true).
 * loadPageData fetches the group by the stored groupId through UploadImgModel and passes each
 * outcome to the matching handler of the base class.
 */
package com.cyberia.gartelin.haokanugc.singimgdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.bigimageflow.BigImageFlowBaseView;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgModel;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

public class SingImgBigImageFlowView extends BigImageFlowBaseView {
    /**
     * Group whose detail is shown; set by showDetail and replaced by the bean's own groupId when a
     * bean is supplied.
     */
    private String groupId;
    private DetailPageBean detailBean;

    public SingImgBigImageFlowView(Context context) {
        this(context, null);
    }

    public SingImgBigImageFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSubscribe(Object o) {
        pendingExtra = this;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showDetail(BaseActivity ac, String title, String groupId, DetailPageBean bean) {
        // initFlow is called before the title, top bar and adapter are touched below.
        super.initFlow(ac);

        this.groupId = groupId;
        // A single item never has a next page, so paging is switched off before any data arrives.
        canLoadMore = false;
        loading = false;
        titleView.setText(title);
        topBar.setVisibility(View.VISIBLE);

        adapter.hideFooter();

        if (bean != null) {
            detailBean = bean;
            this.groupId = bean.groupId;
            List<DetailPageBean> list = new ArrayList<>();
            list.add(detailBean);
            super.onDataSucess(list);
        } else {
            loadData(true);
        }

        // The refresh gesture is disabled, so the one detail item cannot be re-requested by
        // swiping.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void loadPageData(boolean isClearData) {
        //根据groupId获取照片详情信息detailBean
        if (isClearData) {
            new UploadImgModel(activity).getGroupDetail(groupId, new onDataResponseListener<DetailPageBean>() {
                @Override
                public void onBegin() {
                    // The qualified super call reaches the base class handlers, since this
                    // listener's own methods have the same names.
                    SingImgBigImageFlowView.super.onBegin();
                }

                @Override
                public void onDataSucess(DetailPageBean data) {
                    detailBean = data;
                    List<DetailPageBean> list = new ArrayList<>();
                    list.add(data);
                    SingImgBigImageFlowView.super.onDataSucess(list);
                    // The footer is hidden again after the data is delivered, as in showDetail.
                    adapter.hideFooter();
                }

                @Override
                public void onDataEmpty() {
                    SingImgBigImageFlowView.super.onDataEmpty();
                }

                @Override
                public void onDataFailed(String errmsg) {
                    SingImgBigImageFlowView.super.onDataFailed(errmsg);
                }

                @Override
                public void onNetError() {
                    SingImgBigImageFlowView.super.onNetError();
                }
            });
        }
    }
}
