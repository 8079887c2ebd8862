/*
 * Shows one category of messages as a paged list, with the category chosen by the type passed to
 * init. Type 5 uses SysMessageAdapter; any other type uses MessageAdapter, where a tapped item
 * opens a detail page. Both adapters wrap the same mData list, and loadData's callbacks append
 * each fetched page to it, advance mPage and switch between the loading, error and no-content
 * layouts. mIsLoading keeps requests from overlapping, and mHasMoreData stops scroll-triggered
 * loads after an empty page. init must run first, because it sets mActivity and looks up every
 * child view the other methods use.
 */
package com.gartelin.haokanugc.message;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Message;
import com.gartelin.haokanugc.message_v2.MessageModel;
import com.gartelin.haokanugc.singimgdetail.SingImgDetailPageView;

import java.util.ArrayList;
import java.util.List;

public class MessageView extends BaseCustomView implements View.OnClickListener, onItemClickListener {
	public final String TAG = "MessageView";
	
	private BaseActivity mActivity;
	private TextView mTvTitle;
	private RecyclerView mRecyclerView;
	private LinearLayoutManager mManager;
	private View mLayoutLoading;
	private View mLayoutError;
	private View mLayoutNoContent;
	/**
	 * Set true in onBegin and cleared in each of the four result callbacks; while it is true,
	 * loadData returns without making a request.
	 */
	public boolean mIsLoading;
	
	public boolean mHasMoreData = true;
	/**
	 * The 1-based page number sent with the next request. It goes up only after a successful page,
	 * so after a failure the next request asks for the same page again.
	 */
	public int mPage = 1;

	private MessageAdapter mAdapter;
	private SysMessageAdapter mSysMesAdapter;
	/**
	 * Both adapters are built on this same instance, so it is cleared and appended to but never
	 * replaced; replacing it would leave the adapters showing the old list.
	 */
	public ArrayList<ResponseBody_Message.Messager> mData = new ArrayList<>();

	private TextView mBtnEdit;
	private TextView mBtnSetRead;
	private View mCheckBottomLy;
	private ImageView mImgAllCheck;
	private View mBtnAllCheck;
	private boolean mSelectedAll = false;
	/**
	 * Category code: 2, 3 and 4 each set a title, and MESSAGE_TYPE_SYS_NOTICE also picks the
	 * system adapter.
	 */
	private int mType = 2;
	/**
	 * Whether the set-read button has its active color; onClick reads it to decide between reading
	 * all messages and leaving edit state.
	 */
	private boolean mCrrentReadBtnColor = false;

	public static final int MESSAGE_TYPE_SYS_NOTICE = 5;

	public MessageView(@NonNull Context context) {
		this(context, null);
	}

