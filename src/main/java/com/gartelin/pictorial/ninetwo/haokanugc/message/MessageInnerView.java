/*
 * Shows one server-paged list, either messages (type 1) or followed-user updates (type 2), in a
 * pull-to-refresh RecyclerView. Its adapter reads the same messages list that this view fills.
 * Lifecycle calls, EventBus events, scrolling, retries and blacklist changes all lead into
 * loadMessages, which requests one page through MessageModel; its callbacks append or replace
 * rows, group type-1 rows under time headers, strip incomplete users and switch the prompt states.
 * page, loading, hasMore and loadGeneration carry paging state between requests, while resumed,
 * firstResume, needRefreshAll and followChanged decide in onEnterPage whether to reload. init has
 * to run after construction and before any event or load, since it creates the adapter, the
 * refresh layout and the list.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.message;

import com.cyberia.gartelin.App;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.cyberia.gartelin.event.EventLogoutSuccess;
import com.cyberia.gartelin.event.EventRefreshAccountsHasLogin;
import com.gartelin.pictorial.ninetwo.events.EventRefreshMsgView;
import com.cyberia.gartelin.event.EventRefreshRedPoint;
import com.gartelin.pictorial.ninetwo.events.EventSkipToHomePage;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MessageV3;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishSelectActivity;
import com.gartelin.pictorial.ninetwo.http.models.MessageModel;
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.BlackListManager;
import unnamed.ClickUtils;
import unnamed.DebugLog;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import unnamed.MainHandlerHolder;
import unnamed.MessageAdapter;
import unnamed.BlackListSubscribe;
import unnamed.TimeUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * adapter, refreshLayout and recyclerView stay null until init runs. onDestroy removes the
 * EventBus registration made in init and the blacklist listener added in the constructor.
 */
public class MessageInnerView extends BaseCustomView {

    public LinearLayoutManager layoutManager;
    /**
     * Built around the same messages instance, so every change to messages must be followed by a
     * notify call on this adapter.
     */
    public MessageAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public Base92Activity activity;
    /**
     * Set only from EventRefreshRedPoint, and only when its chatCount is positive, so it keeps the
     * last positive value and is never reset to zero here; this class only reads it for logging in
     * onResume.
     */
    public int unreadChatCount;
    /**
     * Set in onBegin and cleared by each result callback of a current-generation request. It gates
     * scroll preloading, red-point and refresh events, scheduleRefresh and some onEnterPage paths.
     */
    public boolean loading;
    /**
     * Gates scroll-triggered preloading. Only an empty response sets it to false, and any
     * successful page sets it back to true.
     */
    public boolean hasMore = true;
    /**
     * Next page to request, starting at 1. A refresh resets it to 1, and each successful current
     * response increments it.
     */
    public int page = 1;
    /**
     * Incremented by every refreshing load. Each request captures the value when it starts, and
     * its success, empty and failure callbacks return early if it has changed. Example: page 3 is
     * requested under generation 2, the user pulls to refresh (generation 3), and the late page-3
     * response is dropped instead of being appended to the fresh list.
     */
    private int loadGeneration;

    /**
     * In type 1 this also holds synthetic header rows (type 999) added by groupMessagesByTime.
     * They count toward the size checks used for preloading and page chaining.
     */
    public final List<ResponseBody_MessageV3.MessageV3> messages = new ArrayList<>();

    public MessageInnerView(@NonNull Context context) {
        this(context, null);
    }

