/*
 * Shows one private-letter conversation with a single user: a message list that pages in older
 * messages when scrolled to the top and appends newer ones, plus an input row whose send passes a
 * login guard first. bindUser must run before anything else: it stores the activity and partner,
 * registers with the block-list manager and EventBus, wires every child view and listener, and
 * starts the relationship lookup. onResume does the first message load, and onDestroy undoes the
 * registrations. The messages list is shared with the adapter, and the isLoading and isSending
 * flags keep paging and sending from overlapping. Server block state, block-list callbacks and the
 * user's own block or unblock requests all end in setBlockMode, which swaps the input row for the
 * blocked notice.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.detail;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.gartelin.pictorial.ninetwo.events.EventBlockResult;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.events.EventNewPrivateMsg;
import com.gartelin.pictorial.ninetwo.events.EventRefreshPrivateList;
import com.cyberia.gartelin.haokanugc.bean.PrivateLetterMsgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_UserRelationship;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;
import com.gartelin.pictorial.ninetwo.haokanugc.report.JubaoActivity;
import com.gartelin.pictorial.ninetwo.http.models.BlackListBaseApi;
import com.gartelin.pictorial.ninetwo.http.models.GetUserRelationshipApi;
import com.gartelin.pictorial.ninetwo.http.models.PrivateLetterDetailModel;
import com.gartelin.pictorial.ninetwo.http.models.PrivateLetterSendModel;
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.BlackListManager;
import unnamed.BlockOperationDialog;
import unnamed.PullBlackDialog;
import unnamed.ClickUtils;
import unnamed.LanguageUtil;
import unnamed.LoginGuard;
import unnamed.MainHandlerHolder;
import unnamed.LetterMessageAdapter;
import unnamed.BlackListSubscribe;
import unnamed.OnUnblock;
import unnamed.ReportMenuDialog;
import unnamed.StringUtil;
import unnamed.ToastUtil;
import unnamed.UserManager;
import unnamed.DebugLog;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PrivateLetterDetailView extends BaseCustomView implements View.OnClickListener {

    /**
     * The adapter gets this same list, so each insertion here must be followed by a matching
     * notifyItemRangeInserted. Index 0 is the oldest loaded message and the last index is the
     * newest.
     */
    protected List<PrivateLetterMsgBean> messages = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private LetterMessageAdapter adapter;
    /**
     * Set in a load's onBegin and cleared in every outcome. The scroll listener and onResume check
     * it so that a second page isn't requested while one is in flight.
     */
    protected volatile boolean isLoading;
    protected String userId, userName, userHeader;
    /**
     * Becomes false once a request for older messages (direction 0) comes back empty, which stops
     * the top-of-list scroll from asking again.
     */
    private boolean hasMore = true;
    /**
     * Lets only the first load into an empty list hide the prompt layer.
     */
    private boolean isFirstLoad = true;
    /**
     * True from a send's onBegin until its result is handled. While it is set, loadMessages
     * returns at once and load results are dropped, so a sent message and a page can't both be
     * appended.
     */
    private volatile boolean isSending;
    /**
     * Set after a successful send so that onDestroy asks for the conversation list to refresh.
     */
    private boolean needsRefresh;
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * The list height seen by the last layout change, used to detect the list getting shorter.
     */
    private int lastHeight;
    private final long intervalMillis = 2500L;

    public PrivateLetterDetailView(@NonNull Context context) {
        this(context, null);
    }

    public PrivateLetterDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the conversation layout into this view; child views are only looked up later, in
     * bindUser.
     */
    public PrivateLetterDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_privateletterdetailview, this, true);
    }

    private TextView sendButton;
    private EditText inputEditText;
    private TextView sendHintView;
    private Base92Activity activity;
    // Keeps the send check callback reachable; checkBeforeAction only holds it weakly.
    private LoginGuard.Callback loginGuardCallback;

    /**
     * Must be called before the view is used. The EventBus registration is skipped if it already
     * exists, so calling again doesn't register twice. The input field is shown only when private
     * messages need no login and the screen isn't keyguard-locked; otherwise the tap-to-type hint
     * takes its place.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bindUser(Base92Activity activity, String userId, String userName, String userHeader) {
        this.activity = activity;
        this.userId = userId;
        this.userName = userName;
        this.userHeader = userHeader;

        BlackListManager.getInstance().register(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The footer callbacks check for null because the adapter is only created further down in
        // this method.
        initPromptHelper(this.activity, this, new Base92Callbacks.Callback() {
            @Override
            public void showFooterLoading() {
                if (adapter != null) {
                    adapter.showFooterLoading();
                }
            }

            // Always reports no data to the prompt helper.
            @Override
            public boolean hasData() {
                return false;
            }

            @Override
            public void showFooterNoMore() {
                if (adapter != null) {
                    adapter.showFooterNoContent();
                }
            }

            @Override
            public void showFooterNetError() {
                if (adapter != null) {
                    adapter.showFooterNetError();
                }
            }

            // Hides the prompt and, 500 ms later, asks for older messages. With an empty list this
            // sends anchor 0.
            @Override
            public void onRetry(int retryCode) {
                hidePrompt();

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMessages(0);

                    }
                }, 500);

            }

            @Override
            public void showFooterError() {
                if (adapter != null) {
                    adapter.showFooterServerError();
                }
            }
        });

        sendButton = findViewById(R.id.send_sms);
        sendButton.setOnClickListener(this);
        sendButton.setText(LanguageUtil.getString("send", R.string.send));

        inputEditText = findViewById(R.id.et_desc);
        inputEditText.setHint(LanguageUtil.getString("sendMsg", R.string.sendMsg));
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button appears only while the field holds at least one character,
                // whitespace included; sendMessage does the trimming.
                String content = s.toString();

                if (content.length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.GONE);
                }
            }
        });

        sendHintView = findViewById(R.id.tv_desc);

        if (!LoginChecker.needLogin(LoginChecker.BusinessType.BusinessType_PrivateMsg) && !isKeyguardLocked(this.activity)) {
            inputEditText.setVisibility(View.VISIBLE);
            sendHintView.setVisibility(View.GONE);
        } else {
            inputEditText.setVisibility(View.GONE);
            sendHintView.setVisibility(View.VISIBLE);
        }
        sendHintView.setOnClickListener(this);


        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);

        titleView = findViewById(R.id.tv_title);

        titleView.setText(this.userName);
        findViewById(R.id.ic_report).setOnClickListener(this);
        bottomMessageView = findViewById(R.id.rl_bottom_message);
        bottomMessageView.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new LetterMessageAdapter(activity, this, messages);
        setAdapterToPromptLayout(adapter);
        recyclerView.setAdapter(adapter);
        // When a scroll comes to rest at the very top, more history may exist and nothing is
        // loading, the next older page is requested.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading) {
                    if (hasMore && !recyclerView.canScrollVertically(-1)) {
                        loadMessages(0);
                    }
                }
                scrollState = newState;
            }
        });

        recyclerView.setOnTouchListener((view, motionEvent) -> onRecyclerTouch(view, motionEvent));
        // When the list gets shorter than its last height, it smoothly scrolls to the newest
        // message, posted so the scroll runs after this layout pass. A taller list only records
        // its height. Example: a change from 1800 to 1100 scrolls to the end, while 1100 to 1800
        // just stores 1800.
        recyclerView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int height = recyclerView.getHeight();
                DebugLog.log("jdoe", "mRecyclerView oldH = " + lastHeight + ", height= " + height + " , " + messages.size());
                if (lastHeight != height) {
                    if (lastHeight > height) {
                        lastHeight = height;
                        if (messages.size() > 0 && recyclerView != null) {
                            MainHandlerHolder.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.smoothScrollToPosition(messages.size() - 1);
                                    DebugLog.log("jdoe", "mRecyclerView scrollToPosition = " + (messages.size() - 1));
                                }
                            });
                        }
                    } else {
                        lastHeight = height;
                    }
                }
            }
        });

        loadRelationship();


        blockStatusLayout = findViewById(R.id.ll_status_block);
        blockTipsView = findViewById(R.id.tv_tips_block);
        blockTipsView.setText(LanguageUtil.getString("sendErrorBlack", R.string.sendErrorBlack));
        cancelBlockView = findViewById(R.id.tv_cancel_block);
        cancelBlockView.setText(LanguageUtil.getString("cancelTheShielding", R.string.cancelTheShielding));
        cancelBlockView.setOnClickListener(this);

        // Runs after the first layout pass to clear whatever view the activity has focused, then
        // removes itself so that later layouts don't take focus away from the input.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                clearInputFocus();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    /**
     * On a finger down, hides the keyboard on the next main-thread turn. Returning false leaves
     * the touch to the list so it still scrolls.
     */
    private boolean onRecyclerTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 隐藏输入法
            MainHandlerHolder.handler.post(this::hideKeyboard);
        }
        //不消费，让recycleview 接着处理
        return false;
    }

    /**
     * Returns true only when the input method is active and actually hid the keyboard for the
     * input field's window. A null or destroyed activity, or an inactive input method, gives
     * false.
     */
    public boolean hideKeyboard() {
        if (activity != null && !activity.isDestroyed()) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (imm.isActive() && inputEditText != null) {
                    return imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                }
            }
        }
        return false;
    }

    /**
     * Reads keyguard restricted-input mode through the stored activity rather than the parameter;
     * bindUser uses the result to hide the input while the screen is locked.
     */
    private boolean isKeyguardLocked(Context context) {
        KeyguardManager manager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        return manager.inKeyguardRestrictedInputMode();
    }

    // direction 0-向上(旧消息, endIndex=消息列表开头)， 1-向下(新消息， endIndex=消息列表末尾)
    public void loadMessages(int direction) {
        // A send in progress owns the list, so no page is requested until it ends.
        if (isSending) {
            return;
        }
        // The anchor is the id of the oldest loaded message for direction 0 and of the newest for
        // direction 1, or 0 when nothing is loaded. Example: with ids 41 to 60 loaded, direction 0
        // sends 41 and direction 1 sends 60.
        long endIndex = 0;
        if (direction == 0) {
            if (messages.size() > 0) {
                endIndex = messages.get(0).messageId;
            }
        } else {
            if (messages.size() > 0) {
                endIndex = messages.get(messages.size() - 1).messageId;
            }
        }
        long finalEndIndex = endIndex;

        // Records the list size at request time so that the success handler can tell whether the
        // list changed while the request was out.
        int sizeBefore = messages.size();
        PrivateLetterDetailModel model = new PrivateLetterDetailModel(getContext());
        model.getPrivateLetterMsgList(activity, userId, finalEndIndex, direction, new onDataResponseListener<List<PrivateLetterMsgBean>>() {
            @Override
            public void onBegin() {
                // The loading header and the jump to the top only appear when older messages are
                // requested into a non-empty list.
                isLoading = true;
                if (!isSending) {
                    if (messages.size() == 0) {
                        if (isFirstLoad) {
                            isFirstLoad = false;
                            hidePrompt();
                        }
                    } else {
                        if (direction == 0) {
                            adapter.showLoadingHeader();
                            recyclerView.scrollToPosition(0);
                        }
                    }
                }

            }

            @Override
            public void onDataSucess(List<PrivateLetterMsgBean> newMessages) {
                isLoading = false;
                adapter.hideLoadingHeader();
                if (isSending) {
                    return;
                }
                showLoadingPrompt();

                // If the list size changed since the request, for example because a sent message
                // was appended, the page is dropped rather than merged into a list it wasn't
                // fetched against.
                if (messages.size() != sizeBefore) {
                    return;
                }

                // 更新RecycleView
                if (direction == 0) {
                    // 旧的消息添加到0
                    messages.addAll(0, newMessages);
                    // 范围更新
                    adapter.notifyItemRangeInserted(0, newMessages.size());
                } else {
                    // 新的消息，添加到Recycleview的末尾
                    int size = messages.size();
                    // Appends after the current end and jumps to the newest message.
                    messages.addAll(newMessages);
                    adapter.notifyItemRangeInserted(size, newMessages.size());
                    recyclerView.scrollToPosition(messages.size() - 1);
                }
                if (isSending) {
                    isSending = false;
                    inputEditText.setText("");
                    recyclerView.scrollToPosition(messages.size() - 1);
                }
            }

            @Override
            public void onDataEmpty() {
                isLoading = false;
                adapter.hideLoadingHeader();
                // An empty page of older messages means the start of the conversation was reached,
                // so the top-scroll trigger stops.
                if (direction == 0) {
                    hasMore = false;
                }

                if (isSending) {
                    return;
                }

                showLoadingPrompt();
            }

            @Override
            public void onDataFailed(String errorCode) {
                isLoading = false;
                adapter.hideLoadingHeader();

                if (isSending) {
                    return;
                }
                showLoadingPrompt();
            }

            @Override
            public void onNetError() {
                isLoading = false;
                adapter.hideLoadingHeader();

                if (isSending) {
                    return;
                }
                showLoadingPrompt();
            }
        });

    }

    /**
     * Trims surrounding whitespace and then leading and trailing newlines, and refuses empty text
     * with a toast. The request carries the number 10 and the newest loaded message id. Returned
     * messages are appended directly; if none come back, newer messages are fetched instead.
     */
    private void sendMessage() {
        if (isSending) {
            return;
        }
        String content = inputEditText.getText().toString().trim();
        content = StringUtil.trimChar(content, '\n');
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(activity, LanguageUtil.getString("pleaseMeaasge", R.string.pleaseMeaasge));
            return;
        }
        long endIndex = 0;
        if (messages.size() > 0) {
            endIndex = messages.get(messages.size() - 1).messageId;
        }
        PrivateLetterSendModel model = new PrivateLetterSendModel(getContext());
        model.sendMsg(activity, userId, content, 10, endIndex, new onDataResponseListener<List<PrivateLetterMsgBean>>() {
            @Override
            public void onBegin() {
                isSending = true;
                hidePrompt();
            }

            @Override
            public void onDataSucess(List<PrivateLetterMsgBean> newMsessages) {
                // Any successful send marks the conversation list for refresh when this view is
                // destroyed.
                needsRefresh = true;
                if (newMsessages != null && newMsessages.size() > 0) {
                    // Sets each returned message's avatar: the logged-in user's own avatar for
                    // messages they sent, and the partner's header for the others.
                    for (PrivateLetterMsgBean it : newMsessages) {
                        if (it.fromUser.equals(UserManager.getInstance().userId)) {
                            it.userUrl = UserManager.getInstance().avatar;
                        } else {
                            it.userUrl = userHeader;
                        }
                    }

                    int size = messages.size();
                    messages.addAll(newMsessages);
                    adapter.notifyItemRangeInserted(size, newMsessages.size());

                    showLoadingPrompt();
                    inputEditText.setText("");
                    recyclerView.scrollToPosition(messages.size() - 1);

                    isSending = false;
                } else {
                    // 有newMsessages，则不需要 重新拉取所有
                    isSending = false;
                    // isSending is cleared before this call because loadMessages returns
                    // immediately while a send is marked in progress.
                    loadMessages(1);
                }
            }

            @Override
            public void onDataEmpty() {
                showLoadingPrompt();
                isSending = false;
            }

            @Override
            public void onDataFailed(String errorCode) {
                showLoadingPrompt();
                isSending = false;
                // Error code 900016 hides the keyboard and shows the localized sendError text. Any
                // other code is shown as the toast text as it is.
                if (errorCode.equals(String.valueOf(900016))) {
                    hideKeyboard();
                    ToastUtil.showToast(activity, LanguageUtil.getString("sendError", R.string.sendError));
                } else {
                    ToastUtil.showToast(activity, errorCode);
                }
            }

            @Override
            public void onNetError() {
                showLoadingPrompt();
                isSending = false;
                ToastUtil.showToast(activity, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            }
        });
    }

    /**
     * Loads the newest messages when the list is still empty and no load is running. Later resumes
     * with messages already loaded do nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (messages != null && messages.size() == 0 && !isLoading) {
            loadMessages(1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Leaves the block-list manager before the base teardown. If a send succeeded, posts the list
     * refresh, then unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        BlackListManager.getInstance().unregister(this);
        super.onDestroy();
        if (needsRefresh) {
            EventBus.getDefault().post(new EventRefreshPrivateList());
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Every button ignores taps that ClickUtils reports as too fast.
        if (ClickUtils.isFastClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.send_sms:
                onSendSmsClick();
                break;
            case R.id.tv_desc:
                onSendInputClick();
                break;
            case R.id.ic_report:
                showReportMenu();
                break;
            case R.id.rl_bottom_message:
                // 点击layout显示输入框
                onSendInputClick();
                break;
            case R.id.back:
            case R.id.tv_back:
                hideKeyboard();
                DebugLog.log("messageDetail", "onBackPress");
                activity.onBackPressed();
                break;
            case R.id.tv_cancel_block://取消屏蔽
                // Confirming toggles the current block state through requestBlockOperation;
                // canceling does nothing.
                BlockOperationDialog confirmDialog = new BlockOperationDialog(activity, userName, blockStatus, new BlockOperationDialog.Callback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm(int index) {
                        requestBlockOperation(blockStatus, userId, userName, userHeader);
                    }
                });
                confirmDialog.show();
                break;
        }
    }

    /**
     * Runs the app's login guard for the send scene. The callback is also kept in
     * loginGuardCallback because the guard only gets a weak reference. If login is still required,
     * the keyboard is hidden and the send-button click is replayed after login, so the send goes
     * through the same path.
     */
    private void onSendSmsClick() {
        PictorialApp.getInstance().checkBeforeAction(activity, LoginGuard.Scene.PRIVATE_LETTER_SEND_INPUT, new WeakReference<>(loginGuardCallback = new LoginGuard.Callback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onContinue() {
                if (LoginChecker.needLogin(LoginChecker.BusinessType.BusinessType_PrivateMsg)) {
                    hideKeyboard();
                    LoginChecker.runAfterLogin(() -> {
                        onClick(sendButton);
                    });
                } else {
                    sendMessage();
                }
            }

            @Override
            public void onCancel() {

            }
        }));
    }

    /**
     * Clears focus from the activity's currently focused view, but only while the activity is
     * alive and something has focus.
     */
    private void clearInputFocus() {
        if (activity != null && !activity.isDestroyed() && activity.getCurrentFocus() != null) {
            activity.getCurrentFocus().clearFocus();
        }
    }

    /**
     * Uses the same guard as sending. When no login is needed, it swaps the hint for the input
     * field; otherwise it replays the hint click after login.
     */
    private void onSendInputClick() {
        PictorialApp.getInstance().checkBeforeAction(activity, LoginGuard.Scene.PRIVATE_LETTER_SEND_INPUT, new WeakReference<>(loginGuardCallback = new LoginGuard.Callback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onContinue() {
                if (LoginChecker.needLogin(LoginChecker.BusinessType.BusinessType_PrivateMsg)) {
                    hideKeyboard();
                    LoginChecker.runAfterLogin(() -> {
                        onClick(sendHintView);
                    });
                } else {
                    inputEditText.setVisibility(View.VISIBLE);
                    sendHintView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancel() {

            }
        }));

    }

    private TextView titleView;

    /**
     * 1 when the user follows the partner. It is set by the relationship lookup and by follow
     * events, and passed to the report screen.
     */
    private int followStatus;

    /**
     * Inverts the given status: op 1 (blocked) sends operation 0 (unblock), and any other op sends
     * 1 (block). Example: with blockStatus 1 the request sends 0; on success the user is removed
     * from BlackListManager, blockStatus becomes 0 and the result dialog shows. Only one request
     * runs at a time through isBlockRequesting, and userId must parse as an int, otherwise
     * Integer.valueOf throws.
     */
    private void requestBlockOperation(final int op, final String userId, String
            userName, String userHeader) {

        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Created on first use and reused for later requests.
        if (blackListApi == null) {
            blackListApi = new BlackListBaseApi();
        }
        final int operation = op == 1 ? 0 : 1;//0：取消屏蔽,1：屏蔽
        if (isBlockRequesting) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        int id = Integer.valueOf(userId);
        isBlockRequesting = true;
        blackListApi.operateBlackList(activity, operation, id, new onDataResponseListener<BaseResultBody>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(BaseResultBody o) {
                isBlockRequesting = false;
                if (operation == 1) {
                    BlackListManager.getInstance().addBlockedUser(userId);
                } else {
                    BlackListManager.getInstance().removeBlockedUser(userId);
                }
                blockStatus = operation;
                showBlockDialog(operation, userName);
                // Posts the outcome on EventBus together with the user's id, name and header.
                EventBlockResult result = new EventBlockResult();
                result.setOption(operation);
                result.setUserId(Integer.valueOf(userId));
                result.setUserHeader(userHeader);
                result.setUserName(userName);
                EventBus.getDefault().post(result);
            }

            // Failures only release the request flag; block status and views stay as they were.
            @Override
            public void onDataEmpty() {
                isBlockRequesting = false;
            }

            @Override
            public void onDataFailed(String errorCode) {
                isBlockRequesting = false;
            }

            @Override
            public void onNetError() {
                isBlockRequesting = false;
            }
        });
    }

    /**
     * Skips the result dialog when the activity is missing or destroyed.
     */
    private void showBlockDialog(final int status, final String name) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        PullBlackDialog blockDialog = new PullBlackDialog(activity, status, name);
        blockDialog.show();
    }

    /**
     * 展示举报menu
     */
    private void showReportMenu() {
        // The block entry opens the same confirm dialog as the cancel-block link. The report entry
        // needs a normal login; when logged in, it opens the user report screen with the follow
        // and block status.
        ReportMenuDialog reportMenuDialog = new ReportMenuDialog(activity, blockStatus);
        reportMenuDialog.setClickListener(new ReportMenuDialog.ClickListener() {

            @Override
            public void onBlockClick() {
                reportMenuDialog.dismiss();
                //屏蔽取消屏蔽
                BlockOperationDialog blockConfirmDialog = new BlockOperationDialog(activity, userName, blockStatus, new BlockOperationDialog.Callback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm(int index) {
                        requestBlockOperation(blockStatus, userId, userName, userHeader);
                    }
                });
                blockConfirmDialog.show();
            }

            @Override
            public void onReportClick() {
                reportMenuDialog.dismiss();
                // 报告
                if (LoginChecker.needLogin(LoginChecker.BusinessType.BusinessType_Normal)) {
                    LoginChecker.startLogin(activity);
                } else {
                    JubaoActivity.startUserReport(getContext(), userId, userName, followStatus == 1, blockStatus);
                }
            }
        });

        reportMenuDialog.show();
    }

    /**
     * 事件接收
     */

    @Subscribe
    public void EventChangeFollow(EventFollowUserChange event) {
        // Only follow changes about this conversation's partner update followStatus.
        if (event != null && !TextUtils.isEmpty(userId) && userId.equals(event.mAuthorId)) {
            if (event.mIsFollowAdd) {
                followStatus = 1;
            } else {
                followStatus = 0;
            }
        }
    }

    /**
     * Any login success shows the input field in place of the hint, whatever the block state.
     */
    @Subscribe
    public void EventLoginSuccess(EventLoginSuccess event) {
        if (event != null) {
            if (inputEditText != null) {
                inputEditText.setVisibility(View.VISIBLE);
            }
            if (sendHintView != null) {
                sendHintView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 私信消息接口刷新
     */
    @Subscribe
    public void onPrivateLetterRefresh(EventNewPrivateMsg event) {
        // Reloads newer messages only while this view is shown and the new message came from the
        // current partner.
        if (event != null && this.shown && event.fromUserId.equals(this.userId)) {
            loadMessages(1);
        }
    }

    private TextView blockTipsView, cancelBlockView;

    /**
     * Block mode is refreshed when the request begins and after every outcome. Only a successful
     * response replaces followStatus and blockStatus, so the other outcomes re-apply the current
     * status.
     */
    private void loadRelationship() {
        GetUserRelationshipApi getUserRelationshipApi = new GetUserRelationshipApi();
        getUserRelationshipApi.getUserRelation(userId, new onDataResponseListener<ResponseBody_UserRelationship>() {
            @Override
            public void onBegin() {
                refreshBlockState();
            }

            @Override
            public void onDataSucess(ResponseBody_UserRelationship u) {
                followStatus = u.getIsFollow();
                blockStatus = u.getIsBlack();
                refreshBlockState();
            }

            @Override
            public void onDataEmpty() {
                refreshBlockState();
            }

            @Override
            public void onDataFailed(String errorCode) {
                refreshBlockState();
            }

            @Override
            public void onNetError() {
                refreshBlockState();
            }
        });
    }

    /**
     * blockStatus 1 means blocked; 0 or any other value shows the input.
     */
    private void refreshBlockState() {
        boolean isBlock = blockStatus == 1;
        setBlockMode(isBlock);
    }

    /**
     * 用户信息变化事件
     */
    @BlackListSubscribe
    public void changeToBlockStatus() {
        // Called by BlackListManager when a user is blocked; it acts only when the blocked id
        // equals this conversation's user.
        String blackByUserId = BlackListManager.getInstance().getBlockedUserId();
        if (!TextUtils.equals(userId, blackByUserId)) {
            //不是查看的用户不用变化block状态
            return;
        }
        setBlockMode(true);
    }

    @OnUnblock
    public void cancelBlock() {
        // The unblock counterpart, also filtered to this conversation's user before leaving block
        // mode.
        String blackByUserId = BlackListManager.getInstance().getBlockedUserId();
        if (!TextUtils.equals(userId, blackByUserId)) {
            //不是查看的用户不用变化block状态
            return;
        }
        setBlockMode(false);
    }


    /**
     * 1 when the partner is blocked. It drives setBlockMode, the block confirm dialogs and the
     * report menu.
     */
    private int blockStatus = 0;
    private View bottomMessageView;
    private LinearLayout blockStatusLayout;
    private BlackListBaseApi blackListApi;
    private boolean isBlockRequesting;

    /**
     * Clears any typed text, then shows either the input field and its tapping area or the blocked
     * notice, hiding the other.
     */
    public void setBlockMode(boolean blockMode) {
        inputEditText.setText("");
        inputEditText.setVisibility(blockMode ? View.GONE : View.VISIBLE);
        blockStatusLayout.setVisibility(blockMode ? View.VISIBLE : View.GONE);
        if (bottomMessageView != null) {
            bottomMessageView.setVisibility(blockMode ? View.GONE : View.VISIBLE);
        }

    }
}
