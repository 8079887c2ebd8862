/*
 * Shows a paged, pull-to-refresh feed of picture groups in a RecyclerView, with an upload-progress
 * header row and a recommended-people card. init wires up the list, the adapter and three overlay
 * sheets, then starts loadData. loadData pulls pages from FindModel into mData: it chains further
 * pages while fewer than ten items are held and loads more when scrolling stops near the end. When
 * the feed comes back empty, loadRecommPersonData shows a standalone people holder; otherwise it
 * splices a type 1 card into the list. EventBus handlers keep uploads, follows, collects and
 * comment counts in step with other screens, and the share, more and photo-parameter sheets are
 * attached to the activity's decor view on demand.
 */
package com.gartelin.haokanugc.recommendpage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.gartelin.commonmodel.ModelLike;
import com.gartelin.event.EventCollectChange;
import com.gartelin.event.EventDeleteComment;
import com.gartelin.event.EventDeleteImg;
import com.gartelin.event.EventFollowChange;
import com.gartelin.event.EventReleaseComment;
import com.gartelin.event.EventUploadImgBegin;
import com.gartelin.event.EventUploadImgFail;
import com.gartelin.event.EventUploadImgProgress;
import com.gartelin.event.EventUploadImgSuccess;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.account.LoginActivity;
import com.gartelin.haokanugc.detailpage.CVMoreLayout;
import com.gartelin.haokanugc.detailpage.CVPicParameLayout;
import com.gartelin.haokanugc.detailpage.CV_ShareLayout;
import com.gartelin.haokanugc.detailpage.DetailPageAdapter;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.detailpage.JubaoActivity;
import com.gartelin.haokanugc.find.FindModel;
import com.gartelin.haokanugc.find.UploadTaskImageBean;
import com.gartelin.haokanugc.main.MainActivity;
import com.gartelin.haokanugc.recommendperson.RecommendPersonModel;
import com.gartelin.haokanugc.uploadimg.upload.UploadImgModel;
import com.gartelin.haokanugc.uploadimg.upload.UploadImgToast;
import com.gartelin.haokanugc.uploadimg.upload.UploadTask;
import com.gartelin.haokanugc.uploadimg.upload.UploadTaskManager;
import com.gartelin.pubic.base.ICustomView;
import com.gartelin.pubic.customview.CV_HkSwipeRefreshLayout;
import com.gartelin.pubic.http.onDataResponseListener;
import com.gartelin.pubic.logsys.HkMaidianManager;
import com.gartelin.pubic.logsys.LogHelper;
import com.gartelin.pubic.util.CommonUtil;
import com.gartelin.pubic.util.DisplayUtil;
import com.gartelin.pubic.util.ToastManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The page is its own swipe-refresh container. init(MainActivity) must run before refresh,
 * loadData, scrollTop or any subscribed event, because the layout manager, adapter, refresh
 * reference and overlays are only created there. onDestory must follow to drop the EventBus
 * registration.
 */
public class RecommendPage extends CV_HkSwipeRefreshLayout implements View.OnClickListener, ICustomView {
    public static final String TAG = "FindPage";
    private RecyclerView mRecyView;
    private LinearLayoutManager mManager;
    private RecommendPageAdapter mAdapter;
    private CV_HkSwipeRefreshLayout mRefreshLayout;
    /**
     * Content rows in display order: picture groups plus type 1 recommended-people cards added by
     * loadRecommPersonData. The list is handed to the adapter in init, and each mutation in this
     * class is followed by a matching adapter notify call.
     */
    public ArrayList<DetailPageBean> mData = new ArrayList<>();
    /**
     * Upload header rows. onUploadImgBegin fills this with one item at index 0, onUploadImgSuccess
     * empties it, and hasUploadingTask reads its size.
     */
    public ArrayList<UploadTaskImageBean> mHeaderData = new ArrayList<>();
    /**
     * Set true after every non-empty page and false once the server reports no data. Together with
     * mIsLoadingData, it gates the scroll-triggered load.
     */
    private boolean mHasMoreData;
    /**
     * Set in the request's onBegin and cleared in each terminal callback. While it is true,
     * loadData returns at once, so refresh and scroll loads don't overlap an in-flight request.
     */
    private boolean mIsLoadingData;
    /**
     * Next page number to request. A clearing load resets it to 1, and each successful page
     * advances it by one.
     */
    private int mPage = 1;
    private View mNoImgLayout;
    private View mErrorLayout;
    private View mLoadingLayout;
    /**
     * The bean whose share or more button was tapped last. Sharing, deleting, reporting and the
     * parameter sheet all act on it, so it must be set before those sheets open.
     */
    private DetailPageBean mCurrentBean;
    private View mShareLayout;
    private View mPicMoreLayout;
    private View mJubaoBtn;
    private View mDeleteBtn;
    private View mPicParamLayout;
    private View mTvAdreessLyPic;
    private TextView mTvAddressPic;
    private TextView mTvBtnPicParam;
    private TextView mTvEquipmenPic;
    private TextView mTvExposurePic;
    private TextView mTvFocalLengthPic;
    private TextView mTvDataTimePic;
    /**
     * Latest recommended users. The same list object becomes the personBeans of the type 1 card
     * and is passed to the default holder, and each successful fetch refills it with clear plus
     * addAll rather than replacing the reference.
     */
    public ArrayList<RecommPersonBean> mAllRecommPersonBeans;
    private MainActivity mActivity;
    /**
     * Number of recommended people requested after a clearing load succeeds, and after a delete
     * empties the feed.
     */
    public static final int REQUEST_PERSON_SIZE = 30;
    /**
     * Content index where the recommended-people card is inserted. onDataEmpty also passes this
     * value as the request count when the feed is empty.
     */
    public static final int RECOMMEND_PERSON_INDEX = 2;
    /**
     * Created lazily the first time recommendations arrive while mData is empty. It is hidden
     * whenever content loads, an upload begins, or a request fails with an empty feed.
     */
    private RecommendPageDefaultPersonHolder mPersonHolder;

