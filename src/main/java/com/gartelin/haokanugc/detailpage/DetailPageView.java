/*
 * A full-screen vertical pager that shows detail pages built from a list of DetailPageBean, along
 * with the share, more-actions and shooting-parameter overlays for the page in focus. The list is
 * shared: the adapter reads it, and the EventBus handlers update follow, collect, comment and
 * delete state in place before asking the adapter to refresh. The bean in focus is held in
 * mCurrentBean, which every overlay and share action reads; it is set when a page is selected or
 * when a share button in a page is tapped. init must run before any other method, and onDestory
 * undoes its EventBus registration. Overlays are not children of this view; each is added to the
 * activity's decor view when shown and removed when hidden.
 */
package com.gartelin.haokanugc.detailpage;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gartelin.commonmodel.ModelLike;
import com.gartelin.event.EventCollectChange;
import com.gartelin.event.EventDeleteImg;
import com.gartelin.event.EventFollowChange;
import com.gartelin.event.EventReleaseComment;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.ICustomView;
import com.gartelin.foundation.customview.HkVerticalViewPager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.DialogUtils;
import com.gartelin.foundation.util.HkShareUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.basedetailpage.BasePersonBean;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.haokanugc.uploadimg.upload.UploadImgModel;
import com.gartelin.haokanugc.usercenter.myimgpage.MyImgBigImgActivity;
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

public class DetailPageView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener, ICustomView {

    private BaseActivity mActivity;
    private HkVerticalViewPager mViewPager;
    /**
     * Live list behind the adapter; it is changed in place by addData and the event handlers and
     * handed out by getData.
     */
    private ArrayList<DetailPageBean> mData = new ArrayList<>();
    private DetailPageAdapter mPageAdapter;
    /**
     * Page that share, delete, report and parameter actions apply to, and null until a page is
     * selected or a share button is tapped.
     */
    private DetailPageBean mCurrentBean;
    /**
     * Never null after init, which turns a null uid into an empty string; compared with the
     * signed-in account to decide whether delete is offered.
     */
    private String mUid;

    private View mPicMoreLayout; //分享更多
    private View mShareLayout; //分享布局
    private View mPicParamLayout; //拍摄参数

    private TextView mTvBtnPicParam;
    private TextView mTvDataTimePic;
    private TextView mTvAddressPic;
    private TextView mTvFocalLengthPic;
    private TextView mTvExposurePic;
    private TextView mTvEquipmenPic;
    private View mTvAdreessLyPic;

    private View mDeleteBtn;
    private View mJubaoBtn;

    public DetailPageView(Context context) {
        this(context, null);
    }

    public DetailPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Pixel size read from the first BottomBarBg attribute, 0 when absent, and passed to every
     * adapter this view creates.
     */
    private int mBottomGap;
    public DetailPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout that holds the pager, so findViewById in init can find
        // R.id.viewpager.
        LayoutInflater.from(context).inflate(R.layout.cv_detailpageview, this, true);

