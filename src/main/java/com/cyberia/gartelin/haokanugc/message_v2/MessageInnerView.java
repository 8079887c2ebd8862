/*
 * Shows one paged, pull-to-refresh message list inside a custom view. setup wires the prompt
 * layouts, swipe refresh, recycler view and scroll paging, and it must run before any load because
 * loadData uses the views it assigns. loadData requests a page for the current type, cleans each
 * message's user list and keeps fetching until 15 rows or page 20. A generation counter makes it
 * ignore answers from superseded requests. For type 1, each page first passes through
 * groupMessagesByTime, which inserts type 999 header rows. EventBus events, onResume and
 * onViewReady decide when to reload, through the needReload, followChanged and pendingResume flags
 * they share.
 */
package com.cyberia.gartelin.haokanugc.message_v2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MessageV3;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BlockAccountSubscribe;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventBusHelper;
import com.cyberia.gartelin.event.EventFollowUserChange;
import unnamed.ItemFadeAnimator;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.event.EventLogoutSuccess;
import unnamed.Logger;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import com.cyberia.gartelin.event.EventRefreshAccountsHasLogin;
import unnamed.RefreshEvent;
import com.cyberia.gartelin.event.EventRefreshMsgsComplete;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TimeUtils;
import com.cyberia.gartelin.event.EventRefreshRedPoint;
import unnamed.DensityUtils;

public class MessageInnerView extends BaseCustomView {

    private BaseActivity activity;
    private SwipeRefreshLayout refreshLayout;
    private MessageInnerViewAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * True from a request's onBegin until an answer for the current generation arrives. Most
     * callers skip new loads while it is set, but the normal onViewReady path refreshes
     * regardless.
     */
    private boolean loading;
    /**
     * Cleared when a page comes back empty, which stops scroll-triggered paging until a later page
     * succeeds.
     */
    private boolean loadable = true;
    /**
     * Next page number to request, 1-based; a refresh resets it and each successful page advances
     * it.
     */
    private int pageIndex = 1;
    /**
     * Rows handed to the adapter, including type 999 header rows when type is 1; loadData, the
     * event handlers and the block handler mutate it and then notify the adapter.
     */
    private List<ResponseBody_MessageV3.MessageV3> messages = new ArrayList<>();
    /**
     * List kind sent with each request; 1 turns on time grouping, and 2 is the kind a follow
     * change forces to reload.
     */
    private int type = 1;
    /**
     * Set by an account refresh event; forces the next onViewReady down its reload path, where it
     * is cleared again.
     */
    private boolean needReload = false;
    /**
     * Set by any follow change, but onViewReady only acts on it when type is 2; the forced reload
     * path clears it.
     */
    private boolean followChanged = false;
    /**
     * Last positive count from a red-point event; only logged on resume.
     */
    private int unreadCount;
    /**
     * Set by onResume just before it calls onViewReady, so that call reloads only an empty list
     * instead of always refreshing.
     */
    private boolean pendingResume = false;
    /**
     * Bumped on each refresh; each request captures it, and callbacks return early when it has
     * changed since.
     */
    private int loadGeneration;

