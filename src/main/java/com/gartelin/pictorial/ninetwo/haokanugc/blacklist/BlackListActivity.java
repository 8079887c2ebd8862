/*
 * Lists the users the current user has blocked, in a vertical RecyclerView whose adapter is built
 * over the blackList field. onCreate registers for EventBus events, binds views, sets up the guide
 * callbacks and the adapter, and then starts loading. Load results are appended to blackList
 * followed by notifyDataSetChanged, while begin, failure, empty and no-network outcomes each post
 * their own guide event. EventBlockResult events keep the list in step while the screen is open:
 * option 1 appends a user, and any other option removes the matching one. The activity unregisters
 * from EventBus in onDestroy.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.blacklist;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.gartelin.pictorial.ninetwo.events.EventBlockResult;
import com.cyberia.gartelin.haokanugc.bean.BlackListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_BlackListBeanList;
import com.gartelin.pictorial.ninetwo.http.models.BlackListBaseApi;

import java.util.ArrayList;
import java.util.List;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.BlackListAdapter;
import unnamed.LanguageUtil;
import unnamed.MainHandlerHolder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BlackListActivity extends Base92Activity {
    public TextView titleView;
    public ImageView backButton;
    public RecyclerView blackListRecycler;

    //数据
    public BlackListBaseApi api;
    public BlackListAdapter adapter;
    /**
     * Passed to the adapter when it is built; every later change here is followed by
     * notifyDataSetChanged.
     */
    public List<BlackListBean> blackList;


    @Override
    public View getTopOverlayView() {
        return this.findViewById(R.id.root_view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list_layout);

        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initViews();
        setupRecyclerView();
        loadBlackList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public final void initViews() {
        titleView = this.findViewById(R.id.title);
        backButton = this.findViewById(R.id.back);
        backButton.setOnClickListener(backClickListener);
        blackListRecycler = this.findViewById(R.id.black_list_recy);

        // hasData is true only when both the adapter and a non-empty list exist; the footer hooks
        // act only once the adapter exists.
        initGuide(this, (ViewGroup)this.findViewById(R.id.root_view), new Base92Callbacks.Callback() {
            @Override
            public boolean hasData() {
                return adapter != null && blackList != null && blackList.size() > 0;
            }

            @Override
            public void showFooterLoading() {
                if (adapter != null) {
                    adapter.resetFooter();
                }
            }

            // Retry posts the first guide event, then reloads 500 ms later on the shared
            // main-thread handler.
            @Override
            public void onRetry(int type) {
                BlackListActivity.this.postGuideEventZero();
                MainHandlerHolder.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBlackList();
                    }
                }, 500);
            }

            @Override
            public void showFooterNoMore() {
                if (adapter != null) {
                    adapter.showFooterEmpty();
                }
            }

            @Override
            public void hideFooter() {
                if (adapter != null) {
                    adapter.hideFooter();
                }
            }

            @Override
            public void showFooterError() {
                if (adapter != null) {
                    adapter.showFooterError();
                }
            }
        });
    }

    public final void setupRecyclerView() {
        titleView.setText(LanguageUtil.getString("theBlacklist", R.string.theBlacklist));
        // The list and adapter are created only if still null, so setupRecyclerView does not
        // replace existing ones.
        if (blackList == null) {
            blackList = new ArrayList<>();
        }

        if (adapter == null) {
            adapter = new BlackListAdapter(BlackListActivity.this, blackList);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        blackListRecycler.setLayoutManager(layoutManager);
        blackListRecycler.setAdapter(adapter);
    }

    public final void loadBlackList() {
        // Created lazily on the first load and reused by every retry.
        if (api == null) {
            api = new BlackListBaseApi();
        }

        api.loadBlackList(this, new onDataResponseListener<ResponseBody_BlackListBeanList>() {
            @Override
            public void onDataSucess(ResponseBody_BlackListBeanList responseBody) {
                // A null body posts the same guide event as onDataFailed, and a null or empty list
                // the same as onDataEmpty.
                if (responseBody != null) {
                    List<BlackListBean> list = responseBody.getList();
                    if (list != null && list.size() > 0) {
                        // Appends to whatever is already in the list rather than replacing it, so
                        // a second successful load adds its entries after the first.
                        blackList.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        //无数据
                        BlackListActivity.this.postGuideEventThree();
                    }
                } else {
                    //网络请求异常
                    BlackListActivity.this.postGuideEventTwo();
                }
            }

            @Override
            public void onBegin() {
                BlackListActivity.this.postGuideEventZero();
            }

            @Override
            public void onDataFailed(String msg) {
                //网络请求失败
                BlackListActivity.this.postGuideEventTwo();
            }

            @Override
            public void onDataEmpty() {
                //无数据
                BlackListActivity.this.postGuideEventThree();
            }

            @Override
            public void onNetError() {
                //网络不可用
                BlackListActivity.this.postGuideEventFour();
            }
        });
    }

    /**
     * 添加黑名单后，实时更新列表
     */
    @Subscribe
    public void updateBlackList(EventBlockResult blockResult) {
        // Builds a bean from the event's id, name and avatar; a removal uses only the id.
        if (blockResult != null) {
            int option = blockResult.getOption();
            BlackListBean blackBean = new BlackListBean();
            blackBean.setUserId(blockResult.getUserId());
            blackBean.setUserName(blockResult.getUserName());
            blackBean.setUserUrl(blockResult.getUserHeader());
            // Option 1 means a user was added to the blacklist; any other value is handled as a
            // removal.
            if (option != 1) {
                List<BlackListBean> deleteList = null;
                // Removes at most one entry, the first whose id matches, and stops scanning after
                // it.
                for (int i = 0; i < blackList.size(); i++) {
                    if (deleteList == null) {
                        deleteList = new ArrayList<>();
                    }

                    if (blackList.get(i).getUserId() == blackBean.getUserId()) {
                        deleteList.add(blackList.get(i));
                        blackList.removeAll(deleteList);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }

                // Posts the empty-state guide event once a removal leaves the list empty.
                if (blackList == null || (blackList != null && blackList.size() == 0)) {
                    postGuideEventThree();
                }
            } else {
                if (blackList == null) {
                    blackList = new ArrayList<>();
                }
                // The new user goes at the end with no check for an existing entry with the same
                // id, so a repeated add event lists them twice.
                blackList.add(blackBean);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Finishes the activity only when the clicked view has the back id.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back) {
                finish();
            }
        }
    };
}