        TypedArray ta = null;
        try {
            ta = context.obtainStyledAttributes(attrs, R.styleable.BottomBarBg);
            mBottomGap = ta.getDimensionPixelSize(0, 0);
            LogHelper.d("hkdev", "DetailPageView mBottomGap = " + mBottomGap);
        } finally {
            // The TypedArray is recycled in finally, so the pooled array is returned even if
            // reading the dimension throws.
            if (ta != null) ta.recycle();
        }
    }

    /**
     * Scrolls to page i with animation, and does nothing if init has not yet found the pager.
     */
    public void setPosition(int i){
        if(mViewPager!=null){
            mViewPager.setCurrentItem(i, true);
        }
    }

    /**
     * Sets up the pager, adapter and the three overlay views, and wires their buttons to onClick.
     * It registers for EventBus events, so it must be matched by onDestory and not run twice on
     * one instance.
     */
    public void init(BaseActivity a, String uid) {
        EventBus.getDefault().register(this);

        mActivity = a;
        mUid = (uid == null) ? "" : uid;

        mViewPager = (HkVerticalViewPager) findViewById(R.id.viewpager);

        createAdapter();

        // Keeps two pages on each side of the current one alive while swiping.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setOnPageChangeListener(this);

        mShareLayout = new CV_ShareLayout(mActivity);
        mShareLayout.setId(R.id.sharelayout);
        mShareLayout.setOnClickListener(this);
        mShareLayout.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mShareLayout.findViewById(R.id.share_weixin).setOnClickListener(this);
        mShareLayout.findViewById(R.id.share_pyq).setOnClickListener(this);
        mShareLayout.findViewById(R.id.share_qq).setOnClickListener(this);
        mShareLayout.findViewById(R.id.share_sina).setOnClickListener(this);

        mPicMoreLayout = new CVMoreLayout(mActivity);
        mPicMoreLayout.setId(R.id.morelayout);
        mPicMoreLayout.setOnClickListener(this);
        mTvBtnPicParam = (TextView) mPicMoreLayout.findViewById(R.id.pic_parame);
        mTvBtnPicParam.setOnClickListener(this);
        mDeleteBtn = mPicMoreLayout.findViewById(R.id.delete);
        mJubaoBtn = mPicMoreLayout.findViewById(R.id.jubao);
        mPicMoreLayout.findViewById(R.id.tv_cancel_more).setOnClickListener(this);

        // Delete is offered only when the shown uid is the signed-in account and the host is
        // MyImgBigImgActivity, with report hidden; in every other case report is offered and
        // delete is hidden and left without a click listener.
        if(!(mUid==null || !mUid.equals(HkAccount.getInstance().mUID)) && mActivity instanceof MyImgBigImgActivity){
            mDeleteBtn.setOnClickListener(this);
            mJubaoBtn.setVisibility(GONE);
        }else{
            mJubaoBtn.setOnClickListener(this);
            mDeleteBtn.setVisibility(GONE);
        }

        mPicParamLayout = new CVPicParameLayout(mActivity);
        mPicParamLayout.setId(R.id.share_picparam_layout);
        mPicParamLayout.setOnClickListener(this);
        mPicParamLayout.findViewById(R.id.tv_cancel_picparame).setOnClickListener(this);

        mTvDataTimePic = (TextView) mPicParamLayout.findViewById(R.id.tv_data_content);
        mTvAddressPic = (TextView) mPicParamLayout.findViewById(R.id.tv_address_content);
        mTvFocalLengthPic = (TextView) mPicParamLayout.findViewById(R.id.tv_focal_length_content);
        mTvExposurePic = (TextView) mPicParamLayout.findViewById(R.id.tv_exposure_content);
        mTvEquipmenPic = (TextView) mPicParamLayout.findViewById(R.id.tv_equipment_content);
        mTvAdreessLyPic = mPicParamLayout.findViewById(R.id.tv_content_ly);
    }

    /**
     * Adds one to the local share count of the current page and reports the share to the server as
     * the signed-in user; all response callbacks are empty, so the result of the request is
     * ignored.
     */
    public void clickShare() {
        mCurrentBean.shareNum++;
        // 点击分享
        ModelLike.share(mActivity, HkAccount.getInstance().mUID, HkAccount.getInstance().mToken, "0", mCurrentBean.groupId, new onDataResponseListener<Object>() {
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
            public void onDataFailed(String error) {

            }

            @Override
            public void onNetError() {

            }
        });
    }

    public void addData(List<DetailPageBean> data) {
        addData(data, false);
    }

    /**
     * With isNew the list is replaced and the adapter rebuilt through notifyDataChange, which
     * jumps to page 0; otherwise pages are appended and the pager keeps its position.
     */
    public void addData(List<DetailPageBean> data, boolean isNew) {
        if (isNew) {
            mData.clear();
            mData.addAll(data);
            mPageAdapter.notifyDataSetChanged();
            notifyDataChange();
        } else {
            mData.addAll(data);
            mPageAdapter.notifyDataSetChanged();
        }
    }

    public void notifyDataChange() {
        notifyDataChange(0);
    }

    /**
     * Builds a fresh adapter over the shared list. A share tap inside a page makes that page
     * current, then opens the share overlay if isVideoShare is true or the more-actions overlay if
     * it is false.
     */
    public void createAdapter() {
        mPageAdapter = new DetailPageAdapter(mActivity, mData, mBottomGap, mUid);
        mPageAdapter.setOnShareClickListener(new DetailPageAdapter.onShareClickListener() {
            @Override
            public void onClickShare(DetailPageBean b, boolean isVideoShare) {
                mCurrentBean = b;
                if (isVideoShare) {
                    showShareLayout();
                } else {
                    showMoreLayout();
                }
            }
        });
    }

    /**
     * Rebuilds and reattaches the adapter, so every page is recreated, then jumps to index without
     * animation.
     */
    public void notifyDataChange(int index) {
        createAdapter();

        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(index, false);

        // A new adapter starts at item 0, so moving to 0 may report no change; calling
        // onPageSelected directly makes sure mCurrentBean and the listeners are set for the first
        // page.
        if (index == 0) {
            onPageSelected(0);
        }
    }

    public int getCurrentPage(){
        return mViewPager.getCurrentItem();
    }

    public void setCurrentPage(int index) {
        mViewPager.setCurrentItem(index);
        // As in notifyDataChange, page 0 is selected by hand so mCurrentBean and the listeners are
        // updated even if the pager reports no change.
        if (index == 0) {
            onPageSelected(0);
        }
    }

    public ArrayList<DetailPageBean> getData() {
        return mData;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tracks the shown bean, then tells the outside listener and the adapter, in that order.
        mCurrentBean = mData.get(position);

        if(mOnPageSelectedListener!=null){
            mOnPageSelectedListener.onPageSelected(position);
        }
        if(mPageAdapter!=null) {
            mPageAdapter.onPageSelected(position);
        }

        LogHelper.i("times", "--mData.get(position).height=" + mCurrentBean.height);
    }

    /**
     * When the adapter's mCanPullRefresh is false this always reports that scrolling is possible.
     * Otherwise it reports false only for an upward check (direction below 0) on the first page;
     * for example, on item 0 with direction -1 it returns false, and on item 3 it returns true.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if(mPageAdapter!=null && !mPageAdapter.mCanPullRefresh)
            return true;
        if (direction < 0 && mViewPager.getCurrentItem() <= 0) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Ignores a click that comes too soon after the previous one on the same view.
        if (CommonUtil.isQuickClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_cancel:
                hideShareLayout(true);
                break;
            // Tapping the overlay's own background closes it, just as its cancel button does.
            case R.id.sharelayout:
                hideShareLayout(true);
                break;
            case R.id.tv_cancel_more:
                hideMoreLayout(true);
                break;
            case R.id.morelayout:
                hideMoreLayout(true);
                break;
            case R.id.tv_cancel_picparame:
                // The more-actions overlay is dropped at once and only the parameter overlay fades
                // out.
                hideMoreLayout(false);
                hidePicParamLayout(true);
                break;
            case R.id.share_picparam_layout:
                hideMoreLayout(false);
                hidePicParamLayout(true);
                break;
            case R.id.pic_parame:
                showPicParamLayout();
                break;
            case R.id.share_qq:
                // Each share button first closes the share overlay without animation, then starts
                // the share for the current page.
                hideShareLayout(false);
                shareTo(SHARE_MEDIA.QQ);
                break;
            case R.id.share_weixin:
                hideShareLayout(false);
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_pyq:

                hideShareLayout(false);
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_sina:
                hideShareLayout(false);
                shareTo(SHARE_MEDIA.SINA);
                break;
            case R.id.delete:
                hideMoreLayout(false);
                // The owner check is repeated here, so delete goes on only when the shown uid is
                // the signed-in account and a page is current.
                if(mUid!=null && mUid.equals(HkAccount.getInstance().mUID) && mCurrentBean !=null) {
                    ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mShareLayout);
                    DialogUtils.dialog(mActivity, "提示", "您确认删除本组图片吗?", null, "确定", "取消", new DialogUtils.OnClickListener() {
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
            case R.id.jubao:
                // A user with no token is sent to the login guide and the more-actions overlay is
                // left open; otherwise the overlay closes and the report screen opens with the
                // current bean and a viewid of "1".
                if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                    Intent intent = new Intent(mActivity, LoginGuideActivity.class);
                    mActivity.startActivity(intent);
                    mActivity.startActivityAnim();
                    return;
                }
                hideMoreLayout(false);
                Intent intent = new Intent(mActivity, JubaoActivity.class);
                intent.putExtra("group", mCurrentBean);
                intent.putExtra("viewid", "1");
                mActivity.startActivity(intent);
                mActivity.startActivityAnim();
                break;
        }
    }

    /**
     * Asks the server to delete the current group. On success it posts EventDeleteImg, which this
     * view also receives in onDeleteImage to drop the page. The overlay is closed right after the
     * request starts, before any callback runs.
     */
    public void deleteImg() {
        UploadImgModel.deleteImgs(mActivity, mCurrentBean.groupId, new onDataResponseListener<Object>() {
            @Override
            public void onBegin() {
                mActivity.showLoadingLayout();
            }

            @Override
            public void onDataSucess(Object o) {
                mActivity.dismissAllPromptLayout();
                EventBus.getDefault().post(new EventDeleteImg(mCurrentBean.groupId));
            }

            @Override
            public void onDataEmpty() {
                mActivity.dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String error) {
                mActivity.dismissAllPromptLayout();
                // Shows the raw error text from the server in a short toast.
                ToastManager.showShort(mActivity, "onDataFailed = " + error);
            }

            @Override
            public void onNetError() {
                mActivity.dismissAllPromptLayout();
                ToastManager.showNetErrorToast(mActivity);
            }
        });
        hideMoreLayout(true);
    }

    public void hideShareLayout(boolean ani) {
        // Does nothing if the overlay is not attached to a parent.
        if (mShareLayout.getParent() == null) {
            return;
        }
        if (ani) {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.view_fade_out);
            mShareLayout.startAnimation(animation);
            ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mShareLayout);
        } else {
            ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mShareLayout);
        }
    }

    /**
     * The parameter button is shown only when the current page has a shoot time. The overlay is
     * detached from any old parent before being added to the decor view, because Android rejects
     * adding a view that already has a parent.
     */
    public void showShareLayout() {
        if (mCurrentBean!=null && !TextUtils.isEmpty(mCurrentBean.shootTime)) {
            mTvBtnPicParam.setVisibility(View.VISIBLE);
        } else {
            mTvBtnPicParam.setVisibility(View.GONE);
        }
        mShareLayout.setVisibility(VISIBLE);

        if (mShareLayout.getParent() != null) {
            ((ViewGroup) mShareLayout.getParent()).removeView(mShareLayout);
        }
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mShareLayout);
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.view_fade_in);
        mShareLayout.startAnimation(animation);
    }

    /**
     * Same attach check and removal as hideShareLayout, applied to the more-actions overlay.
     */
    public void hideMoreLayout(boolean ani) {
        if (mPicMoreLayout.getParent() == null) {
            return;
        }
        if (ani) {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.view_fade_out);
            mPicMoreLayout.startAnimation(animation);
            ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mPicMoreLayout);
        } else {
            ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mPicMoreLayout);
        }
    }

    /**
     * Same flow as showShareLayout, but it attaches the more-actions overlay, which holds the
     * parameter, delete and report buttons.
     */
    public void showMoreLayout() {
        if (mCurrentBean!=null && !TextUtils.isEmpty(mCurrentBean.shootTime)) {
            mTvBtnPicParam.setVisibility(View.VISIBLE);
        } else {
            mTvBtnPicParam.setVisibility(View.GONE);
        }
        mPicMoreLayout.setVisibility(VISIBLE);

        if (mPicMoreLayout.getParent() != null) {
            ((ViewGroup) mPicMoreLayout.getParent()).removeView(mPicMoreLayout);
        }
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mPicMoreLayout);
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.view_fade_in);
        mPicMoreLayout.startAnimation(animation);
    }


    /**
     * Same attach check and removal as the other hide methods, applied to the parameter overlay.
     */
    public void hidePicParamLayout(boolean ani) {
        if (mPicParamLayout.getParent() == null) {
            return;
        }
        if (ani) {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.view_fade_out);
            mPicParamLayout.startAnimation(animation);
            ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mPicParamLayout);
        } else {
            ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mPicParamLayout);
        }
    }

    /**
     * Fills the parameter fields from the current page when it has a shoot time, with the address
     * row hidden when the address is empty. With no shoot time, every field is blanked and the
     * address row is hidden, so values from an earlier page never show.
     */
    public void showPicParamLayout() {
        if (mCurrentBean!=null && !TextUtils.isEmpty(mCurrentBean.shootTime)) {
            mTvDataTimePic.setText(CommonUtil.formatTime(mCurrentBean.shootTime));
            if (TextUtils.isEmpty(mCurrentBean.shootAddr)) {
                mTvAdreessLyPic.setVisibility(View.GONE);
            } else {
                mTvAdreessLyPic.setVisibility(View.VISIBLE);
                mTvAddressPic.setText(mCurrentBean.shootAddr);
            }
            mTvFocalLengthPic.setText(mCurrentBean.focalLength);
            mTvExposurePic.setText(mCurrentBean.ev);
            mTvEquipmenPic.setText(mCurrentBean.cameraInfo);
        } else {
            LogHelper.d("times", "-----showPicParamLayout--return");
            mTvDataTimePic.setText("");
            mTvDataTimePic.setText("");
            mTvFocalLengthPic.setText("");
            mTvExposurePic.setText("");
            mTvEquipmenPic.setText("");
            mTvAdreessLyPic.setVisibility(View.GONE);
        }
        mPicParamLayout.setVisibility(VISIBLE);

        if (mPicParamLayout.getParent() != null) {
            ((ViewGroup) mPicParamLayout.getParent()).removeView(mPicParamLayout);
        }
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mPicParamLayout);
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.view_fade_in);
        mPicParamLayout.startAnimation(animation);
    }


    /**
     * Shared callback for every share started by shareTo. A completed share shows a toast for all
     * platforms except WEIXIN and WEIXIN_CIRCLE, closes the overlay and counts the share through
     * clickShare; a cancel closes the overlay without counting; an error leaves the overlay as it
     * is.
     */
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (!platform.equals(SHARE_MEDIA.WEIXIN) && !platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                ToastManager.showShort(mActivity, "已分享");
            }
            hideShareLayout(false);
            clickShare();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastManager.showShort(mActivity, "分享失败");
            LogHelper.d("share", "分享失败:" + t);
            t.printStackTrace();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastManager.showShort(mActivity, "分享取消");
            hideShareLayout(false);
        }
    };

    /**
     * Stops early, with a log or a toast, if there is no current page, no activity or an empty
     * share URL.
     */
    protected void shareTo(SHARE_MEDIA platform) {
        if (mCurrentBean == null) {
            LogHelper.d("hkdev", "shareTo mCurrentImgBean = null");
            return;
        }
        if (mActivity == null) {
            LogHelper.d("hkdev", "shareTo mActivity = null");
            return;
        }
        if (TextUtils.isEmpty(mCurrentBean.shareUrl)) {
            ToastManager.showShort(mActivity, "分享链接为null");
            return;
        }

        // QQ、sina使用友盟分享
        if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.SINA) {
            // An empty title is replaced by one built from the author name.
            String title = mCurrentBean.title;
            if (TextUtils.isEmpty(title)) {
                title = mCurrentBean.authorName + "在好看发了一组图片";
            }

            UMWeb web = new UMWeb(mCurrentBean.shareUrl);
            web.setTitle(title);
            web.setDescription(mCurrentBean.content);
            web.setThumb(new UMImage(mActivity, mCurrentBean.smallUrl));
            new ShareAction(mActivity).setPlatform(platform)
                    .withMedia(web)
                    .setCallback(mUMShareListener)
                    .share();
            return;
        }

        try {//如果是图片分享 微信，朋友圈
            // WEIXIN and WEIXIN_CIRCLE, and any other platform not handled above, share the image
            // itself through HkShareUtil; a thrown exception only clears the activity's prompt
            // layouts.
            HkShareUtil.shareHkImage(mActivity, platform, mCurrentBean.url, mCurrentBean.content, mCurrentBean.authorName, mCurrentBean.shareUrl, mUMShareListener);
        } catch (Exception e) {
            mActivity.dismissAllPromptLayout();
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {

    }

    /**
     * Pairs with the registration in init; after this call the view gets no more follow, collect,
     * delete or comment events.
     */
    @Override
    public void onDestory() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Never handles back itself, so the host activity goes on with its normal back handling.
     */
    @Override
    public boolean onBackPress() {
        return false;
    }

    // 同步各页作者及相关人物的关注状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowChange obj) {
        String authorId = obj.mAuthorId;
        boolean isAdd = obj.mIsFollowAdd;
        // Maps the follow flag to 1 for followed and 0 for not followed, the form the beans store.
        int isFollow = isAdd ? 1 : 0;
        for (int i = 0; i < mData.size(); i++) {
            DetailPageBean bean = mData.get(i);
            if (authorId.equals(bean.authorId)) {
                bean.isFllow = isFollow;
            }
            // Only type 1 pages carry person lists, and a person with the same id as the event's
            // author gets the same follow state.
            if(bean.type==1 && bean.personBeans!=null && bean.personBeans.size()>0){
                for(int t=0;t<bean.personBeans.size();t++){
                    BasePersonBean personBean = bean.personBeans.get(t);
                    if(authorId.equals(personBean.userId)){
                        personBean.isFollowed = isFollow;
                    }
                }
            }

        }
        mPageAdapter.refreshTvFollowState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange obj) {
        String groupId = obj.mGroupId;
        for (int i = 0; i < mData.size(); i++) {
            DetailPageBean bean = mData.get(i);
            if (groupId.equals(bean.groupId)) {
                bean.collectNum = obj.mCollectNum;
                bean.isCollect = obj.mCollectstate;
            }
        }
        mPageAdapter.refreshTvCollectState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventDeleteImg obj) {
        String groupId = obj.mGroupId;
        DetailPageBean temp = null;
        int index = 0;
        for (int i = 0; i < mData.size(); i++) {
            DetailPageBean bean = mData.get(i);
            if (groupId.equals(bean.groupId)) {
                temp = bean;
                index = i;
                break;
            }
        }
        if (temp != null) {
            mData.remove(temp);
            if(mData.size()>0)
                notifyDataChange((index<0 || index>=mData.size() )? mData.size()-1 : index);
            else{
                LogHelper.d("hkdev","DetailPageView 没图了, 退出..");
                mActivity.onBackPressed();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSuccess(EventReleaseComment obj) {
        String groupId = obj.mGroupId;
        boolean isSuccess = false;
        for (int i = 0; i < mData.size(); i++) {
            DetailPageBean bean = mData.get(i);
            if (groupId.equals(bean.groupId)) {
                bean.commentNum = obj.mCommentNum;
                isSuccess = true;
            }
        }
        if (isSuccess) {
            mPageAdapter.refreshTvCommentNum();
        }
    }

    /**
     * Optional outside listener, told of each page selection before the adapter is.
     */
    private onPageSelectedListener mOnPageSelectedListener;
    public void setOnPageSelectedListener(onPageSelectedListener l){
        mOnPageSelectedListener = l;
    }

    public interface onPageSelectedListener{
        void onPageSelected(int position);
    }

}
