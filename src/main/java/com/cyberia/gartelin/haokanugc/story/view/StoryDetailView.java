package com.cyberia.gartelin.haokanugc.story.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.story.adapter.StoryFlowAdapter;
import com.cyberia.gartelin.haokanugc.story.activity.StoryFlowActivity;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.api.GetStoryListApi;
import com.cyberia.gartelin.http.bean.StoryListBean;
import com.cyberia.gartelin.http.exception.ApiException;
import com.cyberia.gartelin.manager.FullScreenPlayerManager;
import com.cyberia.gartelin.manager.VideoplayerManager;

import java.util.ArrayList;

/**
 * The story flow of a few given works inside a page container: one work per screen, paged
 * vertically, drawn by StoryFlowAdapter (images, videos with the full-screen player, likes,
 * comments), starting at the work that was tapped. Opened over a list (home feed, comments, a
 * person's wallpapers) with replaceInContainer; back returns to the list.
 */
public class StoryDetailView extends StoryView {
    private BaseActivity activity;
    private RecyclerView recyclerView;
    private StoryFlowAdapter adapter;
    private FullScreenPlayerManager playerManager;
    private final ArrayList<DetailPageBean> dataList = new ArrayList<>();
    public int fromType;
    public int workType;
    public String authorId;
    public int anchorId;
    public String groupId;
    public int typeId;
    public int pageIndex = 1;

    public StoryDetailView(@NonNull Context context) {
        this(context, null);
    }

    public StoryDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_story_detail_view, this, true);
        recyclerView = findViewById(R.id.recycleview);
    }

    /** fromType: where it was opened from; pageType: the view type (2 = story look). */
    public void initArgs(BaseActivity activity, int fromType, int pageType, int workType, String authorId, int anchorId,
                         ArrayList<DetailPageBean> data, DetailPageBean current, String groupId, String extra) {
        initData(activity, fromType, pageType, workType, authorId, anchorId, data, current, groupId, 0, 1);
    }

    public void initData(BaseActivity activity, int fromType, int pageType, int workType, String authorId, int anchorId,
                         ArrayList<DetailPageBean> data, DetailPageBean current, String groupId, String extra) {
        initData(activity, fromType, pageType, workType, authorId, anchorId, data, current, groupId, 0, 1);
    }

    public void initData(BaseActivity activity, int fromType, int pageType, int workType, String authorId, int anchorId,
                         ArrayList<DetailPageBean> data, DetailPageBean current, String groupId, int typeId, int pageIndex) {
        this.activity = activity;
        this.fromType = fromType;
        this.mViewType = pageType;
        this.workType = workType;
        this.authorId = authorId;
        this.anchorId = anchorId;
        this.groupId = groupId;
        this.typeId = typeId;
        this.pageIndex = pageIndex;
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        if (current != null && !dataList.contains(current)) {
            dataList.add(0, current);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        if (recyclerView.getOnFlingListener() == null) {
            new PagerSnapHelper().attachToRecyclerView(recyclerView);
        }
        adapter = new StoryFlowAdapter(activity, dataList);
        // The page id of the flow's logs and share sheet, in StoryFlowActivity's codes.
        adapter.setViewId(workType == 2 ? (fromType == StoryFlowActivity.FROM_LIST ? 51 : 54) : fromType == StoryFlowActivity.FROM_RECOMMEND ? 53
                : fromType == StoryFlowActivity.FROM_GRID || fromType == StoryFlowActivity.FROM_LIST ? 50 : 52);
        playerManager = (FullScreenPlayerManager) new VideoplayerManager(activity).getVideoManager(VideoplayerManager.PAGETYPE.ALLSCREENFLOW);
        adapter.setVideoManager(playerManager);
        adapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        if (dataList.isEmpty() && !TextUtils.isEmpty(groupId)) {
            // Opened from a link with only the group id: that work first, then the recommended
            // works of its kind to browse on (as StoryFlowActivity does for an anchor launch).
            new GetStoryListApi(activity).getGroupIdRecommendList(pageIndex, groupId, workType, new HttpCallback<StoryListBean>() {
                @Override public void onSuccess(StoryListBean data) {
                    dataList.addAll(data.getResult());
                    adapter.notifyDataSetChanged();
                }
                @Override public void onError(ApiException e) {
                    ToastManager.showNetErrorToast(getContext());
                }
            });
        }
        int start = current == null ? 0 : dataList.indexOf(current);
        if (start > 0) {
            recyclerView.scrollToPosition(start);
        }
    }

    public ArrayList<DetailPageBean> getDataList() {
        return dataList;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerManager != null) {
            playerManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerManager != null) {
            playerManager.onPause();
        }
    }

    @Override
    public void onDestory() {
        if (playerManager != null) {
            playerManager.onDestory();
        }
        super.onDestory();
    }
}
