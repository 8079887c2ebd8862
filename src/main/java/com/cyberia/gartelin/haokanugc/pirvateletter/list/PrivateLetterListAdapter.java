/*
 * Binds private letter conversations to rows of a header/footer recycler list, where each row
 * shows a portrait, name, latest message, formatted time and an unread dot. Taps and long presses
 * go back to the owning PrivateLetterListView, which opens the conversation or asks to delete it.
 * The adapter reads the list it was given directly, so the caller's changes show once the list is
 * refreshed.
 */
package com.cyberia.gartelin.haokanugc.pirvateletter.list;


import com.cyberia.gartelin.haokanugc.bean.PrivateLetterListBean;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.MyDateTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class PrivateLetterListAdapter extends DefaultHFRecyclerAdapter {

    /**
     * Replaced by the constructor argument; the list is used as is, not copied.
     */
    public List<PrivateLetterListBean> mData = new ArrayList<>();
    public List<DefaultViewHolder> mHolders = new ArrayList<>();
    public PrivateLetterListView mLetterListView;

    public BaseActivity mContext;
    public GlideCircleTransform mBorderTransform;

    public PrivateLetterListAdapter(BaseActivity context, PrivateLetterListView letterListView, List<PrivateLetterListBean> data) {
        mContext = context;
        mData = data;
        mLetterListView = letterListView;
        // One circle transform is built here and shared by every row's portrait load.
        mBorderTransform = new GlideCircleTransform(mContext);
    }


    @Override
    public int getContentItemCount() {
        return mData.size();
    }


    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_privateletterlist_item, parent, false);
        return new Item0ViewHolder(view);
    }


    /**
     * A holder keeps the bean and position from its last renderView, and its click handlers read
     * those. They therefore act on whatever row the holder is bound to at the moment of the tap.
     */
    public class Item0ViewHolder extends DefaultViewHolder {
        public ImageView mIvProtrait;
        public TextView mTvName;
        public TextView mTvDesc;
        public TextView mTvTime;
        public View mRedPoint;

        public PrivateLetterListBean mBean;
        public int mPos;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            mIvProtrait = itemView.findViewById(R.id.iv_portrait);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvDesc = itemView.findViewById(R.id.tv_desc);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mRedPoint = itemView.findViewById(R.id.iv_readpoint);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (CommonUtil.isQuickClick(v)) {
                        return;
                    }

                    // Only the view is hidden; the bean's unread count is unchanged, so rebinding
                    // the row while that count is above zero shows the dot again.
                    mRedPoint.setVisibility(View.GONE);

                    mLetterListView.openDetail(mBean);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Passes the position saved at bind time; returning true consumes the long
                    // press, so no normal click follows it.
                    mLetterListView.confirmDelete(mPos);

                    return true;
                }
            });
        }

        @Override
        public void renderView(int pos) {
            super.renderView(pos);
            mBean = mData.get(pos);

            mPos = pos;

            // The dot shows for any positive unread count, for example 3, and hides for zero or
            // below.
            if (mBean.notReadMsgCount > 0){
                mRedPoint.setVisibility(View.VISIBLE);
            }else {
                mRedPoint.setVisibility(View.GONE);
            }

            Glide.with(mContext).load(mBean.url)
                    .placeholder(R.drawable.ic_defaultportrait)
                    .transform(mBorderTransform)
                    .into(mIvProtrait);

            mTvName.setText(mBean.userName);
            mTvDesc.setText(mBean.latestMessage);
            mTvTime.setText(MyDateTimeUtil.translateDate(mContext, mBean.updatetime / 1000));
        }



    }

}
