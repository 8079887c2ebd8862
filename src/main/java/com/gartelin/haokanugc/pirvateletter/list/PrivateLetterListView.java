/*
 * A screen that lists the user's conversations, with pull-to-refresh, a scroll trigger near the
 * end of the list, and polling while resumed. init must be called once after construction to wire
 * the prompt layouts, buttons, recycler and refresh control; onResume and onPause then start and
 * stop polling. Each successful load replaces the whole list with the server's result, and
 * mIsLoading prevents overlapping requests. A deletion removes the row locally first and then asks
 * the server, only logging the outcome.
 */
package com.gartelin.haokanugc.pirvateletter.list;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.pirvateletter.add.AddLetterPage;
import com.gartelin.haokanugc.pirvateletter.detail.PrivateLetterDetailView;

import java.util.ArrayList;
import java.util.List;

public class PrivateLetterListView extends BaseCustomView implements View.OnClickListener {
	BaseActivity mActivity;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mManager;
    private PrivateLetterListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * This is the same list instance given to the adapter. Change it, then notify the adapter.
     */
    private List<PrivateLetterListModel.PrivateLetterListBean> mData = new ArrayList<>();
    /**
     * Set in onBegin and cleared by each result callback. loadData returns early while it is set.
     */
    private boolean mIsLoading;
    /**
     * Starts true. Success and empty results both leave it false, so the scroll trigger fires only
     * before the first such result.
     */
    private boolean mHasMoreData = true;