	public MessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater.from(context).inflate(R.layout.cv_messageview, this, true);

	}

	/**
	 * Resets the paging state and empties mData before setup, so a reused view starts again from
	 * page 1.
	 */
	public void init(BaseActivity activity, int type) {
		mActivity = activity;
		mPage = 1;
		mIsLoading = false;
		mHasMoreData = true;
		mData.clear();
		this.mType = type;

		mLayoutLoading = findViewById(R.id.layout_loading);
		mLayoutError = findViewById(R.id.layout_error);
		mLayoutNoContent = findViewById(R.id.layout_nocontent);

		mTvTitle = findViewById(R.id.title);
		if(mType == 2)mTvTitle.setText("收到的赞");
		else if(mType == 3)mTvTitle.setText("评论和回复");
		else if(mType == 4)mTvTitle.setText("@我的");
		else if(mType == MESSAGE_TYPE_SYS_NOTICE)mTvTitle.setText("系统消息");

		mRecyclerView = findViewById(R.id.recycleview);
		mManager = new LinearLayoutManager(mActivity);
		mRecyclerView.setLayoutManager(mManager);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());

		mBtnEdit = (TextView) findViewById(R.id.txt_edit);
		mBtnSetRead = (TextView) findViewById(R.id.txt_set_read);
		findViewById(R.id.back).setOnClickListener(this);
		mBtnEdit.setOnClickListener(this);
		mBtnSetRead.setOnClickListener(this);

		mCheckBottomLy = findViewById(R.id.check_bottom_ly);
		mImgAllCheck = (ImageView) findViewById(R.id.img_all_check);
		mBtnAllCheck = findViewById(R.id.all_check_ly);
		findViewById(R.id.img_all_check).setOnClickListener(this);
		findViewById(R.id.txt_allcheck).setOnClickListener(this);
		mBtnAllCheck.setOnClickListener(this);

		// Both adapters are created on mData even though only one is attached below.
		mAdapter = new MessageAdapter(mActivity, mData);
		mSysMesAdapter = new SysMessageAdapter(mActivity, mData);

		if(mType == MESSAGE_TYPE_SYS_NOTICE){
			mRecyclerView.setAdapter(mSysMesAdapter);
		}else {
			mRecyclerView.setAdapter(mAdapter);
			mAdapter.setOnItemClickListener(this);
		}
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				// Loads the next page only when scrolling has stopped, more pages are expected, no
				// request is running, and the list cannot scroll down any further, meaning it is
				// at the bottom.
				if(newState == RecyclerView.SCROLL_STATE_IDLE) {
					//手指没有对mRecyclerView进行滚动
					if (mHasMoreData && !mIsLoading) {
						// 滚动到底部
						if (!mRecyclerView.canScrollVertically(1)) {
							//自动加载更多
							loadData();
						}
					}
				}

			}
		});
		// Requests the first page as soon as setup is done.
		loadData();
	}

	public void loadData() {
		if (mIsLoading) return;

		MessageModel.getMessageList(mActivity,mType,mPage,new onDataResponseListener<List<ResponseBody_Message.Messager>> (){

			@Override
			public void onBegin() {
				mLayoutError.setVisibility(GONE);
				mLayoutNoContent.setVisibility(GONE);

					// The full-screen loading layout appears only while the list is empty; later
					// pages depend on the adapter footer.
					if(mData.size() == 0){
					mLayoutLoading.setVisibility(VISIBLE);
				}
				mIsLoading = true;
			}

			@Override
			public void onDataSucess(List<ResponseBody_Message.Messager> data) {
				LogHelper.d("devlog", "MessageView loadData onDataSucess size = " + data.size() + ", mPage = " + mPage);
				mIsLoading = false;
				mLayoutLoading.setVisibility(View.GONE);

				mHasMoreData = true; //默认
				int oldSize = mData.size();

				mData.addAll(data);

				//刷新数据
				if(oldSize == 0){
					if(mType == MESSAGE_TYPE_SYS_NOTICE){
						mSysMesAdapter.notifyDataSetChanged();
					}else {
						mAdapter.notifyDataSetChanged();
					}
				}else {
					if(mType == MESSAGE_TYPE_SYS_NOTICE){
						mSysMesAdapter.notifyContentItemRangeInserted(oldSize,data.size());
					}else {
						mAdapter.notifyContentItemRangeInserted(oldSize,data.size());
					}
				}

				mPage++;

				// Keeps fetching pages one after another until at least 30 items are held, e.g.
				// pages of 10 items lead to three requests before the loading footer is shown. The
				// recursive call gets past its guard because mIsLoading was already cleared above.
				if(mData.size() < 30) {
					loadData();
				}else {
					if(mType == MESSAGE_TYPE_SYS_NOTICE){
						mSysMesAdapter.setFooterLoading();
					}else {
						mAdapter.setFooterLoading();
					}
				}
			}

			@Override
			public void onDataEmpty() {
				LogHelper.d("devlog", "MessageView loadData loadData onDataEmpty mPage = " + mPage);
				mIsLoading = false;
				mHasMoreData = false;

				mLayoutLoading.setVisibility(View.GONE);
				if(mData.size() == 0) {
					mLayoutNoContent.setVisibility(VISIBLE);

					if(mType == MESSAGE_TYPE_SYS_NOTICE){
						mSysMesAdapter.hideFooter();
					}else {
						mAdapter.hideFooter();
					}
				} else {
					if(mType == MESSAGE_TYPE_SYS_NOTICE){
						mSysMesAdapter.setFooterNoMore();
					}else {
						mAdapter.setFooterNoMore();
					}
				}
			}

			@Override
			public void onDataFailed(String msg) {
				LogHelper.d("devlog", "MessageView loadData loadData onFailed errmsg = " + msg);
				mIsLoading = false;

				mLayoutLoading.setVisibility(View.GONE);

				if(mType == MESSAGE_TYPE_SYS_NOTICE){
					mSysMesAdapter.hideFooter();
				}else {
					mAdapter.hideFooter();
				}

				if(mData.size() == 0)
					mLayoutError.setVisibility(VISIBLE);

			}

			@Override
			public void onNetError() {
				LogHelper.d("devlog", "MessageView loadData loadData " + "网络错误");
				mIsLoading = false;

				mLayoutLoading.setVisibility(View.GONE);

				if(mType == MESSAGE_TYPE_SYS_NOTICE){
					mSysMesAdapter.hideFooter();
				}else {
					mAdapter.hideFooter();
				}

				if(mData.size() == 0)
					mLayoutError.setVisibility(VISIBLE);

			}
		});
	}

	@Override
	public void onDestory() {
		mPage = 1;
		mIsLoading = false;
		mHasMoreData = true;
		mData.clear();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if (mActivity != null) {
				mActivity.onBackPressed();
			}
			break;

		case R.id.txt_set_read:
			// When the button has its active color, a tap reads all messages; otherwise it leaves
			// edit state.
			if (true == mCrrentReadBtnColor) {
				readOneKeyMessage();
			} else {
				exitEditState();
			}
			break;

		default:
			break;
		}
	}

	// 退出编辑状态
	public void exitEditState() {
	}

	/**
	 * Returns early when the requested state matches the current one; otherwise it stores the
	 * state and applies one of two text colors.
	 */
	private void changeSetReadBtnColor(boolean brown) {
		if(brown == mCrrentReadBtnColor){
			return;
		}
		mCrrentReadBtnColor = brown;
		if (mCrrentReadBtnColor) {
			mBtnSetRead.setTextColor(0xFFF74B59);
		} else {
			mBtnSetRead.setTextColor(0xFF999999);
		}

	}

	@Override
	public void onItemClick(Object object) {

		// Accepts only Messager items; the detail page is pushed first, then given the current
		// title text and the item's groupId.
		if(object != null && object instanceof ResponseBody_Message.Messager){

			final ResponseBody_Message.Messager bean = (ResponseBody_Message.Messager)object;

			SingImgDetailPageView view = new SingImgDetailPageView(mActivity);
			startNavigatorView(view);
			view.init(mActivity, mTvTitle.getText().toString(), bean.groupId, null);
		}
	}


	//一键已读消息
	public void readOneKeyMessage() {

	}

}
