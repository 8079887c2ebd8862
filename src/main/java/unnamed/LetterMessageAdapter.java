package unnamed;

import android.app.Activity;
import android.text.TextUtils;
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
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.cyberia.gartelin.haokanugc.bean.PrivateLetterMsgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.detail.PrivateLetterDetailView;

import java.util.List;

/**
 * The messages of one private letter conversation (PrivateLetterDetailView): the user's own
 * messages on one side, the other user's on the other (a tap on an avatar opens that user's
 * centre), and time rows (message types 20, 21). While older messages load, a loading row shows
 * at the top. The footer shows loading, no content or an error (a tap retries).
 */
public class LetterMessageAdapter extends DefaultHFRecyclerAdapter implements PromptAdapter {
    private static final int TYPE_SEND = 10;
    private static final int TYPE_RECEIVE = 11;
    private static final int TYPE_TIME = 20;

    private final Activity mContext;
    private final PrivateLetterDetailView mLetterView;
    private final List<PrivateLetterMsgBean> mData;
    private boolean headerLoading;

    public LetterMessageAdapter(Activity context, PrivateLetterDetailView letterView, List<PrivateLetterMsgBean> data) {
        mContext = context;
        mLetterView = letterView;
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

    @Override
    protected int getContentItemViewType(int position) {
        PrivateLetterMsgBean bean = mData.get(position);
        if (bean.type == 20 || bean.type == 21) {
            return TYPE_TIME;
        }
        return TextUtils.equals(bean.fromUser, UserManager.getInstance().userId) ? TYPE_SEND : TYPE_RECEIVE;
    }

    @Override
    protected int getHeaderItemCount() {
        return headerLoading ? 1 : 0;
    }

    @Override
    protected DefaultViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return new DefaultViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recy_footer_loading, parent, false));
    }

    public void showLoadingHeader() {
        if (!headerLoading) {
            headerLoading = true;
            notifyItemInserted(0);
        }
    }

    public void hideLoadingHeader() {
        if (headerLoading) {
            headerLoading = false;
            notifyItemRemoved(0);
        }
    }

    public void showFooterLoading() {
        setFooterLoading();
    }

    public void showFooterNoContent() {
        setFooterNoMore();
    }

    public void showFooterNetError() {
        setFooterError();
    }

    public void showFooterServerError() {
        setFooterError();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_TIME ? R.layout.cv_privateletterdetail_item3
                : viewType == TYPE_SEND ? R.layout.cv_privateletterdetail_item1 : R.layout.cv_privateletterdetail_item2;
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return viewType == TYPE_TIME ? new TimeHolder(view) : new MessageHolder(view);
    }

    private class MessageHolder extends DefaultViewHolder {
        final ImageView portrait;
        final TextView content;
        PrivateLetterMsgBean mBean;

        MessageHolder(View view) {
            super(view);
            portrait = view.findViewById(R.id.iv_protrait);
            content = view.findViewById(R.id.tv_content);
            portrait.setOnClickListener(v -> {
                if (!ClickUtils.isFastClick(v) && mBean != null) {
                    PersonalCenterActivity.startPersonalCenter(mContext, mBean.fromUser);
                }
            });
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            content.setText(mBean.content);
            Glide.with(mContext).load(mBean.userUrl)
                    .apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_defaultportrait))
                    .into(portrait);
        }
    }

    private class TimeHolder extends DefaultViewHolder {
        final TextView content;

        TimeHolder(View view) {
            super(view);
            content = view.findViewById(R.id.tv_content);
        }

        @Override
        public void renderView(int position) {
            long time = mData.get(position).createtime;
            content.setText(time > 0 ? DateUtils.getRelativeTimeSpanString(time) : "");
        }
    }
}
