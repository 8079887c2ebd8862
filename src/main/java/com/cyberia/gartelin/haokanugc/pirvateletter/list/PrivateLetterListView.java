/*
 * Shows the user's private-letter conversations in a RecyclerView with pull-to-refresh, and keeps
 * them current by polling the server every 3 s while the view is resumed. initView wires the
 * views, adapter and prompt layout, and must run before onResume, because the load callbacks use
 * refreshLayout and adapter. onResume starts a main-looper Handler chain of message 1: each
 * message calls loadLetters and posts the next one, and onPause removes all pending messages to
 * stop it. Reloads and row deletions both change the one letters list the adapter holds. Tapping a
 * row can open a detail page, or delete the conversation after confirmation.
 */
package com.cyberia.gartelin.haokanugc.pirvateletter.list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.bean.PrivateLetterListBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_PrivateLetterDeleteList;
import com.cyberia.gartelin.haokanugc.pirvateletter.add.AddUserPage;
import com.cyberia.gartelin.haokanugc.pirvateletter.detail.PrivateLetterDetailView;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import unnamed.Logger;
import unnamed.ItemFadeAnimator;
import unnamed.ClickUtils;
import unnamed.UserManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 私信列表页
 * 3s轮询刷新私信列表是否有新信息
 */

public class PrivateLetterListView extends BaseCustomView implements View.OnClickListener {

    /**
     * Host activity, set by initView and used for dialogs, new pages and back navigation, so it is
     * null until initView runs.
     */
    public BaseActivity activity;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PrivateLetterListAdapter adapter;
    /**
     * Backing list shared with the adapter; it is changed in place and never reassigned, so the
     * adapter always sees the current rows.
     */
    private List<PrivateLetterListBean> letters = new ArrayList<>();
    /**
     * True from a load's onBegin until one of its result callbacks runs; loadLetters returns early
     * while it is set, so polling, pull-to-refresh and retry do not start overlapping requests.
     */
    private boolean loading;
    private SwipeRefreshLayout refreshLayout;
    private boolean firstLoad = true;

    public PrivateLetterListView(@NonNull Context context) {
        this(context, null);
    }

