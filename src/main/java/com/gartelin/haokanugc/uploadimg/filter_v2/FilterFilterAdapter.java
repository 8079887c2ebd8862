/*
 * Adapter for the horizontal filter strip, with content items only, where each row shows its
 * FilterBean's image run through that row's filter at a 60 dp square size. The selection state is
 * kept in the isSelected flags on the beans and in mSelectedBean, and onClick uses mHolders to
 * find the holder still showing the old selection so it can clear its label. A click on a new
 * filter moves the selection and passes the bean to the registered listener.
 */
package com.gartelin.haokanugc.uploadimg.filter_v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.gpuimageplus.GpuImageManager;

import java.util.ArrayList;

public class FilterFilterAdapter extends DefaultHeaderFooterRecyclerViewAdapter< FilterFilterAdapter.ViewHolder> {

	private ArrayList<FilterBean> mData = new ArrayList<FilterBean>();
	private FilterBean mSelectedBean;
	/**
	 * Keeps every content holder ever created, because there is no other way here to reach the
	 * holder bound to the previously selected bean.
	 */
	private ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();
	private int mItemWH;
	private Context mContext;
	
	/**
	 * 是否要进行模糊处理
	 */
	private boolean mBlur;
	
	onItemClickListener mOnItemClickListener;
	public FilterFilterAdapter(Context context, ArrayList<FilterBean> data, boolean blur) {
		mContext = context;
		mBlur = blur;
		mData = data;
		// Side of the square Glide target for each thumbnail.
		mItemWH = DisplayUtil.dip2px(mContext, 60);
	}
	
	@Override
	protected int getHeaderItemCount() {
		// No header rows, so positions passed to the content binder index mData directly.
		return 0;
	}

	@Override
	protected int getContentItemCount() {
		return mData.size();
	}

	@Override
	protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.activity_filter_item, parent, false);
		return new Item0ViewHolder(view);
	}

	@Override
	protected void onBindHeaderItemViewHolder(FilterFilterAdapter.ViewHolder holder, int pos) {
		holder.renderView(pos);
	}

	@Override
	protected void onBindContentItemViewHolder(FilterFilterAdapter.ViewHolder holder, int pos) {
		holder.renderView(pos);
	}

	@Override
	public FilterFilterAdapter.ViewHolder createMyFooterViewHolder(View footerView) {
		// Footer holders use the base ViewHolder, whose renderView does nothing.
		return new ViewHolder(footerView);
	}
	
	public class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(View itemView) {
			super(itemView);
		}
		
		public void renderView(int pos) {
			
		}
	}
	
	class Item0ViewHolder extends ViewHolder implements android.view.View.OnClickListener {

		public Item0ViewHolder(View itemView) {
			super(itemView);
			
			// Registered as soon as it is created, so onClick can reach it by bean later.
			mHolders.add(this);
			
			mTvName = (TextView) itemView.findViewById(R.id.tv_name);
			mImageView = (ImageView) itemView.findViewById(R.id.imageview);

			itemView.setOnClickListener(this);
		}
		
		public TextView mTvName;
		public ImageView mImageView;
		public FilterBean mBean;
		
		@Override
		public void renderView(int pos) {
			mBean = mData.get(pos);
			mTvName.setText(mBean.type.filterName);
			
			if(mBean.isSelected){
				mTvName.setSelected(true);
				// Binding a selected bean also records it as the current selection, which lets
				// onClick skip a tap on the same row.
				mSelectedBean = mBean;
			}else{
				mTvName.setSelected(false);
			}

			// Each bind starts a new load. The callback only applies a bitmap loaded for the bean
			// the holder is still bound to, using that bean's filter.
			final FilterBean bean = mBean;
			Glide.with(mContext).load(mBean.imgUrl).asBitmap().into(new SimpleTarget<Bitmap>(mItemWH, mItemWH) {
				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					if(mBean != bean){
						return;
					}
					Bitmap bitmap = null;
					if(mBlur){
						bitmap = GpuImageManager.filterBitmapByTypeBlur(resource, bean.type);
					}else{
						bitmap = GpuImageManager.filterBitmapByType(resource, bean.type);
					}
					
					mImageView.setImageBitmap(bitmap);
				}
			});
		}

		@Override
		public void onClick(View v) {
			v.getId();
			
			// Tapping the filter that is already selected does nothing and does not notify the
			// listener.
			if(mSelectedBean == mBean){
				return;
			}
			
			if(mSelectedBean != null){
				mSelectedBean.isSelected = false;
				
				// Only holders still bound to the old bean get their label cleared; recycled
				// holders show their new bean's state from renderView.
				for(int i = 0; i < mHolders.size(); i++){
					Item0ViewHolder holder = mHolders.get(i);
					if(holder.mBean == mSelectedBean){
						holder.mTvName.setSelected(false);
					}
				}
			}
			
			// A selected bean that was never bound is not mSelectedBean, so every flag is cleared.
			for(int i = 0; i < mData.size(); i++){
				mData.get(i).isSelected = false;
			}
			mBean.isSelected = true;
			mSelectedBean = mBean;
			mTvName.setSelected(true);

			// The listener is told after the selection state is updated, so it sees this bean
			// already marked as selected.
			if(mOnItemClickListener != null){
				mOnItemClickListener.onItemClick(mBean);
			}
		}
	}
	
	/**
	 * Optional; without a listener, taps still move the selection.
	 */
	public void setOnItemClickListener(onItemClickListener listener){
		mOnItemClickListener = listener;
	}
}
