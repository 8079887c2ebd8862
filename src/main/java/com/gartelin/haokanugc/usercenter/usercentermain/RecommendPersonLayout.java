/*
 * Horizontal strip of recommended people inside a custom view, with a more link. Data comes either
 * from setData or setInitData, or from loadData. onResume triggers loadData when the list is empty
 * and no load is running. loadData asks RecommendPersonModel for random people, or for people
 * related to mReleatedUserId when that is set, keeps at most ten, and forwards them to an optional
 * extra listener. The inner ItemViewHolder owns the RecyclerView, the adapter and the personBeans
 * list the adapter reads from, so every update clears and refills that list and then calls
 * notifyDataSetChanged.
 */
package com.gartelin.haokanugc.usercenter.usercentermain;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.basedetailpage.BasePersonBean;
import com.gartelin.haokanugc.basedetailpage.Item1PersonAdapter;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.haokanugc.recommendperson.RecommendPersonActivity;
import com.gartelin.haokanugc.recommendperson.recommend.RecommendPersonModel;

import java.util.ArrayList;
import java.util.List;

public class RecommendPersonLayout extends BaseCustomView {

	private View mRootView;
	private ItemViewHolder mViewHolder;
	/**
	 * Set in onBegin and cleared by each result callback and by setInitData; onResume checks it so
	 * a resume during a load does not start a second one.
	 */
	private boolean mIsLoading = false;
	BaseActivity mActivity;
	private String mReleatedUserId;
	/**
	 * Notified only on success, with the list already cut to ten.
	 */
	private onDataResponseListener<List<BasePersonBean>> mExtraDataListener;


	public RecommendPersonLayout(Context context) {
		this(context, null);
	}

	public RecommendPersonLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecommendPersonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Must run before onResume or setInitData, which use mViewHolder without a null check; only
	 * setData tolerates being called earlier.
	 */
	public void init(BaseActivity activity) {
		mActivity = activity;
		// Inflated with attachToRoot false and then added by hand, so the root keeps the layout
		// params from its own XML.
		mRootView = LayoutInflater.from(activity).inflate(R.layout.cv_recommendpage_item1, this, false);
		mRootView.setBackgroundResource(R.drawable.selector_touming);
		mRootView.findViewById(R.id.divider).setVisibility(View.GONE);
		addView(mRootView);

		// Only the prompt click does work here; the footer hooks do nothing and isFooterPrompt
		// reports false.
		setPromptLayoutHelper(mActivity, this, new PromptLayoutHelper.onPromptListener() {
			@Override
			public void showFooterLoading() {
			}

			@Override
			public void showFooterError() {
			}

			@Override
			public void showFooterNoMore() {
			}

			@Override
			public void hideFooter() {
			}

			@Override
			public boolean isFooterPrompt() {
				return false;
			}

			@Override
			public void onPromptClick(int status) {
				// A prompt click shows the loading layout at once and starts loadData 500 ms
				// later.
				showLoadingLayout();
				postDelayed(new Runnable() {
					@Override
					public void run() {
						loadData();
					}
				}, 500);
			}
		});

		mViewHolder = new ItemViewHolder(mRootView);
	}

	/**
	 * Replaces the list contents without touching mIsLoading; does nothing before init, and a null
	 * list throws from addAll.
	 */
	public void setData(List<BasePersonBean> models) {
		if (mViewHolder != null) {
			mViewHolder.personBeans.clear();
			mViewHolder.personBeans.addAll(models);
			mViewHolder.renderView();
		}
	}

	public void setReleatedUserId(String uid) {
		mReleatedUserId = uid;
	}
	public String getReleatedUserId() {
		return mReleatedUserId;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Data supplied earlier through setData or setInitData prevents this automatic fetch.
		if (mViewHolder.personBeans.size() == 0 && !mIsLoading) {
			loadData();
		}
	}

	/**
	 * Unlike setData, this also clears mIsLoading and accepts a null or empty list, which leaves
	 * the strip empty.
	 */
	public void setInitData(List<BasePersonBean> models) {
		mViewHolder.personBeans.clear();
		mIsLoading = false;
		if (models != null && models.size() > 0) {
			final List<BasePersonBean> finals = models;
			mViewHolder.personBeans.addAll(finals);
		}
		mViewHolder.renderView();
	}

	public void setExtraDataListener(onDataResponseListener<List<BasePersonBean>> listener) {
		mExtraDataListener = listener;
	}

