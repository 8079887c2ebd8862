/*
 * Shows the members of one group in a paged list and lets the user remove a member or share an
 * invite. The group id is read from the launching intent, and fetchMembers loads one page at a
 * time into the members list, which the adapter also displays. The scroll listener asks for the
 * next page when the user nears the end of the list. The guide callbacks show the empty, error and
 * network-error states. Removing a member opens a confirm dialog, sends the request, drops the
 * member from the local list and posts EventGroupRemoveMember on EventBus, which is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.cloud.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.gartelin.pictorial.ninetwo.events.EventGroupRemoveMember;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.GroupMembersBean;
import com.gartelin.pictorial.ninetwo.http.models.GroupModel;

import java.util.ArrayList;
import java.util.List;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ClickUtils;
import unnamed.DebugLog;
import unnamed.InviteShareHelper;
import unnamed.LoadingDialog;
import unnamed.LanguageUtil;
import unnamed.RemoveMemberDialog;
import unnamed.SimpleApiCallback;
import unnamed.ToastUtil;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;

public class GroupMembersActivity extends Base92Activity {
    public static final String LOG_TAG = GroupMembersActivity.class.getSimpleName();
    public static final String KEY_GROUP_ID = "key_group_id";
    private String groupId;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private GroupMembersAdapter adapter;
    /**
     * True only between a drag or settle and the next idle state, so Glide requests are resumed
     * only after this listener paused them.
     */
    private boolean scrolling;
    /**
     * Set in the request's onBegin and cleared in every other callback, so one page request runs
     * at a time.
     */
    private boolean loading;
    /**
     * Cleared when a page comes back empty, which stops further scroll-triggered loads.
     */
    private boolean hasMore = true;
    private RemoveMemberDialog removeMemberDialog;
    private LoadingDialog progressDialog;
    private InviteShareHelper shareHelper;
    /**
     * The next page to request, starting at 1. It advances only after a successful load, so a
     * failed page is requested again on retry.
     */
    private int page = 1;
    /**
     * The same list instance is passed to the adapter, so changes made here are what the adapter
     * shows after a notify.
     */
    private List<GroupMembersBean.GroupMemberBean> members = new ArrayList<>();

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.root_view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
        setContentView(R.layout.activity_group_members);
        readGroupIdFromIntent();
        findViews();
        setupListeners();
        fetchMembers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    private void exitWithParamError() {
        DebugLog.log(LOG_TAG, "参数异常");
        finish();
    }

    private void readGroupIdFromIntent() {
        if (!getIntent().hasExtra(KEY_GROUP_ID)) {
            exitWithParamError();
        }

        groupId = getIntent().getStringExtra(KEY_GROUP_ID);

        if (TextUtils.isEmpty(groupId)) {
            exitWithParamError();
        }
    }

    /**
     * Does nothing for an empty id. Any exception from startActivity, such as one thrown for a
     * context that cannot start this activity, is printed and swallowed.
     */
    public static void start(@NonNull Context context, @NonNull String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }

        try {
            Intent intent = new Intent(context, GroupMembersActivity.class).putExtra(KEY_GROUP_ID, groupId);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupListeners() {
        findViewById(R.id.back).setOnClickListener(this::onBackClicked);
        findViewById(R.id.shareInvitionCode2WX).setOnClickListener(this::onShareInviteClicked);
        initGuide(this, findViewById(R.id.root_view), new Base92Callbacks.Callback() {
            @Override
            public void onRetry(int currentGuideType) {
                // Page is not reset here, so the retry asks again for the same page that failed.
                postGuideEventZero();
                fetchMembers();
            }

            @Override
            public boolean hasData() {
                // Reports data only once at least one member is loaded, so the guide can tell an
                // empty screen from a list with a failing footer.
                return adapter != null && members != null && members.size() > 0;
            }

            @Override
            public void showFooterLoading() {
                if (adapter != null) {
                    adapter.showFooterLoading();
                }
            }

            @Override
            public void showFooterError() {
                if (adapter != null) {
                    adapter.showFooterError();
                }
            }

            @Override
            public void showFooterNoMore() {
                if (adapter != null) {
                    adapter.showFooterNoMore();
                }
            }

            @Override
            public void hideFooter() {
                if (adapter != null) {
                    adapter.hideFooter();
                }
            }
        });
    }

    private void findViews() {
        recyclerView = findViewById(R.id.recycleview);
        setupRecyclerView();
    }

    private void fetchMembers() {
        // The flag is set only in onBegin, so this guard is effective only once the request has
        // begun.
        if (loading) {
            return;
        }
        GroupModel.getGroupMembers(this, groupId, page, new onDataResponseListener<List<GroupMembersBean.GroupMemberBean>>() {
            @Override
            public void onDataSucess(List<GroupMembersBean.GroupMemberBean> o) {
                loading = false;
                // An empty page means the end of the list. For example, if page 3 returns nothing,
                // hasMore becomes false and scrolling stops loading.
                hasMore = o.size() != 0;
                // Page 1 replaces the current list rather than appending, so a reload from the
                // start does not duplicate members.
                if (page == 1) {
                    members.clear();
                }
                members.addAll(o);
                updateMembers(members);
                // Incremented only after the data is in the list. After the first success, page is
                // 2.
                page++;
            }

            @Override
            public void onDataFailed(String msg) {
                loading = false;
                postGuideEventTwo();
            }

            @Override
            public void onDataEmpty() {
                loading = false;
                hasMore = false;
                postGuideEventThree();
            }

            @Override
            public void onNetError() {
                loading = false;
                postGuideEventFour();
            }

            @Override
            public void onBegin() {
                loading = true;
            }
        });

    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GroupMembersAdapter(this, members);
        adapter.setActivity(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Pause image requests while the list moves, resume once it settles
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    scrolling = true;
                    com.bumptech.glide.Glide.with(getThisPage()).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrolling) {
                        com.bumptech.glide.Glide.with(getThisPage()).resumeRequests();
                    }
                    scrolling = false;
                }

                // Load the next page when the last visible item is within 20 of the end
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // With 30 members and the last visible index at 10, 10 + 20 = 30 >= 30, so the
                    // next page is fetched. At index 9 it is not.
                    if (hasMore
                            && !loading
                            && layoutManager.findLastVisibleItemPosition() + 20 >= members.size()) {
                        fetchMembers();
                    }
                }

            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateMembers(List<GroupMembersBean.GroupMemberBean> members) {
        // Reassigns the field to the given list, which the callers pass as the same members
        // instance, and then redraws the whole adapter.
        this.members = members;
        adapter.setMembers(members);
        adapter.notifyDataSetChanged();
    }

    public void showRemoveMemberDialog(String userId) {
        // One dialog is created lazily and reused. A request made while it is showing is ignored,
        // so only one confirmation is open at a time.
        if (removeMemberDialog == null) {
            removeMemberDialog = new RemoveMemberDialog(this);
        }
        if (removeMemberDialog.isShowing()) {
            return;
        }
        removeMemberDialog.setTitleText(LanguageUtil.getString("groupRemoveMemberTitle", R.string.groupRemoveMemberTitle));
        removeMemberDialog.setContentText(LanguageUtil.getString("groupRemoveMemberContent", R.string.groupRemoveMemberContent));
        // The listener is replaced on every show, so onConfirm always removes the userId from the
        // most recent request.
        removeMemberDialog.setOnClickListener(new RemoveMemberDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                requestRemoveMember(userId);
            }

            @Override
            public void onCancel() {

            }
        });
        removeMemberDialog.show();
    }

    private void requestRemoveMember(String userId) {
        // The loading dialog is created once and reused. Each callback after onBegin dismisses it,
        // whatever the outcome.
        if (progressDialog == null) {
            progressDialog = LoadingDialog.Factory.create(this);
        }
        GroupModel.removeGroupMember(this, 1, groupId, userId, new SimpleApiCallback<BaseResultBody>() {
            @Override
            public void onBegin() {
                progressDialog.show();
            }

            @Override
            public void onDataSucess(BaseResultBody o) {
                progressDialog.dismiss();
                // The local list is updated only after the server confirms, and then other screens
                // are told through the EventBus event.
                removeMemberFromList(userId);
                EventBus.getDefault().post(new EventGroupRemoveMember(groupId, userId));
            }

            @Override
            public void onDataFailed(String msg) {
                progressDialog.dismiss();
                // Every failure path shows the same generic failure message, with no detail from
                // msg or code.
                ToastUtil.showShort(getThisPage(), LanguageUtil.getString("", R.string.failed));
            }

            @Override
            public void onDataEmpty() {
                progressDialog.dismiss();
                ToastUtil.showShort(getThisPage(), LanguageUtil.getString("", R.string.failed));
            }

            @Override
            public void onError(int code, String msg) {
                progressDialog.dismiss();
                ToastUtil.show(getThisPage(), LanguageUtil.getString("", R.string.failed));
            }

            @Override
            public void onNetError() {
                progressDialog.dismiss();
                ToastUtil.showShort(getThisPage(), LanguageUtil.getString("", R.string.failed));
            }
        });
    }

    private void removeMemberFromList(String userId) {
        // Matches are collected first and removed afterwards, so the list is not changed while it
        // is being iterated. Every entry with that user id is removed.
        List<GroupMembersBean.GroupMemberBean> removeList = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {
            GroupMembersBean.GroupMemberBean member = members.get(i);
            // The member id is compared through its String.valueOf form, so the caller passes the
            // id as text.
            if (userId.equals(String.valueOf(member.getUserId()))) {
                removeList.add(member);
            }
        }
        if (removeList.size() > 0) {
            members.removeAll(removeList);
            updateMembers(members);
            // When the last member is removed, the footer is hidden and the same guide event as an
            // empty server response is posted.
            if (members.size() == 0) {
                adapter.hideFooter();
                postGuideEventThree();
            }
        }
    }

    private void onShareInviteClicked(View v) {
        // Taps repeated too quickly, as judged by ClickUtils, are dropped so one share does not
        // open several times.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        if (shareHelper == null) {
            // Created once with this activity's group id and reused for later taps.
            shareHelper = new InviteShareHelper(this, groupId);
        }
        shareHelper.share();
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }
}
