/*
 * Shows a list of image-group detail pages in a vertical pager, with pop-up panels for more
 * actions, picture parameters and sharing that are attached to the host activity's decor view.
 * init must run first: it registers with EventBus, builds the adapter over mData and creates the
 * panels, and onDestory undoes the registration. Pages enter through addData, and notifyDataChange
 * swaps in a fresh adapter over the same mData and jumps to a page. mCurrentBean is set by page
 * selection or the adapter's share callback and is read by the panels, the report action and
 * delete. EventBus handlers update beans in mData when follow, collect, comment or delete events
 * arrive, then ask the adapter to redraw or rebuild the pager.
 */
package com.cyberia.gartelin.haokanugc.detailpage;


import unnamed.UserManager;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.commonmodel.ModelLike;
import com.cyberia.gartelin.event.EventCollectChange;
import com.cyberia.gartelin.event.EventDeleteImg;
import com.cyberia.gartelin.event.EventFollowUserChange;
import com.cyberia.gartelin.event.EventReleaseComment;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.ICustomView;
import com.cyberia.gartelin.foundation.customview.HkVerticalViewPager;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DialogUtils;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.basedetailpage.DetailPageBaseViewModel;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.cyberia.gartelin.haokanugc.usercenter.myimgpage.MyImgBigImgActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own page-change listener for the pager and its own click listener for every button
 * on the panels.
 */
public class DetailPageView extends FrameLayout implements ICustomView, ViewPager.OnPageChangeListener,View.OnClickListener {
    /**
     * Backing list for the pages. The same instance is passed to each adapter that createAdapter
     * builds, and addData and the event handlers change it in place.
     */
    private ArrayList<DetailPageBean> mData = new ArrayList<>();
    private DetailPageAdapter mPageAdapter;

    private HkVerticalViewPager mViewPager;
    private BaseActivity mActivity;
    private String mUid;
    /**
     * Pixel size read from the layout attribute, 0 when absent, and passed to every adapter.
     */
    private int mBottomGap;

    public DetailPageView(@NonNull Context context) {
        this(context,null);
    }

