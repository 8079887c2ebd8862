/*
 * Lists the tags the user follows in a RecyclerView, one row per ResponseBody_MyTagFans.Tags, with
 * a portrait, name, photo count and follow button. There are no header rows, and each content row
 * is an Item0ViewHolder that adds itself to mHolders when created and reads its tag from mData
 * when bound. Tapping the button follows an unfollowed tag, or asks through
 * AlertDialogCancelFollow before unfollowing a followed one. The request goes through TagModel,
 * and a success is posted on EventBus as EventFollowTagChange. Tapping elsewhere on a row opens
 * TagActivity, and refreshTagFollows clears every registered row's busy flag and redraws its
 * button.
 */
package com.cyberia.gartelin.haokanugc.usercenter.myfollowers;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.event.EventFollowTagChange;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.onItemClickListener;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyTagFans;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.recommendperson.AlertDialogCancelFollow;
import com.cyberia.gartelin.haokanugc.tag.TagActivity;
import com.cyberia.gartelin.haokanugc.tag.TagModel;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.BaseRequestOptions;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public class MyFollowersTagAdapter extends DefaultHeaderFooterRecyclerViewAdapter<MyFollowersTagAdapter.ViewHolder> {
	public BaseActivity mContext;
	/**
	 * The constructor replaces this with the caller's list reference, so the adapter and the
	 * caller share one list, and getContentItemCount and renderView read it directly.
	 */
	public List<ResponseBody_MyTagFans.Tags> mData = new ArrayList<>();
	/**
	 * Built once and reused by every row's Glide request, so all portraits share one circular
	 * transform.
	 */
	public GlideCircleTransform mBorderTransform;
	/**
	 * Each Item0ViewHolder adds itself here in its constructor, and nothing in this class removes
	 * one, so refreshTagFollows reaches every row created so far, on screen or not.
	 */
	public List<Item0ViewHolder> mHolders = new ArrayList<>();

	public MyFollowersTagAdapter(BaseActivity context, List<ResponseBody_MyTagFans.Tags> data) {
		mContext = context;
		mData = data;
		mBorderTransform = new GlideCircleTransform(mContext);
	}

	@Override
	public int getHeaderItemCount() {
		// With zero header rows, the header create and bind methods below have no positions to
		// serve.
		return 0;
	}

	@Override
	public ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	public ViewHolder createMyFooterViewHolder(View view) {
		// Footer rows use the plain ViewHolder, whose renderView does nothing.
		return new ViewHolder(view);
	}

	@Override
	public int getContentItemCount() {
		return mData.size();
	}

	@Override
	public void onBindHeaderItemViewHolder(ViewHolder holder, int position) {
		holder.renderView(position);
	}

	@Override
	public void onBindContentItemViewHolder(ViewHolder holder, int position) {
		holder.renderView(position);
	}

	@Override
	public ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
		// The parent supplies layout params, but attachToRoot is false because the RecyclerView
		// attaches the row itself.
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.activity_myfollowers_item, parent, false);
		return new Item0ViewHolder(itemView);
	}

	/**
	 * Hides the loading layout shown by follow's onBegin, then walks mHolders rather than only the
	 * visible rows: each flag is cleared so the button accepts taps again, and each button is
	 * redrawn from that holder's current mBean.userTagRelation.
	 */
	public void refreshTagFollows() {
		mContext.dismissAllPromptLayout();
		for (int i = 0; i < mHolders.size(); i++) {
			Item0ViewHolder holder = mHolders.get(i);
			holder.mIsFollowing = false;
			holder.setFollowState();
		}
	}

	public onItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(onItemClickListener l) {
		mOnItemClickListener = l;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		public ViewHolder(View itemView) {
			super(itemView);
		}

		/**
		 * No-op in the base holder; Item0ViewHolder overrides it to bind a tag.
		 */
		public void renderView(int pos) {

		}
	}

	public class Item0ViewHolder extends ViewHolder implements View.OnClickListener {
		public ResponseBody_MyTagFans.Tags mBean;
		public ImageView mIvProtrait;
		public TextView mTvName;
		public ImageView mIvProtraitLevel;
		public TextView mTvDesc;
		public TextView mTvFollow;
		public int mPos;
		/**
		 * True while a follow request is running; follow returns early while it is set, so
		 * repeated taps send no second request.
		 */
		public boolean mIsFollowing = false;

		public Item0ViewHolder(View itemView) {
			super(itemView);

			// The row and the follow button share this listener, and onClick tells them apart by
			// view id.
			itemView.setOnClickListener(Item0ViewHolder.this);
			mIvProtrait = (ImageView) itemView.findViewById(R.id.iv_protrait);
			mTvName = (TextView) itemView.findViewById(R.id.tv_name);
			mIvProtraitLevel = (ImageView) itemView.findViewById(R.id.iv_protrait_level);
			mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
			mTvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
			mTvFollow.setText(MultiLang.getString("follow", R.string.follow));
			mTvFollow.setOnClickListener(Item0ViewHolder.this);

			mHolders.add(this);
		}

		@Override
		public void renderView(final int pos) {
			// Rebinding a recycled holder replaces its bean and clears the busy flag, so a request
			// still running for the previous tag does not block this row.
			mBean = mData.get(pos);
			mPos = pos;
			mIsFollowing = false;

			// Clears the previous tag's image so a recycled row does not show it while Glide
			// loads.
			mIvProtrait.setImageBitmap(null);
			BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
			requestOptions = requestOptions.transform(mBorderTransform)
					.error(R.drawable.ic_defaultportrait)
					.placeholder(R.drawable.ic_defaultportrait);
			// An empty or null tagUrl loads the default portrait drawable through the same
			// options, so it still gets the circular transform.
			if (TextUtils.isEmpty(mBean.tagUrl)) {
				Glide.with(mContext).load(R.drawable.ic_defaultportrait).
						apply(requestOptions)
						.into(mIvProtrait);
			} else {
				Glide.with(mContext).load(mBean.tagUrl).
						apply(requestOptions)
						.into(mIvProtrait);

			}

			mIvProtraitLevel.setVisibility(View.GONE);

			mTvName.setText(mBean.tagName);
			// The count is concatenated straight onto the localized suffix, e.g. imgCount 12 gives
			// "12" followed by the photosCount text, with no separator added.
			String desc = mBean.imgCount + MultiLang.getString("photosCount", R.string.photosCount);
			mTvDesc.setText(desc);

			setFollowState();
		}

		public void setFollowState() {
			// Only 1 counts as followed; any other value draws the unselected button with the
			// follow label.
			if (mBean.userTagRelation == 1) {
				mTvFollow.setSelected(true);
                mTvFollow.setTextColor(0xff999999);
                mTvFollow.setText(MultiLang.getString("attentionPaid", R.string.attentionPaid));
			} else {
				mTvFollow.setSelected(false);
				mTvFollow.setTextColor(0xffffffff);

				mTvFollow.setText(MultiLang.getString("follow", R.string.follow));

			}
		}

		@Override
		public void onClick(View v) {
			// Quick repeat taps on the same view are dropped before any navigation or request.
			if (CommonUtil.isQuickClick(v)){
				return;
			}

			int id = v.getId();
			if (id == R.id.tv_follow) {
				// With no login token, the tap opens the login guide instead of sending a request.
				if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
					Intent intent = new Intent(mContext, LoginGuideActivity.class);
					mContext.startActivity(intent);
					mContext.startActivityAnim();
					return;
				}

				// Only 1 opens the cancel dialog. Any other value, drawn by setFollowState as not
				// followed, starts a follow.
				boolean isAdd = mBean.userTagRelation != 1;
				if (isAdd) {
					follow(mBean, true);
				} else {
					// The dialog reports its button clicks here; only the tv_confirm id starts the
					// unfollow, and any other id does nothing.
					new AlertDialogCancelFollow(mContext, mBean.tagName, mBean.tagUrl, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (v.getId() == R.id.tv_confirm) {
								follow(mBean, false);
							}
						}
					}).show();
				}
			} else {
				// Any click not from tv_follow comes from the row itself and opens the tag page,
				// passing the id, name, image, count and whether the tag is followed.
				Intent intent = new Intent(mContext, TagActivity.class);
				intent.putExtra(TagActivity.EXTRA_TAG_ID, mBean.tagId);
				intent.putExtra(TagActivity.EXTRA_TAG_NAME, mBean.tagName);
				intent.putExtra(TagActivity.EXTRA_TAG_IMAGE, mBean.tagUrl);
				intent.putExtra(TagActivity.EXTRA_TAG_COUNT, mBean.imgCount);
				intent.putExtra(TagActivity.EXTRA_TAG_FOLLOW, mBean.userTagRelation == 1);
				mContext.startActivity(intent);
			}
		}

		/**
		 * Sends one request for bean: isAdd true follows the tag, false unfollows it.
		 */
		private void follow(final ResponseBody_MyTagFans.Tags bean, final boolean isAdd) {
			try {
				if (mIsFollowing){
					return;
				}

                new TagModel(mContext).followTag(bean.tagId, isAdd, new onDataResponseListener<ResponseBody_FollowUser>() {
                    @Override
                    public void onBegin() {
                		// The flag is set when the request begins, and the loading layout stays up
                		// until one of the callbacks below dismisses it.
                		mIsFollowing = true;
                        getOuter().mContext.showLoadingLayout();
                    }

                    @Override
                    public void onDataEmpty() {
                		// Empty, failed and network-error results all clear the flag so the button
                		// can be tapped again.
                		mIsFollowing = false;
                        getOuter().mContext.dismissAllPromptLayout();
                    }

                    @Override
                    public void onDataFailed(String result) {
                		mIsFollowing = false;
                        ToastManager.showShort(getOuter().mContext, result);
						mContext.dismissAllPromptLayout();
                    }

                    @Override
                    public void onDataSucess(ResponseBody_FollowUser responseBodyFollowUser) {

						// This callback leaves mIsFollowing set and does not change
						// bean.userTagRelation, so the button keeps its drawn state until
						// renderView or refreshTagFollows runs again.
						mContext.dismissAllPromptLayout();

						// Posts the tag id and whether it was a follow to the default EventBus.
						EventFollowTagChange eventFollowChange = new EventFollowTagChange(bean.tagId, isAdd);
						EventBus.getDefault().post(eventFollowChange);
                    }

                    @Override
                    public void onNetError() {
                        mIsFollowing = false;
                        ToastManager.showNetErrorToast(getOuter().mContext);
						mContext.dismissAllPromptLayout();
                    }

                });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Gives the anonymous callback a direct reference to the enclosing adapter.
		 */
		final MyFollowersTagAdapter getOuter() {
			return MyFollowersTagAdapter.this;
		}

	}

}
