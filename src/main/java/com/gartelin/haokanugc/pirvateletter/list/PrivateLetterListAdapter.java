/*
 * Binds conversation entries to rows of a recycler adapter with header and footer support, showing
 * avatar, name, latest message, time and an unread dot. The list is shared by reference with the
 * owning list view, so changes the view makes are seen here once it notifies the adapter. Taps and
 * long presses go back to that view: a tap opens the conversation, and a long press shows the
 * delete dialog, whose delete button asks the view to remove the entry.
 */
package com.gartelin.haokanugc.pirvateletter.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.glide.GlideCircleTransform;
import com.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.MyDateTimeUtil;
import com.gartelin.haokanugc.R;

import java.util.ArrayList;
import java.util.List;

public class PrivateLetterListAdapter extends DefaultHFRecyclerAdapter {
    /**
     * The initial empty list is replaced in the constructor by the caller's own list instance.
     */
    private List<PrivateLetterListModel.PrivateLetterListBean> mData = new ArrayList<>();
    private BaseActivity mContext;
	private List<DefaultViewHolder> mHolders = new ArrayList<>();
	private GlideCircleTransform mBorderTransform;
	private PrivateLetterListView mLetterListView;

    public PrivateLetterListAdapter(BaseActivity context, PrivateLetterListView letterListView, List<PrivateLetterListModel.PrivateLetterListBean> data) {
        mContext = context;
        mData = data;
		mLetterListView = letterListView;
		// One circle transform instance is shared by all rows.
		mBorderTransform = new GlideCircleTransform(mContext);
    }

    @Override
    protected int getContentItemCount() {
        // Counts only content rows. Header and footer rows are handled by the base adapter.
        return mData.size();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_privateletterlist_item, parent, false);
        return new Item0ViewHolder(view);
    }

    class Item0ViewHolder extends DefaultViewHolder {
        ImageView mIvProtrait;
        TextView mTvName;
		TextView mTvDesc;
		TextView mTvTime;
        View mRedPoint;
        /**
         * Set in renderView. The click handlers read this field when the click happens, so a
         * recycled holder acts on the entry it currently shows.
         */
        private PrivateLetterListModel.PrivateLetterListBean mBean;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            mIvProtrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
			mTvName = (TextView) itemView.findViewById(R.id.tv_name);
			mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
			mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
			mRedPoint = itemView.findViewById(R.id.iv_readpoint);

			itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that CommonUtil.isQuickClick treats as rapid repeats are ignored.
                    if (CommonUtil.isQuickClick(view))
                        return;
					// Only the dot is hidden; the entry's unread count stays as it is, so a later
					// rebind of the row with a count above 0 shows the dot again.
					mRedPoint.setVisibility(View.GONE);
					mLetterListView.gotoDetailView(mBean);
                }
            });
			itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

						AlertDialogDeleteLette dialog = new AlertDialogDeleteLette(mContext, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Only a click on the delete view leads to a deletion request.
								if (v.getId() == R.id.delete) {
									mLetterListView.deleteItem(mBean);
								}
							}
						});
						dialog.show();
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire.
                return true;
                }
            });
        }

        @Override
        public void renderView(int position) {
			super.renderView(position);
            // Reads the entry at this position from the shared list; the position must be within
            // its size.
            mBean = mData.get(position);
            // Both branches set visibility because holders are recycled. Without the else branch,
            // a row reused from an unread entry would keep showing the dot.
            if (mBean.notReadMsgCount > 0) {
            	mRedPoint.setVisibility(View.VISIBLE);
			} else {
            	mRedPoint.setVisibility(View.GONE);
			}
			Glide.with(mContext).load(mBean.url).placeholder(com.gartelin.haokanugc.R.drawable.ic_defaultportrait).transform(mBorderTransform).into(mIvProtrait);
			mTvName.setText(mBean.userName);
			mTvDesc.setText(mBean.latestMessage);
			// translateDate receives updatetime divided by 1000 using integer division, e.g.
			// 1500000000123 becomes 1500000000.
			mTvTime.setText(MyDateTimeUtil.translateDate(mBean.updatetime / 1000));
        }
    }



}
