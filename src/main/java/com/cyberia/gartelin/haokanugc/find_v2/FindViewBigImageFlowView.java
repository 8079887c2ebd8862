/*
 * Shows one chosen detail page as the first list item and appends recommended items below it as
 * each page of data arrives. setupView must follow construction. It initializes the base flow,
 * disables pull to refresh, and then either loads recommendations at once from a given
 * DetailPageBean or first fetches the group detail by id. loadPageData takes one of those same two
 * paths, depending on whether detailPage is set. A "look more" button stays set up until it has
 * been dismissed once, a dismissal stored in preferences; it scrolls to item 1 and goes away on a
 * click or on any vertical scroll of more than 1 px.
 */
package com.cyberia.gartelin.haokanugc.find_v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.bigimageflow.BigImageFlowBaseView;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgModel;
import com.cyberia.gartelin.http.HttpStatusManager;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.List;

import unnamed.CenterSmoothScroller;
import unnamed.LanguageUtil;
import unnamed.Logger;
import unnamed.PreferenceUtils;

public class FindViewBigImageFlowView extends BigImageFlowBaseView {

    /**
     * The page shown as item 0. It is null until setupView receives one or loadGroupDetail fetches
     * it, and loadPageData branches on it.
     */
    public DetailPageBean detailPage;
    /**
     * Non-null only while the button is active. removeLookMore sets it to null, which makes later
     * show/remove calls no-ops.
     */
    private View lookMoreView;
    private String typeId;
    private String typeName;
    private String groupId;

    public FindViewBigImageFlowView(Context context) {
        this(context, null);
    }

