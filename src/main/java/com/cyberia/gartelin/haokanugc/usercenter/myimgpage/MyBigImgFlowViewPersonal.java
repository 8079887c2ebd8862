/*
 * Shows one user's posts as a big-image flow built on BigImageFlowBaseView. initWithData sets up
 * the flow from a passed-in list of posts or by loading the first page, then scrolls to a starting
 * item. After the first layout it also adds an empty-posts prompt. loadPageData fetches later
 * pages from MyImgModel, using the groupId of the last loaded post as the cursor. The view
 * registers with EventBusHelper when constructed and unregisters in onDestory; while registered, a
 * block-account callback strips the blocked user's comments from the loaded posts.
 */
package com.cyberia.gartelin.haokanugc.usercenter.myimgpage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.bigimageflow.BigImageFlowBaseView;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.haokanugc.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.LanguageUtil;
import unnamed.Logger;
import unnamed.BlockAccountSubscribe;
import unnamed.EventBusHelper;
import unnamed.UserManager;
import unnamed.DensityUtils;

public class MyBigImgFlowViewPersonal extends BigImageFlowBaseView {

    public MyBigImgFlowViewPersonal(Context context) {
        this(context, null);
    }

    public MyBigImgFlowViewPersonal(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering in the constructor pairs with the unregister in onDestory and covers the
        // whole life of the view.
        EventBusHelper.getInstance().register(this);
    }

    private String uid;
    private boolean isSelf;

    /**
     * Builds the empty-posts prompt with its image and localized tip, and hands it to promptHelper
     * through replaceLayout with id 4.
     */
    private void showReleasePrompt() {
        View promptLayout = inflateView(com.cyberia.gartelin.R.layout.cv_personcenter_releaseprompt);
        ImageView imgEmpty = promptLayout.findViewById(com.cyberia.gartelin.R.id.img_empty);
        imgEmpty.setImageResource(com.cyberia.gartelin.R.drawable.empty_posts);
        TextView tvTip = promptLayout.findViewById(com.cyberia.gartelin.R.id.tv_empty_tip);
        tvTip.setText(LanguageUtil.getString("emptyPostsInflow",com.cyberia.gartelin.R.string.emptyPostsInflow));
        Logger.d("userCenter", "replace Layout MyImgRecycleView");
        promptHelper.replaceLayout(4, promptLayout);
    }
    private View inflateView(int layout) {
        // Inflates with attachToRoot false, so the caller decides where the view is placed.
        return LayoutInflater.from(activity).inflate(layout, this, false);
    }

    @Override
    public void onDestory() {
        EventBusHelper.getInstance().unregister(this);
        super.onDestory();
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
    }

    public void initWithData(BaseActivity activity,
                             ArrayList<DetailPageBean> beans,
                             int index,
                             DetailPageBean detailPageBean,
                             String uid, int pageNum, boolean hasMore) {
        // viewId depends only on whether the host activity is a MainActivity.
        viewId= activity instanceof MainActivity ? 48 : 14;
        super.initFlow(activity);
        this.activity = activity;
        canLoadMore = hasMore;
        this.pageNum = pageNum;
        this.uid = uid;
        // An empty uid counts as the signed-in user; otherwise the uid is compared with the
        // current user's id.
        isSelf = TextUtils.isEmpty(uid) || this.uid.equals(UserManager.getInstance().userId);
        topBar.setVisibility(View.VISIBLE);
        clearPending = true;

        if (promptHelper != null){
            // The prompt height needs the view's position on screen, which is known only after
            // layout, so this one-shot listener removes itself after running. Height is the
            // screen's long side minus the view's top minus 48dp. For example, 2000 px minus a 300
            // px top minus 144 px (48dp at density 3) gives 1556.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    showReleasePrompt();
                    final int[] location = new int[2];
                    getLocationOnScreen(location);
                    promptHelper.setAllPromptH(GarteLinApplication.screenLongSide - location[1]
                            - DensityUtils.dip2px(MyBigImgFlowViewPersonal.this.activity, 48.0F));
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        if (hasAdConfig()){
            prepareAds();
            resetAdConfig();
        }

        // With no passed-in beans the first page is loaded from the server. Otherwise loading is
        // set and the beans go through onDataSucess, the same method that receives request
        // results.
        if (beans==null){
            loadData(true);
        }else{
            loading=true;
            onDataSucess(beans);
        }
        // If the detail bean is in the list, its position replaces index, so the flow opens on
        // that post; otherwise index is used as given.
        if (detailPageBean!=null && dataList!=null){
            int detailpageIndex=dataList.indexOf(detailPageBean);
            if (detailpageIndex>=0 && dataList!=null){
                index=detailpageIndex;
            }
        }
        recyclerView.scrollToPosition(index);
        canLoadMore=hasMore;
        // With no further pages, the footer shows its no-more state right away.
        if (!hasMore){
            adapter.setFooterNoMore();
        }
    }

    @BlockAccountSubscribe
    public void clearCommentsAfterBlockAccout() {
        for (int i = 0; i < dataList.size(); i++) {
            DetailPageBean detailBean = dataList.get(i);
            if (detailBean==null || detailBean.comments==null){
                continue;
            }
            List<ResponseBody_CommentList.Comment> deleteList=new ArrayList<>();
            for (ResponseBody_CommentList.Comment comment:detailBean.comments){
                if (comment!=null
                        && TextUtils.equals(comment.fromUid, EventBusHelper.getInstance().getBlockedUid())){
                    deleteList.add(comment);
                }
            }
            for (ResponseBody_CommentList.Comment comment:deleteList){
                detailBean.comments.remove(comment);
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
        if (activity!=null && activity.isDestory()){
            // Activity已销毁时不做处理
        }
    }

    @Override
    public void loadPageData(boolean isClearData) {
        if (pageNum==1){
            savedPosition = 0;
        }else{
            if (dataList!=null && dataList.size()>0){
                savedPosition = Integer.parseInt(dataList.get(dataList.size()-1).groupId);
            }
        }
        MyImgModel savedPostsModel = new MyImgModel(getContext());
        savedPostsModel.getPostList(uid,savedPosition,"down",1,this);
    }


    @Override
    public void setSubscribe(Object obj) {
        pendingExtra = this;
    }

}
