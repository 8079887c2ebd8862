package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.events.EventBlockResult;
import com.cyberia.gartelin.haokanugc.bean.BlackListBean;
import com.gartelin.pictorial.ninetwo.http.models.BlackListBaseApi;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The pictorial's block list rows (avatar, name, a remove button). Remove asks the server to
 * unblock the user and, when it agrees, posts an EventBlockResult (option 0) that the block list
 * screen follows. The footer shows loading, no more, or an error.
 */
public class BlackListAdapter extends DefaultHFRecyclerAdapter {
    private final Context mContext;
    private final List<BlackListBean> mData;
    private BlackListBaseApi mApi;

    public BlackListAdapter(Context context, List<BlackListBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getContentItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_black_list, parent, false));
    }

    /** The footer back in its loading state (a new page is asked for). */
    public void resetFooter() {
        setFooterLoading();
    }

    public void showFooterEmpty() {
        setFooterNoMore();
    }

    public void showFooterError() {
        setFooterError();
    }

    private void unblock(final BlackListBean bean) {
        if (mApi == null) {
            mApi = new BlackListBaseApi();
        }
        mApi.operateBlackList(mContext, 0, bean.getUserId(), new onDataResponseListener<BaseResultBody>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(BaseResultBody body) {
                EventBlockResult event = new EventBlockResult();
                event.setOption(0);
                event.setUserId(bean.getUserId());
                event.setUserName(bean.getUserName());
                event.setUserHeader(bean.getUserUrl());
                EventBus.getDefault().post(event);
                ToastUtil.show(mContext, LanguageUtil.getString("removeBlackSuccess", R.string.removeBlackSuccess));
            }

            @Override
            public void onDataEmpty() {
                onDataSucess(null);
            }

            @Override
            public void onDataFailed(String errmsg) {
                ToastUtil.show(mContext, errmsg);
            }

            @Override
            public void onNetError() {
                ToastUtil.show(mContext, LanguageUtil.getString("netConnectFailed", R.string.netConnectFailed));
            }
        });
    }

    private class ItemHolder extends DefaultViewHolder {
        private final ImageView avatar;
        private final TextView name;
        private final TextView remove;

        ItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_black_avatar);
            name = itemView.findViewById(R.id.tv_black_name);
            remove = itemView.findViewById(R.id.tv_black_remove);
            remove.setText(LanguageUtil.getString("removeBlack", R.string.removeBlack));
        }

        @Override
        public void renderView(int position) {
            final BlackListBean bean = mData.get(position);
            name.setText(bean.getUserName());
            Glide.with(mContext).load(bean.getUserUrl()).error(R.drawable.ic_defaultportrait).into(avatar);
            remove.setOnClickListener(v -> unblock(bean));
        }
    }
}
