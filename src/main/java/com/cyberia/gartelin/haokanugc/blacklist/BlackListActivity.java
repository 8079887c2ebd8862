/*
 * Shows the current user's blocked users in a vertical RecyclerView and keeps that list in step
 * with block and unblock events. onCreate builds the views and creates the backing list and
 * adapter. It then asks BlackListBaseApi for the list, and the response callback either appends
 * rows or switches the screen to a no-content, data-error or network-error layout. The list field
 * is shared by the adapter, the load callback and the EventBus subscriber, so all three edit the
 * same rows. A click on the prompt layout reloads the list after a short delay.
 */
package com.cyberia.gartelin.haokanugc.blacklist;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.BlackListBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_BlackListBeanList;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.BlackListChangeEvent;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BlackListActivity extends BaseActivity {
    private RecyclerView blackListRecycler;
    private BlackListAdapter adapter;
    private List<BlackListBean> blackList;
    private TextView titleView;
    private ImageView backButton;
    private BlackListBaseApi api;

    /**
     * Only the back button is wired to this listener; a click on it closes the screen, and other
     * ids do nothing.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_btn:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    private void initViews() {
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(backClickListener);
        blackListRecycler = findViewById(R.id.black_list_recy);
        // Routes the prompt layout's footer requests to the adapter. Each handler checks the
        // adapter for null because the helper is set up here, before setupRecyclerView creates the
        // adapter.
        setPromptLayoutHelper(this, (ViewGroup) findViewById(R.id.root_view), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void showFooterLoading() {
                if (adapter != null) {
                    adapter.setFooterLoading();
                }
            }

            @Override
            public void hideFooter() {
                if (adapter != null) {
                    adapter.hideFooter();
                }
            }

            @Override
            public boolean isFooterPrompt() {
                // True only when rows are already shown: 3 loaded users gives true, and an empty
                // list gives false.
                return (adapter != null && blackList != null && blackList.size() > 0);
            }

            @Override
            public void onPromptClick(int i) {
                // Switches to the loading layout at once, then reloads 500 ms later on the
                // main-thread handler.
                showLoadingLayout();
                GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBlackList();
                    }
                }, 500);
            }

            @Override
            public void showFooterNoMore() {
                if (adapter != null) {
                    adapter.setFooterNoMore();
                }
            }

            @Override
            public void showFooterError() {
                if (adapter != null) {
                    adapter.setFooterError();
                }
            }
        });
    }

    private void setupRecyclerView() {
        // Runs after initViews, which must already have found titleView and blackListRecycler.
        titleView.setText(LanguageUtil.getString("theBlacklist", R.string.theBlacklist));
        // The list and adapter are created only once, so the adapter keeps the same list object
        // that the load callback and updateBlackList later edit.
        if (blackList == null) {
            blackList = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new BlackListAdapter(this, blackList);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        blackListRecycler.setLayoutManager(linearLayoutManager);
        blackListRecycler.setAdapter(adapter);
    }


    private void loadBlackList() {
        if (api == null) {
            api = new BlackListBaseApi(this);
        }
        api.loadBlackList(this, new onDataResponseListener<ResponseBody_BlackListBeanList>() {
            @Override
            public void onDataSucess(ResponseBody_BlackListBeanList body) {
                if (body != null) {
                    List<BlackListBean> beanList = body.getList();
                    // New rows are appended to the existing list rather than replacing it. An
                    // empty or null list shows the no-content layout, and a null body shows the
                    // data-error layout.
                    if (beanList != null && beanList.size() > 0) {
                        blackList.addAll(beanList);
                        adapter.notifyDataSetChanged();
                    } else {
                        showNoContentLayout();
                    }
                } else {
                    showDataErrorLayout();
                }
            }

            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataEmpty() {
                showNoContentLayout();
            }

            @Override
            public void onDataFailed(String msg) {
                showDataErrorLayout();
            }

            @Override
            public void onNetError() {
                showNetErrorLayout();
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_black_list_layout);
        // The check stops the same instance from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Order matters: initViews finds the views, and setupRecyclerView creates the list and
        // adapter that loadBlackList's success callback appends to and refreshes.
        initViews();
        setupRecyclerView();
        loadBlackList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this screen once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Mirrors a block change made elsewhere. It builds a row from the event's user id, name and
     * url, then adds or removes that row locally without reloading from the server.
     */
    @Subscribe
    public void updateBlackList(BlackListChangeEvent blockResult) {
        if (blockResult == null) {
            return;
        }
        // option 1 adds the user to the list, any other value removes it
        int action = blockResult.getOperation();
        BlackListBean blackListBean = new BlackListBean();
        blackListBean.setUserId(blockResult.getUserId());
        blackListBean.setUserName(blockResult.getUserName());
        blackListBean.setUserUrl(blockResult.getUserUrl());
        if (action == 1) {
            if (blackList == null) {
                blackList = new ArrayList<>();
            }
            blackList.add(blackListBean);
            adapter.notifyDataSetChanged();
        } else {
            List<BlackListBean> removeCourses = null;
            // Scans for the first row whose user id matches the event, removes it, refreshes the
            // adapter and stops. When nothing matches, the list is left unchanged.
            for (int i = 0; i < blackList.size(); i++) {
                if (removeCourses == null) {
                    removeCourses = new ArrayList<>();
                }
                BlackListBean tempCourse = blackList.get(i);
                if (tempCourse.getUserId() == blackListBean.getUserId()) {
                    removeCourses.add(tempCourse);
                    blackList.removeAll(removeCourses);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            // Once the last row is gone, the screen shows the no-content layout; for example,
            // removing the only user leaves size 0.
            if (blackList == null || (blackList != null && blackList.size() == 0)) {
                showNoContentLayout();
            }

        }
    }
}
