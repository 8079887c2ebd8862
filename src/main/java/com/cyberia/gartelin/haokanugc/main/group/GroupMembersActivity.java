package com.cyberia.gartelin.haokanugc.main.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.http.bean.GroupMembersBean;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickUtils;
import unnamed.GroupMemberRemovedEvent;
import unnamed.GroupMembersAdapter;
import unnamed.InviteShareHelper;
import unnamed.LanguageUtil;
import unnamed.LoadingDialog;
import unnamed.Logger;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import unnamed.RemoveMemberDialog;
import unnamed.ToastUtils;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.Glide;
import androidx.annotation.NonNull;

public class GroupMembersActivity extends BaseActivity {
    private static final String TAG = GroupMembersActivity.class.getSimpleName();
    private static final String EXTRA_GROUP_ID = "key_group_id";

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private boolean hasMore = true;
    private int page = 1;
    private List<GroupMembersBean.GroupMemberBean> members = new ArrayList<>();
    private GroupMembersAdapter adapter;

    private String groupId;
    public boolean scrolling;
    private boolean loading;
    private RemoveMemberDialog removeDialog;
    private LoadingDialog loadingDialog;

    private InviteShareHelper inviteShareHelper;

    private void parseIntent() {
        if (!getIntent().hasExtra(EXTRA_GROUP_ID)) {
            finishWithError();
        }
        groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        if (TextUtils.isEmpty(groupId)) {
            finishWithError();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
        setContentView(R.layout.activity_group_members);
        parseIntent();
        initViews();
        setupListeners();
        loadMembers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterEventBus();
    }

    private void setupListeners() {
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        findViewById(R.id.shareInvitionCode2WX).setOnClickListener(this::onShareClick);
        setPromptLayoutHelper(this, (ViewGroup) findViewById(R.id.root_view), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int state) {
                showLoadingLayout();
                loadMembers();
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
            public boolean isFooterPrompt() {
                return adapter != null && members != null && members.size() > 0;
            }

            @Override
            public void showFooterNoMore() {
                if (adapter != null) {
                    adapter.setFooterNoMore();
                }
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    private void loadMembers() {
        if (loading) return;

        GroupModel model = new GroupModel(this);
        model.getGroupMembers(groupId, page, new onDataResponseListener<List<GroupMembersBean.GroupMemberBean>>() {
            @Override
            public void onBegin() {
                loading = true;
            }

            @Override
            public void onDataSucess(List<GroupMembersBean.GroupMemberBean> beans) {
                loading = false;
                hasMore = beans.size() != 0;
                if (page == 1) {
                    members.clear();
                }
                members.addAll(beans);
                updateMembers(members);
                page ++;
            }

            @Override
            public void onDataFailed(String errmsg) {
                loading = false;
                showDataErrorLayout();
            }

            @Override
            public void onNetError() {
                loading = false;
                showNetErrorLayout();
            }

            @Override
            public void onDataEmpty() {
                loading = false;
                hasMore = false;
                showNoContentLayout();
            }
        });
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GroupMembersAdapter(GroupMembersActivity.this, members);
        adapter.setCallback(GroupMembersActivity.this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        scrolling = true;
                        if (getWeakActivity() != null && !getWeakActivity().isDestory()) {
                            Glide.with(getWeakActivity()).pauseRequests();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (scrolling && getWeakActivity() != null && !getWeakActivity().isDestory()) {
                            Glide.with(getWeakActivity()).resumeRequests();
                        }
                        scrolling = false;
                        break;
                    default:
                        break;
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (hasMore(GroupMembersActivity.this) && !isLoading(GroupMembersActivity.this)) {
                        int lastVisibleItem = getLayoutManager(GroupMembersActivity.this).findLastVisibleItemPosition();
                        if ((lastVisibleItem + 20) >= members.size()) {
                            GroupMembersActivity.loadMembers(GroupMembersActivity.this);
                        }
                    }
                }
            }
        });
    }

    private void removeMember(String memberId) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.Factory.create(this);
        }
        GroupModel model = new GroupModel(this);
        model.removeGroupMember(1, groupId, memberId, new onDataResponseListener<BaseResultBody>() {
            @Override
            public void onBegin() {
                loadingDialog.show();
            }

            @Override
            public void onDataSucess(BaseResultBody body) {
                getLoadingDialog(GroupMembersActivity.this).dismiss();
                removeMemberLocally(memberId);
                EventBus.getDefault().post(new GroupMemberRemovedEvent(getGroupId(GroupMembersActivity.this), memberId));
            }

            @Override
            public void onDataFailed(String errmsg) {
                loadingDialog.dismiss();
                ToastUtils.showToast(getWeakActivity(), LanguageUtil.getString("", R.string.failed));
            }

            @Override
            public void onNetError() {
                loadingDialog.dismiss();
                ToastUtils.showToast(getWeakActivity(), LanguageUtil.getString("", R.string.failed));
            }

            @Override
            public void onDataEmpty() {
                loadingDialog.dismiss();
                ToastUtils.showToast(getWeakActivity(), LanguageUtil.getString("", R.string.failed));
            }
        });
    }

