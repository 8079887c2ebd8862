/*
 * Shows the current user's private-letter conversations with pull-to-refresh, deletion and entry
 * points to new and existing conversations. initWithActivity must be called first: it stores the
 * activity, registers the event bus, sets up the prompt helper and builds the adapter over items.
 * Every fetch goes through loadPrivateLetters, which is guarded by the loading flag; a successful
 * fetch replaces the contents of items and notifies the adapter. Reloads come from onShow on an
 * empty list, swipe refresh, retry prompts and two event-bus subscriptions. Deleting removes the
 * row locally, then sends the deletion request. The add button pushes an AddUserPage, and a
 * conversation opens as a pushed detail view.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.gartelin.pictorial.ninetwo.events.EventNewPrivateMsg;
import com.gartelin.pictorial.ninetwo.events.EventRefreshPrivateList;
import com.cyberia.gartelin.haokanugc.bean.PrivateLetterListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.add.AddUserPage;
import com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.detail.PrivateLetterDetailView;
import com.gartelin.pictorial.ninetwo.http.models.PrivateLetterDeleteListModel;
import com.gartelin.pictorial.ninetwo.http.models.PrivateLetterListModel;
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionDialog;
import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ClickUtils;
import unnamed.DebugLog;
import unnamed.LanguageUtil;
import unnamed.PrivateLetterAdapter;
import unnamed.UserManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.greenrobot.eventbus.Subscribe;

public class PrivateLetterListView extends BaseCustomView implements View.OnClickListener {
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public PrivateLetterAdapter adapter;
    /**
     * Handed to the adapter at construction; loads replace its contents in place rather than
     * assigning a new list.
     */
    public List<PrivateLetterListBean> items = new ArrayList<>();

    public LinearLayoutManager layoutManager;
    public Base92Activity activity;
    /**
     * Set to true only inside onBegin and reset in every result callback, so the guard in
     * loadPrivateLetters covers the span from onBegin until a result arrives.
     */
    public boolean loading;
    public boolean needsInitialLoad = true;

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
     * Inflates with this as parent but not attached, so layout params come from this view; it uses
     * activity, so it needs initWithActivity to have run.
     */
    private View inflateLayout(int layoutId) {
        return LayoutInflater.from(activity).inflate(layoutId, this, false);
    }

    private void reloadList() {
        loadPrivateLetters();
    }

    /**
     * Hides the prompt and reloads 500 ms later.
     */
    private void onRetryClick(View view) {
        hidePrompt();
        postDelayed(() -> reloadList(), 500);
    }

    /**
     * Builds an empty-state view with a visible refresh button and registers it with the prompt
     * helper as the STATE_NO_CONTENT view.
     */
    private void showRetryPrompt() {
        View retryView = inflateLayout(R.layout.cv_personcenter_releaseprompt);
        ((ImageView) retryView.findViewById(R.id.img_empty)).setImageResource(R.drawable.empty_message2);
        ((TextView) retryView.findViewById(R.id.tv_empty_tip)).setText(R.string.emptyMessages);
        ((TextView) retryView.findViewById(R.id.tv_release)).setText(R.string.go_refresh_data);
        retryView.findViewById(R.id.tv_release).setVisibility(View.VISIBLE);
        retryView.findViewById(R.id.tv_release).setOnClickListener(v -> onRetryClick(v));
        DebugLog.log("userCenter", "replace Layout MyImgRecycleView");
        promptHelper.showPrompt(Base92Callbacks.STATE_NO_CONTENT, retryView);
    }

    public void showDeleteConfirm(final int position) {
        ActionDialog alertDialog = new ActionDialog(activity, new OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Acts only on the delete button and a position inside the list. Example: with 5
                // items, positions 0 to 4 proceed, while -1 or 5 are ignored.
                if (id == R.id.delete && position >= 0 && items != null && position < items.size()) {
                    // The row leaves the list and the adapter before the request is sent; every
                    // outcome of the request is only logged, so the row stays gone locally until
                    // the next reload.
                    PrivateLetterListBean bean = items.remove(position);
                    adapter.removeItem(position);
                    PrivateLetterDeleteListModel model = new PrivateLetterDeleteListModel(getContext());
                    model.deletePrivateLetterList(activity, bean, new onDataResponseListener<BaseResultBody>() {
                        @Override
                        public void onBegin() {
                        }

                        @Override
                        public void onDataEmpty() {
                            DebugLog.log("deletePrivateLetterList", "onDataEmpty");
                        }

                        @Override
                        public void onDataFailed(String msg) {
                            DebugLog.log("deletePrivateLetterList", "onDataFailed " + msg);
                        }

                        @Override
                        public void onNetError() {
                            DebugLog.log("deletePrivateLetterList", "onNetError");
                        }

                        @Override
                        public void onDataSucess(BaseResultBody data) {
                            DebugLog.log("deletePrivateLetterList", "onDataSucess");
                        }
                    });
                }
            }
        });
        alertDialog.show();
    }

    public void openDetail(PrivateLetterListBean bean) {
        PageFactory factory = new PageFactory();
        PrivateLetterDetailView privateLetterDetailView = factory.createDetailView(activity);
        // Example: when toUser equals the current user's id, the conversation is bound to fromUser
        // instead.
        String toUser = bean.toUser;
        // The conversation partner is whichever side is not the current user
        if (toUser.equals(UserManager.getInstance().userId)) {
            toUser = bean.fromUser;
        }

        privateLetterDetailView.bindUser(activity, toUser, bean.userName, bean.url);
        pushView(privateLetterDetailView);
    }

    public void initWithActivity(Base92Activity activity) {
        this.activity = activity;
        // Registration lets the @Subscribe methods below receive refresh events.
        registerBus();

        FrameLayout contentlayout = findViewById(R.id.contentlayout);
        // Prompts are attached to the content layout rather than the whole view, so the header
        // with the back and add buttons stays in place.
        initPromptHelper(activity, contentlayout, new Base92Callbacks.Callback() {
            @Override
            public void hideFooter() {
                if (adapter != null) {
                    adapter.refresh();
                }
            }

            @Override
            public boolean hasData() {
                return items != null && items.size() > 0;
            }

            @Override
            public void showFooterLoading() {
                if (adapter != null) {
                    adapter.loadMore();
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
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPrivateLetters();
                    }
                }, 500);
            }

            @Override
            public void showFooterError() {
                if (adapter != null) {
                    adapter.showError();
                }
            }
        });
        // The retry prompt is set up before the adapter exists, and the prompt callbacks
        // null-check the adapter for that reason.
        showRetryPrompt();
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_send_msg)).setText(LanguageUtil.getString("private_letter", R.string.private_letter));

        recyclerView = findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The default animator animates row removal after a delete.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new PrivateLetterAdapter(activity, this, items);
        setAdapterToPromptLayout(adapter);
        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.swiperefreshview);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // A pull starts a fetch; when one is already running, loadPrivateLetters returns at once.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPrivateLetters();
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        // Only an empty list with no load running triggers a fetch on show; otherwise the items
        // already loaded are kept.
        if (items.size() == 0 && !loading) {
            hidePrompt();
            loadPrivateLetters();
        }
    }

    public void loadPrivateLetters() {
        if (loading) {
            return;
        }

        PrivateLetterListModel model = new PrivateLetterListModel(getContext());
        model.getPrivateLetterList(getContext(), new onDataResponseListener<List<PrivateLetterListBean>>() {
            @Override
            public void onBegin() {
                loading = true;
            }

            @Override
            public void onDataEmpty() {
                // An empty response clears any rows kept from earlier loads before the empty
                // prompt shows.
                items.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                loading = false;
                needsInitialLoad = false;
                showEmptyPrompt();
            }

            @Override
            public void onDataFailed(String msg) {
                // Failure and network-error paths leave items as they were and only switch the
                // prompt.
                refreshLayout.setRefreshing(false);
                loading = false;
                showErrorPrompt();
            }

            @Override
            public void onNetError() {
                refreshLayout.setRefreshing(false);
                loading = false;
                showNetErrorPrompt();
            }

            @Override
            public void onDataSucess(List<PrivateLetterListBean> data) {
                refreshLayout.setRefreshing(false);
                loading = false;
                // Contents are replaced, not appended: each fetch returns the full list.
                items.clear();
                items.addAll(data);
                adapter.notifyDataSetChanged();
                needsInitialLoad = false;

                showLoadingPrompt();
                showEmptyPrompt();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick(v)) {
            return;
        }

        int id = v.getId();
        // The add button builds an AddUserPage and calls attachToActivity before pushing it,
        // because that call wires all of its views. The back button and the back text both go to
        // the activity's back handling.
        if (id != R.id.add) {
            if (id == R.id.back || id == R.id.tv_back) {
                activity.onBackPressed();
            }
        } else {
            AddUserPage addUserPage = new AddUserPage(activity);
            addUserPage.attachToActivity(activity);
            pushView(addUserPage);
        }
    }

    @Subscribe
    public void onPrivateLetterRefresh(EventNewPrivateMsg event) {
        // A new-message event reloads the list only while this view is shown.
        if (event != null && shown) {
            loadPrivateLetters();
        }
    }

    @Subscribe
    public void refreshPrivateList(EventRefreshPrivateList list) {
        // A refresh event reloads whether or not the view is shown.
        if (list != null) {
            loadPrivateLetters();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onClose() {
        // After the base close, popView removes this view.
        super.onClose();
        popView();
    }
}