	/**
	 * The poll interval in milliseconds, used as the Handler delay.
	 */
	private final long GETNEWITEM_DURATION = 3000;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the view, so polling
	 * runs on that thread.
	 */
	private Handler mHander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 is the poll: it reloads, then schedules itself again, forming a loop. The
			// mResumed check ends the loop if a message arrives after pausing.
			if (msg.what == 1) {
				if (!mResumed) {
					return;
				}
				loadData();
				mHander.sendEmptyMessageDelayed(1, GETNEWITEM_DURATION);
			}
		}
	};

    public PrivateLetterListView(@NonNull Context context) {
        this(context, null);
    }

    public PrivateLetterListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivateLetterListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
		// Inflates the layout as a child of this view. The views that init looks up come from this
		// layout.
		LayoutInflater.from(context).inflate(com.gartelin.haokanugc.R.layout.cv_privateletterlistview, this, true);
    }

    public void init(BaseActivity activity) {
		mActivity = activity;
		setPromptLayoutHelper(mActivity, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int type) {
                // The retry from a prompt shows the loading layout, then loads after 500 ms.
                showLoadingLayout();
                PrivateLetterListView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 500);
            }

            @Override
            public boolean isFooterPrompt() {
                // Prompts appear as a footer when the list already has entries, and as a full
                // layout otherwise.
                return mData != null && mData.size() > 0;
            }

            @Override
            public void hideFooter() {
                if (mAdapter != null) {
                    mAdapter.hideFooter();
                }
            }

            @Override
            public void showFooterNoMore() {
                if (mAdapter != null) {
                    mAdapter.setFooterNoMore();
                }
            }

            @Override
            public void showFooterError() {
                if (mAdapter != null) {
                    mAdapter.setFooterError();
                }
            }

            @Override
            public void showFooterLoading() {
                if (mAdapter != null) {
                    mAdapter.setFooterLoading();
                }
            }
        });
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.add).setOnClickListener(this);
		

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
		mManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new PrivateLetterListAdapter(mActivity, this, mData);
		setAdapterToPromptLayout(mAdapter);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads when scrolling stops within five rows of the end. For example, with 20
                    // entries and the last visible index 15, 15 + 5 = 20 >= 20, so a load starts.
                    if (mHasMoreData && !mIsLoading && (mManager.findLastVisibleItemPosition() + 5) >= mData.size()) {
                        loadData();
                    }
                }
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshview);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

    }

    public void gotoDetailView(PrivateLetterListModel.PrivateLetterListBean bean) {
		PrivateLetterDetailView privateLetterDetailView = new PrivateLetterDetailView(mActivity);
		// Picks the other party in the conversation. If toUser is the current user, fromUser is
		// chosen; otherwise toUser is chosen. bean.toUser must not be null.
		String toUser = bean.toUser.equals(HkAccount.getInstance().mUID) ? bean.fromUser : bean.toUser;
		privateLetterDetailView.init(mActivity, toUser, bean.userName, bean.url);
		startNavigatorView(privateLetterDetailView);
	}

	@Override
	public void onResume() {
		super.onResume();
		// With an empty list and no load in progress, this loads at once and polls after 3 s.
		// Otherwise the first poll comes after 400 ms.
		if (mData.size() == 0 && !mIsLoading) {
			loadData();
			mHander.sendEmptyMessageDelayed(1, GETNEWITEM_DURATION);
		} else {
			mHander.sendEmptyMessageDelayed(1, 400);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears all pending poll messages so polling stops while paused. The 500 ms retry is
		// posted on the view, not on this Handler, so it is not cleared here.
		mHander.removeCallbacksAndMessages(null);
	}

	private void loadData() {
		// The model calls onBegin synchronously, so the flag is already set when loadData returns
		// and a second call is rejected.
		if (mIsLoading) return;
		PrivateLetterListModel privateLetterListModel = new PrivateLetterListModel();
		privateLetterListModel.getPrivateLetterList(mActivity, 1/*此参数无实际意义 */, new onDataResponseListener<List<PrivateLetterListModel.PrivateLetterListBean>>() {
			@Override
			public void onBegin() {
				// The full loading layout appears only when pull-to-refresh is not already showing
				// its own spinner.
				if (!mSwipeRefreshLayout.isRefreshing()) {
					showLoadingLayout();
				}
				mIsLoading = true;
			}

			@Override
			public void onDataSucess(List<PrivateLetterListModel.PrivateLetterListBean> list) {
				mIsLoading = false;
				mHasMoreData = true;
				mSwipeRefreshLayout.setRefreshing(false);
				// The list is replaced, not appended to, so entries missing from the server's
				// result disappear.
				mData.clear();
				mData.addAll(list);
				mAdapter.notifyDataSetChanged();
				mHasMoreData = false;
				dismissAllPromptLayout();

			}

			@Override
			public void onDataEmpty() {
				mSwipeRefreshLayout.setRefreshing(false);
				mIsLoading = false;
				mHasMoreData = false;

				// Clearing the list lets the no-content layout replace rows left from an earlier
				// load.
				mData.clear();
				mAdapter.notifyDataSetChanged();
				showNoContentLayout();
			}

			@Override
			public void onDataFailed(String message) {
				mSwipeRefreshLayout.setRefreshing(false);
				mIsLoading = false;
				// A failure keeps the current entries and only shows the error layout.
				showDataErrorLayout();
			}

			@Override
			public void onNetError() {
				mSwipeRefreshLayout.setRefreshing(false);
				mIsLoading = false;
				showNetErrorLayout();
			}


		});
	}

	public void deleteItem(PrivateLetterListModel.PrivateLetterListBean bean) {
		// The entry class does not override equals, so the match is by identity. An entry not in
		// the list is ignored and no request is sent.
		int position = mData.indexOf(bean);
		if (position >= 0) {

			mData.remove(bean);
			// The adapter is notified with the content position after the entry has been removed.
			mAdapter.notifyContentItemRemoved(position);

			PrivateLetterDeleteListModel privateLetterDeleteListModel = new PrivateLetterDeleteListModel();
			// The server request follows the local removal. Results are only logged, and a failure
			// does not bring the row back; the next poll reloads from the server.
			privateLetterDeleteListModel.deletePrivateLetterList(mActivity, bean, new onDataResponseListener<PrivateLetterDeleteListModel.ResponseBody>() {

				@Override
				public void onBegin() {
				}

				@Override
				public void onDataSucess(PrivateLetterDeleteListModel.ResponseBody responseBody) {
					LogHelper.d("deletePrivateLetterList", "onDataSucess");
				}

				@Override
				public void onDataEmpty() {
					LogHelper.d("deletePrivateLetterList", "onDataEmpty");
				}

				@Override
				public void onDataFailed(String message) {
					LogHelper.d("deletePrivateLetterList", "onDataFailed "+ message);
				}

				@Override
				public void onNetError() {
					LogHelper.d("deletePrivateLetterList", "onNetError");
				}
			});

		}
	}

	@Override
	public void onClick(View v) {
		// Clicks that CommonUtil.isQuickClick treats as rapid repeats are ignored.
		if (CommonUtil.isQuickClick(v))
			return;
		switch (v.getId()) {
			case R.id.add:
				AddLetterPage addLetterPage = new AddLetterPage(mActivity);
				addLetterPage.init(mActivity);
				startNavigatorView(addLetterPage);
				break;
			case R.id.back:
					mActivity.onBackPressed();
				break;
		}
	}
}