    public PrivateLetterListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivateLetterListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_privateletterlistview, this, true);
    }
    /**
     * Asks for confirmation, then removes the row locally before sending the delete. Clicks on any
     * dialog view other than R.id.delete do nothing. A position outside 0..size-1 is ignored,
     * which can happen if a poll changed the list while the dialog was open.
     */
    public void confirmDelete(final int position) {
        AlertDialogDeleteLette cd = new AlertDialogDeleteLette(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() != R.id.delete) {
                    return;
                }
                if (position < 0 || letters == null
                        || position >= letters.size()) {
                    return;
                }
                // The row leaves the UI at once and the delete result is only logged, so if the
                // server keeps the conversation, the next poll brings it back.
                PrivateLetterListBean bean = letters.remove(position);
                adapter.notifyContentItemRemoved(position);

                PrivateLetterDeleteListModel m = new PrivateLetterDeleteListModel(getContext());
                m.deletePrivateLetterList(bean, new onDataResponseListener<ResponseBody_PrivateLetterDeleteList>() {
                    @Override
                    public void onDataSucess(ResponseBody_PrivateLetterDeleteList responseBody) {
                        Logger.log("deletePrivateLetterList", "onDataSucess");
                    }

                    @Override
                    public void onDataEmpty() {
                        Logger.log("deletePrivateLetterList", "onDataEmpty");
                    }

                    @Override
                    public void onDataFailed(String errmsg) {
                        Logger.log("deletePrivateLetterList", "onDataFailed " + errmsg);
                    }

                    @Override
                    public void onNetError() {
                        Logger.log("deletePrivateLetterList", "onNetError");
                    }

                    @Override
                    public void onBegin() {
                    }
                });
            }
        });
        cd.show();
    }
    /**
     * Opens the detail page for the other party of the conversation. Example: with fromUser A and
     * toUser B and the current user B, userId becomes A; if the current user were A, it stays B.
     * The name and icon come from bean unchanged, and bean.toUser must be non-null.
     */
    public void openDetail(PrivateLetterListBean bean) {
        PrivateLetterDetailView cv = new PrivateLetterDetailView(activity);

        // 详情页显示会话中的对方用户
        String userId = bean.toUser;
        String userName;
        String userIcon;

        if (userId.equals(UserManager.getInstance().userId)) {
            userId = bean.fromUser;
        }
        userName = bean.userName;
        userIcon = bean.url;

        cv.bindUser(activity, userId, userName, userIcon);
        replaceInContainer(cv);

    }
    public void initView(BaseActivity baseActivity) {
        activity = baseActivity;

        FrameLayout promptLayout = findViewById(R.id.contentlayout);
        // The listener lets the prompt helper retry a load and set the adapter's footer state; the
        // adapter null checks cover calls that come before the adapter is created further down.
        initPromptLayout(activity, promptLayout, new PromptLayoutHelper.onPromptListener() {

            @Override
            public void onPromptClick(int errcode) {
                // A retry shows the loading prompt first and starts the load 500 ms later.
                showLoadingPrompt();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadLetters();
                    }
                }, 500);
            }

            @Override
            public void showFooterLoading() {
                if (adapter != null) {
                    adapter.setFooterLoading();
                }
            }

            @Override
            public void showFooterError() {
                if (adapter != null) {
                    adapter.setFooterError();
                }
            }

            @Override
            public void hideFooter() {
                if (adapter != null) {
                    adapter.hideFooter();
                }
            }

            @Override
            public void showFooterNoMore() {
                if (adapter != null) {
                    adapter.setFooterNoMore();
                }
            }

            @Override
            public boolean isFooterPrompt() {
                // Returns true only when rows exist, so the helper can tell a list that has
                // content from an empty one.
                return letters != null && letters.size() > 0;
            }
        });

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);

        TextView sendMsg = findViewById(R.id.tv_send_msg);
        String bt = LanguageUtil.getString("sendMessage", R.string.sendMessage);
        sendMsg.setText(bt);

        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        ItemFadeAnimator animator = new ItemFadeAnimator();
        recyclerView.setItemAnimator(animator);

        // The adapter gets the same letters list and is registered with the prompt helper before
        // it is attached to the RecyclerView.
        adapter = new PrivateLetterListAdapter(activity, this, letters);
        setAdapterToPromptLayout(adapter);
        recyclerView.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshview);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Pull-to-refresh reuses loadLetters; if a load is already running, that call returns at
        // once and the spinner stays until the running load's callback clears it.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLetters();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before either action runs.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                activity.onBackPressed();
                break;
            case R.id.add:
                AddUserPage addUserPage = new AddUserPage(activity);
                addUserPage.attach(activity);
                replaceInContainer(addUserPage);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears every pending message and runnable on the handler, which ends the poll chain; the
        // next onResume starts a new one.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With an empty list and no load in flight, a full-page loading prompt shows and one load
        // starts now, so the first poll waits 3 s. Otherwise polling starts after 400 ms.
        if (letters.size() == 0 && !loading) {
            showLoadingPrompt();
            loadLetters();
            // 列表为空时先显示加载并拉取，3s后启动轮询
            handler.sendEmptyMessageDelayed(1, 3 * 1000);
        }else {
            // 列表已有数据时0.4s后启动轮询
            handler.sendEmptyMessageDelayed(1, 400);
        }
    }

    /**
     * Delay between polls, in milliseconds.
     */
    private final long pollIntervalMs = 3000;

    /**
     * Bound to the main looper, so loadLetters and the re-posting run on the UI thread. Only
     * message 1 is handled: it reloads and schedules the next message after pollIntervalMs, but
     * only while resumed is true, so a message that arrives after a pause ends the chain.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && resumed) {
                loadLetters();
                handler.sendEmptyMessageDelayed(1, pollIntervalMs);
            }
        }
    };

    /**
     * Always asks for page 1 and replaces the whole list with the result, so a poll never appends
     * rows. The model calls onBegin synchronously, so loading is set before this method returns.
     */
    private void loadLetters() {
        if (loading) {
            return;
        }
        PrivateLetterListModel m = new PrivateLetterListModel(getContext());
        m.getPrivateLetterList(1, new onDataResponseListener<List<PrivateLetterListBean>>() {
            @Override
            public void onDataSucess(List<PrivateLetterListBean> u_letters) {
                // Order: clear loading, stop the spinner, swap the list contents in place, notify
                // the adapter, then switch the prompt to content.
                loading = false;
                refreshLayout.setRefreshing(false);
                letters.clear();
                letters.addAll(u_letters);
                adapter.notifyDataSetChanged();
                firstLoad = false;
                showPromptContent();
                releasePrompt();
            }

            @Override
            public void onDataEmpty() {
                // An empty response clears the rows already shown too, so a conversation removed
                // on the server disappears on the next poll.
                letters.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                loading = false;
                firstLoad = false;
                releasePrompt();
            }

            @Override
            public void onDataFailed(String errmsg) {
                // A failed load keeps the current rows and only resets the spinner and the loading
                // flag, so the next poll can try again.
                refreshLayout.setRefreshing(false);
                loading = false;
                clearPrompt();
            }

            @Override
            public void onNetError() {
                refreshLayout.setRefreshing(false);
                loading = false;
                // A network error shows the empty prompt but also leaves letters as they were.
                showPromptEmpty();
            }

            @Override
            public void onBegin() {
                loading = true;
            }
        });
    }

}