    public FindViewBigImageFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cv_detailpagefindview, this, true);
        removeLookMore();
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Hides the button and detaches the scroll listener. It also stores "lookmorebtn" = false, so
     * later setupView calls skip the button.
     */
    private void removeLookMore() {
        if (lookMoreView == null) {
            return;
        }
        lookMoreView.setOnClickListener(null);
        lookMoreView.setVisibility(GONE);
        recyclerView.removeOnScrollListener(scrollListener);
        lookMoreView = null;
        PreferenceUtils.getPreferences(activity).edit().putBoolean("lookmorebtn", false).apply();
    }

    private void showLookMore() {
        if (lookMoreView == null) {
            return;
        }
        lookMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to position 1, the first recommended item after the detail page, only if
                // such an item exists.
                if (adapter.getItemCount() > 1) {
                    RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(activity);
                    smoothScroller.setTargetPosition(1);
                    layoutManager.startSmoothScroll(smoothScroller);
                }
                removeLookMore();
            }
        });
        lookMoreView.setVisibility(View.VISIBLE);
        recyclerView.addOnScrollListener(scrollListener);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Requiring |dy| > 1 keeps one-pixel jitter from dismissing the button.
            if (lookMoreView != null && lookMoreView.getVisibility() == VISIBLE && Math.abs(dy) > 1) {
                removeLookMore();
            }
        }
    };

    @Override
    public void onDestory() {
        super.onDestory();
    }

    @Override
    public void onDataSucess(List<DetailPageBean> shareBeans) {
        swipeRefreshLayout.setRefreshing(false);
        // Rebuild path, taken when clearPending is set or only the detail page is listed; the list
        // becomes the detail page followed by the new items. For example, [detail] plus 10 items
        // gives 11 entries and an insert notice for positions 1–10. Only a detail page with a
        // video and a pending clear triggers a full notifyDataSetChanged. detailPage and its
        // videoUrl must be non-null here.
        if (clearPending || dataList.size() == 1) {
            dataList.clear();
            if (videoManager != null) {
                videoManager.stopVideo();
                videoList.clear();
            }
            dataList.add(detailPage);
            dataList.addAll(shareBeans);
            cacheVideos(dataList);
            if (detailPage.videoUrl.isEmpty()) {
                adapter.notifyContentItemRangeInserted(1, shareBeans.size());
            } else {
                if (clearPending) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyContentItemRangeInserted(1, shareBeans.size());
                }
            }
            insertFirstAd();
        } else {
            // Append path. With 11 entries and 10 new items, startIndex is 11 and positions 11–20
            // are announced.
            int startIndex = dataList.size();
            dataList.addAll(shareBeans);
            cacheVideos(shareBeans);
            adapter.notifyContentItemRangeInserted(startIndex, shareBeans.size());
        }
        if (clearPending) {
            clearPending = false;
        }
        loading = false;
        // pageNum advances once per successful page; loadPageData passes it to FindModel.
        pageNum++;
        canLoadMore = true;
        showPromptContent();
    }

    /**
     * Fetches the detail by id, makes it the only item, then calls loadData(true) for
     * recommendations. Each failure stops the refresh indicator and sets a different prompt state.
     */
    public void loadGroupDetail(String groudId) {
        UploadImgModel model = new UploadImgModel(activity);
        model.getGroupDetail(groudId, new onDataResponseListener<DetailPageBean>() {
            @Override
            public void onDataSucess(DetailPageBean data) {
                detailPage = data;
                dataList.clear();
                dataList.add(data);
                adapter.notifyDataSetChanged();
                loadData(true);
            }

            @Override
            public void onBegin() {
                showPromptContent();
            }

            @Override
            public void onDataEmpty() {
                showLoadingPrompt();
                releasePrompt();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onDataFailed(String errmsg) {
                showLoadingPrompt();
                clearPrompt();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNetError() {
                showLoadingPrompt();
                showPromptEmpty();
                swipeRefreshLayout.setRefreshing(false);
            }
        });


    }

    /**
     * Returns an empty string instead of null.
     */
    public String getTypeId() {
        return (typeId == null) ? "" : typeId;
    }

    public String getTypeName() {
        return (typeName == null) ? "" : typeName;
    }

    /**
     * initFlow must come first; the fields used below come from the base view.
     */
    public void setupView(BaseActivity activity, @NonNull DetailPageBean pageBean, String groupId, String typeId
            , String typeName) {
        super.initFlow(activity);

        ((TextView) findViewById(R.id.lookmoreimg)).setText(LanguageUtil.getString("lookmoreimg", R.string.lookmoreimg));
        //上下拉刷新不需要
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(null);
        this.typeId = typeId;
        this.typeName = typeName;
        // Paging stays off until the first page arrives; onDataSucess sets canLoadMore back to
        // true.
        canLoadMore = false;
        titleView.setText(R.string.findpage);

        topBar.setVisibility(View.VISIBLE);
        this.groupId = groupId;
        if (hasAdConfig()) {
            prepareAds();
            resetAdConfig();
            Logger.log("AdAppUtils", "FindViewBigImageFlowView init");
        }
        // With a page given, recommendations load at once; otherwise the detail is fetched first
        // and loads them on success.
        if (pageBean != null) {
            detailPage = pageBean;
            dataList.clear();
            dataList.add(pageBean);
            loadData(true);
        } else {
            loadGroupDetail(groupId);
        }
        // Defaults to true, so the button is set up until it has been dismissed once; it is
        // shown here.
        if (PreferenceUtils.getPreferences(this.activity).getBoolean("lookmorebtn", true)) {
            lookMoreView = findViewById(R.id.lookmore);
            lookMoreView.requestFocus();
            showLookMore();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onDataEmpty() {
        // An empty page ends paging, since canLoadMore becomes false.
        loading = false;
        canLoadMore = false;
        swipeRefreshLayout.setRefreshing(false);
        releasePrompt();
    }

    @Override
    public void onDataFailed(String errmsg) {
        swipeRefreshLayout.setRefreshing(false);
        loading = false;
        Logger.log("wangzixu", "RecommendPage loadData onDataFailed errmsg = " + errmsg);
        clearPrompt();
    }

    @Override
    public void onNetError() {
        swipeRefreshLayout.setRefreshing(false);
        loading = false;
        showPromptEmpty();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private long lastResumeTime = 0;

    @Override
    public void onResume() {
        super.onResume();
        lastResumeTime = System.currentTimeMillis();
        // Ads are prepared again on resume only while the activity is still alive and an ad config
        // exists.
        if (activity != null && !activity.isDestory()) {
            if (hasAdConfig()) {
                prepareAds();
            }
        }
    }

    @Override
    public void loadPageData(boolean isNew) {
        // Without a detail page, it fetches one when the network is up and otherwise shows the
        // empty prompt. With one, it requests recommendation page pageNum for its group, passing
        // dataList and this view as the listener, so results reach this view's onDataSucess and
        // failure callbacks.
        if (detailPage == null) {
            swipeRefreshLayout.setEnabled(false);
            showLoadingPrompt();
            loading = false;
            if (!HttpStatusManager.checkNetWorkConnect(activity)) {
                showPromptEmpty();
            } else {
                loadGroupDetail(groupId);
            }
        } else {
            swipeRefreshLayout.setEnabled(false);
            FindModel model = new FindModel(getContext());
            model.getRecommendDataForDetailPage(pageNum, detailPage.groupId, dataList, this);
        }
    }

    @Override
    public void setSubscribe(Object data) {
        // Stores this view itself in pendingExtra, whatever data is passed.
        pendingExtra = this;
    }
}
