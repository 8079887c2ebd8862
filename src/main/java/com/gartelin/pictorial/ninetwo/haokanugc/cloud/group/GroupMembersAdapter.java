package com.gartelin.pictorial.ninetwo.haokanugc.cloud.group;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.GroupMembersBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.LanguageUtil;
import unnamed.UserManager;

/**
 * The members of a group album (GroupMembersActivity): avatar and name; the remove button (not on
 * the signed-in user's own row) asks the activity to confirm removing that member. The footer
 * shows loading, no more or error while pages load.
 */
public class GroupMembersAdapter extends DefaultHFRecyclerAdapter {
    private final GroupMembersActivity context;
    private List<GroupMembersBean.GroupMemberBean> members;
    private GroupMembersActivity activity;

    public GroupMembersAdapter(GroupMembersActivity context, List<GroupMembersBean.GroupMemberBean> members) {
        this.context = context;
        this.members = members == null ? new ArrayList<>() : members;
    }

    public void setActivity(GroupMembersActivity activity) {
        this.activity = activity;
    }

    public void setMembers(List<GroupMembersBean.GroupMemberBean> members) {
        this.members = members == null ? new ArrayList<>() : members;
    }

    public void showFooterLoading() {
        setFooterLoading();
    }

    public void showFooterNoMore() {
        setFooterNoMore();
    }

    public void showFooterError() {
        setFooterError();
    }

    @Override
    protected int getContentItemCount() {
        return members.size();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        return new MemberHolder(LayoutInflater.from(context).inflate(R.layout.item_group_member, parent, false));
    }

    private class MemberHolder extends DefaultViewHolder {
        private final ImageView avatar;
        private final TextView name;
        private final TextView remove;

        MemberHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_member_avatar);
            name = itemView.findViewById(R.id.tv_member_name);
            remove = itemView.findViewById(R.id.tv_member_remove);
        }

        @Override
        public void renderView(int position) {
            final GroupMembersBean.GroupMemberBean bean = members.get(position);
            name.setText(bean.getUserName());
            if (!context.isDestroyed()) {
                Glide.with(context).load(bean.getUserUrl()).into(avatar);
            }
            final String memberId = String.valueOf(bean.getUserId());
            boolean self = TextUtils.equals(memberId, UserManager.getInstance().userId);
            remove.setVisibility(self ? View.GONE : View.VISIBLE);
            remove.setText(LanguageUtil.getString("groupRemoveMember", R.string.groupRemoveMember));
            remove.setOnClickListener(v -> {
                if (activity != null) {
                    activity.showRemoveMemberDialog(memberId);
                }
            });
        }
    }
}
