package unnamed;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.pictorial.R;
import com.cyberia.gartelin.haokanugc.bean.PrivateLetterListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.list.PrivateLetterListView;

import java.util.List;

/**
 * The private letter conversations (PrivateLetterListView): the other user's avatar and name, the
 * latest message, its time and a red dot for unread messages. A tap opens the conversation, a long
 * press asks whether to delete it. The footer shows loading, the end or an error (a tap retries).
 */
public class PrivateLetterAdapter extends DefaultHFRecyclerAdapter implements PromptAdapter {
    private final Activity mContext;
    private final PrivateLetterListView mListView;
    private final List<PrivateLetterListBean> mData;

    public PrivateLetterAdapter(Activity context, PrivateLetterListView listView, List<PrivateLetterListBean> data) {
        mContext = context;
        mListView = listView;
        mData = data;
    }

    @Override
    public void setRetryAction(Runnable retryAction) {
        setOnFootErrorClickListener(retryAction::run);
    }

    @Override
    public int getContentItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void removeItem(int position) {
        notifyContentItemRemoved(position);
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
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.cv_privateletterlist_item, parent, false));
    }

    private class ItemHolder extends DefaultViewHolder {
        final ImageView portrait;
        final TextView name;
        final TextView desc;
        final TextView time;
        final View redPoint;
        PrivateLetterListBean mBean;

        ItemHolder(View itemView) {
            super(itemView);
            portrait = itemView.findViewById(R.id.iv_portrait);
            name = itemView.findViewById(R.id.tv_name);
            desc = itemView.findViewById(R.id.tv_desc);
            time = itemView.findViewById(R.id.tv_time);
            redPoint = itemView.findViewById(R.id.iv_readpoint);
            itemView.setOnClickListener(v -> {
                if (ClickUtils.isFastClick(v) || mBean == null) {
                    return;
                }
                redPoint.setVisibility(View.GONE);
                mListView.openDetail(mBean);
            });
            itemView.setOnLongClickListener(v -> {
                mListView.showDeleteConfirm(getAdapterPosition() - getHeaderItemCount());
                return true;
            });
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            redPoint.setVisibility(mBean.notReadMsgCount > 0 ? View.VISIBLE : View.GONE);
            Glide.with(mContext).load(mBean.url)
                    .apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_defaultportrait))
                    .into(portrait);
            name.setText(mBean.userName);
            desc.setText(mBean.latestMessage);
            time.setText(mBean.updatetime > 0 ? DateUtils.getRelativeTimeSpanString(mBean.updatetime) : "");
        }
    }
}
