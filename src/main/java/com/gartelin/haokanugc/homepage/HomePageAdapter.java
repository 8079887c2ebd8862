/*
 * Drives the home-page list on top of DetailPageBaseViewAdapter: header rows show pending image
 * uploads from mHeaderData, content rows of view type 1 and 2 each host a horizontal nested list
 * of people, other content types fall back to the base adapter, and footer rows are a loading row
 * or a no-more row. Each header, type-1 and type-2 holder registers itself in a list when it is
 * constructed, so publishPorgress and refreshTvFollowState can push upload progress and follow
 * state straight into live views without a rebind. Header holders also keep the last pushed
 * progress, so a later renderView redraws it. The header close button empties the shared
 * UploadTaskManager task list and every header row, while tapping a failed header requeues its
 * task and starts UploadImgService.
 */
package com.gartelin.haokanugc.homepage;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.basedetailpage.DetailPageBaseViewAdapter;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.haokanugc.recommendperson.RecommendPersonActivity;
import com.gartelin.haokanugc.uploadimg.upload.UploadImgService;
import com.gartelin.haokanugc.uploadimg.upload.UploadTask;
import com.gartelin.haokanugc.uploadimg.upload.UploadTaskImageBean;
import com.gartelin.haokanugc.uploadimg.upload.UploadTaskManager;

import java.util.ArrayList;
import java.util.List;

/**
 * className: HomePageAdapter
 */
public class HomePageAdapter extends DetailPageBaseViewAdapter {

    /**
     * The constructor assigns the caller's headers list here by reference, so changes the caller
     * makes to that list are what getHeaderItemCount and the header holders read.
     */
    public ArrayList<UploadTaskImageBean> mHeaderData = new ArrayList<>();

    /**
     * Filled by the holder constructors, so these lists hold every holder created, including ones
     * currently scrolled off screen or waiting for reuse.
     */
    private ArrayList<Item1ViewHolder> mPersonHolders = new ArrayList<>();
    private ArrayList<ItemHeaderViewHolder> mProgressHolders = new ArrayList<>();
    private ArrayList<Item2ViewHolder> mNewPicPHolders = new ArrayList<>();

    private HomePage mHomePage;

