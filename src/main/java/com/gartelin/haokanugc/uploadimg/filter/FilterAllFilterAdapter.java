/*
 * Adapter for the horizontal filter picker. It fills a header/footer RecyclerView adapter with one
 * row per FilterBean and reports no header items. Only one filter is selected at a time, tracked
 * by each bean's isSelected flag together with mSelectedBean. A click on an unselected row clears
 * the other flags, hides the check mark on the holders bound to the old choice, and passes the
 * clicked bean to the listener. mHolders keeps every holder created so that an old check mark can
 * be hidden without rebinding.
 */
package com.gartelin.haokanugc.uploadimg.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.haokanugc.R;
import com.gartelin.pubic.base.onItemClickListener;
import com.gartelin.pubic.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;

import java.util.ArrayList;

public class FilterAllFilterAdapter extends DefaultHeaderFooterRecyclerViewAdapter<FilterAllFilterAdapter.ViewHolder> {


    /**
     * Set through setOnItemClickListener. While it is null, a click changes only the selection.
     */
    onItemClickListener mOnItemClickListener;
    /**
     * Holds the caller's list itself, so the isSelected changes made here are visible in the
     * caller's list too.
     */
    private ArrayList<FilterBean> mData = new ArrayList<>();
    /**
     * Every holder ever created is added in the constructor. Holders are searched by their bound
     * bean when the selection moves.
     */
    private ArrayList<FilterAllFilterAdapter.Item0ViewHolder> mHolders = new ArrayList<>();

    public FilterAllFilterAdapter(Context context, ArrayList<FilterBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    private Context mContext;


    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_filterall_filteritem, parent, false);
        FilterAllFilterAdapter.ViewHolder holder = new FilterAllFilterAdapter.Item0ViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindContentItemViewHolder(ViewHolder contentViewHolder, int position) {
        contentViewHolder.renderView(position);
    }

    @Override
    protected int getHeaderItemCount() {
        return 0;
    }

    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
        return null;
    }

    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder headerViewHolder, int position) {
        headerViewHolder.renderView(position);
    }

    /**
     * The currently selected bean. It is null until a selected bean is bound or a row is clicked.
     */
    private FilterBean mSelectedBean;
    class Item0ViewHolder extends FilterAllFilterAdapter.ViewHolder implements View.OnClickListener {

        public FilterBean mBean;
        public TextView mTvName;
        public ImageView mImageView;
        public View mSelectView;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.name);
            mImageView = (ImageView) itemView.findViewById(R.id.imageview);
            mSelectView = itemView.findViewById(R.id.iv_select);

            itemView.setOnClickListener(this);

            mHolders.add(this);
        }

        @Override
        public void renderView(int position) {
            // Binding sets mBean to this position's bean, and a bean marked selected becomes
            // mSelectedBean, so the initial selection is picked up on first bind.
            mBean = mData.get(position);

            mTvName.setText(mBean.filterName);
            if (mBean.isSelected) {
                mSelectView.setVisibility(View.VISIBLE);
                mSelectedBean = mBean;
            } else {
                mSelectView.setVisibility(View.GONE);
            }

            mImageView.setImageResource(mBean.coverRes);
        }

        /**
         * A click on the row that is already selected does nothing and does not notify the
         * listener.
         */
        @Override
        public void onClick(View v) {
            v.getId();

            if (mSelectedBean != mBean) {
                if (mSelectedBean != null) {
                    mSelectedBean.isSelected = false;

                    // Every holder currently bound to the old bean has its check mark hidden,
                    // because recycled holders may no longer show it.
                    for (int i = 0; i < mHolders.size(); i++) {
                        Item0ViewHolder tmp = mHolders.get(i);
                        if (tmp.mBean == mSelectedBean) {
                            tmp.mSelectView.setVisibility(View.GONE);
                        }
                    }
                }

                // Clears every other flag, so exactly one bean stays selected even if several were
                // marked before.
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i) != mBean) {
                        mData.get(i).isSelected = false;
                    }
                }
                mBean.isSelected = true;
                mSelectedBean = mBean;
                mSelectView.setVisibility(View.VISIBLE);

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mBean);
                }
            }
        }
    }

    @Override
    public ViewHolder createMyFooterViewHolder(View footerView) {
        return new ViewHolder(footerView);
    }

    public void setOnItemClickListener(onItemClickListener onItemSelectListener) {
        mOnItemClickListener = onItemSelectListener;
    }

    /**
     * Base holder whose renderView does nothing. Item0ViewHolder overrides it for filter rows,
     * while footer holders use it as it is.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int position) {
        }
    }


}
