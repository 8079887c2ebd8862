package com.cyberia.gartelin.haokanugc.usercenter.mylike;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyLikes;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.List;

import unnamed.ClickUtils;

/**
 * The people who liked a post: avatar, name and signature; a row opens that person's page.
 */
public class MyLikeAdapter extends DefaultHFRecyclerAdapter {
    private final BaseActivity mContext;
    private final List<ResponseBody_MyLikes.LikeListBean> mData;

    public MyLikeAdapter(BaseActivity context, List<ResponseBody_MyLikes.LikeListBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getContentItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_like, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends DefaultViewHolder implements View.OnClickListener {
        private final ImageView mIvPortrait;
        private final TextView mTvName;
        private final TextView mTvSign;
        private ResponseBody_MyLikes.LikeListBean mBean;

        public ItemViewHolder(View view) {
            super(view);
            mIvPortrait = view.findViewById(R.id.iv_protrait);
            mTvName = view.findViewById(R.id.tv_name);
            mTvSign = view.findViewById(R.id.tv_desc);
            view.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            mTvName.setText(mBean.userName);
            mTvSign.setText(mBean.userSign);
            Glide.with(mContext).load(mBean.userUrl).apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.ic_defaultportrait).into(mIvPortrait);
        }

        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick(v) || mBean == null) {
                return;
            }
            Intent intent = new Intent(mContext, PersonalCenterActivity.class);
            intent.putExtra("uid", String.valueOf(mBean.userId));
            mContext.startActivity(intent);
        }
    }
}
