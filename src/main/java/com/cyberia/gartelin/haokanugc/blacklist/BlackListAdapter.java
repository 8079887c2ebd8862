package com.cyberia.gartelin.haokanugc.blacklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.haokanugc.bean.BlackListBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_OperateBlack;
import com.cyberia.gartelin.http.onDataResponseListener;

import org.greenrobot.eventbus.EventBus;

import unnamed.BlackListChangeEvent;
import unnamed.LanguageUtil;
import unnamed.ToastUtils;

import java.util.List;

/**
 * The blocked users (avatar, name, a remove button). Remove asks the server to unblock the user
 * and, when it agrees, posts a BlackListChangeEvent (operation 0) that the list screen follows.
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

    private void unblock(final BlackListBean bean) {
        if (mApi == null) {
            mApi = new BlackListBaseApi(mContext);
        }
        mApi.operateBlackList(mContext, 0, bean.getUserId(), new onDataResponseListener<ResponseBody_OperateBlack>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(ResponseBody_OperateBlack body) {
                BlackListChangeEvent event = new BlackListChangeEvent();
                event.setOperation(0);
                event.setUserId(bean.getUserId());
                event.setUserName(bean.getUserName());
                event.setUserUrl(bean.getUserUrl());
                EventBus.getDefault().post(event);
                ToastUtils.show(mContext, LanguageUtil.getString("removeBlackSuccess", R.string.removeBlackSuccess));
            }

            @Override
            public void onDataEmpty() {
                onDataSucess(null);
            }

            @Override
            public void onDataFailed(String errmsg) {
                ToastUtils.show(mContext, errmsg);
            }

            @Override
            public void onNetError() {
                ToastUtils.show(mContext, LanguageUtil.getString("netConnectFailed", R.string.netConnectFailed));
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