	private void loadData() {
		onDataResponseListener<List<BasePersonBean>> listener = new onDataResponseListener<List<BasePersonBean>>() {

			@Override
			public void onBegin() {
				mIsLoading = true;
				showLoadingLayout();
			}

			@Override
			public void onDataSucess(List<BasePersonBean> models) {
				// subList is a view over the response, so only the first ten are copied into
				// personBeans; for example, 14 results become the first 10.
				if (models.size() > 10) {
					models = models.subList(0, 10);
				}
				mIsLoading = false;
				dismissAllPromptLayout();
				mViewHolder.personBeans.clear();
				mViewHolder.personBeans.addAll(models);
				mViewHolder.renderView();
				if (mExtraDataListener != null) {
					mExtraDataListener.onDataSucess(models);
				}
			}

			@Override
			public void onDataEmpty() {
				mIsLoading = false;
				dismissAllPromptLayout();
			}

			@Override
			public void onDataFailed(String failedMsg) {
				mIsLoading = false;
				dismissAllPromptLayout();
				ToastManager.showShort(mActivity, failedMsg);
			}

			@Override
			public void onNetError() {
				mIsLoading = false;
				dismissAllPromptLayout();
				ToastManager.showNetErrorToast(mActivity);
			}
		};
		// A null or empty related id selects random recommendations.
		if (TextUtils.isEmpty(mReleatedUserId)) {
			RecommendPersonModel.getRecommPersonDataRandom(mActivity, 1, listener);
		} else {
			RecommendPersonModel.getRecommPersonRelated(mActivity, mReleatedUserId, 1, listener);
		}
	}

	class ItemViewHolder implements View.OnClickListener {
		public RecyclerView mRecyView;
		public LinearLayoutManager mManager;
		public Item1PersonAdapter mAdapter;
		public List<BasePersonBean> personBeans = new ArrayList<>();
		/**
		 * View id sent with the scroll and more-click logs and passed to the adapter.
		 */
		private String mAliyunViewId = "20";

		public ItemViewHolder(View root) {
			root.findViewById(R.id.more).setOnClickListener(this);
			mRecyView = (RecyclerView) root.findViewById(R.id.recycleview);
			mManager = new LinearLayoutManager(mActivity);
			mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			mRecyView.setLayoutManager(mManager);
			mRecyView.setHasFixedSize(true);
			mRecyView.setItemAnimator(new DefaultItemAnimator());
			// Converted to pixels once: the first item gets a 15dp left inset, and every item gets
			// a 5dp right gap.
			int left = DisplayUtil.dip2px(mActivity, 15);
			int right = DisplayUtil.dip2px(mActivity, 5);
			mRecyView.addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
					if (parent.getChildAdapterPosition(view) == 0)
						outRect.set(left, 0, right, 0);
					else {
						outRect.set(0, 0, right, 0);
					}
				}
			});
			// Logs on every scroll state change, so a single drag and fling can send several
			// events.
			mRecyView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
					new AliLogBuilder()
							.viewId(mAliyunViewId)
							.action("13")
							.sendLog();
				}
			});

			mAdapter = new Item1PersonAdapter(mActivity, mAliyunViewId, personBeans);
			// When the adapter reports that its people were cleared, the whole layout hides and
			// pauses itself.
			mAdapter.setOnPersonClearListener(new Item1PersonAdapter.onPersonClearListener() {
				@Override
				public void onPersonClear() {
					setVisibility(GONE);
					onPause();
				}
			});
			mRecyView.setAdapter(mAdapter);
		}

		public void renderView() {
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onClick(View view) {
			// Repeat clicks that CommonUtil.isQuickClick judges too fast are ignored.
			if (CommonUtil.isQuickClick(view)) {
				return;
			}

			int id = view.getId();
			if (id == R.id.more) {
				// With an empty token the login guide opens instead, and nothing is logged.
				if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
					Intent intent = new Intent(mActivity, LoginGuideActivity.class);
					mActivity.startActivity(intent);
				} else {
					Intent intent = new Intent(mActivity, RecommendPersonActivity.class);
					// The related id, which may be null, travels under the relateuid extra.
					intent.putExtra("relateuid", mReleatedUserId);
					mActivity.startActivity(intent);

					new AliLogBuilder()
							.viewId(mAliyunViewId)
							.action("15")
							.sendLog();
				}
			}
		}
	}

}
