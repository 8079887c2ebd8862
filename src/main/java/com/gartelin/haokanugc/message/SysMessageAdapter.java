/*
 * Binds system-notice rows on top of a header/footer adapter base. Its content count is the size
 * of the list passed to the constructor, which the caller keeps appending to, and it adds no
 * header rows. Each content row is an Item0ViewHolder that fills in a level badge, a group image
 * loaded with Glide, a name and content chosen by the message type, and a formatted time; footer
 * rows use the plain ViewHolder, which binds nothing.
 */
package com.gartelin.haokanugc.message;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.glide.GlideCircleTransform;
import com.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.MyDateTimeUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Message;

import java.util.ArrayList;
import java.util.List;

public class SysMessageAdapter extends DefaultHeaderFooterRecyclerViewAdapter <SysMessageAdapter.ViewHolder> {
	private BaseActivity mContext;
	/**
	 * Replaced by the constructor argument, so rows reflect the caller's list once the caller
	 * sends a notify call.
	 */
	private List<ResponseBody_Message.Messager> mData = new ArrayList<>();

	private ArrayList<ResponseBody_Message.Messager> mSetReadList = new ArrayList<>();
	private GlideCircleTransform mBorderTransform;
	onItemClickListener mOnItemClickListener;
	onSelectCountChangeListener mOnSelectCountChangeListener;
	/**
	 * Each content holder is added here when it is created.
	 */
	private ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();

	public interface onSelectCountChangeListener{
		void onSelectChange(int count);
	}

	public SysMessageAdapter(BaseActivity context, List<ResponseBody_Message.Messager> data) {

		mContext = context;

		mData = data;
		mBorderTransform = new GlideCircleTransform(mContext);

	}

	@Override
	protected int getContentItemCount() {
		return mData.size();
	}

	@Override
	protected ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.cv_messageview_sys_item, viewGroup, false);
		return new Item0ViewHolder(view);
	}

	@Override
	protected void onBindContentItemViewHolder(ViewHolder holder, int position) {
		holder.renderView(position);
	}

	/**
	 * No header rows; header creation accordingly returns null.
	 */
	@Override
	protected int getHeaderItemCount() {
		return 0;
	}

	@Override
	protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup viewGroup, int tab) {
		return null;
	}

	@Override
	protected void onBindHeaderItemViewHolder(ViewHolder holder, int position) {
		holder.renderView(position);
	}

	@Override
	public ViewHolder createMyFooterViewHolder(View view) {
		return new ViewHolder(view);
	}

	public void setOnItemClickListener(onItemClickListener listener){
		mOnItemClickListener = listener;
	}

	/**
	 * Overload picked by argument type: passing an onSelectCountChangeListener stores it as the
	 * selection-count listener, not as the item-click listener.
	 */
	public void setOnItemClickListener(onSelectCountChangeListener listener){
		mOnSelectCountChangeListener = listener;
	}

	/**
	 * Base holder whose renderView does nothing, so footer and header binds leave their views
	 * unchanged.
	 */
	class ViewHolder extends RecyclerView.ViewHolder{

		public ViewHolder(View itemView) {
			super(itemView);
		}

		public void renderView(int position) {
		}
	}

	class Item0ViewHolder extends ViewHolder implements View.OnClickListener{
		public ImageView mIvProtrait;
		public TextView mTvName;
		public TextView mTvContent;
		public View mIvLike;
		public ImageView mIvGroup;
		public TextView mTvTime;
		public View mRedPoint;
		public ImageView mIvProtraitLevel;

		private ResponseBody_Message.Messager mBean;
		public int mPos;

		public Item0ViewHolder(View view) {
			super(view);
			mIvProtrait = (ImageView) view.findViewById(R.id.iv_portrait);
			mTvName = (TextView) view.findViewById(R.id.tv_name);
			mTvContent = (TextView) view.findViewById(R.id.tv_content);
			mTvTime = (TextView) view.findViewById(R.id.tv_time);
			mIvLike = view.findViewById(R.id.iv_like);
			mIvGroup = (ImageView) view.findViewById(R.id.iv_group);
			mRedPoint = view.findViewById(R.id.iv_readpoint);
			mIvProtraitLevel = (ImageView)view.findViewById(R.id.iv_protrait_level);

			mHolders.add(this);
		}

		@Override
		public void renderView(int pos) {
			// pos is the position among content rows, used directly as an index into mData.
			mBean = mData.get(pos);

			mPos = pos;

			// The badge is hidden when vType is null or empty; "20" selects one drawable and any
			// other value the other.
			if(TextUtils.isEmpty(mBean.vType)){
				mIvProtraitLevel.setVisibility(View.GONE);
			}else{
				mIvProtraitLevel.setVisibility(View.VISIBLE);

				if("20".equals(mBean.vType))
					mIvProtraitLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_vip_levelb1));
				else
					mIvProtraitLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_vip_level1));
			}

			Glide.with(mContext).load(mBean.groupUrl).into(mIvGroup);
			// Type 20 shows the system-message name with its content; any other type shows the
			// deleted-message text and hides the content and like views.
			if (mBean.type != 20) {
				mTvName.setText(R.string.message_delete);
				mTvContent.setText("");
				mTvContent.setVisibility(View.GONE);
				mIvLike.setVisibility(View.GONE);
			}else{
				mTvName.setText(mContext.getResources().getString(R.string.sys_message));
				mTvContent.setText(mBean.content);
				mTvContent.setVisibility(View.VISIBLE);
			}

			// createTime is divided by 1000 before formatting, e.g. 5000 is passed as 5.
			mTvTime.setText(MyDateTimeUtil.translateDate(mBean.createTime / 1000));

		}

		@Override
		public void onClick(View v) {
			// 防止过快点击两次。
			if (!CommonUtil.isQuickClick(v)) {
			}
		}
	}
}
