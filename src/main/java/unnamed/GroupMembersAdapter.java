package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.haokanugc.main.group.GroupMembersActivity;
import com.cyberia.gartelin.http.bean.GroupMembersBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a shared album: avatar and name; the remove button (not on the signed-in user's
 * own row) asks the host screen to confirm removing that member.
 */
public class GroupMembersAdapter extends DefaultHFRecyclerAdapter {
    private final GroupMembersActivity activity;
    private List<GroupMembersBean.GroupMemberBean> data;
    private GroupMembersActivity callback;

    public GroupMembersAdapter(GroupMembersActivity activity, List<GroupMembersBean.GroupMemberBean> data) {
        this.activity = activity;
        this.data = data == null ? new ArrayList<>() : data;
    }

    public void setCallback(GroupMembersActivity callback) {
        this.callback = callback;
    }

    public void setData(List<GroupMembersBean.GroupMemberBean> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    @Override
    protected int getContentItemCount() {
        return data.size();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        return new MemberHolder(LayoutInflater.from(activity).inflate(R.layout.item_group_member, parent, false));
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
            final GroupMembersBean.GroupMemberBean bean = data.get(position);
            name.setText(bean.getUserName());
            if (!activity.isDestroyed()) {
                Glide.with(activity).load(bean.getUserUrl()).placeholder(R.drawable.ic_defaultportrait).into(avatar);
            }
            final String memberId = String.valueOf(bean.getUserId());
            boolean self = TextUtils.equals(memberId, UserManager.getInstance().userId);
            remove.setVisibility(self ? View.GONE : View.VISIBLE);
            remove.setText(LanguageUtil.getString("groupRemoveMember", R.string.groupRemoveMember));
            remove.setOnClickListener(v -> {
                if (callback != null) {
                    callback.showRemoveDialog(memberId);
                }
            });
        }
    }
}