    @Override
    public boolean onBackPress() {
        return false;
    }

    /**
     * The layout is inflated with this view as root and attached, so its children can be found by
     * id. Nothing is bound until init runs.
     */
    public RecommendPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAllRecommPersonBeans = new ArrayList<>();
        LayoutInflater.from(context).inflate(R.layout.cv_recommendpage, this, true);
    }

    public RecommendPage(Context context) {
        this(context, null);
    }

    /**
     * Registers on EventBus first, so upload and follow events are received from here on;
     * onDestory is the matching unregister. Views are looked up from the inflated layout before
     * the adapter is built over mData and mHeaderData.
     */
    public void init(MainActivity activity) {
        mActivity = activity;
        EventBus.getDefault().register(this);

        mErrorLayout = findViewById(R.id.tv_net_error);
        mNoImgLayout = findViewById(R.id.default_no_img_ly);
        mLoadingLayout = findViewById(R.id.layout_loading);
        mRecyView = (RecyclerView) findViewById(R.id.recycleview);

        mManager = new LinearLayoutManager(mActivity);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyView.setLayoutManager(mManager);
        mRecyView.setHasFixedSize(true);
        mRecyView.setItemAnimator(new DefaultItemAnimator());
        // Only the row at adapter position 0 gets a top gap of 25dp converted to pixels; every
        // other row gets a zero inset. This leaves space above the first row.
        mRecyView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.set(0, DisplayUtil.dip2px(mActivity, 25), 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });

        mAdapter = new RecommendPageAdapter(mActivity, this, mData, mHeaderData);
        mRecyView.setAdapter(mAdapter);
        mRecyView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The adapter is told of every scroll-state change before the load check runs.
                if (mAdapter != null) {
                    mAdapter.onScrollStateChange(newState);
                }

                // 滑到最后
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mHasMoreData && !mIsLoadingData) {
                    int pos = mManager.findLastVisibleItemPosition();
                    if (pos + 5 >= mData.size()) {
                        loadData(false);
                    }
                }
            }
        });
        // Personal-share taps open the share sheet. Other taps open the more sheet, whose contents
        // depend on mCurrentBean, so that field is set first.
        mAdapter.setOnShareClickListener(new DetailPageAdapter.onShareClickListener() {
            @Override
            public void onClickShare(DetailPageBean bean, boolean isPersonal) {
                mCurrentBean = bean;
                if (isPersonal) {
                    showShareLayout();
                } else {
                    showMoreLayout();
                }
            }
        });

        // 下拉刷新
        mRefreshLayout = this;
        // mRefreshLayout is this page itself, so the colours and the refresh listener apply to the
        // page's own spinner.
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // The overlay sheets are built once and not attached here; the show methods add them to
        // the decor view. Each one gets an id so onClick can tell a tap on the sheet's backdrop
        // from a tap on its buttons.
        mShareLayout = new CV_ShareLayout(mActivity);
        mShareLayout.setId(R.id.sharelayout);
        mShareLayout.setOnClickListener(this);
        mShareLayout.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mShareLayout.findViewById(R.id.share_weixin).setOnClickListener(this);
        mShareLayout.findViewById(R.id.share_pyq).setOnClickListener(this);
        mShareLayout.findViewById(R.id.share_qq).setOnClickListener(this);
        mShareLayout.findViewById(R.id.share_sina).setOnClickListener(this);

        // The delete and report buttons get no listener here. showMoreLayout attaches one to
        // whichever of them it shows.
        mPicMoreLayout = new CVMoreLayout(mActivity);
        mPicMoreLayout.setId(R.id.cv_morelayout);
        mPicMoreLayout.setOnClickListener(this);
        mTvBtnPicParam = (TextView) mPicMoreLayout.findViewById(R.id.pic_parame);
        mTvBtnPicParam.setOnClickListener(this);
        mDeleteBtn = mPicMoreLayout.findViewById(R.id.delete);
        mJubaoBtn = mPicMoreLayout.findViewById(R.id.jubao);
        mPicMoreLayout.findViewById(R.id.tv_cancel_more).setOnClickListener(this);

        // Text fields of the photo-parameter sheet are cached here so showPicParamLayout can fill
        // them for each bean.
        mPicParamLayout = new CVPicParameLayout(mActivity);
        mPicParamLayout.setId(R.id.share_picparam_layout);
        mPicParamLayout.setOnClickListener(this);
        mPicParamLayout.findViewById(R.id.tv_pic_cancel).setOnClickListener(this);
        mTvDataTimePic = (TextView) mPicParamLayout.findViewById(R.id.tv_data_content);
        mTvAddressPic = (TextView) mPicParamLayout.findViewById(R.id.tv_address_content);
        mTvFocalLengthPic = (TextView) mPicParamLayout.findViewById(R.id.tv_focal_length_content);
        mTvExposurePic = (TextView) mPicParamLayout.findViewById(R.id.tv_exposure_content);
        mTvEquipmenPic = (TextView) mPicParamLayout.findViewById(R.id.tv_equipment_content);
        mTvAdreessLyPic = mPicParamLayout.findViewById(R.id.tv_content_ly);

        // The first page is fetched as a clearing load, which also triggers the recommended-people
        // request when it succeeds.
        loadData(true);
    }

    /**
     * Shows the spinner, reloads from page 1 and scrolls up. If a load is already running,
     * loadData returns early, and the running request's callback turns the spinner off.
     */
    public void refresh() {
        mRefreshLayout.setRefreshing(true);
        loadData(true);
        scrollTop();
    }

    /**
     * Smooth vertical scroll by the given pixel distance. It does nothing before init has found
     * the RecyclerView.
     */
    public void scrollBy(int pos) {
        if (mRecyView != null) {
            mRecyView.smoothScrollBy(0, pos);
        }
    }

    /**
     * Skips scrolling when the last visible position is 0. Otherwise, if that position is past 3,
     * it first jumps to row 2 so the smooth scroll only covers a few rows. For example, last
     * visible 40 jumps to 2, then glides to 0.
     */
    public void scrollTop() {
        int pos = mManager.findLastVisibleItemPosition();
        if (pos != 0) {
            if (pos > 3) {
                mRecyView.scrollToPosition(2);
            }
            mRecyView.smoothScrollToPosition(0);
        }
    }

    /**
     * Has no effect before init, because mRefreshLayout is assigned there.
     */
    public void setRefershListener(CV_HkSwipeRefreshLayout.onRefreshEndListener l) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshEndListener(l);
        }
    }

    /**
     * isClearData true reloads from page 1 and replaces mData; false appends the page numbered
     * mPage. All results arrive through the listener below, which also updates the empty, error
     * and loading views.
     */
    public void loadData(final boolean isClearData) {
        // This guard is what lets the success callback call loadData again safely: the flag is
        // cleared before that chained call.
        if (mIsLoadingData) {
            return;
        }

        // A clearing reload is dropped while the upload task reports it is still uploading and the
        // feed already has items. Only the spinner is stopped in that case, and mPage stays
        // unchanged.
        if (isClearData) {
            UploadTask task = UploadTaskManager.getInstance().getUploadTask();
            if (task != null && task.mIsUploading && mData.size() > 0) {
                mRefreshLayout.setRefreshing(false);
                return;
            }
            mPage = 1;
        }

        FindModel.getFollwList(mActivity, mPage, new onDataResponseListener<List<DetailPageBean>>() {

            @Override
            public void onBegin() {
                // The full-screen loading view is shown only when there is nothing to display yet.
                // Appended pages rely on the footer instead.
                mIsLoadingData = true;
                if (mData.size() == 0) {
                    mLoadingLayout.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onDataSucess(List<DetailPageBean> beanArrayList) {
                // Any content arriving hides the standalone people holder, since the list itself
                // now has rows.
                if (mPersonHolder != null) {
                    mPersonHolder.setGone();
                }
                // On a clearing load the old rows, including any earlier people card, are
                // discarded. Recommendations are then refetched so a fresh card can be spliced in
                // at RECOMMEND_PERSON_INDEX.
                if (isClearData) {
                    mData.clear();
                    mAdapter.initLastItemPosition();
                    mData.addAll(beanArrayList);
                    mAdapter.notifyDataSetChanged();
                    loadRecommPersonData(REQUEST_PERSON_SIZE);
                } else {
                    // The old size is the start index of the inserted range. For example, 10
                    // existing items plus a page of 8 notifies positions 10 to 17.
                    int size = mData.size();
                    mData.addAll(beanArrayList);
                    mAdapter.notifyContentItemRangeInserted(size, beanArrayList.size());
                }

                // The loading flag is cleared before the chained loadData call below; otherwise
                // that call would return at the guard.
                mIsLoadingData = false;
                mPage++;
                mHasMoreData = true;

                mNoImgLayout.setVisibility(GONE);
                mErrorLayout.setVisibility(GONE);
                mLoadingLayout.setVisibility(GONE);
                mRefreshLayout.setRefreshing(false);

                // The loading footer appears once five or more rows exist. With fewer than ten
                // rows, the next page is fetched straight away. A first page of 6 shows the footer
                // and immediately requests page 2, repeating until ten rows exist or a page comes
                // back empty.
                if (mData.size() >= 5) {
                    mAdapter.setFooterLoading();
                }
                if (mData.size() < 10) {
                    loadData(false);
                }
            }

            @Override
            public void onDataEmpty() {
                // An empty page means the end of the feed, so scroll loading stops until the next
                // clearing load succeeds.
                mIsLoadingData = false;
                mHasMoreData = false;
                mRefreshLayout.setRefreshing(false);
                mAdapter.hideFooter();
                // A clearing load that returns nothing empties the list, so stale rows from before
                // the refresh disappear.
                if (isClearData) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }

                LogHelper.d("hkdebug", "RecommendPage loadData onDataEmpty mData = " + mData.size());
                // With no content at all, recommendations are fetched for the default holder using
                // RECOMMEND_PERSON_INDEX as the count. Otherwise the footer switches to its
                // no-more state.
                if (mData.size() == 0) {
                    loadRecommPersonData(RECOMMEND_PERSON_INDEX);
                } else {
                    mNoImgLayout.setVisibility(GONE);
                    mAdapter.setFooterNoMore();
                }

                mErrorLayout.setVisibility(GONE);
                mLoadingLayout.setVisibility(GONE);
            }

            @Override
            public void onDataFailed(String s) {
                mRefreshLayout.setRefreshing(false);
                mIsLoadingData = false;
                mAdapter.hideFooter();
                // A failure with an empty feed shows the no-image layout rather than the
                // network-error view. Existing rows are left untouched.
                if (mData.size() == 0) {
                    mNoImgLayout.setVisibility(VISIBLE);
                    if (mPersonHolder != null) {
                        mPersonHolder.setGone();
                    }
                } else {
                    mNoImgLayout.setVisibility(GONE);
                }
                mErrorLayout.setVisibility(GONE);
                mLoadingLayout.setVisibility(GONE);
            }

            @Override
            public void onNetError() {
                mRefreshLayout.setRefreshing(false);
                mIsLoadingData = false;
                mAdapter.hideFooter();
                // A network error with an empty feed shows the error view and hides the people
                // holder. With rows present, only the footer is hidden.
                if (mData.size() == 0) {
                    mErrorLayout.setVisibility(VISIBLE);
                    if (mPersonHolder != null) {
                        mPersonHolder.setGone();
                    }
                } else {
                    mErrorLayout.setVisibility(GONE);
                }
                mNoImgLayout.setVisibility(GONE);
                mLoadingLayout.setVisibility(GONE);
            }
        });
    }

    /**
     * count is the number of recommended people requested. Success either shows the standalone
     * holder, when the feed is empty, or inserts a type 1 card into mData. The other outcomes only
     * act when the feed is empty, showing the no-image layout.
     */
    public void loadRecommPersonData(int count) {
        RecommendPersonModel.getRecommPersonData(mActivity, count, new onDataResponseListener<List<RecommPersonBean>>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(List<RecommPersonBean> beans) {
                LogHelper.d("hkdebug", "loadRecommPersonData onDataSucess--beans.size=" + beans.size());
                // The shared list is refilled in place, so the card built below and the holder
                // both see these people.
                mAllRecommPersonBeans.clear();
                mAllRecommPersonBeans.addAll(beans);

                DetailPageBean bean = new DetailPageBean();
                // type 1: recommended-person card
                bean.type = 1;
                bean.personBeans = mAllRecommPersonBeans;
                // With no content, the people appear in the separate holder rather than as a list
                // row, the no-image layout is hidden, and the activity's tab view is shown.
                if (mData.size() == 0) {
                    if (mPersonHolder == null) {
                        mPersonHolder = new RecommendPageDefaultPersonHolder(mActivity, RecommendPage.this);
                    }
                    mPersonHolder.setVisible();
                    mPersonHolder.initData(mAllRecommPersonBeans);
                    mNoImgLayout.setVisibility(GONE);
                    if (mActivity != null) {
                        mActivity.showTabview(true);
                    }
                } else {
                    // The card goes to index 2 when the list is longer than that; otherwise it is
                    // appended. For example, a size of 1 places it at index 1, a size of 2 at
                    // index 2, and a size of 5 inserts it at 2 and shifts the rest down.
                    if (mData.size() <= RECOMMEND_PERSON_INDEX) {
                        mData.add(bean);
                        mAdapter.notifyContentItemInserted(mData.size() - 1);
                    } else {
                        mData.add(RECOMMEND_PERSON_INDEX, bean);
                        mAdapter.notifyContentItemInserted(RECOMMEND_PERSON_INDEX);
                    }
                }
            }

            @Override
            public void onDataEmpty() {
                LogHelper.d("hkdebug", "loadRecommPersonData onDataEmpty");
                // Failure to get recommendations only matters when the feed is empty. The no-image
                // layout then replaces the holder; with content present, nothing changes.
                if (mData.size() <= 0) {
                    mNoImgLayout.setVisibility(VISIBLE);
                    if (mPersonHolder != null) {
                        mPersonHolder.setGone();
                    }
                }
            }

            @Override
            public void onDataFailed(String s) {
                LogHelper.d("hkdebug", "loadRecommPersonData failed" + " errmsg = " + s);
                if (mData.size() <= 0) {
                    mNoImgLayout.setVisibility(VISIBLE);
                    if (mPersonHolder != null) {
                        mPersonHolder.setGone();
                    }
                }
            }

            @Override
            public void onNetError() {
                LogHelper.d("hkdebug", "loadRecommPersonData onNetError");
                if (mData.size() <= 0) {
                    mNoImgLayout.setVisibility(VISIBLE);
                    if (mPersonHolder != null) {
                        mPersonHolder.setGone();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id across all three sheets. Backdrop and cancel taps dismiss with a
        // fade, while action buttons dismiss without animation before acting.
        switch (v.getId()) {
            case R.id.sharelayout:
            case R.id.tv_cancel:
                hideShareLayout(true);
                break;
            // The sheet is removed first, then the chosen platform is passed to shareTo, which
            // works on mCurrentBean.
            case R.id.share_weixin:
                hideShareLayout(false);
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_pyq:
                hideShareLayout(false);
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_qq:
                hideShareLayout(false);
                shareTo(SHARE_MEDIA.QQ);
                break;
            case R.id.share_sina:
                hideShareLayout(false);
                shareTo(SHARE_MEDIA.SINA);
                break;
            case R.id.cv_morelayout:
            case R.id.tv_cancel_more:
                hideMoreLayout(true);
                break;
            case R.id.delete:
                hideMoreLayout(false);
                // Deletion requires the current bean's author to match the signed-in user id. The
                // confirm dialog calls deleteImg only on the positive button, and the negative
                // button just closes.
                if (mCurrentBean != null && mCurrentBean.authorId.equals(HkAccount.getInstance().mUID)) {
                    ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mShareLayout);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity, R.style.Theme_AppCompat_Light_Dialog);
                    dialog.setTitle("提示");
                    dialog.setMessage("您确认删除本组图片吗?");
                    dialog.setNegativeButton("取消", null);
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteImg();
                        }
                    });
                    AlertDialog alertDialog = dialog.create();
                    alertDialog.show();
                }
                break;
            case R.id.jubao:
                // An empty token means no signed-in user, so the login screen opens and the more
                // sheet stays attached. Otherwise the report screen opens with the group id and
                // author id as extras.
                if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                    mActivity.startActivityAnim();
                } else {
                    hideMoreLayout(false);
                    Intent intent = new Intent(mActivity, JubaoActivity.class);
                    intent.putExtra("gid", mCurrentBean.groupId);
                    intent.putExtra("aid", mCurrentBean.authorId);
                    mActivity.startActivity(intent);
                    mActivity.startActivityAnim();
                }
                break;
            // The parameter sheet is added on top of the more sheet, which stays attached
            // underneath.
            case R.id.pic_parame:
                showPicParamLayout();
                break;
            // Closing the parameter sheet also removes the more sheet beneath it, so both
            // disappear together.
            case R.id.share_picparam_layout:
            case R.id.tv_pic_cancel:
                hideMoreLayout(false);
                hidePicParamLayout(true);
                break;
            default:
                break;
        }
    }

    /**
     * Requests deletion of mCurrentBean's group with the activity's loading layout shown. Every
     * outcome dismisses that layout, and success also updates the local list.
     */
    public void deleteImg() {
        UploadImgModel.deleteImgs(mActivity, mCurrentBean.groupId, new onDataResponseListener<Object>() {
            @Override
            public void onBegin() {
                mActivity.showLoadingLayout();
            }

            @Override
            public void onDataSucess(Object o) {
                // Other screens learn of the deletion through this event before the local rows are
                // removed.
                mActivity.dismissAllPromptLayout();

                // 删除feedContenview
                EventBus.getDefault().post(new EventDeleteImg(mCurrentBean.groupId));
                // Rows are matched by smallUrl against the deleted bean, and entries with an empty
                // smallUrl are never matched.
                for (int i = 0; i < mData.size(); i++) {
                    if (!TextUtils.isEmpty(mData.get(i).smallUrl) && mData.get(i).smallUrl.equals(mCurrentBean.smallUrl)) {
                        mData.remove(mCurrentBean);
                        mAdapter.notifyContentItemRemoved(i);
                    }
                }

                // If the deletion left the feed empty, recommendations are fetched. Because mData
                // is empty, they then appear in the standalone holder.
                if (mData.size() == 0) {
                    loadRecommPersonData(REQUEST_PERSON_SIZE);
                }
            }

            @Override
            public void onDataEmpty() {
                mActivity.dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String s) {
                mActivity.dismissAllPromptLayout();
                ToastManager.showShort(mActivity, "onDataFailed = " + s);
            }

            @Override
            public void onNetError() {
                mActivity.dismissAllPromptLayout();
                ToastManager.showNetErrorToast(mActivity);
            }
        });
        // The more sheet is dismissed as soon as the request is issued, without waiting for its
        // result.
        hideMoreLayout(true);
    }

    @Override
    public void onShow() {

    }

    /**
     * True while an upload header row is present, which is from upload begin until upload success.
     */
    public boolean hasUploadingTask() {
        return mHeaderData != null && mHeaderData.size() != 0;
    }

    /**
     * All EventBus handlers run on the main thread, so they can touch the views and adapter
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImgBegin(EventUploadImgBegin event) {
        // If a header row already exists, it is only redrawn. Otherwise a bean for the task is
        // built by the task manager, inserted at header index 0, and the list jumps to the top so
        // it is visible.
        if (mHeaderData.size() > 0) {
            mAdapter.notifyHeaderItemChanged(0);
        } else {
            UploadTask task = event.mTask;
            UploadTaskImageBean bean1 = UploadTaskManager.getInstance().getUploadTaskItem(task);
            mHeaderData.add(0, bean1);
            mAdapter.notifyHeaderItemInserted(0);
            mRecyView.scrollToPosition(0);
        }

        // The standalone people holder is hidden so the upload header is not covered while the
        // feed is empty.
        if (mPersonHolder != null) {
            mPersonHolder.setGone();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadProgressChange(EventUploadImgProgress event) {
        // Progress is forwarded with the task so the adapter can update the header row.
        mAdapter.publishPorgress(event.mTask);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImgSuccess(EventUploadImgSuccess event) {
        // The header row is dropped whether or not the task carries a bean.
        mHeaderData.clear();
        mAdapter.notifyHeaderItemRemoved(0);

        // When the task supplies the uploaded group, it becomes the first content row and the list
        // scrolls up to show it. The generic success toast below is shown in every case.
        if (event.mTask != null && event.mTask.getDetailPageBean() != null) {
            mData.add(0, event.mTask.getDetailPageBean());
            mAdapter.notifyContentItemInserted(0);
            scrollTop();

            UploadImgToast toast = new UploadImgToast();
            toast.showSuccess(mActivity, event.mTask);
        }
        ToastManager.showShort(mActivity, "上传成功");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImgFail(EventUploadImgFail event) {
        // On failure the header row is kept and redrawn, so the task stays visible next to the
        // failure toast.
        if (mHeaderData.size() > 0) {
            mAdapter.notifyHeaderItemChanged(0);
        }
        ToastManager.showShort(mActivity, "上传失败 : " + event.mFailMsg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowChange event) {
        // Applies a follow change to every place the author appears: people inside type 1 cards,
        // and the authors of picture rows. The flags are stored as 1 or 0.
        String userId = event.mAuthorId;
        boolean isFollow = event.mIsFollowAdd;
        for (int i = 0; i < mData.size(); i++) {
            DetailPageBean localItem = mData.get(i);

            if (localItem.type == 1) {
                if (localItem.personBeans != null && localItem.personBeans.size() > 0) {
                    for (int j = 0; j < localItem.personBeans.size(); j++) {
                        RecommPersonBean localPerson = localItem.personBeans.get(j);
                        if (userId.equals(localPerson.userId)) {
                            localPerson.isFollow = isFollow ? 1 : 0;
                        }
                    }
                }
            } else {
                if (userId.equals(localItem.authorId)) {
                    localItem.isFllow = isFollow ? 1 : 0;
                }
            }
        }

        // The adapter redraws follow buttons from the updated beans, and the holder is refreshed
        // only while it is shown.
        mAdapter.refreshTvFollowState();
        if (mPersonHolder != null && mPersonHolder.isVisible()) {
            mPersonHolder.refreshFollows();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange event) {
        String gid = event.mGroupId;
        boolean isAdd = event.mIsAdd;
        LogHelper.d("hkdebug", "---onCollectChange---groupId = " + gid + ", isAdd=" + isAdd);
        // Every row with the matching group id gets its flag and count updated. Removal floors the
        // count at 0, so 0 stays 0, while a repeated add event increments again.
        for (int i = 0; i < mData.size(); i++) {
            DetailPageBean dataLocal = mData.get(i);
            if (gid.equals(dataLocal.groupId)) {
                dataLocal.isCollect = isAdd ? "1" : "0";
                if ("0".equals(dataLocal.isCollect)) {
                    dataLocal.collectNum = Math.max(0, dataLocal.collectNum - 1);
                } else {
                    dataLocal.collectNum++;
                }
            }
        }

        mAdapter.refreshTvCollectState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSuccess(EventReleaseComment event) {
        String gid = event.mGroupId;
        boolean isChange = false;
        for (int i = 0; i < mData.size(); i++) {
            DetailPageBean dataLocal = mData.get(i);
            // Each matching row gains one comment. The adapter is redrawn only if some row
            // matched.
            if (gid.equals(dataLocal.groupId)) {
                dataLocal.commentNum++;
                isChange = true;
            }
        }
        if (isChange) {
            mAdapter.refreshTvCommentNum();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteCommentSuccess(EventDeleteComment event) {
        LogHelper.d("hkdebug", "deletecomment event.id = " + event.mGroupId);
        String gid = event.mGroupId;
        boolean isChange = false;
        for (int i = 0; i < mData.size(); i++) {
            DetailPageBean dataLocal = mData.get(i);
            if (gid.equals(dataLocal.groupId)) {
                // Removal floors the count at zero. For example, 1 becomes 0, and 0 stays 0.
                dataLocal.commentNum = Math.max(dataLocal.commentNum - 1, 0);
                LogHelper.d("hkdebug", "deletecomment change");
                isChange = true;
            }
        }
        if (isChange) {
            mAdapter.refreshTvCommentNum();
        }
    }

    @Override
    public void onDestory() {
        // The pair of the registration in init. Without it, the bus keeps delivering events to
        // this page.
        EventBus.getDefault().unregister(this);
    }

    public void hideShareLayout(boolean hasAnim) {
        // Does nothing when the sheet is not attached. When hasAnim is set, the fade-out is
        // started before the view is removed from the decor view.
        if (mShareLayout.getParent() != null) {
            if (hasAnim) {
                Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.view_fade_out);
                mShareLayout.startAnimation(animation);
                ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mShareLayout);
            } else {
                ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mShareLayout);
            }
        }
    }

    public void showShareLayout() {
        mShareLayout.setVisibility(View.VISIBLE);
        // Any existing parent is detached first, because adding a View that already has a parent
        // throws IllegalStateException.
        if (mShareLayout.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) mShareLayout.getParent();
            viewGroup.removeView(mShareLayout);
        }
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mShareLayout);
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.view_fade_in);
        mShareLayout.startAnimation(animation);
    }

    public void hideMoreLayout(boolean hasAnim) {
        if (mPicMoreLayout.getParent() != null) {
            if (hasAnim) {
                Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.view_fade_out);
                mPicMoreLayout.startAnimation(animation);
                ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mPicMoreLayout);
            } else {
                ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mPicMoreLayout);
            }
        }
    }

    public void showMoreLayout() {
        // The parameter button is offered only when the bean has a shooting time, which is the
        // same condition showPicParamLayout uses to fill its fields.
        if (mCurrentBean != null && !TextUtils.isEmpty(mCurrentBean.shootTime)) {
            mTvBtnPicParam.setVisibility(VISIBLE);
        } else {
            mTvBtnPicParam.setVisibility(GONE);
        }

        // The signed-in author sees delete and the report button is hidden; anyone else sees
        // report. Only the visible button gets the click listener.
        if (mCurrentBean != null && mCurrentBean.authorId.equals(HkAccount.getInstance().mUID)) {
            mDeleteBtn.setOnClickListener(this);
            mDeleteBtn.setVisibility(VISIBLE);
            mJubaoBtn.setVisibility(GONE);
        } else {
            mJubaoBtn.setOnClickListener(this);
            mDeleteBtn.setVisibility(GONE);
            mJubaoBtn.setVisibility(VISIBLE);
        }

        mPicMoreLayout.setVisibility(View.VISIBLE);
        // Detached from any current parent before being added, for the same single-parent reason
        // as the share sheet.
        if (mPicMoreLayout.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) mPicMoreLayout.getParent();
            viewGroup.removeView(mPicMoreLayout);
        }
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mPicMoreLayout);
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.view_fade_in);
        mPicMoreLayout.startAnimation(animation);
    }

    /**
     * Mirrors hideShareLayout for the parameter sheet, and is a no-op when the sheet is not
     * attached.
     */
    public void hidePicParamLayout(boolean hasAnim) {
        if (mPicParamLayout.getParent() != null) {
            if (hasAnim) {
                Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.view_fade_out);
                mPicParamLayout.startAnimation(animation);
                ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mPicParamLayout);
            } else {
                ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mPicParamLayout);
            }
        }
    }

    public void showPicParamLayout() {
        // Fields are filled only when a shooting time exists. The address row is hidden when the
        // address is empty, so no blank row shows.
        if (mCurrentBean != null && !TextUtils.isEmpty(mCurrentBean.shootTime)) {
            mTvDataTimePic.setText(CommonUtil.formatTime(mCurrentBean.shootTime));
            if (TextUtils.isEmpty(mCurrentBean.shootAddr)) {
                mTvAdreessLyPic.setVisibility(GONE);
            } else {
                mTvAdreessLyPic.setVisibility(VISIBLE);
                mTvAddressPic.setText(mCurrentBean.shootAddr);
            }
            mTvFocalLengthPic.setText(mCurrentBean.focalLength);
            mTvExposurePic.setText(mCurrentBean.ev);
            mTvEquipmenPic.setText(mCurrentBean.cameraInfo);
        } else {
            // Without a current bean or shooting time, all fields are blanked and the address row
            // hidden, so no values from an earlier bean remain.
            LogHelper.d("times", "-----showPicParamLayout--return");
            mTvDataTimePic.setText("");
            mTvDataTimePic.setText("");
            mTvFocalLengthPic.setText("");
            mTvExposurePic.setText("");
            mTvEquipmenPic.setText("");
            mTvAdreessLyPic.setVisibility(GONE);
        }

        // The sheet is reattached to the decor view on every show, with any earlier parent removed
        // first.
        mPicParamLayout.setVisibility(View.VISIBLE);
        if (mPicParamLayout.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) mPicParamLayout.getParent();
            viewGroup.removeView(mPicParamLayout);
        }
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mPicParamLayout);
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.view_fade_in);
        mPicParamLayout.startAnimation(animation);
    }

    /**
     * 分享到某个平台
     */
    protected void shareTo(SHARE_MEDIA platfrom) {
        // Sharing stops with a log line when no bean is selected or the activity is missing, and
        // with a toast when the bean has no share link.
        if (mCurrentBean == null) {
            LogHelper.d("hkdebug", "shareTo mCurrentImgBean = null");
            return;
        }
        if (mActivity == null) {
            LogHelper.d("hkdebug", "shareTo mActivity = null");
            return;
        }
        if (TextUtils.isEmpty(mCurrentBean.shareUrl)) {
            ToastManager.showShort(mActivity, "分享链接为null");
            return;
        }

        // An empty title falls back to the author's name followed by a fixed phrase.
        String title = mCurrentBean.title;
        if (TextUtils.isEmpty(title)) {
            title = mCurrentBean.authorName + "在好看发了一组图片";
        }

        // The shared item is a web link to shareUrl carrying the title, the content as its
        // description, and smallUrl as the thumbnail. The outcome is reported to mUMShareListener.
        UMWeb web = new UMWeb(mCurrentBean.shareUrl);
        web.setTitle(title);//标题
        web.setDescription(mCurrentBean.content);//描述
        UMImage image = new UMImage(mActivity, mCurrentBean.smallUrl);
        web.setThumb(image);  //缩略图

        new ShareAction(mActivity)
                .setPlatform(platfrom)
                .withMedia(web)
                .setCallback(mUMShareListener)
                .share();
    }

    /**
     * Only a successful result closes the share sheet and counts the share. Errors and cancels
     * only show a toast and leave the sheet as it was.
     */
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The share sheet is removed and clickShare records the share against mCurrentBean.
            ToastManager.showShort(mActivity, "已分享");
            hideShareLayout(false);

            // 此时要更新图片的分享数
            clickShare();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure is logged along with the stack trace; the share count is left unchanged.
            ToastManager.showShort(mActivity, "分享失败");
            LogHelper.d("share", "分享失败:" + t);
            t.printStackTrace();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastManager.showShort(mActivity, "分享取消");
        }
    };

    /**
     * 更新分享数
     * 上传统计
     */
    public void clickShare() {
        // 写入本地
        mCurrentBean.shareNum++;

        // Records the share as action 4 for the current group, with an empty string as the third
        // argument.
        HkMaidianManager.setAction(mActivity, mCurrentBean.groupId, 4, "",
                mCurrentBean.groupId);

        // Reports the share to the server with the signed-in user's id and token. Every callback
        // is empty, so the local count already bumped above stays even if the request fails.
        ModelLike.share(mActivity, HkAccount.getInstance().mUID, HkAccount.getInstance().mToken,
                "0", mCurrentBean.groupId, new onDataResponseListener<Object>() {
                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void onDataSucess(Object o) {

                    }

                    @Override
                    public void onDataEmpty() {

                    }

                    @Override
                    public void onDataFailed(String err) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
    }
}
