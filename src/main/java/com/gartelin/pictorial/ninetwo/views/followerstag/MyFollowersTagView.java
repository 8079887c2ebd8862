/*
 * Shows the followers of one tag as a paged list in a RecyclerView, with loading, error and empty
 * states around it. init must run before onShow or any load, because it stores the activity and
 * tag id, registers with EventBus, finds the state views and builds the adapter over the shared
 * tags list. onShow starts the first load, and the scroll listener asks for further pages through
 * loadFollowers. Its callbacks append each page, advance pageIndex and keep hasMore and
 * isLoadingMore current. Follow-state changes from EventBus or from followTag are written into the
 * same list before the adapter refreshes, and onDestroy resets the paging and unregisters.
 */
package com.gartelin.pictorial.ninetwo.views.followerstag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.cyberia.gartelin.event.EventFollowTagChange;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyTagFans;
import com.gartelin.pictorial.ninetwo.http.models.MyFollowersModel;
import com.gartelin.pictorial.ninetwo.http.models.TagModel;
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.LanguageUtil;
import unnamed.TagFollowersAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFollowersTagView extends BaseCustomView {

    public Base92Activity activity;
    public String tagId;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public TagFollowersAdapter tagAdapter;

    /**
     * The same list object is given to TagFollowersAdapter in init, and this class only clears and
     * appends to it, never reassigning it, so the adapter and the paging code see the same
     * entries.
     */
    public ArrayList<ResponseBody_MyTagFans.Tags> tags = new ArrayList<>();
    /**
     * Set to false only in onDataEmpty, which stops both onShow and scroll-triggered loads until
     * onDestroy resets it.
     */
    public boolean hasMore = true;
    /**
     * True from a request's onBegin until any of its result callbacks, which keeps the scroll
     * listener and onShow from starting a second request.
     */
    public boolean isLoadingMore;
    public boolean loadStarted;
    /**
     * Pages are 1-based: reset to 1 by loadFollowers(true) and onDestroy, and incremented once
     * after each page that returns data.
     */
    public int pageIndex = 1;

    public View rootView;
    public View loadingView;
    public View errorView;
    public View noContentView;

    public MyFollowersTagView(@NonNull Context context) {
        this(context, null);
    }

    public MyFollowersTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFollowersTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(context).inflate(R.layout.cv_my_follows_tagview, this, true);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Loads only when nothing is shown yet, more pages may exist and no request is running, so
        // showing the view again after data has arrived does not reload it.
        if (tags.size() == 0 && hasMore && !isLoadingMore) {
            loadFollowers(true);
        }
    }

    public void init(Base92Activity activity, String tagId) {
        this.activity = activity;
        this.tagId = tagId;
        // register(this) is only reached when isRegistered(this) returns false, so calling init
        // again does not repeat it; onDestroy passes this to unregister().
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ((TextView) findViewById(R.id.networkConnectFailed)).setText(LanguageUtil.getString("netConnectFailed", R.string.netConnectFailed));

        loadingView = rootView.findViewById(R.id.layout_loading);
        errorView = rootView.findViewById(R.id.layout_error);
        noContentView = rootView.findViewById(R.id.layout_nocontent);
        ((TextView) noContentView.findViewById(R.id.layout_nocontent)).setText(LanguageUtil.getString("noSubscribeTag", R.string.noSubscribeTag));
        recyclerView = findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        tagAdapter = new TagFollowersAdapter(this.activity, tags);
        recyclerView.setAdapter(tagAdapter);

        //根据列表的滑动情况，加载下一页
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Prefetch trigger: a load starts once fewer than about ten items lie below the
                // last visible one, for example with 20 tags and last visible index 11, 11 + 10 =
                // 21 > 20 loads the next page, while index 10 gives 20 and does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (hasMore && !isLoadingMore) {
                        if (layoutManager.findLastVisibleItemPosition() + 10 > tags.size()) {
                            loadFollowers(false);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
            }
        });
    }

    /**
     * loadNew clears the list and restarts at page 1; otherwise the current pageIndex is requested
     * and the result is appended after the existing entries.
     */
    public final void loadFollowers(final boolean loadNew) {

        if (loadNew) {
            tags.clear();
            pageIndex = 1;
        }
        MyFollowersModel.getTagFollowerList(activity, pageIndex, tagId, new onDataResponseListener<List<ResponseBody_MyTagFans.Tags>>() {
            @Override
            public void onBegin() {
                loadStarted = true;
                errorView.setVisibility(GONE);
                noContentView.setVisibility(GONE);
                // With nothing loaded, the full loading view is shown and the footer hidden;
                // otherwise the list stays visible and only the footer spinner shows.
                if (tags.size() == 0) {
                    loadingView.setVisibility(VISIBLE);
                    tagAdapter.hideFooter();
                } else {
                    loadingView.setVisibility(GONE);
                    tagAdapter.showFooterLoading();
                }
                isLoadingMore = true;
            }

            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onDataSucess(List<ResponseBody_MyTagFans.Tags> tags1) {
                isLoadingMore = false;
                hasMore = true;
                loadingView.setVisibility(GONE);
                int sizeOld = tags.size();
                tags.addAll(tags1);
                // A first page redraws the whole list, while later pages insert only the new
                // range, for example 20 existing and 20 new gives notifyItemRangeInserted(20, 20).
                if (sizeOld == 0) {
                    tagAdapter.notifyDataSetChanged();
                } else {
                    tagAdapter.notifyItemRangeInserted(sizeOld, tags1.size());
                }
                showPromptContent();

                hasMore = true;
                pageIndex++;
                // Short lists are filled at once: if the total is still under 20, the next page is
                // requested straight away, so a first page of 8 leads to a request for page 2. The
                // chain stops when the total reaches 20 or a request ends in onDataEmpty,
                // onDataFailed or onNetError.
                if (tags.size() < 20) {//如果小于20，但hasmore，表示还能加载一页
                    loadFollowers(false);
                } else {
                    tagAdapter.showFooterLoading();
                }
            }

            // An empty page marks the end of the list: it shows the no-content view if the list is
            // empty, and otherwise the no-more footer.
            @Override
            public void onDataEmpty() {
                isLoadingMore = false;
                hasMore = false;
                loadingView.setVisibility(GONE);
                tagAdapter.hideFooter();
                if (tags.size() == 0) {
                    noContentView.setVisibility(VISIBLE);
                } else {
                    tagAdapter.showFooterNoMore();
                }
            }

            @Override
            public void onDataFailed(String failed) {
                // pageIndex and hasMore are left unchanged on failure, so the next scroll or
                // onShow asks for the same page again; the error view appears only when there is
                // nothing to show.
                isLoadingMore = false;
                loadingView.setVisibility(GONE);
                tagAdapter.hideFooter();
                if (tags.size() == 0) {
                    errorView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onNetError() {
                isLoadingMore = false;
                loadingView.setVisibility(GONE);
                tagAdapter.hideFooter();
                if (tags.size() == 0) {
                    errorView.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * Returns the live list, not a copy, so changes by the caller reach the adapter's data.
     */
    public ArrayList<ResponseBody_MyTagFans.Tags> getData() {
        return tags;
    }

    /**
     * True only while a followTag request is between onBegin and its result callback.
     */
    public boolean isFollowing;

    public void followTag(final String tagId) {
        TagModel.followTag(activity, tagId, false, new onDataResponseListener<BaseResultBody>() {
            @Override
            public void onBegin() {
                isFollowing = true;
                loadingView.setVisibility(VISIBLE);
            }

            @Override
            public void onDataSucess(BaseResultBody baseResultBody) {
                isFollowing = false;
                loadingView.setVisibility(GONE);
                // Only the first entry is compared with the given tagId; on a match its
                // userTagRelation becomes 0, and the adapter is then refreshed whatever the
                // outcome.
                if (tags.size() > 0 && tags.get(0).tagId.equals(tagId)) {
                    tags.get(0).userTagRelation = 0;
                }
                if (tagAdapter != null) {
                    tagAdapter.refreshFollowState();
                }
            }

            @Override
            public void onDataFailed(String err) {
                isFollowing = false;
                loadingView.setVisibility(GONE);
            }

            @Override
            public void onDataEmpty() {
                isFollowing = false;
                loadingView.setVisibility(GONE);
            }

            @Override
            public void onNetError() {
                isFollowing = false;
                loadingView.setVisibility(GONE);
            }
        });
    }

    /**
     * 监听标签关注的变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagFollowChange(EventFollowTagChange event) {
        // Every entry with a matching tagId is set to 1 when the event adds a follow and to 0
        // otherwise; the adapter is refreshed even if nothing matched.
        boolean isFollowAdd = event.mIsFollowAdd;
        String followTagId = event.mTagFollowId;

        for (int i = 0; i < tags.size(); i++) {
            ResponseBody_MyTagFans.Tags tag = tags.get(i);
            if (tag.tagId.equals(followTagId)) {
                if (isFollowAdd) {
                    tag.userTagRelation = 1;
                } else {
                    tag.userTagRelation = 0;
                }
            }
        }

        tagAdapter.refreshFollowState();
    }

    @Override
    public void onDestroy() {
        // Paging state is reset so a reused view starts again from page 1, and the unregister call
        // matches the register done in init.
        pageIndex = 1;
        isLoadingMore = false;
        hasMore = true;
        tags.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
