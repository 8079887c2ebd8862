/*
 * Shows a user's posts in the big-image flow. initWithData binds the activity, decides isSelf,
 * either seeds the list or requests the first page, scrolls to the starting post, and marks
 * loading complete when there is no more. Paging goes through loadData and MyImgModel.getPostList
 * with this view as the callback. The view registers with BlackListManager when it is constructed
 * and unregisters in onDetach. While registered, a block removes the blocked user's comments from
 * every post but keeps the posts.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow;

import com.cyberia.gartelin.App;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.http.models.MyImgModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.BlackListManager;
import unnamed.BlackListSubscribe;
import unnamed.DebugLog;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import unnamed.LanguageUtil;
import unnamed.UserManager;

public class MyBigImgFlowViewPersonal extends BigImageFlowBaseView {

    public boolean isSelf;
    public String userId;

    public MyBigImgFlowViewPersonal(Context context) {
        this(context, null);
    }

    public MyBigImgFlowViewPersonal(Context context, AttributeSet attrs) {
        super(context, attrs);
        BlackListManager.getInstance().register(this);
    }

    @Override
    public void onEnterPage() {
        super.onEnterPage();
    }

    @Override
    public void loadData(boolean isMore) {
        // Source type 1 restarts at 0. Otherwise the last post's groupId is parsed as an int, and
        // an empty list keeps the old cursor.
        if (sourceType == 1) {
            cursor = 0;
        } else {
            if (dataList != null && dataList.size() > 0) {
                cursor = Integer.parseInt(dataList.get(dataList.size() - 1).groupId);
            }
        }
        MyImgModel.getPostList(getContext(), userId, cursor, "down", 1, this);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // After the base release, the bound activity is also asked to release its views; nothing
        // more happens if no activity is bound.
        if (activity != null) {
            activity.releaseViews();
        }
    }

    @BlackListSubscribe
    @SuppressLint("NotifyDataSetChanged")
    public void clearCommentsAfterBlockAccout() {
        // Comments are collected and removed after each scan to avoid
        // ConcurrentModificationException. Unlike a post filter, this leaves every post in the
        // list.
        for (DetailPageBean data : dataList) {
            if (data != null && data.comments != null) {
                List<ResponseBody_CommentList.Comment> blockedComments = new ArrayList<>();
                for (ResponseBody_CommentList.Comment comment : data.comments) {
                    if (comment != null && TextUtils.equals(comment.fromUid, BlackListManager.getInstance().getCurrentUserId())) {
                        blockedComments.add(comment);
                    }
                }
                for (ResponseBody_CommentList.Comment comment : blockedComments) {
                    data.comments.remove(comment);
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    public final View inflateLayout(int id) {
        // Uses activity as the inflater context, so initWithData must have run first. The inflated
        // view is not attached to this parent.
        return LayoutInflater.from(activity).inflate(id, this, false);
    }

    public void initWithData(Base92Activity activityParam, ArrayList<DetailPageBean> dataListTmp
            , int startIndex, DetailPageBean startData, String userId, int source, boolean hasMoreTmp) {
        pageIndex = 0;
        super.bindActivity(activityParam);
        this.activity = activityParam;
        hasMore = hasMoreTmp;
        sourceType = source;
        this.userId = userId;
        // isEmpty is checked first, so a null or empty id counts as self and equals is never
        // called on null.
        this.isSelf = TextUtils.isEmpty(userId) || userId.equals(UserManager.getInstance().userId);

        headerView.setVisibility(View.VISIBLE);
        isDataReady = true;

        if (callbacks != null) {
            this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    triggerEmptyPage(MyBigImgFlowViewPersonal.this);
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    // Runs once after the first layout, because the listener removes itself. The
                    // offset is screen height minus this view's top on screen minus the dp_48
                    // dimension, for example 2000 - 600 - 144 = 1256 px.
                    getPageContainer(MyBigImgFlowViewPersonal.this).setTopOffset(App.sScreenH - location[1] - DisplayUtil.getDimenPx(activity, R.dimen.dp_48));

                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        if (dataListTmp == null) {
            requestData(true);
        } else {
            hasData = true;
            onDataSucess(dataListTmp);
        }

        // A start post found in the loaded list overrides startIndex with its index; otherwise the
        // passed index is used.
        if (startData != null && dataList != null) {
            int index = dataList.indexOf(startData);
            if (index >= 0 && dataList != null) {
                startIndex = index;
            }
        }
        recyclerView.scrollToPosition(startIndex);
        hasMore = hasMoreTmp;
        if (hasMore == false) {
            adapter.onLoadComplete();
        }

    }

    public static void triggerEmptyPage (MyBigImgFlowViewPersonal view) {
        view.showEmptyPage();
    }

    public static Base92Callbacks getPageContainer (MyBigImgFlowViewPersonal view) {
        return view.callbacks;
    }

    public final void showEmptyPage() {
        View emptyView = inflateLayout(R.layout.cv_personcenter_releaseprompt);
        ((ImageView) emptyView.findViewById(R.id.img_empty)).setImageResource(R.drawable.empty_posts);
        ((TextView) emptyView.findViewById(R.id.tv_empty_tip)).setText(LanguageUtil.getString("emptyPostsInflow", R.string.emptyPostsInflow));
        DebugLog.log( "userCenter", "replace Layout MyImgRecycleView");
        // callbacks must be non-null. The one caller here sits in the layout listener, which is
        // added only when callbacks is set.
        callbacks.showPage(Base92Callbacks.STATE_NO_CONTENT, emptyView);
    }

    @Override
    public void setSubscribe(Object subscriber) {
        this.subscriber = this;
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onDetach() {
        BlackListManager.getInstance().unregister(this);
        super.onDetach();
    }
}
