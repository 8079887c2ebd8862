/*
 * Shows a paged list of tags tied to one user id in a RecyclerView, with separate loading, error
 * and no-content layouts laid over it. init must run first: it stores the activity and uid,
 * registers with EventBus, finds the views and builds the adapter over the shared mTagsData list.
 * onResume starts the first load, the scroll listener asks for further pages, and each loadTagData
 * callback switches the prompt layouts, the adapter footer and the mIsLoading and mHasMoreData
 * flags. Follow-change events and cancleFollowAction rewrite userTagRelation in loaded items, and
 * onDestory resets paging and unregisters from EventBus.
 */
package com.gartelin.haokanugc.usercenter.myfollowers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.gartelin.event.EventTagFollowChange;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyTagFans;
import com.gartelin.haokanugc.tag.TagModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFollowersTagView extends BaseCustomView {
    private BaseActivity mActivity;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mManager;
    private MyFollowersTagAdapter mAdapter;
    private View mLayoutLoading;
    private View mLayoutError;
    private View mLayoutNoContent;
    /**
     * True from a request's onBegin until one of its result callbacks runs; the scroll listener
     * starts no new page while it is set.
     */
    public boolean mIsLoading;
    private boolean mIsFollowing;
    public boolean mTagIsLoading;
    /**
     * Starts true so the first onResume loads; it turns false only when a page comes back empty,
     * which stops both the scroll listener and onResume from asking again.
     */
    public boolean mHasMoreData = true;
    /**
     * Next page index to request: 1 after a clearing load or onDestory, and raised by one after
     * each successful page.
     */
    public int mTagPage = 1;
    /**
     * The adapter is built over this same list, so every add or clear here must be followed by an
     * adapter notify call; getData hands out this live list itself.
     */
    private ArrayList<ResponseBody_MyTagFans.Tags> mTagsData = new ArrayList<>();

    private View mView;
    private String mUid;

    public MyFollowersTagView(@NonNull Context context) {
        this(context, null);
    }

    public MyFollowersTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFollowersTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mView = LayoutInflater.from(context).inflate(R.layout.cv_my_follows_tagview, this, true);
    }

    public void init(BaseActivity activity, String uid) {
        mActivity = activity;
        mUid = uid;

        // EventBus rejects a second registration of the same subscriber, so init must not run
        // twice before onDestory unregisters it.
        EventBus.getDefault().register(this);

        mLayoutLoading = mView.findViewById(R.id.layout_loading);
        mLayoutError = mView.findViewById(R.id.layout_error);
        mLayoutNoContent = mView.findViewById(R.id.layout_nocontent);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        mManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true); // item内容的改变不会影响全局布局
        mRecyclerView.setItemAnimator(new DefaultItemAnimator()); // 设置移动的动画效果
        mAdapter = new MyFollowersTagAdapter(mActivity, mTagsData);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Prefetches once scrolling stops within ten rows of the end: with 40 loaded items
                // and last visible position 31, 31 + 10 = 41 > 40, so the next page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mHasMoreData && !mIsLoading)
                    if (mManager.findLastVisibleItemPosition() + 10 > mTagsData.size())
                        loadTagData(false);
            }
        });
    }

    public ArrayList<ResponseBody_MyTagFans.Tags> getData() {
        return mTagsData;
    }

    /**
     * Requests page mTagPage for mUid; with clearData true it first empties the list and restarts
     * from page 1. Results come back through the listener below, which owns all visibility
     * changes.
     */
    private void loadTagData(boolean clearData) {
        if (clearData) {
            mTagsData.clear();
            mTagPage = 1;
        }

        MyFollowersModel.getTagFollowerList(mActivity, mTagPage, mUid, new onDataResponseListener<List<ResponseBody_MyTagFans.Tags>>() {

            @Override
            public void onBegin() {
                mTagIsLoading = true;
                mLayoutError.setVisibility(View.GONE);
                mLayoutNoContent.setVisibility(View.GONE);

                // With nothing loaded the full-screen loading layout is shown; otherwise the list
                // stays visible and only the footer shows loading.
                if (mTagsData.size() == 0) {
                    mLayoutLoading.setVisibility(View.VISIBLE);
                    mAdapter.hideFooter();
                } else {
                    mLayoutLoading.setVisibility(View.GONE);
                    mAdapter.setFooterLoading();
                }

                mIsLoading = true;
            }

            @Override
            public void onDataSucess(List<ResponseBody_MyTagFans.Tags> tags) {
                mIsLoading = false;
                mHasMoreData = true;
                mLayoutLoading.setVisibility(View.GONE);

                // The page is advanced and the start index taken before appending, so the inserted
                // range begins at the old size.
                mTagPage++;
                int startLoc = mTagsData.size();
                mTagsData.addAll(tags);

                // A first page redraws the whole list; later pages notify only the appended range
                // so existing rows keep their positions.
                if (startLoc == 0)
                    mAdapter.notifyDataSetChanged();
                else
                    mAdapter.notifyContentItemRangeInserted(startLoc, tags.size());

                dismissAllPromptLayout();

                mHasMoreData = true;
                // Keeps requesting pages until at least 30 tags are held, so a short first screen
                // still fills: pages of 12 give 12, 24, then 36, and only then is the footer set
                // to loading.
                if (mTagsData.size() < 30) {
                    loadTagData(false);
                } else
                    mAdapter.setFooterLoading();
            }

            @Override
            public void onDataEmpty() {
                mIsLoading = false;
                mHasMoreData = false;
                mLayoutLoading.setVisibility(View.GONE);

                mAdapter.hideFooter();

                // An empty page means the end: with nothing loaded the no-content layout shows,
                // otherwise the footer reports that no more data exists.
                if (mTagsData.size() == 0) {
                    mLayoutNoContent.setVisibility(View.VISIBLE);
                } else {
                    mAdapter.setFooterNoMore();
                }
            }

            @Override
            public void onDataFailed(String s) {
                // A failure leaves mHasMoreData as it was, so a later scroll can retry; the error
                // layout appears only when nothing is loaded yet.
                mIsLoading = false;
                mLayoutLoading.setVisibility(View.GONE);

                mAdapter.hideFooter();
                if (mTagsData.size() == 0)
                    mLayoutError.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNetError() {
                mIsLoading = false;
                mLayoutLoading.setVisibility(View.GONE);

                mAdapter.hideFooter();
                if (mTagsData.size() == 0)
                    mLayoutError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sends an unfollow request for tagId and shows the loading layout while it runs; every
     * outcome clears mIsFollowing and hides that layout again.
     */
    public void cancleFollowAction(String tagId) {
        TagModel.followTag(mActivity, tagId, false, new onDataResponseListener<ResponseBody_FollowUser>() {
            @Override
            public void onBegin() {
                mIsFollowing = true;
                mLayoutLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDataSucess(ResponseBody_FollowUser responseBody_myTagFans) {
                mIsFollowing = false;
                mLayoutLoading.setVisibility(View.GONE);
                // Only the first loaded item is checked against tagId; when it matches it is
                // marked as not followed before the adapter redraws follow states.
                if (mTagsData.size() > 0 && mTagsData.get(0).tagId.equals(tagId))
                    mTagsData.get(0).userTagRelation = 0;

                if (mAdapter != null) {
                    mAdapter.refreshTagFollows();
                }
            }

            @Override
            public void onDataEmpty() {
                mIsFollowing = false;
                mLayoutLoading.setVisibility(View.GONE);
            }

            @Override
            public void onDataFailed(String s) {
                mIsFollowing = false;
                mLayoutLoading.setVisibility(View.GONE);
            }

            @Override
            public void onNetError() {
                mIsFollowing = false;
                mLayoutLoading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the list is empty and the end has not been reached, so returning to a
        // filled list or a known-empty one sends no request.
        if (mTagsData.size() == 0 && mHasMoreData) {
            loadTagData(true);
        }
    }

    /**
     * Runs on the main thread; sets userTagRelation to 1 or 0 on every loaded item whose tagId
     * equals the event's id, then redraws follow states even when nothing matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagFollowChange(EventTagFollowChange changeEvent) {
        boolean isFollowAdd = changeEvent.mIsFollowAdd;
        String followTagId = changeEvent.mTagFollowId;
        for (int i = 0; i < mTagsData.size(); i++) {
            ResponseBody_MyTagFans.Tags tagBean = mTagsData.get(i);
            if (tagBean.tagId.equals(followTagId)) {
                if (isFollowAdd)
                    tagBean.userTagRelation = 1;
                else
                    tagBean.userTagRelation = 0;
            }
        }

        mAdapter.refreshTagFollows();
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Resetting page, flags and list lets a later onResume start again from page 1;
        // unregistering pairs with the registration in init.
        mTagPage = 1;
        mIsLoading = false;
        mHasMoreData = true;
        mTagsData.clear();

        EventBus.getDefault().unregister(this);
    }
}
