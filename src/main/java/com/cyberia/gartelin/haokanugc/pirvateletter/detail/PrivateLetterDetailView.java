/*
 * A one-to-one private message conversation view that loads, shows, polls for and sends messages
 * with one target user, and lets the user block, unblock or report that user. bindUser must run
 * first: it stores the activity and target identity, finds every child view, builds the adapter
 * over the shared messages list and starts the relationship request. fetchMessages adds older
 * pages to the front of the list or newer messages to the end, and sendMessage appends what the
 * server returns after a send. A main-thread handler re-fetches new messages every 2.5 seconds
 * while the inherited resumed flag is set, and stops while a send is in flight. Block status, set
 * by the relationship response and by block operations, chooses whether the input or the block
 * notice is shown.
 */
package com.cyberia.gartelin.haokanugc.pirvateletter.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.bean.PrivateLetterMsgBean;
import com.cyberia.gartelin.haokanugc.blacklist.BlackListBaseApi;
import com.cyberia.gartelin.haokanugc.detailpage.JubaoActivity;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_OperateBlack;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_UserRelationship;
import com.cyberia.gartelin.http.api.GetUserRelationshipApi;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.BlockAccountSubscribe;
import unnamed.BlockOperationDialog;
import unnamed.ClickUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventBusHelper;
import com.cyberia.gartelin.event.EventFollowUserChange;
import unnamed.ItemFadeAnimator;
import unnamed.LanguageUtil;
import unnamed.Logger;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import unnamed.BlackListChangeEvent;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import unnamed.PullBlackDialog;
import unnamed.ReportMenuDialog;
import unnamed.ShowOnLogin;
import unnamed.StringUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;
import unnamed.UserManager;

/**
 * 私信聊天详情
 */
public class PrivateLetterDetailView extends BaseCustomView implements View.OnClickListener
{
    /**
     * Null until bindUser runs; used for system services, dialogs, navigation and the API helpers.
     */
    public BaseActivity activity;

    private RecyclerView recyclerView;
    private PrivateLetterDetailAdapter adapter;
    /**
     * Shared by reference with the adapter (see the constructor call in bindUser), so every change
     * here must be followed by an adapter notify call; index 0 holds the oldest loaded message and
     * the last index holds the newest.
     */
    private List<PrivateLetterMsgBean> messages = new ArrayList<>();
    /**
     * True from a fetch's onBegin until any of its final callbacks; the top-of-list scroll trigger
     * checks it so that only one older-page load runs at a time.
     */
    private volatile boolean loading;
    /**
     * Cleared only when an older-page fetch (direction 0) comes back empty, which stops further
     * loads when the list is scrolled to the top; nothing in this class sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * True from a send's onBegin until that send ends; while set, fetchMessages returns at once
     * and results of fetches already in flight are dropped.
     */
    private volatile boolean sending;

    private TextView sendButton, nameView;
    private EditText inputView;
    private LinearLayoutManager layoutManager;
    /**
     * Makes the first fetch on an empty list call showPromptContent once, and no later fetch on an
     * empty list does it again.
     */
    private boolean emptyPending = true;
    private int scrollState = 0;

    /**
     * Last RecyclerView height seen by the layout listener; it starts at 0, so the first layout is
     * always taken as growth.
     */
    private int lastHeight;


    private BlackListBaseApi blackListApi; // 拉黑
    private String targetUserUrl;
    private String targetUserId;
    private String targetUserName;
    private boolean blackListRequesting;

    private LinearLayout statusBlockLayout;
    private TextView blockTipsView;
    private TextView cancelBlockView;

    /**
     * Delay in milliseconds between two polls for new messages, and also the delay before polling
     * resumes after a send ends.
     */
    private final long replyDelayMs = 2500;
    /**
     * Passed to the dialogs and to operateBlackList, which sends the opposite value to the server
     * and stores it here on success.
     */
    private int blockStatus = 0;  // 1 : 已拉黑
    /**
     * 1 means the current user follows the target; updated from the relationship response and from
     * follow-change events, and given to the report screen as a boolean.
     */
    private int followStatus;