    public MessageInnerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageInnerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_messageview_innerview, this, true);
        // Removed again in onDestroy.
        BlackListManager.getInstance().addListener(this);
    }

    public int type = 1; // 1 消息，2 关注的人

    /**
     * Until it is cleared, onRefreshEvent also ignores refresh events.
     */
    public boolean firstResume = true; // cleared by the first onResume, which then calls onEnterPage
    /**
     * When set, the next onEnterPage refreshes (unless a load is running) and clears it.
     * setNeedRefreshAll and the account-change event set it.
     */
    public boolean needRefreshAll = false;

    public void init(Base92Activity activity, int aType) {
        this.activity = activity;
        type = aType;

        // The isRegistered() check stops this view from being passed to register() again if init
        // runs twice. The matching unregister() call is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 初始化PromptLayout的布局
        initPromptHelper(activity, this, new Base92Callbacks.Callback() {
            @Override
            public void showFooterLoading() {
                if (adapter != null) {
                    adapter.showLoading();
                }
            }

            @Override
            public boolean hasData() {
                return messages.size() > 0;
            }

            @Override
            public void showFooterError() {
                if (adapter != null) {
                    adapter.showError();
                }
            }

            @Override
            public void showFooterNoMore() {
                if (adapter != null) {
                    adapter.showEmpty();
                }
            }

            @Override
            public void onRetry(int type) {
                hidePrompt();
                // A failed request leaves page unchanged, so this delayed non-refresh load asks
                // for the same page again rather than restarting from page 1.
                postDelayed(this::loadMore, 500);
            }

            @Override
            public void hideFooter() {
                if (adapter != null) {
                    // An empty list shows the no-messages prompt, not a "No more" footer under it.
                    if (messages.isEmpty()) {
                        adapter.hideFooter();
                    } else {
                        adapter.showNoMore();
                    }
                }
            }

            private void loadMore() {
                loadMessages(false);
            }
        });

        if (promptHelper != null) {
            // Runs after the first layout pass, when getLocationOnScreen gives real coordinates,
            // then removes itself so later layouts do not rebuild the empty prompt.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    setupEmptyPrompt();
                    int[] location = new int[2];
                    MessageInnerView.this.getLocationOnScreen(location);
                    // The prompt fills the screen below this view's top edge, minus 48 dp.
                    // Example: a 2000 px screen, a top edge at 300 px and 48 dp = 144 px give 1556
                    // px.
                    promptHelper.setContentHeight(App.sScreenH - location[1] - DisplayUtil.getDimenPx(activity, R.dimen.dp_48));
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        ((TextView) promptHelper.getView().findViewById(R.id.empty_title)).setText(LanguageUtil.getString("emptyMessages", R.string.emptyMessages));

        // init swipe view
        refreshLayout = findViewById(R.id.swiperefreshview);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Clearing resumed keeps onEnterPage off the resume path, which would only reload an empty
        // list, so a pull reaches a page-1 reload.
        refreshLayout.setOnRefreshListener(() -> {
            resumed = false;
            onEnterPage();
        });

        // init recycler view
        recyclerView = findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new MessageAdapter(activity, this, messages);
        setAdapterToPromptLayout(adapter);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Preloading is checked when scrolling stops or the user starts dragging, not
                // while a fling settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (hasMore && !loading) {
                        //判断是否滚动到底部
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        // Loads the next page once the last visible row is within 10 rows of the
                        // end. With 30 rows, reaching position 20 triggers it (20 + 10 >= 30).
                        if (lastVisibleItem + 10 >= messages.size()) { // 预加载
                            loadMessages(false);
                        }
                    }
                }
            }
        });

        // Bottom padding of 48 dp, the same amount subtracted from the prompt height above.
        recyclerView.setPadding(0, 0, 0, DisplayUtil.getDimenPx(activity, R.dimen.dp_48));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange event) {
        // Read only by onEnterPage, and only when type is 2. It is cleared only in onEnterPage's
        // forced-refresh branch.
        followChanged = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onLogin(EventLoginSuccess event) {
        // Empties the list at once, then re-enters the page one second later on the main handler,
        // where an empty list leads to a reload unless one is running.
        messages.clear();
        adapter.notifyDataSetChanged();
        MainHandlerHolder.handler.postDelayed(this::onEnterPage, 1000L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onLogout(EventLogoutSuccess event) {
        messages.clear();
        adapter.notifyDataSetChanged();
        MainHandlerHolder.handler.postDelayed(this::onEnterPage, 1000L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onRefreshAccountDatashasLogin(EventRefreshAccountsHasLogin event) { //登陆uid有变化时，需要刷新数据
        messages.clear();
        adapter.notifyDataSetChanged();
        // needRefreshAll stays set after this immediate reload, so the next onEnterPage refreshes
        // once more and then clears it.
        needRefreshAll = true;
        loadMessages(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventRefreshMsgView event) {
        // Before the first onResume, the initial load comes only from onEnterPage.
        if (firstResume) return;
        if (event == null || loading) return;

        loadMessages(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshRedPoint(EventRefreshRedPoint event) {
        if (event == null) return;

        // Tests the event's own type, not this view's type, so a qualifying event reloads page 1
        // of whichever list this view shows.
        if (event.getType() == 1 && event.count > 0 && !loading) {
            loadMessages(true);
        }
        DebugLog.log("readMessage", "messageInnerView:" + event.chatCount);
        if (event.chatCount > 0) {
            unreadChatCount = event.chatCount;
        }
    }

    /**
     * Lets onEnterPage tell a return to the page, which only reloads an empty list, from other
     * entries, which refresh.
     */
    public boolean resumed = false; // set in onResume, cleared in onEnterPage

    @Override
    public void onEnterPage() {
        super.onEnterPage();

        // Forced refreshes: a pending full refresh, or a follow change seen by the followed-users
        // list. Both flags are cleared even when a load is already running and no new one starts.
        if (needRefreshAll || (followChanged && type == 2)) {
            if (!loading) {
                loadMessages(true);
            }
            needRefreshAll = false;
            followChanged = false;
        } else {
            // After onResume, existing rows are kept and only the spinner is stopped; an empty
            // list is loaded from page 1.
            if (resumed) {
                if (messages.size() == 0 && !loading) {
                    loadMessages(true);
                } else {
                    refreshLayout.setRefreshing(false);
                }

                resumed = false;
            } else {
                // Reloads page 1 without checking loading. The generation counter then drops
                // results from any older request still in flight.
                loadMessages(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.log("readMessage", " onResume messageInnerView:" + unreadChatCount);

        resumed = true;
        // Only the first resume enters the page here; later resumes just mark resumed for the next
        // onEnterPage.
        if (firstResume) {
            firstResume = false;
            onEnterPage();
        }
    }

    /**
     * With refresh true the page replaces the list, otherwise it is appended. A refresh resets
     * page and starts a new generation before the request.
     */
    public final void loadMessages(boolean refresh) {
        DebugLog.log("janedoe", "messageinnerview loaddata mType = " + type);
        if (refresh) {
            page = 1;
            loadGeneration++;
        }
        final int generation = loadGeneration;

        MessageModel.getMessageListV3(getContext(), type, page, new onDataResponseListener<List<ResponseBody_MessageV3.MessageV3>>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onDataSucess(List<ResponseBody_MessageV3.MessageV3> aMessages) {
                // Drops the response if a refresh began after this request.
                if (generation != loadGeneration) return;
                loading = false;
                hasMore = true;

                // Old rows are cleared only when the new page arrives, so they stay visible during
                // a pull-to-refresh.
                if (refresh) {
                    messages.clear();
                }

                // start is the size before adding, so 0 covers both a refresh and an initial load.
                int start = messages.size();
                if (type == 1) { // 消息列表增加分組顯示功能
                    // Has to run before the new rows are added, because it reads the last existing
                    // row's time to know which headers already exist. It rewrites aMessages in
                    // place and returns that same list.
                    List<ResponseBody_MessageV3.MessageV3> groupMessages = groupMessagesByTime(aMessages);
                    messages.addAll(groupMessages);
                } else {
                    messages.addAll(aMessages);
                }

                // Goes over every row, not just the new ones. Each userList is replaced by a new
                // list keeping only non-null users with both userId and userName, so a null
                // userList, or a header row's list, becomes empty.
                for (int i = 0; i < messages.size(); i++) { // 过滤掉userId或userName为空的用户
                    ResponseBody_MessageV3.MessageV3 message = messages.get(i);
                    List<ResponseBody_MessageV3.MessageV3User> userList = message.userList;

                    List<ResponseBody_MessageV3.MessageV3User> filterUser = new ArrayList<>();
                    if (userList != null) {
                        for (ResponseBody_MessageV3.MessageV3User user : userList) {
                            if (user == null || TextUtils.isEmpty(user.userId) || TextUtils.isEmpty(user.userName)) {
                                continue;
                            }
                            filterUser.add(user);
                        }
                    }
                    messages.get(i).userList = filterUser;
                }

                // A list that started empty gets a full rebind and a jump to the top; otherwise
                // only the appended range is announced. aMessages.size() includes inserted header
                // rows, since grouping changed that list in place.
                if (start == 0) {
                    adapter.notifyDataSetChanged();
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                    }
                } else {
                    adapter.notifyItemsAdded(start, aMessages.size());
                }

                page++;
                // Chains more pages while the list is short, until it holds 15 rows (headers
                // included) or page reaches 20, so at most pages 1 to 19 load this way; an empty
                // or failed page also ends the chain. Example for type 2: pages of 6 rows give 6,
                // 12, then 18 rows, and the chain stops after page 3.
                if (page < 20 && messages.size() < 15) {
                    loadMessages(false);

                    LogHelper.log("messageinnerview", "messageinnerview load page ++ mType" + type);
                } else {
                    hidePrompt();
                }
                // Runs after every page, chained ones included.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onBegin() {
                // Not guarded by the generation check. The loading prompt is shown only during a
                // pull-to-refresh; otherwise any prompt is hidden.
                loading = true;
                if (refreshLayout.isRefreshing()) {
                    showLoadingPrompt();
                } else {
                    hidePrompt();
                }
            }

            @Override
            public void onDataEmpty() {
                if (generation != loadGeneration) return;
                loading = false;
                // Stops scroll preloading until some later page succeeds.
                hasMore = false;
                showEmptyPrompt();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onDataFailed(String code) {
                // page is not incremented on failure, so a retry or the next preload requests the
                // same page.
                if (generation != loadGeneration) return;
                loading = false;
                showErrorPrompt();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onNetError() {
                if (generation != loadGeneration) return;
                loading = false;
                showNetErrorPrompt();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void setNeedRefreshAll(boolean need) {
        needRefreshAll = need;
    }

    /**
     * Set by onFollowChange and cleared only in onEnterPage's forced-refresh branch.
     */
    public boolean followChanged = false;
    /**
     * Inflated against this view for layout params but not attached; the caller decides where it
     * goes.
     */
    public final View inflateLayout(int layoutId) {
        return LayoutInflater.from(activity).inflate(layoutId, this, false);
    }
    /**
     * Builds the no-content layout and hands it to the prompt helper. Type 1 shows a publish
     * button and type 2 a go-home button, each acting after a 50 or 250 ms delay.
     */
    public final void setupEmptyPrompt() {
        // layout   cv_personcenter_releaseprompt

        View layout = inflateLayout(R.layout.cv_personcenter_releaseprompt);

        int duration;
        if (type == 1) {
            ((ImageView) layout.findViewById(R.id.img_empty)).setImageResource(R.drawable.empty_message2);
            ((TextView) layout.findViewById(R.id.tv_empty_tip)).setText(R.string.emptyMessages);
            ((TextView) layout.findViewById(R.id.tv_release)).setText(R.string.go_publish_tips);
            duration = 50;
        } else {
            ((ImageView) layout.findViewById(R.id.img_empty)).setImageResource(R.drawable.empty_message3);
            ((TextView) layout.findViewById(R.id.tv_empty_tip)).setText(R.string.emptyFollower);
            ((TextView) layout.findViewById(R.id.tv_release)).setText(R.string.go_home_tips);
            duration = 250;
        }
        layout.findViewById(R.id.tv_release).setVisibility(VISIBLE);
        layout.findViewById(R.id.tv_release).setOnClickListener(view -> {
            // The prompt layout, not the tapped button, is what reaches onReleaseClicked.
            delayReleaseClick(layout, duration, view);
        });
        DebugLog.log("userCenter", "replace Layout MyImgRecycleView");

        promptHelper.replaceLayout(Base92Callbacks.STATE_NO_CONTENT, layout);
    }

    private void delayReleaseClick(View layout, int duration, View view) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            onReleaseClicked(layout);
        }, duration);
    }

    private void onReleaseClicked(View view) {
        if (type == 1) {
            PublishSelectActivity.start(getContext(), null, null, "message_my");
        } else {
            // Only the type-2 path debounces, passing the prompt layout to ClickUtils.isFastClick.
            if (ClickUtils.isFastClick(view)) {
                return;
            }
            EventBus.getDefault().post(new EventSkipToHomePage());
        }
    }

    private void refreshData() {
        loadMessages(true);
    }

    /**
     * Reloads page 1 after 500 ms. loading is checked only when scheduling, so a load that starts
     * in the meantime does not cancel it; the generation counter then drops the older result.
     */
    public void scheduleRefresh() {
        if (!loading) {
            MainHandlerHolder.handler.postDelayed(this::refreshData, 500L);
        }

    }

    @Override
    public void onDestroy() {
        // Releases the blacklist listener, the EventBus registration and the adapter before the
        // base class tears down.
        BlackListManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);

        if (adapter != null) {
            adapter.release();
        }

        super.onDestroy();
    }

    @BlackListSubscribe
    @SuppressLint("NotifyDataSetChanged")
    public void removeMsgAfterBlockAccount() {
        // 不显示被拉黑的人的聊天记录
        String currentUserId = BlackListManager.getInstance().getCurrentUserId();

        // Matches are collected first and removed afterwards, because removing from messages
        // inside the for-each would throw ConcurrentModificationException.
        List<ResponseBody_MessageV3.MessageV3> removeMsgList = new ArrayList<>();
        for (ResponseBody_MessageV3.MessageV3 msg : messages) {
            if (msg == null) {
                continue;
            }
            // A row goes if the id from getCurrentUserId is its fromId, targetId or followUserId,
            // or belongs to any user in its userList. Header rows have no such ids and stay, even
            // if every row under them is removed.
            if (TextUtils.equals(msg.fromId, currentUserId)
                    || TextUtils.equals(msg.targetId, currentUserId)
                    || TextUtils.equals(msg.followUserId, currentUserId)) {
                removeMsgList.add(msg);
            } else {
                List<ResponseBody_MessageV3.MessageV3User> userList = msg.userList;
                if (userList == null) {
                    continue;
                }
                for (ResponseBody_MessageV3.MessageV3User user : userList) {
                    if (user == null) {
                        continue;
                    }
                    if (TextUtils.equals(user.userId, currentUserId)) {
                        removeMsgList.add(msg);
                    }
                }
            }
        }

        for (ResponseBody_MessageV3.MessageV3 msg : removeMsgList) {
            messages.remove(msg);
        }

        // Removals can fall anywhere in the list, so the whole list is rebound.
        adapter.notifyDataSetChanged();
    }

    // 将消息列表按照时间分类显示（所有消息、今天、本周、本月、更早）
    // 注意前提是list必须按照时间演顺排列！！！
    public final List<ResponseBody_MessageV3.MessageV3> groupMessagesByTime(List<ResponseBody_MessageV3.MessageV3> list) {
        // Section boundaries are the starts of today, this week and this month from TimeUtils,
        // each divided by 1000 before being compared with msgtime.
        long timeToday = TimeUtils.getTodayStart() / 1000;
        long timeWeek = TimeUtils.getWeekStart() / 1000;
        long timeMonth = TimeUtils.getMonthStart() / 1000;

        // For later pages, the last row already shown tells which section the page continues, so
        // only sections that begin inside this page get a header. This relies on newest-first
        // order, both within the page and relative to earlier pages.
        if (messages.size() > 0) { // 非第一页数据
            long timeLast = messages.get(messages.size() - 1).msgtime;

            // The last shown row is already under the earlier header, so the page is returned
            // unchanged.
            if (timeLast < timeMonth) { // 都是本月以前的数据，不需要额外分组
                return list;
            } else if (timeLast < timeWeek) { // 本周以前，本月以内的数据
                List<ResponseBody_MessageV3.MessageV3> listMonth = new ArrayList<>();
                List<ResponseBody_MessageV3.MessageV3> listEarly = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    ResponseBody_MessageV3.MessageV3 msg = list.get(i);
                    long times = msg.msgtime;
                    // Rows from this month continue the open this-month section without a header;
                    // only older rows start a new one.
                    if (times >= timeMonth) { // 本周或者本月的数据
                        listMonth.add(msg);
                    } else { // 更早的数据
                        listEarly.add(msg);
                    }
                }

                // The input list is cleared and refilled, so the caller's list object ends up
                // holding the grouped result.
                list.clear();
                if (listMonth.size() > 0) {
                    list.addAll(listMonth);
                    listMonth.clear();
                }

                if (listEarly.size() > 0) {
                    ResponseBody_MessageV3.MessageV3 message = new ResponseBody_MessageV3.MessageV3();
                    // A header is a plain MessageV3 with type 999 and the localized section label
                    // in content.
                    message.type = 999;
                    message.content = LanguageUtil.getString("early", R.string.early);

                    list.add(message);
                    list.addAll(listEarly);
                    listEarly.clear();
                }
            } else if (timeLast < timeToday) { // 今天以前，本周以内的数据
                List<ResponseBody_MessageV3.MessageV3> listEarly = new ArrayList<>();
                List<ResponseBody_MessageV3.MessageV3> listMonth = new ArrayList<>();
                List<ResponseBody_MessageV3.MessageV3> listWeek = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    ResponseBody_MessageV3.MessageV3 msg = list.get(i);
                    long times = msg.msgtime;
                    if (times >= timeWeek) { // 本周的数据
                        listWeek.add(msg);
                    } else if (times >= timeMonth) { // 本月的数据
                        listMonth.add(msg);
                    } else { // 更早的数据
                        listEarly.add(msg);
                    }
                }

                list.clear();
                if (listWeek.size() > 0) {
                    list.addAll(listWeek);
                    listWeek.clear();
                }

                if (listMonth.size() > 0) {
                    ResponseBody_MessageV3.MessageV3 message = new ResponseBody_MessageV3.MessageV3();
                    message.type = 999;
                    message.content = LanguageUtil.getString("thisMonth", R.string.thisMonth);

                    list.add(message);
                    list.addAll(listMonth);
                    listMonth.clear();
                }

                if (listEarly.size() > 0) {
                    ResponseBody_MessageV3.MessageV3 message = new ResponseBody_MessageV3.MessageV3();
                    message.type = 999;
                    message.content = LanguageUtil.getString("early", R.string.early);

                    list.add(message);
                    list.addAll(listEarly);
                    listEarly.clear();
                }
            } else {// 今天的数据 和 更早的数据 会同时存在
                List<ResponseBody_MessageV3.MessageV3> listEarly = new ArrayList<>();
                List<ResponseBody_MessageV3.MessageV3> listMonth = new ArrayList<>();
                List<ResponseBody_MessageV3.MessageV3> listWeek = new ArrayList<>();
                List<ResponseBody_MessageV3.MessageV3> listToday = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    ResponseBody_MessageV3.MessageV3 msg = list.get(i);
                    long times = msg.msgtime;
                    if (times >= timeToday) { // 今天的数据
                        listToday.add(msg);
                    } else if (times >= timeWeek) { // 本周的数据
                        listWeek.add(msg);
                    } else if (times >= timeMonth) { // 本月的数据
                        listMonth.add(msg);
                    } else { // 更早的数据
                        listEarly.add(msg);
                    }
                }

                list.clear();
                if (listToday.size() > 0) {
                    list.addAll(listToday);
                    listToday.clear();
                }

                if (listWeek.size() > 0) {
                    ResponseBody_MessageV3.MessageV3 message = new ResponseBody_MessageV3.MessageV3();
                    message.type = 999;
                    message.content = LanguageUtil.getString("thisWeek", R.string.thisWeek);

                    list.add(message);
                    list.addAll(listWeek);
                    listWeek.clear();
                }

                if (listMonth.size() > 0) {
                    ResponseBody_MessageV3.MessageV3 message = new ResponseBody_MessageV3.MessageV3();
                    message.type = 999;
                    message.content = LanguageUtil.getString("thisMonth", R.string.thisMonth);

                    list.add(message);
                    list.addAll(listMonth);
                    listMonth.clear();
                }

                if (listEarly.size() > 0) {
                    ResponseBody_MessageV3.MessageV3 message = new ResponseBody_MessageV3.MessageV3();
                    message.type = 999;
                    message.content = LanguageUtil.getString("early", R.string.early);

                    list.add(message);
                    list.addAll(listEarly);
                    listEarly.clear();
                }
            }
        } else { // 第一页数据
            // First page: every non-empty bucket gets a header, today included. Example: rows from
            // today, earlier this week, ten days ago and last year become eight rows, each one
            // preceded by its header, when this week starts after the month does.
            List<ResponseBody_MessageV3.MessageV3> listEarly = new ArrayList<>();
            List<ResponseBody_MessageV3.MessageV3> listMonth = new ArrayList<>();
            List<ResponseBody_MessageV3.MessageV3> listWeek = new ArrayList<>();
            List<ResponseBody_MessageV3.MessageV3> listToday = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ResponseBody_MessageV3.MessageV3 msg = list.get(i);
                long times = msg.msgtime;
                // Checked newest first, so each row lands in the first bucket whose boundary it
                // reaches.
                if (times >= timeToday) { // 今天的数据
                    listToday.add(msg);
                } else if (times >= timeWeek) { // 本周的数据
                    listWeek.add(msg);
                } else if (times >= timeMonth) { // 本月的数据
                    listMonth.add(msg);
                } else { // 更早的数据
                    listEarly.add(msg);
                }
            }

            list.clear();
            if (listToday.size() > 0) {
                ResponseBody_MessageV3.MessageV3 message = new ResponseBody_MessageV3.MessageV3();
                message.type = 999;
                message.content = LanguageUtil.getString("today", R.string.today);

                list.add(message);
                list.addAll(listToday);
                listToday.clear();
            }

            if (listWeek.size() > 0) {
                ResponseBody_MessageV3.MessageV3 message = new ResponseBody_MessageV3.MessageV3();
                message.type = 999;
                message.content = LanguageUtil.getString("thisWeek", R.string.thisWeek);

                list.add(message);
                list.addAll(listWeek);
                listWeek.clear();
            }

            if (listMonth.size() > 0) {
                ResponseBody_MessageV3.MessageV3 message = new ResponseBody_MessageV3.MessageV3();
                message.type = 999;
                message.content = LanguageUtil.getString("thisMonth", R.string.thisMonth);

                list.add(message);
                list.addAll(listMonth);
                listMonth.clear();
            }

            if (listEarly.size() > 0) {
                ResponseBody_MessageV3.MessageV3 message = new ResponseBody_MessageV3.MessageV3();
                message.type = 999;
                message.content = LanguageUtil.getString("early", R.string.early);

                list.add(message);
                list.addAll(listEarly);
                listEarly.clear();
            }
        }
        return list;
    }
}
