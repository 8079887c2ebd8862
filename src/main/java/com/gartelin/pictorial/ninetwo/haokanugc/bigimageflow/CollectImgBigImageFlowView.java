/*
 * Shows a pageable big-image flow of posts for one user id, built on the base flow view.
 * initWithData binds the activity, seeds the list and scrolls to the chosen item, and later pages
 * come from loadData, which calls MyImgModel.getPostList with this view as the callback. The view
 * registers with BlackListManager when it is constructed and unregisters in onDetach. While it is
 * registered, clearDatasAfterBlockAccout drops posts by the blocked user and strips that user's
 * comments from the posts that remain.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.http.models.MyImgModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.BlackListManager;
import unnamed.BlackListSubscribe;
import unnamed.LanguageUtil;

public class CollectImgBigImageFlowView extends BigImageFlowBaseView {
	public String userId;

	public CollectImgBigImageFlowView(Context context) {
		this(context, null);
	}

	public CollectImgBigImageFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		BlackListManager.getInstance().register(this);
	}

	@Override
	public void loadData(boolean isMore) {
		// Source type 1 always restarts at cursor 0. Any other source pages from the groupId of
		// the last loaded post, which must parse as an int or parseInt throws
		// NumberFormatException. With an empty list the cursor keeps its previous value.
		if (sourceType == 1) {
			cursor = 0;
		} else {
			if (dataList != null && dataList.size() > 0) {
				cursor = Integer.parseInt(dataList.get(dataList.size() - 1).groupId);
			}
		}
		MyImgModel.getPostList(getContext(), userId, cursor, "down", 3, this);
	}

	@Override
	public void onRelease() {
		super.onRelease();
	}

	@BlackListSubscribe
	@SuppressLint("NotifyDataSetChanged")
	public void clearDatasAfterBlockAccout() {
		// Matches are gathered first and removed after each loop, because removing from a list
		// while a for-each walks it throws ConcurrentModificationException. A post by the blocked
		// user is dropped whole, so only the kept posts get their comments filtered. Null entries
		// are skipped.
		List<DetailPageBean> blockedPosts = new ArrayList<>();
		for (DetailPageBean data : dataList) {
			if (data != null && TextUtils.equals(data.authorId, BlackListManager.getInstance().getCurrentUserId())) {
				blockedPosts.add(data);
			} else {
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
		}

		for (DetailPageBean data : blockedPosts) {
			dataList.remove(data);
		}

		adapter.notifyDataSetChanged();
	}

	public void initWithData(Base92Activity activityParam, ArrayList<DetailPageBean> dataListTmp, int selectPos, String uid, int source, boolean hasMoreTmp) {
		pageIndex = 0;
		super.bindActivity(activityParam);
		this.activity = activityParam;
		hasMore = hasMoreTmp;
		hasData = true;
		sourceType = source;
		userId = uid;

		titleView.setText(LanguageUtil.getString("likePostsTitle", R.string.likePostsTitle));
		headerView.setVisibility(View.VISIBLE);
		isDataReady = true;

		onDataSucess(dataListTmp);
		recyclerView.scrollToPosition(selectPos);
		// Set again after onDataSucess, so the caller's flag is the one that decides whether the
		// adapter is told loading is complete.
		hasMore = hasMoreTmp;
		if (!hasMore) {
			adapter.onLoadComplete();
		}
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