    private void removeMemberLocally(String memberId) {
        List<GroupMembersBean.GroupMemberBean> toBeRemoved = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {
            GroupMembersBean.GroupMemberBean bean = members.get(i);
            if (memberId.equals(String.valueOf(bean.getUserId()))) {
                toBeRemoved.add(bean);
            }
        }
        if (toBeRemoved.size() > 0) {
            members.removeAll(toBeRemoved);
            updateMembers(members);
            if (members.size() == 0) {
                adapter.hideFooter();
                showNoContentLayout();
            }
        }
    }

    private void onShareClick(View view) {
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        if (inviteShareHelper == null) {
            inviteShareHelper = new InviteShareHelper(GroupMembersActivity.this, groupId);
        }
        inviteShareHelper.share();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycleview);
        initRecyclerView();
    }

    public static boolean hasMore(GroupMembersActivity activity) {
        return activity.hasMore;
    }

    public static boolean setHasMore(GroupMembersActivity activity, boolean b) {
        activity.hasMore = b;
        return b;
    }

    public static boolean isLoading(GroupMembersActivity activity) {
        return activity.loading;
    }

    public static String getGroupId(GroupMembersActivity activity) {
        return activity.groupId;
    }

    public static boolean setLoading(GroupMembersActivity activity, boolean b) {
        activity.loading = b;
        return b;
    }

    public static LinearLayoutManager getLayoutManager(GroupMembersActivity activity) {
        return activity.layoutManager;
    }

    public static List getMembers(GroupMembersActivity activity) {
        return activity.members;
    }

    public static void loadMembers(GroupMembersActivity activity) {
        activity.loadMembers();
    }

    public static GroupMembersAdapter getAdapter(GroupMembersActivity activity) {
        return activity.adapter;
    }

    public static int getPage(GroupMembersActivity activity) {
        return activity.page;
    }

    public static int incrementPage(GroupMembersActivity activity) {
        return activity.page++;
    }

    public static void removeMemberAction(GroupMembersActivity activity, String memberId) {
        activity.removeMember(memberId);
    }

    public static LoadingDialog getLoadingDialog(GroupMembersActivity activity) {
        return activity.loadingDialog;
    }


    public static void removeMemberLocally(GroupMembersActivity activity, String memberId) {
        activity.removeMemberLocally(memberId);
    }

    private void finishWithError() {
        Logger.error(TAG, "参数异常");
        finish();
    }

    public static void start(@NonNull Context context, @NonNull String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        try {
            context.startActivity(new Intent(context, GroupMembersActivity.class)
                    .putExtra(EXTRA_GROUP_ID, groupId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateMembers(List<GroupMembersBean.GroupMemberBean> datas) {
        members = datas;
        adapter.setData(members);
        adapter.notifyDataSetChanged();
    }

    public void showRemoveDialog(String memberId) {
        if (removeDialog == null) {
            removeDialog = new RemoveMemberDialog(this);
        }
        if (removeDialog.isShowing()) {
            return;
        }
        removeDialog.setTitleText(LanguageUtil.getString("groupRemoveMemberTitle", R.string.groupRemoveMemberTitle));
        removeDialog.setContentText(LanguageUtil.getString("groupRemoveMemberContent", R.string.groupRemoveMemberContent));
        removeDialog.setOnClickListener(new RemoveMemberDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                removeMemberAction(GroupMembersActivity.this, memberId);
            }

            @Override
            public void onCancel() {

            }
        });
        removeDialog.show();
    }
}