    public HomePageAdapter(BaseActivity context, HomePage act, ArrayList<DetailPageBean> data, ArrayList<UploadTaskImageBean> headers) {
        super(context, act, data);
        this.mHomePage = act;

        this.mHeaderData = headers;
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        DefaultViewHolder holder = null;

        // View type 2 gets the Item2ViewHolder row, type 1 the Item1ViewHolder row, and any other
        // type is created by the base adapter.
        if(viewType == 2){
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_item2, parent, false);
            holder = new Item2ViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_item1, parent, false);
            holder = new Item1ViewHolder(view);
        } else {
            holder = super.onCreateContentItemViewHolder(parent, viewType);
        }

        return holder;
    }

    @Override
    protected int getHeaderItemCount() {
        // A null headers list counts as zero header rows instead of failing.
        return mHeaderData == null ? 0 : mHeaderData.size();
    }

    @Override
    protected DefaultViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        // Every header row uses the same upload-progress layout whatever its viewType.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_item_headerprogress, parent, false);
        DefaultViewHolder holder = new ItemHeaderViewHolder(view);

        return holder;
    }

    @Override
    protected DefaultViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        DefaultViewHolder tempHolder;
        // Footer view type 1 inflates the loading row and type 2 the no-more row; inflation errors
        // are printed and swallowed.
        switch (viewType) {
            case 1:
                try {
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_recommendpage_item_loading, parent, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                try {
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_footer_nomore_homepagerecy, parent, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        tempHolder = new DefaultViewHolder(v);
        return tempHolder;
    }

    /**
     * Row that shows the person list carried by its DetailPageBean in a horizontal nested list,
     * with a "more" button that leads to login or to RecommendPersonActivity.
     */
    class Item1ViewHolder extends DefaultViewHolder implements View.OnClickListener{
        public RecyclerView mRecyView;
        public LinearLayoutManager mManager;
        public HomePageItemPersonAdapter mAdapter;
        private List<HomePersonBean> personBeans = new ArrayList<>();
        private DetailPageBean mBean;

        public Item1ViewHolder(View itemView) {
            super(itemView);

            mPersonHolders.add(this);
            View v = itemView.findViewById(R.id.more);
            v.setOnClickListener(this);

            mRecyView = (RecyclerView) itemView.findViewById(R.id.recycleview);
            mManager = new LinearLayoutManager(mContext);
            mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyView.setLayoutManager(mManager);
            mRecyView.setHasFixedSize(true);
            mRecyView.setItemAnimator(new DefaultItemAnimator());

            // Only the first nested item gets the extra left inset: position 0 is padded 15dp left
            // and 4dp right, every later item only 4dp right, so the row starts 15dp in and items
            // sit 4dp apart.
            final int left = DisplayUtil.dip2px(mContext, 15);
            final int right = DisplayUtil.dip2px(mContext, 4);
            mRecyView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    if (position == 0) {
                        outRect.set(left, 0, right, 0);
                    } else {
                        outRect.set(0, 0, right, 0);
                    }
                }
            });

            // The nested adapter is handed personBeans by reference, so renderView refills that
            // same list instead of replacing it.
            mAdapter = new HomePageItemPersonAdapter(mContext, personBeans);
            mAdapter.setOnPersonClearListener(new HomePageItemPersonAdapter.onPersonClearListener() {
                @Override
                public void onPersonClear() {
                    if (mBean != null) {
                        // The index is read before removal because afterwards indexOf would return
                        // -1; the removal is only announced when remove actually found the bean.
                        int pos = mData.indexOf(mBean);
                        if (mData.remove(mBean)) {
                            notifyContentItemRemoved(pos);
                        }
                    }
                }
            });
            mRecyView.setAdapter(mAdapter);
        }

        @Override
        public void renderView(int position) {
            mBean = (DetailPageBean) mData.get(position);

            // Clearing and refilling keeps the list object the nested adapter holds, so it sees
            // the new people after notifyDataSetChanged.
            personBeans.clear();
            personBeans.addAll(mBean.personBeans);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            // Clicks that CommonUtil.isQuickClick rejects are dropped before any screen is opened.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }

            int i = v.getId();
            if (i == R.id.more) {
                // An empty token sends the user to the login guide; otherwise the recommend-person
                // screen opens, both with the activity's transition animation.
                if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                    Intent intent = new Intent(mContext, LoginGuideActivity.class);
                    mContext.startActivity(intent);
                    mContext.startActivityAnim();
                } else {
                    Intent intent2 = new Intent(mContext, RecommendPersonActivity.class);
                    mContext.startActivity(intent2);
                    mContext.startActivityAnim();
                }
            }
        }
    }

    class Item2ViewHolder extends DefaultViewHolder implements View.OnClickListener{
        public RecyclerView mRecyView;
        public LinearLayoutManager mManager;
        public HomePageTopPersonAdapter mAdapter;
        private List<HomePersonBean> personBeans = new ArrayList<>();

        private DetailPageBean mBean;

        public Item2ViewHolder(View itemView) {
            super(itemView);

            mNewPicPHolders.add(this);
            mRecyView = (RecyclerView) itemView.findViewById(R.id.new_pic_reycle);
            mManager = new LinearLayoutManager(mContext);
            mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyView.setLayoutManager(mManager);
            mRecyView.setHasFixedSize(true);
            mRecyView.setItemAnimator(new DefaultItemAnimator());

            // The first nested item gets 15dp on both sides and every later item 15dp on its
            // right, giving equal 15dp gaps with a 15dp margin at the start.
            final int gap = DisplayUtil.dip2px(mContext, 15);
            mRecyView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    if (position == 0) {
                        outRect.set(gap, 0, gap, 0);
                    } else {
                        outRect.set(0, 0, gap, 0);
                    }
                }
            });

            mAdapter = new HomePageTopPersonAdapter(mContext, personBeans);
            mRecyView.setAdapter(mAdapter);
        }

        public void scrollTop() {
            // A last visible position of 0 means the start is already in view, so the scroll is
            // skipped; any other value, including -1 when nothing is laid out, jumps back to the
            // first item.
            int position = mManager.findLastVisibleItemPosition();
            if (position == 0) {
                return;
            }
            mRecyView.scrollToPosition(0);
        }

        @Override
        public void renderView(int position) {
            mBean = (DetailPageBean) mData.get(position);

            personBeans.clear();
            // Scrolling before the new people are shown keeps a reused holder from opening the
            // next row at the previous row's scroll offset.
            scrollTop();
            personBeans.addAll(mBean.personBeans);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View view) {
            if (CommonUtil.isQuickClick(view)) {
                return;
            }

            view.getId();
        }
    }

    class ItemHeaderViewHolder extends DefaultViewHolder implements View.OnClickListener {
        private ImageView mClose;
        private ImageView mImageView;
        private TextView mTextView;
        private ProgressBar mProgressBar;

        private UploadTaskImageBean mBean;

        /**
         * Last progress pushed by publishPorgress, reused by renderView so a rebind does not reset
         * the bar to zero.
         */
        public String mProgressTxt = "0%";
        public float mProgressF = 0;

        public ItemHeaderViewHolder(View itemView) {
            super(itemView);

            mClose = (ImageView) itemView.findViewById(R.id.iv_close);
            mImageView = (ImageView) itemView.findViewById(R.id.imageview);
            mTextView = (TextView) itemView.findViewById(R.id.tv_progress);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progress);

            mProgressHolders.add(this);
            itemView.setOnClickListener(this);
            mClose.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            // The position is used directly as an index into mHeaderData, so it must be a header
            // index.
            mBean = mHeaderData.get(position);
            Glide.with(mContext).load(mBean.url).into(mImageView);

            // A failed task shows the retry text and close button and hides the bar; otherwise the
            // text shows mProgressTxt and the bar gets mProgressF times 100 rounded, so 0.375 sets
            // progress 38.
            if (mBean.mTask.mUploadFailed) {
                mTextView.setText("上传失败, 点击重新上传");
                mClose.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            } else {
                mClose.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);

                mTextView.setText(mContext.getResources().getString(R.string.uploadprogress, mProgressTxt));
                mProgressBar.setProgress(Math.round(mProgressF * 100));
            }
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_close) {
                // 清除
                UploadTaskManager.getInstance().getUploadTaskList().clear();
                // The count is taken before clearing; each removal at position 0 shifts the
                // remaining headers up, so with three headers position 0 is notified three times.
                int count = mHeaderData.size();
                mHeaderData.clear();
                for (int i = 0; i < count; i++) {
                    notifyHeaderItemRemoved(0);
                }
            } else {
                // Taps on a header whose task has not failed do nothing; a failed task is added
                // back only if it is not already in the list, so repeated taps do not queue it
                // twice.
                if (mBean.mTask.mUploadFailed) {
                    // 重新上传
                    List<UploadTask> taskList = UploadTaskManager.getInstance().getUploadTaskList();
                    if (!taskList.contains(mBean.mTask)) {
                        taskList.add(mBean.mTask);
                    }
                    Intent intent = new Intent(mContext, UploadImgService.class);
                    mContext.startService(intent);
                }
            }
        }
    }

    /**
     * Writes the one task's progress into every registered header holder regardless of which bean
     * each shows, and stores it so a later renderView repeats it; it sets views directly, so it
     * has to run on the main thread.
     */
    public void publishPorgress(UploadTask task) {
        for (int i = 0; i < mProgressHolders.size(); i++) {
            ItemHeaderViewHolder holder = mProgressHolders.get(i);
            holder.mProgressTxt = task.mProgressTxt;
            holder.mProgressF = task.mProgressF;
            holder.mTextView.setText(mContext.getResources().getString(R.string.uploadprogress, holder.mProgressTxt));
            holder.mProgressBar.setProgress(Math.round(holder.mProgressF * 100));
        }
    }

    /**
     * Synchronized on the adapter; first refreshes the follow buttons inside each type-1 row's
     * nested adapter, then calls renderFollowBtn on the base adapter's holders, and an exception
     * ends the remaining loops and is only printed.
     */
    public synchronized void refreshTvFollowState() {
        try {
            if (mPersonHolders != null && mPersonHolders.size() > 0) {
                for (int i = 0; i < mPersonHolders.size(); i++) {
                    Item1ViewHolder holder = mPersonHolders.get(i);
                    holder.mAdapter.refreshFollows();
                }
            }

            if (mHolders != null && mHolders.size() > 0) {
                for (int i = 0; i < mHolders.size(); i++) {
                    mHolders.get(i).renderFollowBtn();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