    /**
     * Message 1 drives polling: each one fetches newer messages and posts the next one, so a
     * single self-repeating chain runs; onPause and the send's onBegin remove all pending messages
     * to stop it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // When not resumed the chain ends without posting again; onResume starts a new
                // one.
                if (resumed) {
                    fetchMessages(1);
                    handler.sendEmptyMessageDelayed(1, replyDelayMs);
                }
            }
        }
    };

    public PrivateLetterDetailView(@NonNull Context context)
    {
        this(context, null);
    }

    public PrivateLetterDetailView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and registers it with EventBusHelper; onDetach undoes
     * that registration.
     */
    public PrivateLetterDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_privateletterdetailview, this, true);
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        EventBusHelper.getInstance().unregister(this);
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void EventChangeFollow(EventFollowUserChange eventFollowUserChange) {
        if (eventFollowUserChange != null && !TextUtils.isEmpty(targetUserId) && targetUserId.equals(eventFollowUserChange.mAuthorId)) {
            if (eventFollowUserChange.mIsFollowAdd) {
                followStatus = 1;
            }else {
                followStatus = 0;
            }
        }
    }

    /**
     * Returns whether the soft keyboard was hidden; it needs activity and inputView, so it only
     * works after bindUser.
     */
    public boolean hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
           return imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
        return false;
    }


    @SuppressLint("ClickableViewAccessibility")
    public void bindUser(final BaseActivity activity, String targetUserId, String targetUserName, String targetUserUrl)
    {
        this.activity = activity;
        this.targetUserId = targetUserId;
        this.targetUserName = targetUserName;
        this.targetUserUrl = targetUserUrl;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The prompt callbacks check adapter for null because the adapter is created further down
        // in this method.
        initPromptLayout(this.activity, PrivateLetterDetailView.this, new PromptLayoutHelper.onPromptListener() {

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
                return false;
            }

            @Override
            public void onPromptClick(int currentMode) {
                showPromptContent();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchMessages(0);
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


        sendButton = findViewById(R.id.send_sms);
        sendButton.setOnClickListener(PrivateLetterDetailView.this);
        sendButton.setText(LanguageUtil.getString("send", R.string.send));
        inputView = findViewById(R.id.et_desc);
        inputView.setHint(LanguageUtil.getString("sendMsg", R.string.sendMsg));
        // The send button is visible only while the input has text; whitespace-only text still
        // shows it, so sendMessage checks the content again.
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.GONE);
                }
            }
        });

        findViewById(R.id.navi_back).setOnClickListener(PrivateLetterDetailView.this);


        nameView =  findViewById(R.id.tvAuthorName);
        nameView.setText(targetUserName);

        // 举报
        findViewById(R.id.ic_report).setOnClickListener(PrivateLetterDetailView.this);


        recyclerView = findViewById(R.id.recycleview);

        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new ItemFadeAnimator());

        // The adapter gets the same messages list object, so this view adds to it and then calls
        // the adapter's notify methods itself.
        adapter = new PrivateLetterDetailAdapter(activity, PrivateLetterDetailView.this, messages);
        setAdapterToPromptLayout(adapter);
        recyclerView.setAdapter(adapter);
        // When scrolling stops and the list can no longer scroll up, meaning the top item is
        // showing, one older page is requested unless a load is running or the top was already
        // reached.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);


                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!loading && hasMore) {
                        if (!recyclerView.canScrollVertically(-1)) {
                            // 滑动到顶了
                            fetchMessages(0);
                        }

                    }
                }

                scrollState = newState;
            }
        });

        // Returns false so the touch still reaches the RecyclerView for scrolling; ACTION_DOWN
        // only queues a keyboard hide.
        recyclerView.setOnTouchListener((v, event) -> onRecyclerTouch(v, event));

        // A smaller height is taken as the keyboard opening and scrolls to the newest message so
        // it stays in view. Example: the first layout gives 1200 against 0 and is only recorded; a
        // later 700 is below 1200, so 700 is stored and the last item is scrolled into view.
        recyclerView.addOnLayoutChangeListener(new OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                int height = recyclerView.getHeight();
                Logger.debug("lihua", "mRecyclerView oldH = " + lastHeight + ", height= " + height + " , " + messages.size());
                if (lastHeight != height) {
                    if (lastHeight > height) { // 键盘弹起
                        lastHeight = height;
                        if (messages.size() > 0 && recyclerView != null) {
                            // Posted to the main handler so the scroll runs after the current
                            // layout pass ends.
                            GarteLinApplication.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.smoothScrollToPosition(messages.size() - 1);
                                    Logger.debug("lihua", "mRecyclerView scrollToPosition = " + (messages.size() - 1));
                                }
                            });
                        }
                    } else { //键盘隐藏
                        lastHeight = height;
                    }
                }
            }
        });


        // Every callback of this request ends in refreshBlockView, which uses inputView and
        // statusBlockLayout.
        fetchUserRelation();


        // This layout replaces the input while the target is blocked; its cancel button opens the
        // unblock confirmation.
        statusBlockLayout = findViewById(R.id.ll_status_block);
        blockTipsView = findViewById(R.id.tv_tips_block);
        blockTipsView.setText(LanguageUtil.getString("sendErrorBlack", R.string.sendErrorBlack));
        cancelBlockView = findViewById(R.id.tv_cancel_block);
        cancelBlockView.setText(LanguageUtil.getString("cancelTheShielding", R.string.cancelTheShielding));
        cancelBlockView.setOnClickListener(PrivateLetterDetailView.this);
    }

    @ShowOnLogin
    public void cancelBlock() {
        if (TextUtils.equals(targetUserId, EventBusHelper.getInstance().getCurrentUserId())) {
            setBlockMode(false);
        }
    }

    @BlockAccountSubscribe
    public void changeToBlockStatus() {
        if (TextUtils.equals(targetUserId, EventBusHelper.getInstance().getCurrentUserId())) {
            setBlockMode(true);
        }
    }

    private void setBlockMode(boolean isBlock) {
        // Clearing the text also fires the text watcher, which hides the send button.
        inputView.setText("");
        inputView.setVisibility(isBlock ? GONE : VISIBLE);
        statusBlockLayout.setVisibility(isBlock ? VISIBLE : GONE);
    }



    @Override
    public void onClick(View v)
    {
        // Taps that ClickUtils.isFastClick reports as too quick are dropped before any action
        // runs.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId())
        {
            case R.id.navi_back: // 返回
                hideKeyboard();
                activity.onBackPressed();
                break;
            case R.id.ic_report: // 举报
                showReportDialog();
                break;
            case R.id.send_sms: // 发送
                // An empty token sends the user to the login guide instead of sending.
                if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                    // 登录判断
                    Intent intent = new Intent(activity, LoginGuideActivity.class);
                    activity.startActivity(intent);
                } else {
                    sendMessage();
                }
                break;
            case R.id.tv_cancel_block:
                // The dialog gets the current blockStatus; on confirm, operateBlackList sends the
                // opposite status to the server, and the type argument from the dialog is not
                // used.
                BlockOperationDialog blockOperationDialog = new BlockOperationDialog(activity, targetUserName, blockStatus, new BlockOperationDialog.Callback() {
                    @Override
                    public void onConfirm(int type) {
                        operateBlackList(blockStatus, targetUserId, targetUserName, targetUserUrl);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                blockOperationDialog.show();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing every callback and message stops the polling chain until onResume.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling starts with no delay, so new messages are fetched as soon as the view resumes.
        handler.sendEmptyMessageDelayed(1, 0);
    }

    /**
     * Hides the keyboard when a finger touches the list; the hide is posted so it runs after the
     * touch is handled.
     */
    private boolean onRecyclerTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            GarteLinApplication.mainHandler.post(() -> {
                hideKeyboard();
            });
        }
        return false;
    }


    /**
     * 查询私信列表
     */
    private void fetchMessages(final int direction)
    {
        // No fetch starts during a send, which keeps fetched and sent messages from being added
        // twice or out of order.
        if (sending) {
            return;
        }
        long firstMsgId = 0;
        if (direction == 0) { //顶部刷新
            if (messages.size() > 0) {
                firstMsgId = messages.get(0).messageId;
            }
        } else { // 最新消息
            if (messages.size() > 0) {
                firstMsgId = messages.get(messages.size() - 1).messageId;
            }
        }

        // Snapshot of the list size, compared in onDataSucess. Example: 20 messages when the
        // request starts and a send adds 1, so 21 does not match 20 and the result is dropped.
        final long _size = messages.size();
        PrivateLetterDetailModel model = new PrivateLetterDetailModel(getContext());
        model.getPrivateLetterMsgList(
                targetUserId,
                firstMsgId,
                direction,
                new onDataResponseListener<List<PrivateLetterMsgBean>>()
                {
                    @Override
                    public void onBegin()
                    {
                        loading = true;
                        if (!sending) {
                            // On an empty list only the first load shows the prompt content; with
                            // messages loaded, an older-page load shows a header spinner and jumps
                            // to the top, where that spinner sits.
                            if (messages.size() == 0) {
                                if (emptyPending) {
                                    emptyPending = false;
                                    showPromptContent();
                                }
                            } else {
                                if (direction == 0) {
                                    adapter.setHeaderLoading();
                                    recyclerView.scrollToPosition(0);
                                }
                            }
                        }
                    }

                    @Override
                    public void onDataSucess(List<PrivateLetterMsgBean> list)
                    {
                        loading = false;
                        // The header spinner is hidden before the early returns so it never stays
                        // on screen.
                        adapter.hideHeader();
                        if (sending) {
                            return;
                        }
                        showLoadingPrompt();
                        if (messages.size() != _size) {
                            return;
                        }
                        // Older messages go in at index 0 so the oldest-first order holds; newer
                        // ones are appended and the list scrolls to the newest.
                        if (direction == 0) {
                            messages.addAll(0, list);
                            adapter.notifyContentItemRangeInserted(0, list.size());
                        } else {
                            int insetPosition = messages.size();
                            messages.addAll(list);
                            adapter.notifyContentItemRangeInserted(insetPosition, list.size());
                            recyclerView.scrollToPosition(messages.size() - 1);
                        }
                        if (sending) {
                            sending = false;
                            inputView.setText("");
                            recyclerView.scrollToPosition(messages.size() - 1);
                        }
                    }

                    @Override
                    public void onDataEmpty()
                    {
                        loading = false;
                        adapter.hideHeader();
                        // An empty older page means the top of the history was reached; an empty
                        // newer page only means a poll found nothing, so hasMore stays set.
                        if (direction == 0) {
                            hasMore = false;
                        }
                        if (sending) {
                            return;
                        }

                        showLoadingPrompt();
                    }

                    @Override
                    public void onDataFailed(String errmsg)
                    {
                        loading = false;
                        adapter.hideHeader();
                        if (sending) {
                            return;
                        }
                        showLoadingPrompt();
                    }

                    @Override
                    public void onNetError()
                    {
                        loading = false;
                        adapter.hideHeader();

                        if (sending) {
                            return;
                        }
                        showLoadingPrompt();
                    }
                });
    }

    /**
     * Every outcome ends in refreshBlockView, so the input or the block notice is shown even when
     * the request fails; only a success changes followStatus and blockStatus first.
     */
    private void fetchUserRelation() {
        GetUserRelationshipApi api = new GetUserRelationshipApi(activity);
        api.getUserRelation(targetUserId, new onDataResponseListener<ResponseBody_UserRelationship>() {
            @Override
            public void onBegin() {
                refreshBlockView();
            }

            @Override
            public void onDataEmpty() {
                refreshBlockView();
            }

            @Override
            public void onDataSucess(ResponseBody_UserRelationship item) {
                followStatus = item.getIsFollow();
                blockStatus = item.getIsBlack();
                refreshBlockView();
            }

            @Override
            public void onDataFailed(String errmsg) {
                refreshBlockView();
            }

            @Override
            public void onNetError() {
                refreshBlockView();
            }
        });
    }

    private void refreshBlockView() {
        // Block mode is on only when blockStatus is exactly 1; any other value shows the input.
        setBlockMode(blockStatus == 1);
    }

    private void showReportDialog() {
        // The menu is built with the current blockStatus; its block entry opens the same
        // confirmation flow as the cancel-block button.
        ReportMenuDialog dialog = new ReportMenuDialog(activity, blockStatus);
        dialog.setClickListener(new ReportMenuDialog.ClickListener() {
            @Override
            public void onBlockClick() {
                dialog.dismiss();
                BlockOperationDialog blockOperationDialog = new BlockOperationDialog(activity, targetUserName, blockStatus, new BlockOperationDialog.Callback() {
                    @Override
                    public void onConfirm(int type) {
                        operateBlackList(blockStatus, targetUserId, targetUserName, targetUserUrl);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                blockOperationDialog.show();
            }

            @Override
            public void onReportClick() {
                dialog.dismiss();

                // Reporting needs a login token; without one the login guide opens instead.
                if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                    // 登录判断
                    Intent intent = new Intent(activity, LoginGuideActivity.class);
                    activity.startActivity(intent);
                } else {
                    JubaoActivity.startUserReport(getContext(), targetUserId, targetUserName, followStatus == 1, blockStatus);
                }
            }
        });
        dialog.show();
    }

    /**
     * 发送本地私信
     */
    private void sendMessage()
    {
        if (sending) {
            return;
        }
        String content = inputView.getText().toString().trim();

        String _content = StringUtil.trimChar(content, '\n');
        if (TextUtils.isEmpty(_content))
        {
            ToastUtils.show(activity, LanguageUtil.getString("pleaseMeaasge", R.string.pleaseMeaasge));
            return;
        }

        // 最后一条私信id
        long currentMessageId = 0;
        if (messages.size() > 0) {
            currentMessageId = messages.get(messages.size() - 1).messageId;
        }

        PrivateLetterSendModel model = new PrivateLetterSendModel(getContext());
        model.sendMsg(
                targetUserId,
                _content,
                10,
                currentMessageId,
                new onDataResponseListener<List<PrivateLetterMsgBean>>()
        {
            @Override
            public void onBegin()
            {
                sending = true;
                // Stops polling so no fetch runs during the send; every final callback below posts
                // it again after replyDelayMs.
                handler.removeCallbacksAndMessages(null);
                showPromptContent();
            }

            @Override
            public void onDataSucess(List<PrivateLetterMsgBean> list)
            {
                if (list != null && list.size() > 0) {
                    // Each returned message gets an avatar: the logged-in user's own for messages
                    // from that user, the target's URL for all others.
                    for (PrivateLetterMsgBean item : list) {
                        if (item.fromUser.equals(UserManager.getInstance().userId)) {
                            item.userUrl = UserManager.getInstance().avatar;
                        } else {
                            item.userUrl = targetUserUrl;
                        }
                    }
                    int startPos = messages.size();
                    messages.addAll(list);
                    adapter.notifyContentItemRangeInserted(startPos, list.size());
                    showLoadingPrompt();
                    inputView.setText("");
                    recyclerView.scrollToPosition(messages.size() - 1);
                    sending = false;

                } else {
                    // sending is cleared before fetchMessages(1), which would otherwise return at
                    // once because a send is still marked as running.
                    sending = false;
                    fetchMessages(1);
                }
                handler.sendEmptyMessageDelayed(1, replyDelayMs);
                new EventTrackLogBuilder()
                        .action("16")
                        .toUserId(targetUserId)
                        .sendLog();
            }

            @Override
            public void onDataEmpty()
            {
                showLoadingPrompt();
                sending = false;
                handler.sendEmptyMessageDelayed(1, replyDelayMs);
            }

            @Override
            public void onDataFailed(String errmsg)
            {
                showLoadingPrompt();
                sending = false;
                // Error string 900016 shows a localized message; any other error string is shown
                // to the user as it came.
                if (errmsg.equals(String.valueOf(900016))) {
                    ToastUtils.show(activity, LanguageUtil.getString("sendError", R.string.sendError));
                } else {
                    ToastUtils.show(activity, errmsg);
                }

                handler.sendEmptyMessageDelayed(1, replyDelayMs);
            }

            @Override
            public void onNetError()
            {
                showLoadingPrompt();
                sending = false;
                ToastUtils.show(activity, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
                handler.sendEmptyMessageDelayed(1, replyDelayMs);
            }
        });
    }

    /**
     * 操作黑名单
     */
    private void operateBlackList(int blackStatus, String targetUserId, String userName, String userUrl) {
        if (TextUtils.isEmpty(targetUserId)) {
            return;
        }
        if (blackListApi == null) {
            // Created on first use and reused for later block operations.
            blackListApi = new BlackListBaseApi(activity);
        }
        int blackStatusNew;
        if (blackStatus == 1) {
            blackStatusNew = 0;
        } else {
            blackStatusNew = 1;
        }
        if (blackListRequesting) {
            return;
        }
        final int newStatus = blackStatusNew;
        final String oldUserId = targetUserId;

        if (TextUtils.isEmpty(targetUserId)) {
            return;
        }
        final int targUserId = Integer.valueOf(targetUserId);
        // Cleared by every final callback (empty, success, failed, network error), so another
        // block operation can run after this one ends.
        blackListRequesting = true;

        blackListApi.operateBlackList(activity, newStatus, targUserId, new onDataResponseListener<ResponseBody_OperateBlack>()
        {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataEmpty() {
                blackListRequesting = false;
            }

            @Override
            public void onDataSucess(ResponseBody_OperateBlack responseBody) {
                // On success the shared black list in EventBusHelper is updated, blockStatus takes
                // the new value, a result dialog is shown and a BlackListChangeEvent carrying the
                // new status and user details is posted on the default EventBus.
                blackListRequesting = false;
                // 拉黑
                if (newStatus == 1) {
                    EventBusHelper.getInstance().addBlack(oldUserId);
                } else {
                    EventBusHelper.getInstance().removeBlack(oldUserId);
                }

                blockStatus = newStatus; // 当前列表立马修改有效
                showPullBlackDialog(newStatus, userName);

                BlackListChangeEvent pullReleaseEvent = new BlackListChangeEvent();
                pullReleaseEvent.setOperation(newStatus);
                pullReleaseEvent.setUserId(Integer.valueOf(oldUserId));
                pullReleaseEvent.setUserUrl(userUrl);
                pullReleaseEvent.setUserName(userName);
                EventBus.getDefault().post(pullReleaseEvent);
            }

            @Override
            public void onDataFailed(String errmsg) {
                blackListRequesting = false;
            }

            @Override
            public void onNetError() {
                blackListRequesting = false;
            }

        });
    }

    /**
     * Shows the dialog for the status just applied; blackStatus here is the new value, not the old
     * one.
     */
    private void showPullBlackDialog(int blackStatus, String userName) {
        PullBlackDialog mDialog = new PullBlackDialog(activity, blackStatus, userName);
        mDialog.show();
    }

}
