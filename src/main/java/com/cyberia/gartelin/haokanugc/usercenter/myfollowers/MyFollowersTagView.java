/*
 * Shows a paged list of the tags a given user follows in a RecyclerView, with separate loading,
 * error and empty layers. init wires up the views, the adapter and the scroll listener, and
 * registers with EventBus. init must run first, because every request callback uses the views and
 * adapter it creates. onResume starts the first page when the list is empty, and later pages are
 * pulled as the user scrolls near the end. Each page is appended to the shared tags list that the
 * adapter reads, while isLoading, hasMore and pageIndex keep loads from overlapping. Follow events
 * and followTag update entries in place and refresh the adapter, and onDestory resets paging and
 * unregisters.
 */
package com.cyberia.gartelin.haokanugc.usercenter.myfollowers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyTagFans;
import com.cyberia.gartelin.haokanugc.tag.TagModel;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.LanguageUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.ItemFadeAnimator;
import org.greenrobot.eventbus.Subscribe;
import com.cyberia.gartelin.event.EventFollowTagChange;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public class MyFollowersTagView extends BaseCustomView {

    /**
     * Returns the field itself, the same list the adapter renders, so any change a caller makes
     * shows up in the list.
     */
    public ArrayList<ResponseBody_MyTagFans.Tags> getData() {
        return tags;
    }


    // 关注tag
    private boolean isFollowing=false;
    /**
     * Passed to the adapter in init and only ever cleared or appended to in this class, never
     * reassigned, so the adapter's reference stays valid.
     */
    private ArrayList<ResponseBody_MyTagFans.Tags> tags = new ArrayList<>();
    /**
     * Sends a follow request for tagId through TagModel. isFollowing and the loading layer stay on
     * until one of the terminal callbacks runs. On success only the first list entry is checked:
     * if its tagId matches, its userTagRelation is set to 0 and the adapter is refreshed.
     */
    public void followTag(final String tagId) {
        TagModel tagModel=new TagModel(getContext());
        tagModel.followTag(tagId, false, new onDataResponseListener<ResponseBody_FollowUser>() {
            @Override
            public void onBegin() {
                isFollowing = true;
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDataSucess(ResponseBody_FollowUser t) {
                isFollowing = false;
                loadingView.setVisibility(View.GONE);
                if(tags.size()>0 && tags.get(0).tagId.equals(tagId)){
                    tags.get(0).userTagRelation=0;
                }
                if(adapter!=null) {
                    adapter.notifyContentDataSetChanged();
                }
            }

            @Override
            public void onDataEmpty() {
                isFollowing = false;
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onDataFailed(String errmsg) {
                isFollowing = false;
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onNetError() {
                isFollowing = false;
                loadingView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * isLoading blocks a second page request while one is running. hasMore stops further loads
     * once a page comes back empty. pageIndex is the next page to request, starting at 1.
     */
    public boolean isLoading, isRefreshing;
    public int pageIndex = 1 ;
    public boolean hasMore = true;
    /**
     * Returns paging to its starting state and empties the list, so a later onResume reloads from
     * page 1. The unregister pairs with the register in init.
     */
    @Override
    public void onDestory() {
        pageIndex = 1;
        isLoading = false;
        hasMore = true;
        tags.clear();
        EventBus.getDefault().unregister(this);
        super.onDestory();
    }


    private View  loadingView;
    private View errorView;
    private MyFollowersTagAdapter adapter;
    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View emptyView;
    private BaseActivity activity;
    private String uid;
    public MyFollowersTagView(@NonNull Context context) {
        this(context, null);
    }
    public MyFollowersTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MyFollowersTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated layout to this view, but child views are looked up later in init,
        // not here.
        rootView = LayoutInflater.from(context).inflate(R.layout.cv_my_follows_tagview, this, true);
    }

    /**
     * Stores the uid that every page request uses. The isRegistered check stops repeated calls
     * from registering this view with EventBus twice.
     */
    public void init(BaseActivity activity, String uid) {
        this.activity = activity;
        this.uid = uid;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        final TextView tvNetConnectFailed = findViewById(R.id.networkConnectFailed);
        tvNetConnectFailed.setText(LanguageUtil.getString("netConnectFailed", R.string.netConnectFailed));

        loadingView = rootView.findViewById(R.id.layout_loading);
        errorView = rootView.findViewById(R.id.layout_error);
        emptyView = rootView.findViewById(R.id.layout_nocontent); // 内容全空
        TextView tvEmtpyContent = emptyView.findViewById(R.id.layout_nocontent);
        tvEmtpyContent.setText(LanguageUtil.getString("noSubscribeTag",R.string.noSubscribeTag));

        recyclerView = findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new ItemFadeAnimator());
        adapter = new MyFollowersTagAdapter(this.activity, tags);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {}

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Prefetch runs only when scrolling stops or a drag begins. With 25 tags and the
                // last visible position at 16, 16 + 10 = 26 > 25, so the next page is requested.
                // At position 14 the sum is 24 and nothing loads.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (hasMore && !isLoading) {
                        if (layoutManager.findLastVisibleItemPosition() + 10 > tags.size()) {
                            requestTags(false);
                            return;
                        }
                    }
                }

            }
        });
    }

    @Override public void onResume() {
        super.onResume();

        // The initial load fires only while the list is empty, so a filled list is kept across
        // resumes.
        if (tags.size() == 0 && hasMore && !isLoading){
            requestTags(true);
        }
    }

    /**
     * Fetches page pageIndex for uid and appends the result to tags. With isInit true the list is
     * cleared and paging restarts at page 1 before the request goes out.
     */
    private void requestTags(final boolean isInit) {
        if (isInit){
            tags.clear();
            pageIndex = 1;
        }

        MyFollowersModel myFollowsModel = new MyFollowersModel(getContext());;
        myFollowsModel.getTagFollowerList(pageIndex, uid, new onDataResponseListener<List<ResponseBody_MyTagFans.Tags>>() {
            @Override
            public void onDataEmpty() {
                // An empty page ends paging. If no tags have loaded at all, the empty layer is
                // shown; otherwise the footer switches to its no-more state.
                isLoading = false;
                hasMore = false;
                loadingView.setVisibility(View.GONE);
                adapter.hideFooter();
                if (tags.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                }else {
                    adapter.setFooterNoMore();
                }
            }

            @Override
            public void onDataFailed(String errmsg) {
                isLoading = false;
                loadingView.setVisibility(View.GONE);
                adapter.hideFooter();
                // The error layer replaces the list only when nothing has loaded yet. A failed
                // later page just hides the footer and clears isLoading, so scrolling can try
                // again.
                if (tags.size() == 0){
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNetError() {
                isLoading = false;
                loadingView.setVisibility(View.GONE);
                adapter.hideFooter();
                if (tags.size() == 0){
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onBegin() {
                isRefreshing = true;
                errorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                // The first load uses the full loading layer, while later pages show a loading
                // footer below the existing items.
                if (tags.size() == 0){
                    loadingView.setVisibility(View.VISIBLE);
                    adapter.hideFooter();
                }else {
                    loadingView.setVisibility(View.GONE);
                    adapter.setFooterLoading();
                }
                isLoading = true;
            }


            @Override
            public void onDataSucess(List<ResponseBody_MyTagFans.Tags> tags_) {
                isLoading = false;
                hasMore = true;
                loadingView.setVisibility(View.GONE);
                // pageIndex advances only on success, so a failed page is requested again with the
                // same index.
                ++pageIndex;
                int oldSize = tags.size();
                tags.addAll(tags_);
                // The first page needs a full refresh, but later pages notify only the inserted
                // range. For example, 10 existing tags plus 10 new ones notifies 10 items starting
                // at position 10.
                if (oldSize == 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyContentItemRangeInserted(oldSize, tags_.size());
                }

                MyFollowersTagView.this.showLoadingPrompt();
                hasMore = true;

                // While fewer than 20 tags are held, the next page is requested at once. These
                // requests chain until the list reaches 20 or a page comes back empty.
                if (tags.size() < 20) {
                    requestTags(false);
                } else {
                    adapter.setFooterLoading();
                }
            }
        });
    }


    /**
     * Runs on the main thread. Every entry whose tagId matches the event gets userTagRelation 1
     * when a follow was added and 0 otherwise. The adapter is refreshed even when nothing matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagFollowChange(EventFollowTagChange event) {
        boolean followStatus = event.mIsFollowAdd;
        String tagId = event.mTagFollowId;
        for (int i = 0; i < tags.size(); ++i) {
            ResponseBody_MyTagFans.Tags tag = tags.get(i);
            if (tag.tagId.equals(tagId)) {
                if (followStatus) {
                    tag.userTagRelation=1;
                } else {
                    tag.userTagRelation=0;
                }
            }
        }
        adapter.notifyContentDataSetChanged();
    }

}