    public DetailPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_detailpageview, this, true);

        // Reads index 0 of the BottomBarBg styleable. recycle is in a finally block so the
        // TypedArray is returned even if the read throws.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomBarBg);
        try{
            mBottomGap = mTypedArray.getDimensionPixelSize(0, 0);
            LogHelper.d("wangzixu", "DetailPageView mBottomGap = "+mBottomGap);
        }finally{
            mTypedArray.recycle();
        }
    }

    /**
     * Animated jump. It does nothing until init has created the pager.
     */
    public void setPosition(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position, true);
        }
    }

    /**
     * Call once before any other data or panel method, and pair it with onDestory, which
     * unregisters from EventBus.
     */
    public void init(BaseActivity activity, String uid) {
        EventBus.getDefault().register(this);

        mActivity = activity;
        // A null uid becomes empty so the later mUid.equals calls cannot throw.
        mUid = uid == null ? "" : uid;

        mViewPager = findViewById(R.id.viewpager);
        createAdapter();
        // Keeps two pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setOnPageChangeListener(this);

        // The more panel is built once here and reused. The show and hide methods only attach it
        // to the decor view and detach it again.
        mPicMoreLayout = new CVMoreLayout(mActivity);
        mPicMoreLayout.setId(R.id.morelayout);
        mPicMoreLayout.setOnClickListener(this);

        mTvBtnPicParam = mPicMoreLayout.findViewById(R.id.pic_parame);
        mTvBtnPicParam.setOnClickListener(this);
        mDeleteBtn = mPicMoreLayout.findViewById(R.id.delete);
        mJubaoBtn = mPicMoreLayout.findViewById(R.id.jubao);

        mPicMoreLayout.findViewById(R.id.tv_cancel_more).setOnClickListener(this);
        // Delete is offered only when the viewed uid is the logged-in user and the host is
        // MyImgBigImgActivity. Otherwise only report is offered. For example, a uid of "" never
        // equals a non-empty userId, so that case gets report.
        if (mUid != null && mUid.equals(UserManager.getInstance().userId) && mActivity instanceof MyImgBigImgActivity) {
            mDeleteBtn.setOnClickListener(this);
            mJubaoBtn.setVisibility(GONE);
        } else {
            mJubaoBtn.setOnClickListener(this);
            mDeleteBtn.setVisibility(GONE);
        }
        mPicParamLayout = new CVPicParameLayout(mActivity);
        mPicParamLayout.setId(R.id.share_picparam_layout);
        mPicParamLayout.setOnClickListener(this);
        mPicParamLayout.findViewById(R.id.tv_cancel_picparame).setOnClickListener(this);

        mTvDataTimePic = mPicParamLayout.findViewById(R.id.tv_data_content);
        mTvAddressPic = mPicParamLayout.findViewById(R.id.tv_address_content);
        mTvFocalLengthPic = mPicParamLayout.findViewById(R.id.tv_focal_length_content);
        mTvExposurePic = mPicParamLayout.findViewById(R.id.tv_exposure_content);
        mTvEquipmenPic = mPicParamLayout.findViewById(R.id.tv_equipment_content);

        mTvAdreessLyPic = mPicParamLayout.findViewById(R.id.tv_content_ly);
    }

    /**
     * Bumps the local shareNum before sending the request. Every callback is empty, so the count
     * stays raised even if the request fails. Requires mCurrentBean to be set.
     */
    public void clickShare() {
        mCurrentBean.shareNum++;
        new ModelLike(mActivity).share(mActivity, UserManager.getInstance().userId, UserManager.getInstance().token, "0",
                mCurrentBean.groupId, new onDataResponseListener<Object>() {
                    public void onBegin() {
                    }

                    public void onNetError() {
                    }

                    public void onDataEmpty() {
                    }

                    public void onDataFailed(String msg) {
                    }

                    public void onDataSucess(Object data) {
                    }
                });
    }

    public void addData(List<DetailPageBean> list) {
        addData(list, false);
    }

    /**
     * With isRefresh the list contents are replaced and notifyDataChange rebuilds the adapter,
     * which lands on page 0 and fires onPageSelected(0). Appending only notifies the existing
     * adapter, so the current page stays where it is.
     */
    public void addData(List<DetailPageBean> list, boolean isRefresh) {
        if (isRefresh) {
            mData.clear();
            mData.addAll(list);
            mPageAdapter.notifyDataSetChanged();
            notifyDataChange();
        } else {
            mData.addAll(list);
            mPageAdapter.notifyDataSetChanged();
        }
    }

    public void notifyDataChange() {
        notifyDataChange(0);
    }

    /**
     * Builds a new adapter on every call. Its share callback sets mCurrentBean first, so the panel
     * that opens reads the tapped bean. isMore true goes to showShareLayout and false goes to
     * showMoreLayout.
     */
    public void createAdapter() {
        mPageAdapter = new DetailPageAdapter(mActivity, mData, mBottomGap, mUid);
        mPageAdapter.setOnShareClickListener(new DetailPageAdapter.onShareClickListener() {
            @Override
            public void onClickShare(DetailPageBean imgBean, boolean isMore) {
                mCurrentBean = imgBean;
                if (isMore) {
                    showShareLayout();
                } else {
                    showMoreLayout();
                }
            }
        });
    }

    /**
     * Rebuilds the adapter and re-attaches this listener, then jumps without animation. For
     * position 0 the index does not change, so onPageSelected is called directly to refresh
     * mCurrentBean, the external listener and the adapter.
     */
    public void notifyDataChange(int position) {
        createAdapter();
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(position, false);

        if (position == 0) {
            onPageSelected(0);
        }
    }

    public int getCurrentPage() {
        return mViewPager.getCurrentItem();
    }

    /**
     * Same direct onPageSelected call for page 0 as in notifyDataChange.
     */
    public void setCurrentPage(int currentPage) {
        mViewPager.setCurrentItem(currentPage);
        if (currentPage == 0) {
            onPageSelected(0);
        }
    }

    public ArrayList<DetailPageBean> getData() {
        return mData;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Matches the EventBus registration made in init.
     */
    @Override
    public void onDestory() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    /**
     * The bean the panels and actions work on. It stays null until a page is selected or a share
     * button is tapped.
     */
    private DetailPageBean mCurrentBean;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Sets mCurrentBean first, then tells the external listener, then the adapter.
     */
    @Override
    public void onPageSelected(int position) {
        mCurrentBean = mData.get(position);
        if (mOnPageSelectedListener != null) {
            mOnPageSelectedListener.onPageSelected(position);
        }

        if (mPageAdapter != null) {
            mPageAdapter.onPageSelected(position);
        }

        LogHelper.i("times","--mData.get(position).height="+mCurrentBean.height);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * While pull-refresh is allowed, or before an adapter exists, an upward check (negative
     * direction) on the first page returns false. For example, direction -1 on page 0 gives false
     * and on page 3 gives true. This leaves the upward pull to any container that asks this view.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if(mPageAdapter == null || mPageAdapter.mCanPullRefresh){
            return direction < 0 && mViewPager.getCurrentItem() <= 0 ? false : true;
        }else{
            return true;
        }
    }

    /**
     * Callback for outside code that needs to follow page changes.
     */
    public interface onPageSelectedListener {
        void onPageSelected(int position);
    }

    private onPageSelectedListener mOnPageSelectedListener;

    @Override
    public void onClick(View v) {
        // Clicks that CommonUtil counts as too quick are dropped.
        if (CommonUtil.isQuickClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_cancel_more:
            case R.id.morelayout:
                hideMoreLayout(true);
                break;
            case R.id.pic_parame:
                showPicParamLayout();
                break;
            // Closing the parameter panel also drops the more panel without animation, so the user
            // does not go back to it.
            case R.id.tv_cancel_picparame:
            case R.id.share_picparam_layout:
                hideMoreLayout(false);
                hidePicParamLayout(true);
                break;
            case R.id.tv_cancel:
            case R.id.sharelayout:
                hideShareLayout(true);
                break;
            // Report needs a login token. Without one the login guide opens instead.
            case R.id.jubao:
                if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                    Intent intent = new Intent(mActivity, LoginGuideActivity.class);
                    mActivity.startActivity(intent);
                    mActivity.startActivityAnim();
                } else {
                    hideMoreLayout(false);
                    JubaoActivity.startGroupReport(mActivity, mCurrentBean, "1");
                    mActivity.startActivityAnim();
                }
                break;
            // Checks ownership and the current bean again, takes the share panel off, and deletes
            // only after the confirm dialog's Yes.
            case R.id.delete:
                hideMoreLayout(false);
                if (mUid.equals(UserManager.getInstance().userId) && mCurrentBean != null) {
                    ViewGroup parent = (ViewGroup) mActivity.getWindow().getDecorView();
                    parent.removeView(mShareLayout);
                    DialogUtils.dialog(mActivity, mActivity.getResources().getString(R.string.tips), mActivity.getResources().getString(R.string.delete_group_confirm), null,
                            mActivity.getResources().getString(R.string.confirm),
                            mActivity.getResources().getString(R.string.cancel),
                            new DialogUtils.OnClickListener() {
                                @Override
                                public void Yes() {
                                    deleteImg();
                                }

                                @Override
                                public void No() {
                                }
                            });
                }
                break;
        }
    }

    /**
     * Shows loading on begin, and every outcome dismisses it. On success it posts EventDeleteImg,
     * which onDeleteImage in this view also receives to drop the page. hideMoreLayout runs at once
     * and does not wait for the response.
     */
    public void deleteImg() {
        new DetailPageBaseViewModel(mActivity).deleteImgs(mCurrentBean.groupId, new onDataResponseListener<Object>() {
            @Override
            public void onBegin() {
                mActivity.showLoadingLayout();
            }
            public void onNetError() {
                mActivity.dismissAllPromptLayout();
                ToastManager.showNetErrorToast(mActivity);
            }
            public void onDataEmpty() {
                mActivity.dismissAllPromptLayout();
            }
            public void onDataFailed(String msg) {
                mActivity.dismissAllPromptLayout();
                ToastManager.showShort(mActivity, "onDataFailed = " + msg);
            }
            public void onDataSucess(Object data) {
                mActivity.dismissAllPromptLayout();
                EventBus.getDefault().post(new EventDeleteImg(mCurrentBean.groupId, mCurrentBean.getWorkType()));
            }
        });
        hideMoreLayout(true);
    }

    private View mShareLayout;
    private View mJubaoBtn;
    private View mDeleteBtn;

    /**
     * Does nothing when the panel does not exist or is not attached. The view is removed right
     * after the fade-out starts. ViewGroup keeps drawing a removed child that is still animating,
     * so the fade still plays.
     */
    public void hideShareLayout(boolean isNeedAnim) {
        if (mShareLayout == null || mShareLayout.getParent() == null) {
            return;
        }

        if (isNeedAnim) {
            Animation mBottomIconAnim = AnimationUtils.loadAnimation(mActivity, R.anim.view_fade_out);
            mShareLayout.startAnimation(mBottomIconAnim);
            ViewGroup parent = (ViewGroup) mActivity.getWindow().getDecorView();
            parent.removeView(mShareLayout);
        } else {
            ViewGroup parent = (ViewGroup) mActivity.getWindow().getDecorView();
            parent.removeView(mShareLayout);
        }
    }

    /**
     * The parameter button is shown only when the current bean has a shoot time. The panel is
     * detached from any earlier parent before addView, because a view that already has a parent
     * cannot be added again.
     */
    public void showShareLayout() {
        if (mCurrentBean != null && !TextUtils.isEmpty(mCurrentBean.shootTime)) {
            mTvBtnPicParam.setVisibility(VISIBLE);
        } else {
            mTvBtnPicParam.setVisibility(GONE);
        }

        if (mShareLayout == null) {
            return;
        }
        mShareLayout.setVisibility(VISIBLE);
        if (mShareLayout.getParent() != null) {
            ((ViewGroup) mShareLayout.getParent()).removeView(mShareLayout);
        }
        ViewGroup parent = (ViewGroup) mActivity.getWindow().getDecorView();
        parent.addView(mShareLayout);
        Animation mBottomIconAnim = AnimationUtils.loadAnimation(mActivity, R.anim.view_fade_in);
        mShareLayout.startAnimation(mBottomIconAnim);
    }

    private View mPicMoreLayout;

    /**
     * Assumes init has created the panel. A detached panel makes this a no-op.
     */
    public void hideMoreLayout(boolean isNeedAnim) {
        if (mPicMoreLayout.getParent() == null) {
            return;
        }

        if (isNeedAnim) {
            Animation mBottomIconAnim = AnimationUtils.loadAnimation(mActivity, R.anim.view_fade_out);
            mPicMoreLayout.startAnimation(mBottomIconAnim);
            ViewGroup parent = (ViewGroup) mActivity.getWindow().getDecorView();
            parent.removeView(mPicMoreLayout);
        } else {
            ViewGroup parent = (ViewGroup) mActivity.getWindow().getDecorView();
            parent.removeView(mPicMoreLayout);
        }
    }

    /**
     * Same steps as showShareLayout, but the more panel is always created, so there is no null
     * check.
     */
    public void showMoreLayout() {
        if (mCurrentBean != null && !TextUtils.isEmpty(mCurrentBean.shootTime)) {
            mTvBtnPicParam.setVisibility(VISIBLE);
        } else {
            mTvBtnPicParam.setVisibility(GONE);
        }
        mPicMoreLayout.setVisibility(VISIBLE);
        if (mPicMoreLayout.getParent() != null) {
            ((ViewGroup) mPicMoreLayout.getParent()).removeView(mPicMoreLayout);
        }
        ViewGroup parent = (ViewGroup) mActivity.getWindow().getDecorView();
        parent.addView(mPicMoreLayout);
        Animation mBottomIconAnim = AnimationUtils.loadAnimation(mActivity, R.anim.view_fade_in);
        mPicMoreLayout.startAnimation(mBottomIconAnim);
    }

    private View mPicParamLayout;
    private View mTvAdreessLyPic;
    private TextView mTvBtnPicParam;
    private TextView mTvAddressPic;
    private TextView mTvDataTimePic;
    private TextView mTvFocalLengthPic;
    private TextView mTvExposurePic;
    private TextView mTvEquipmenPic;

    /**
     * Same pattern as hideMoreLayout, for the parameter panel.
     */
    public void hidePicParamLayout(boolean isNeedAnim) {
        if (mPicParamLayout.getParent() == null) {
            return;
        }

        if (isNeedAnim) {
            Animation mBottomIconAnim = AnimationUtils.loadAnimation(mActivity, R.anim.view_fade_out);
            mPicParamLayout.startAnimation(mBottomIconAnim);
            ViewGroup parent = (ViewGroup) mActivity.getWindow().getDecorView();
            parent.removeView(mPicParamLayout);
        } else {
            ViewGroup parent = (ViewGroup) mActivity.getWindow().getDecorView();
            parent.removeView(mPicParamLayout);
        }
    }

    /**
     * Fills the fields only when the bean has a shoot time, and clears them otherwise. The address
     * row is hidden when shootAddr is empty.
     */
    public void showPicParamLayout() {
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
            LogHelper.d("times","-----showPicParamLayout--return");
            mTvDataTimePic.setText("");
            mTvDataTimePic.setText("");
            mTvFocalLengthPic.setText("");
            mTvExposurePic.setText("");
            mTvEquipmenPic.setText("");
            mTvAdreessLyPic.setVisibility(GONE);
        }
        mPicParamLayout.setVisibility(VISIBLE);
        if (mPicParamLayout.getParent() != null) {
            ((ViewGroup) mPicParamLayout.getParent()).removeView(mPicParamLayout);
        }
        ViewGroup parent = (ViewGroup) mActivity.getWindow().getDecorView();
        parent.addView(mPicParamLayout);
        Animation mBottomIconAnim = AnimationUtils.loadAnimation(mActivity, R.anim.view_fade_in);
        mPicParamLayout.startAnimation(mBottomIconAnim);
    }

    /**
     * Returns early without a current bean or activity, and shows a toast when the share link is
     * empty. No other work is done here.
     */
    protected void shareTo(SHARE_MEDIA platform){
            if (mCurrentBean == null) {
                LogHelper.d("wangzixu", "shareTo mCurrentImgBean = null");
                return;
            }

            if (mActivity == null) {
                LogHelper.d("wangzixu", "shareTo mActivity = null");
                return;
            }

            if (TextUtils.isEmpty(mCurrentBean.shareUrl)) {
                ToastManager.showShort(mActivity, mActivity.getResources().getString(R.string.share_link_null));
            }
    }

    /**
     * Sets isFllow on every bean by the followed author, and for type 1 beans also sets isFollowed
     * on matching people in type1List. For example, author "7" followed turns both flags to 1
     * wherever userId or authorId is "7". Then the adapter redraws the follow state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange event) {
        String mAuthorId = event.mAuthorId;
        boolean mIsFollowAdd = event.mIsFollowAdd;
        for (int i=0;i<mData.size();i++) {
            DetailPageBean imgBean = mData.get(i);
            if (mAuthorId.equals(imgBean.authorId)) {
                imgBean.isFllow = mIsFollowAdd ? 1 : 0;
            }

            if(imgBean.type == 1 && imgBean.type1List != null && imgBean.type1List.size()>0){
                for(int j=0;j<imgBean.type1List.size();j++){
                    BasePersonBean bean = imgBean.type1List.get(j);
                    if(mAuthorId.equals(bean.userId)){
                        bean.isFollowed = mIsFollowAdd ? 1 : 0;
                    }
                }
            }
        }
        mPageAdapter.refreshTvFollowState();
    }

    /**
     * Updates the count and the state on every bean with the event's groupId, then redraws the
     * collect state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange event) {
        String mGroupId = event.mGroupId;
        for (int i=0;i<mData.size();i++) {
            DetailPageBean imgBean = mData.get(i);
            if (mGroupId.equals(imgBean.groupId)) {
                imgBean.collectNum = event.mCollectNum;
                imgBean.isCollect =  event.mCollectstate;
            }
        }
        mPageAdapter.refreshTvCollectState();
    }

    /**
     * Removes the first bean with the event's groupId. The same index then shows the next page,
     * and it is clamped to the new last index. For example, deleting index 2 of three leaves size
     * 2, so pos becomes 1. When no beans remain, the activity goes back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventDeleteImg event) {
        String mGroupId = event.mGroupId;
        DetailPageBean imgBean = null;
        int pos = 0;
        for (int i=0;i<mData.size();i++) {
            DetailPageBean bean = mData.get(i);
            if (mGroupId.equals(bean.groupId)) {
                imgBean = bean;
                pos = i;
                break;
            }

        }

        if (imgBean != null) {
            mData.remove(imgBean);
            if (mData.size() > 0) {
                if (pos < 0 || pos >= mData.size()) {
                    pos = mData.size() - 1;
                }
                notifyDataChange(pos);
            } else {
                LogHelper.d("wangzixu", "DetailPageView 没图了, 退出..");
                mActivity.onBackPressed();
            }
        }
    }

    /**
     * Writes the new comment count into each matching bean, and redraws only if at least one bean
     * matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSuccess(EventReleaseComment event) {
        String mGroupId = event.mGroupId;
        boolean mNeedRefresh = false;
        for (int i=0;i<mData.size();i++) {
            DetailPageBean imgBean = mData.get(i);
            if (mGroupId.equals(imgBean.groupId)) {
                mNeedRefresh = true;
                imgBean.commentNum = event.mCommentNum;
            }
        }

        if(mNeedRefresh){
            mPageAdapter.refreshTvCommentNum();
        }
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setOnPageSelectedListener(onPageSelectedListener onPageSelectedListener){
        mOnPageSelectedListener = onPageSelectedListener;
    }
}
