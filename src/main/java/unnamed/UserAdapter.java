package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.add.AddUserPage;

import java.util.List;

/**
 * The people found on the private letter's add-user page: avatar, name and description; a tap
 * opens a conversation with the person. The footer shows loading, the end or an error.
 */
public class UserAdapter extends DefaultHFRecyclerAdapter {
    private final Activity mContext;
    private final List<BasePersonBean> mData;
    private final AddUserPage mPage;

    public UserAdapter(Activity context, List<BasePersonBean> data, AddUserPage page) {
        mContext = context;
        mData = data;
        mPage = page;
    }

    public void notifyItemsAdded(int start, int count) {
        notifyContentItemRangeInserted(start, count);
    }

    /** Back to the plain list: no footer. */
    public void refresh() {
        hideFooter();
    }

    public void loadMore() {
        setFooterLoading();
    }

    public void showEmpty() {
        setFooterNoMore();
    }

    public void showError() {
        setFooterError();
    }

    @Override
    public int getContentItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.cv_atperson_item, parent, false));
    }

    private class ItemHolder extends DefaultViewHolder {
        final ImageView portrait;
        final TextView name;
        final TextView desc;
        BasePersonBean mBean;

        ItemHolder(View itemView) {
            super(itemView);
            portrait = itemView.findViewById(R.id.iv_protrait);
            name = itemView.findViewById(R.id.tv_name);
            desc = itemView.findViewById(R.id.tv_desc);
            itemView.findViewById(R.id.iv_protrait_level).setVisibility(View.GONE);
            itemView.setOnClickListener(v -> {
                if (!ClickUtils.isFastClick(v) && mBean != null) {
                    mPage.openConversation(mBean);
                }
            });
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            Glide.with(mContext).load(mBean.userUrl)
                    .apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_defaultportrait))
                    .into(portrait);
            name.setText(mBean.userName);
            desc.setText(mBean.userSign);
        }
    }
}
