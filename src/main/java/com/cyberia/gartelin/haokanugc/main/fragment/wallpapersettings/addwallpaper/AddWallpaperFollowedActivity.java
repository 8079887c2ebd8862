/*
 * Shows a paged list of users fetched with getFollowedWallpaperUserList and lets one be picked.
 * loadUsers requests a page and appends it to personList, which FollowedUserAdapter displays
 * directly. pageIndex, hasMore and loading are shared by the scroll listener, pull-to-refresh and
 * the prompt retry so that each asks for the right page. Picking a row sends
 * optionFollowedWallpaper, posts a FollowedUserEvent on the default EventBus and finishes without
 * awaiting the reply. handleException maps failures to no-content, data-error or network-error
 * prompt layouts.
 */
package com.cyberia.gartelin.haokanugc.main.fragment.wallpapersettings.addwallpaper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import com.cyberia.gartelin.foundation.customview.CV_HkSwipeRefreshLayout;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.api.GetFollowWallpaperApi;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import com.cyberia.gartelin.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickUtils;
import unnamed.FollowedUserAdapter;
import unnamed.FollowedUserEvent;
import unnamed.Logger;
import org.greenrobot.eventbus.EventBus;
import androidx.annotation.NonNull;

public class AddWallpaperFollowedActivity extends BaseActivity implements View.OnClickListener {
    public static int REQUEST_CODE = 1002;
    private ImageView backButton;
    private CV_HkSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FollowedUserAdapter adapter;
    private LinearLayoutManager layoutManager;
    //接口类
    private GetFollowWallpaperApi followApi;
    /**
     * The adapter is given this same list, so every change to it must be followed by an adapter
     * notify call.
     */
    private List<BasePersonBean> personList = new ArrayList<>();
    //当前页码
    private int pageIndex = 1;
    //是否还有更多数据
    private boolean hasMore = true;
    //是否正在加载 true加载中 false未在加载
    private boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wallpaper_followed_layout);
        findViews();
        setupViews();
    }


    private void setupViews() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new FollowedUserAdapter(this, personList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new FollowedUserAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BasePersonBean bean) {
                //添加用户
                addUser(bean);
                //发送事件通知
                FollowedUserEvent eventBean = new FollowedUserEvent();
                eventBean.setPersonBean(bean);
                EventBus.getDefault().post(eventBean);
                //关闭当前页面
                finish();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                // Paging is checked only when the scroll state becomes idle or dragging, not on
                // every scrolled pixel.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (personList.size() > 0) {
                        // Prefetches once the last visible row is within 10 of the end. Example:
                        // 20 loaded rows with last visible position 12 give 22 > 20, so page 2 is
                        // requested. loading blocks a second request while one is running, and
                        // hasMore stops paging once an empty-page error arrives.
                        if ((lastVisibleItem + 10) > personList.size() && !loading && hasMore == true) {
                            // The field is advanced before the request, so after a failure it
                            // still names the failed page and the prompt retry asks for that page
                            // again.
                            pageIndex++;
                            loadUsers(pageIndex);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is hidden at once; loadUsers shows the loading layout in its
                // place.
                refreshLayout.setRefreshing(false);
                reloadFirstPage();
            }
        });
        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void showFooterLoading() {
                if (adapter != null) adapter.setFooterLoading();
            }

            @Override
            public void hideFooter() {
                if (adapter != null) adapter.hideFooter();
            }

            @Override
            public boolean isFooterPrompt() {
                return adapter != null && personList != null && personList.size() > 0;
            }

            @Override
            public void onPromptClick(int beginPage) {
                showLoadingLayout();
                // Retries the current pageIndex after 500 ms on the application's main handler,
                // with the loading layout already shown.
                GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadUsers(pageIndex);
                    }
                }, 500);
            }

            @Override
            public void showFooterNoMore() {
                if (adapter != null) adapter.setFooterNoMore();
            }

            @Override
            public void showFooterError() {
                if (adapter != null) adapter.setFooterError();
            }
        });
        //加载第一页数据
        reloadFirstPage();
    }

    private void findViews() {
        backButton = findViewById(R.id.back_iv);
        refreshLayout = findViewById(R.id.addWallpaperFollowedRefresh);
        recyclerView = findViewById(R.id.addWallpaperFollowedRecycler);
        backButton.setOnClickListener(this);
    }

    /**
     * Resets paging so the next success clears the old rows. hasMore is turned back on because an
     * earlier empty page may have switched it off.
     */
    private void reloadFirstPage() {
        pageIndex = 1;
        hasMore = true;
        loadUsers(pageIndex);
    }

    /**
     * The parameter shadows the field: the request uses the argument, while onSuccess reads the
     * field to decide whether to clear the list.
     */
    private void loadUsers(int pageIndex) {
        if (null == followApi) {
            followApi = new GetFollowWallpaperApi(this);
        }
        // Set before the request and cleared in both callbacks, so the scroll listener starts no
        // other page in the meantime.
        loading = true;
        showLoadingLayout();
        followApi.getFollowedWallpaperUserList(pageIndex, new HttpCallback<List<BasePersonBean>>() {
            @Override
            public void onSuccess(List<BasePersonBean> response) {
                dismissAllPromptLayout();
                // 加载第一页时需要清空旧数据
                if (AddWallpaperFollowedActivity.this.pageIndex == 1 && personList != null && personList.size() > 0) {
                    personList.clear();
                }
                // 保存添加数据之前列表的大小
                int lastPosition = personList.size();
                // 添加数据到列表中
                personList.addAll(response);
                // If the list was empty before this page, for example on page 1 after clearing,
                // the whole adapter is refreshed. Otherwise only the new range is inserted: 20 old
                // rows plus 10 new ones notify positions 20 to 29.
                if (lastPosition == 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    // 通知数据变化
                    adapter.notifyItemRangeInserted(lastPosition, response.size());
                }
                loading = false;
            }

            @Override
            public void onError(ApiException e) {
                handleException(e);
                loading = false;
            }

        });
    }


    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick(v)) return;
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }

    private void addUser(BasePersonBean bean) {
        if (null == followApi) {
            followApi = new GetFollowWallpaperApi(this);
        }
        // Null beans and empty ids are skipped, and Integer.valueOf throws NumberFormatException
        // for a non-numeric id. On success the result is only logged, and errors are ignored.
        if (null != bean && !TextUtils.isEmpty(bean.userId)) {
            int userId = Integer.valueOf(bean.userId);
            followApi.optionFollowedWallpaper(1, userId, new HttpCallback<BaseResultBody>() {
                @Override
                public void onSuccess(BaseResultBody baseResultBody) {
                    Logger.d("addUser", "添加成功");
                }

                @Override
                public void onError(ApiException e) {

                }
            });
        }
    }

    private void handleException(ApiException e) {
        Logger.d("addUser", "handleException e:" + e.getCode() + " error:" + e.getDisplayMessage());
        // Code 6 means no data, so paging stops through hasMore and the no-content layout appears.
        // Code 9 shows the data-error layout, and every other code shows the network-error layout.
        if (e.getCode() == 6) {
            //空数据
            hasMore = false;
            showNoContentLayout();
        } else if (e.getCode() == 9) {
            showDataErrorLayout();
        } else {
            showNetErrorLayout();
        }
    }
}