    /**
     * A refresh restarts at page 1 and bumps the generation, so an older request still in flight
     * is ignored when it answers.
     */
    private void loadData(final boolean refesh) {
        Logger.debug("msgdev", "messageinnerview loaddata mType = " + type);
        if (refesh) {
            pageIndex = 1;
            loadGeneration++;
        }
        final int generation = loadGeneration;
        MessageModel model = new MessageModel(getContext());
        model.getMessageListV3(type, pageIndex, new onDataResponseListener<List<ResponseBody_MessageV3.MessageV3>>() {
            @Override
            public void onBegin() {
                // Shows the full-page loading prompt only during a pull refresh; otherwise the
                // current content stays visible while the page loads.
                loading = true;
                if (refreshLayout.isRefreshing()) {
                    showLoadingPrompt();
                } else {
                    showPromptContent();
                }
            }

            @Override
            public void onDataSucess(List<ResponseBody_MessageV3.MessageV3> result) {
                if (generation != loadGeneration) return;
                loading = false;
                loadable = true;
                // On a refresh, old rows are dropped only now that the new page has arrived, so
                // the list stays filled while the request runs.
                if (refesh) {
                    messages.clear();
                }
                // Size before appending. A value of 0 means a fresh list, which gets a full rebind
                // and a scroll to the top instead of a range insert.
                int lastItem = messages.size();
                if (type == 1) {
                    // groupMessagesByTime refills and returns `result` itself, so result.size() in
                    // the insert notification already counts the inserted header rows.
                    List<ResponseBody_MessageV3.MessageV3> list = groupMessagesByTime(result);
                    messages.addAll(list);
                } else
                    messages.addAll(result);
                // Runs over every loaded row, not just the new page. It replaces each userList
                // with a new list holding only non-null users that have both an id and a name, so
                // afterwards no userList is null.
                for(int i = 0;i<messages.size();i++) {
                    List<ResponseBody_MessageV3.MessageV3User> userList = messages.get(i).userList;
                    List<ResponseBody_MessageV3.MessageV3User> users = new ArrayList<>();
                    if (userList != null) {
                        for (ResponseBody_MessageV3.MessageV3User user : userList) {
                            if (user != null) {
                                if (!TextUtils.isEmpty(user.userId) && !TextUtils.isEmpty(user.userName)) {
                                    users.add(user);
                                }
                            }
                        }
                    }
                    messages.get(i).userList = users;
                }
                if (lastItem == 0) {
                    adapter.notifyDataSetChanged();
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                    }
                } else
                    adapter.notifyContentItemRangeInserted(lastItem, result.size());
                pageIndex++;
                // Chains page requests until at least 15 rows (headers included) are loaded or
                // pageIndex reaches 20. For example, pages of 6 rows give 6, 12 and then 18 rows,
                // stopping after the third page with pageIndex at 4.
                if (!(pageIndex < 20 && messages.size() < 15))
                    showPromptContent();
                else
                    loadData(false);
                refreshLayout.setRefreshing(false);
                // Posted after every successful page, chained ones included.
                EventBus.getDefault().post(new EventRefreshMsgsComplete());
            }

            @Override
            public void onDataEmpty() {
                if (generation != loadGeneration) return;
                loading = false;
                // Turning loadable off stops scroll paging. On a refresh the previous rows stay,
                // since messages is cleared only on success.
                loadable = false;
                showPromptEmpty();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onDataFailed(String msg) {
                if (generation != loadGeneration) return;
                loading = false;
                // A failure removes any prompt but keeps the loaded rows and leaves loadable
                // unchanged, so a later scroll can try again.
                clearPrompt();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onNetError() {
                if (generation != loadGeneration) return;
                loading = false;
                showNetErrorLayout();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public MessageInnerView(@NonNull Context context) {
        this(context, null);
    }

    public MessageInnerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageInnerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view itself, so findViewById in setup finds its children.
        LayoutInflater.from(context).inflate(R.layout.cv_messageview_innerview, this, true);
        // EventBusHelper delivers the @BlockAccountSubscribe call; the default EventBus is only
        // registered later, in setup.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        // Both buses are released, since each one was registered separately.
        EventBusHelper.getInstance().unregister(this);
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        MessageModel model = new MessageModel(getContext());
        // Marks all messages read on every call, including swipe refresh and resume.
        model.readAllMessage(0, null);
        // Normal path: no pending account reload, and no follow change that affects a type 2 list.
        if (!needReload &&
                !(followChanged && type == 2)) {
            if (pendingResume) {
                // Coming from onResume: reload only when nothing is shown and no request is
                // running; otherwise just stop the spinner, so returning to a list of 20 rows
                // leaves it untouched.
                if ((messages.size() == 0)
                        && !loading) {
                    loadData(true);
                } else {
                    refreshLayout.setRefreshing(false);
                }
                pendingResume = false;
            } else {
                // First display or a swipe refresh: always refresh, even while loading, because
                // the new generation makes the older answer be ignored.
                loadData(true);
            }
        } else {
            // Forced path for an account refresh or a follow change on a type 2 list. All three
            // flags are reset so the next call takes the normal path.
            if (!loading) {
                loadData(true);
            }
            needReload = false;
            followChanged = false;
            pendingResume = false;
        }
    }

    /**
     * Builds the empty-list prompt with localized image and texts, and registers it with the
     * prompt helper as layout type 4.
     */
    private void showEmptyPrompt() {
        View view = inflateView(R.layout.cv_personcenter_releaseprompt);
        ((ImageView) view.findViewById(R.id.img_empty)).setImageResource(R.drawable.empty_messages);
        ((TextView) view.findViewById(R.id.tv_empty_tip)).setText(LanguageUtil.getString("emptyMessages", R.string.emptyMessages));
        ((TextView) view.findViewById(R.id.tv_release)).setText(LanguageUtil.getString("publishPost", R.string.publishPost));
        Logger.debug("userCenter", "replace Layout MyImgRecycleView");
        promptHelper.replaceLayout(4, view);
    }

    /**
     * Stores the activity and list type and assigns refreshLayout, recyclerView and adapter, which
     * loadData and the event handlers dereference; call it before any load.
     */
    public void setup(final BaseActivity activity, int type) {
        this.activity = activity;
        this.type = type;
        // The guard keeps a second setup call from registering on the default bus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initPromptLayout(this.activity, this,
                new PromptLayoutHelper.onPromptListener() {
                    @Override
                    public void showFooterLoading() {
                        // The footer callbacks do nothing until the adapter is created further
                        // down in setup.
                        if (adapter != null)
                            adapter.setFooterLoading();
                    }

                    @Override
                    public void hideFooter() {
                        if (adapter != null)
                            adapter.hideFooter();
                    }

                    @Override
                    public boolean isFooterPrompt() {
                        // With rows present, prompts show as list footers instead of full-page
                        // layouts.
                        return messages != null && messages.size() > 0;
                    }

                    @Override
                    public void onPromptClick(int layoutType) {
                        showPromptContent();
                        // Retry from a prompt: after 500 ms it requests the next page without
                        // resetting pageIndex.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadData(false);
                            }
                        }, 500);
                    }

                    @Override
                    public void showFooterNoMore() {
                        if (adapter != null)
                            adapter.setFooterNoMore();
                    }

                    @Override
                    public void showFooterError() {
                        if (adapter != null)
                            adapter.setFooterError();
                    }
                });
        if (promptHelper != null) {
            // One-shot listener that waits for the first layout, so that this view's screen
            // position is known.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    showEmptyPrompt();
                    int[] tempLocation = new int[2];
                    getLocationOnScreen(tempLocation);
                    // Prompt height runs from this view's top to the screen's long side, minus 48
                    // dp. For example, a long side of 1920 px, a top at 300 px and 48 dp = 144 px
                    // at density 3 give 1476 px.
                    promptHelper.setAllPromptH(GarteLinApplication.screenLongSide - tempLocation[1] -
                            DensityUtils.dpToPx(MessageInnerView.this.activity, 48.0F));
                    // Removing itself limits this work to the first layout pass.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        ((TextView) promptHelper.getNoContentLayout().findViewById(R.id.empty_title)).setText(LanguageUtil.getString("emptyMessages", R.string.emptyMessages));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshview);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes through onViewReady, so it also marks messages read and
                // honours the reload flags.
                onViewReady();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new ItemFadeAnimator());
        // The adapter receives the messages field; every change made to that list elsewhere is
        // followed by an adapter notify call.
        adapter = new MessageInnerViewAdapter(activity, this, messages);
        setAdapterToPromptLayout(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Prefetch on idle or drag once the last visible position is within 10 of the
                    // end. With 30 rows, position 20 triggers it (20 + 10 >= 30) and position 19
                    // does not.
                    if (loadable && !loading
                            && (layoutManager.findLastVisibleItemPosition() + 10) >= messages.size())
                        loadData(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        if (event != null) {
            // Type 1 reloads unless a request is running; any other type only scrolls to the top.
            if (1 == event.getType()) {
                if (!loading)
                    loadData(true);
            } else {
                if (recyclerView != null)
                    recyclerView.scrollToPosition(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshRedPoint(EventRefreshRedPoint event) {
        // Only a type 1 event with a positive count triggers a reload, and only while idle.
        if (event != null && 1 == event.getType() && event.count > 0 && !loading)
            loadData(true);
        Logger.debug("readMessage", "messageInnerView:" + event.count);
        // Zero or negative counts leave the last stored value in place.
        if (event.count > 0)
            unreadCount = event.count;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(EventLogoutSuccess event) {
        // Clears the rows without requesting anything; the next load fills them again.
        messages.clear();
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange event) {
        // Only recorded here; the reload happens in the next onViewReady when type is 2.
        followChanged = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshAccountDatashasLogin(EventRefreshAccountsHasLogin event) {
        messages.clear();
        adapter.notifyDataSetChanged();
        // Reloads at once and also sets needReload, so the next onViewReady reloads again unless a
        // request is still running.
        needReload = true;
        loadData(true);
    }

    private View inflateView(int resid) {
        // Inflated with this view as parent but not attached, so the root's layout attributes
        // resolve against this view.
        return LayoutInflater.from(activity).inflate(resid, this, false);
    }

    // Sorts the new page into today / this week / this month / earlier groups and inserts
    // header items (type 999) before groups that are not continued from the already loaded list.
    private List<ResponseBody_MessageV3.MessageV3> groupMessagesByTime(List<ResponseBody_MessageV3.MessageV3> msg) {
        // Boundaries are divided by 1000 because msgtime is compared against them in seconds.
        long startOfDay = TimeUtils.getTodayStart() / 1000;
        long startOfWeek = TimeUtils.getWeekStart() / 1000;
        long startOfMonth = TimeUtils.getMonthStart() / 1000;


        // The last loaded row's group is still open: new rows in that group are appended without a
        // header, and each older group gets its own header.
        if (messages.size() > 0) {
            ResponseBody_MessageV3.MessageV3 messageV3 = messages.get(messages.size() - 1);
            long time = messageV3.msgtime;
            // Last row already sits in the earlier group, so the page is returned unchanged, with
            // no headers.
            if (time < startOfMonth) {
                return msg;
            } else if (time < startOfWeek) {
                List<ResponseBody_MessageV3.MessageV3> moreThanYesterday = new ArrayList<>();
                List<ResponseBody_MessageV3.MessageV3> moreThanWeek = new ArrayList<>();
                for (int i = 0; i < msg.size(); i++) {
                    ResponseBody_MessageV3.MessageV3 message = msg.get(i);
                    if (message.msgtime >= startOfMonth) {
                        moreThanWeek.add(message);
                    } else moreThanYesterday.add(message);
                }
                // Refills the caller's list in place, so the returned list is the same object as
                // the input.
                msg.clear();
                if (moreThanWeek.size() > 0) {
                    msg.addAll(moreThanWeek);
                    moreThanWeek.clear();
                }
                if (moreThanYesterday.size() > 0) {
                    ResponseBody_MessageV3.MessageV3 message = new ResponseBody_MessageV3.MessageV3();
                    message.type = 999;
                    message.content = LanguageUtil.getString("early", R.string.early);
                    msg.add(message);
                    msg.addAll(moreThanYesterday);
                    moreThanYesterday.clear();
                }
            } else if (time < startOfDay) {
                // As the branches below show, moreThanMonth collects this week's rows,
                // moreThanWeek this month's rows, and moreThanYesterday the earlier ones.
                List<ResponseBody_MessageV3.MessageV3> moreThanYesterday = new ArrayList<>();
                List<ResponseBody_MessageV3.MessageV3> moreThanWeek = new ArrayList<>();
                List<ResponseBody_MessageV3.MessageV3> moreThanMonth = new ArrayList<>();
                for (int i = 0; i < msg.size(); i++) {
                    ResponseBody_MessageV3.MessageV3 message = msg.get(i);
                    time = message.msgtime;
                    if (time >= startOfWeek) {
                        moreThanMonth.add(message);
                    } else if (time >= startOfMonth) {
                        moreThanWeek.add(message);
                    } else {
                        moreThanYesterday.add(message);
                    }
                }
                msg.clear();
                if (moreThanMonth.size() > 0) {
                    msg.addAll(moreThanMonth);
                    moreThanMonth.clear();
                }
                if (moreThanWeek.size() > 0) {
                    ResponseBody_MessageV3.MessageV3 message = new ResponseBody_MessageV3.MessageV3();
                    message.type = 999;
                    message.content = LanguageUtil.getString("thisMonth", R.string.thisMonth);
                    msg.add(message);
                    msg.addAll(moreThanWeek);
                    moreThanWeek.clear();
                }
                if (moreThanYesterday.size() > 0) {
                    ResponseBody_MessageV3.MessageV3 message = new ResponseBody_MessageV3.MessageV3();
                    message.type = 999;
                    message.content = LanguageUtil.getString("early", R.string.early);
                    msg.add(message);
                    msg.addAll(moreThanYesterday);
                    moreThanYesterday.clear();
                }
            } else {
                List<ResponseBody_MessageV3.MessageV3> moreThanYesterday = new ArrayList<>();
                List<ResponseBody_MessageV3.MessageV3> moreThanWeek = new ArrayList<>();
                List<ResponseBody_MessageV3.MessageV3> moreThanMonth = new ArrayList<>();
                List<ResponseBody_MessageV3.MessageV3> today = new ArrayList<>();
                for (int i = 0; i < msg.size(); i++) {
                    ResponseBody_MessageV3.MessageV3 message = msg.get(i);
                    time = message.msgtime;
                    if (time >= startOfDay) {
                        today.add(message);
                    } else if (time >= startOfWeek) {
                        moreThanMonth.add(message);
                    } else if (time >= startOfMonth) {
                        moreThanWeek.add(message);
                    } else {
                        moreThanYesterday.add(message);
                    }
                }
                msg.clear();
                if (today.size() > 0) {
                    msg.addAll(today);
                    today.clear();
                }
                if (moreThanMonth.size() > 0) {
                    ResponseBody_MessageV3.MessageV3 message = new ResponseBody_MessageV3.MessageV3();
                    message.type = 999;
                    message.content = LanguageUtil.getString("thisWeek", R.string.thisWeek);
                    msg.add(message);
                    msg.addAll(moreThanMonth);
                    moreThanMonth.clear();
                }
                if (moreThanWeek.size() > 0) {
                    ResponseBody_MessageV3.MessageV3 message = new ResponseBody_MessageV3.MessageV3();
                    message.type = 999;
                    message.content = LanguageUtil.getString("thisMonth", R.string.thisMonth);
                    msg.add(message);
                    msg.addAll(moreThanWeek);
                    moreThanWeek.clear();
                }
                if (moreThanYesterday.size() > 0) {
                    ResponseBody_MessageV3.MessageV3 message = new ResponseBody_MessageV3.MessageV3();
                    message.type = 999;
                    message.content = LanguageUtil.getString("early", R.string.early);
                    msg.add(message);
                    msg.addAll(moreThanYesterday);
                    moreThanYesterday.clear();
                }
            }
        } else {
            // Nothing loaded yet: every non-empty group, today included, starts with a header.
            // Three rows from today and one from last year give a today header, the three rows, an
            // early header and the one row.
            List<ResponseBody_MessageV3.MessageV3> moreThanYesterday = new ArrayList<>();
            List<ResponseBody_MessageV3.MessageV3> moreThanWeek = new ArrayList<>();
            List<ResponseBody_MessageV3.MessageV3> moreThanMonth = new ArrayList<>();
            List<ResponseBody_MessageV3.MessageV3> today = new ArrayList<>();
            for (int i = 0; i < msg.size(); i++) {
                ResponseBody_MessageV3.MessageV3 message = msg.get(i);
                long time = message.msgtime;
                if (time >= startOfDay) {
                    today.add(message);
                } else if (time >= startOfWeek) {
                    moreThanMonth.add(message);
                } else if (time >= startOfMonth) {
                    moreThanWeek.add(message);
                } else {
                    moreThanYesterday.add(message);
                }
            }
            msg.clear();
            if (today.size() > 0) {
                ResponseBody_MessageV3.MessageV3 message = new ResponseBody_MessageV3.MessageV3();
                message.type = 999;
                message.content = LanguageUtil.getString("today", R.string.today);
                msg.add(message);
                msg.addAll(today);
                today.clear();
            }
            if (moreThanMonth.size() > 0) {
                ResponseBody_MessageV3.MessageV3 message = new ResponseBody_MessageV3.MessageV3();
                message.type = 999;
                message.content = LanguageUtil.getString("thisWeek", R.string.thisWeek);
                msg.add(message);
                msg.addAll(moreThanMonth);
                moreThanMonth.clear();
            }
            if (moreThanWeek.size() > 0) {
                ResponseBody_MessageV3.MessageV3 message = new ResponseBody_MessageV3.MessageV3();
                message.type = 999;
                message.content = LanguageUtil.getString("thisMonth", R.string.thisMonth);
                msg.add(message);
                msg.addAll(moreThanWeek);
                moreThanWeek.clear();
            }
            if (moreThanYesterday.size() > 0) {
                ResponseBody_MessageV3.MessageV3 message = new ResponseBody_MessageV3.MessageV3();
                message.type = 999;
                message.content = LanguageUtil.getString("early", R.string.early);
                msg.add(message);
                msg.addAll(moreThanYesterday);
                moreThanYesterday.clear();
            }
        }
        return msg;
    }

    @BlockAccountSubscribe
    public void removeMsgAfterBlockAccount() {
        String user = EventBusHelper.getInstance().getUserId();
        List<ResponseBody_MessageV3.MessageV3> ms = new ArrayList<>();
        for (ResponseBody_MessageV3.MessageV3 message : messages) {
            if (message == null) {
                continue;
            }
            if (TextUtils.equals(message.fromId, user) || TextUtils.equals(message.targetId, user) ||
                    TextUtils.equals(message.followUserId, user)) {
                ms.add(message);
                continue;
            }
            List<ResponseBody_MessageV3.MessageV3User> userList = message.userList;
            if (userList == null) continue;
            // A row is collected once for each matching user in its list.
            for (ResponseBody_MessageV3.MessageV3User user1 : userList) {
                if (user1 != null && TextUtils.equals(user1.userId, user))
                    ms.add(message);
            }
        }
        for (ResponseBody_MessageV3.MessageV3 message : ms) {
            messages.remove(message);
        }
        adapter.notifyDataSetChanged();
    }

    public void scheduleRefresh() {
        // Checks loading only when called. Otherwise it refreshes after 500 ms on the
        // application's main handler, without checking again at that point.
        if (loading) return;
        GarteLinApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(true);
            }
        }, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("readMessage", " onResume messageInnerView:" + unreadCount);
        // Flags the resume so that onViewReady keeps a non-empty list instead of refreshing it.
        pendingResume = true;
        onViewReady();
    }

}
