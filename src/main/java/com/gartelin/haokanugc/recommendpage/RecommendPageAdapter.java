/*
 * Feeds a RecyclerView with three kinds of rows: upload-progress headers from mHeaderData, content
 * rows from mData, and loading or no-more footers. Content rows are either picture posts or a
 * horizontal strip of recommended people, chosen by each bean's type. Each holder adds itself to a
 * list when it is constructed (mHolders, mPersonHolders, mProgressHolders), so the public refresh
 * methods at the end can push upload progress, follow, collect and comment-count changes into
 * every created holder without rebinding. Post rows send likes, follows, comments, translation and
 * dismissals through the model classes and post EventBus events on success. A layout listener on
 * the window's decor view runs mSoftInputRun, which reads the shared mEditItem0ViewHolder set by
 * focus changes, to keep the focused comment box above the soft keyboard.
 */
package com.gartelin.haokanugc.recommendpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.commonmodel.ModelFollow;
import com.gartelin.commonmodel.ModelLike;
import com.gartelin.commonmodel.TranslateModel;
import com.gartelin.event.EventCollectChange;
import com.gartelin.event.EventFollowChange;
import com.gartelin.event.EventReleaseComment;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.account.LoginActivity;
import com.gartelin.haokanugc.atperson.AtPersonUtil;
import com.gartelin.haokanugc.comment.CommentActivity;
import com.gartelin.haokanugc.comment.CommentModel;
import com.gartelin.haokanugc.detailpage.CV_DetailPageImageView;
import com.gartelin.haokanugc.detailpage.DetailPageAdapter;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.find.FindModel;
import com.gartelin.haokanugc.find.UploadTaskImageBean;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseComment;
import com.gartelin.haokanugc.locationpage.LocationActivity;
import com.gartelin.haokanugc.main.MainActivity;
import com.gartelin.haokanugc.recommendperson.RecommendPersonActivity;
import com.gartelin.haokanugc.uploadimg.upload.UploadImgService;
import com.gartelin.haokanugc.uploadimg.upload.UploadTask;
import com.gartelin.haokanugc.uploadimg.upload.UploadTaskManager;
import com.gartelin.haokanugc.usercenter.mylike.MyLikeActivity;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;
import com.gartelin.pubic.App;
import com.gartelin.pubic.base.BaseActivity;
import com.gartelin.pubic.customview.ViewPagerIndicatePointsView;
import com.gartelin.pubic.glide.GlideCircleTransform;
import com.gartelin.pubic.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.pubic.http.onDataResponseListener;
import com.gartelin.pubic.logsys.HkMaidianManager;
import com.gartelin.pubic.logsys.LogHelper;
import com.gartelin.pubic.logsys.UmengMaiDianManager;
import com.gartelin.pubic.util.CommonUtil;
import com.gartelin.pubic.util.DisplayUtil;
import com.gartelin.pubic.util.MyAnimationUtil;
import com.gartelin.pubic.util.MyDateTimeUtil;
import com.gartelin.pubic.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendPageAdapter extends DefaultHeaderFooterRecyclerViewAdapter<RecommendPageAdapter.ViewHolder> {
    /**
     * Hosting activity, used to inflate views, start activities, show and dismiss the loading
     * layout, and checked against MainActivity for tab toggling.
     */
    private BaseActivity mContext;
    /**
     * Owning page; it receives scrollBy calls for keyboard avoidance and supplies
     * mAllRecommPersonBeans when a person strip's "more" is tapped.
     */
    private RecommendPage mRecommendPage;
    /**
     * The constructor replaces this initial list with the caller's list, so the removals done by
     * row close and person-strip clearing change the caller's list object too.
     */
    private ArrayList<DetailPageBean>  mData = new ArrayList<>();
    /**
     * One header row per entry; the header close button clears it completely.
     */
    public ArrayList<UploadTaskImageBean>  mHeaderData = new ArrayList<>();
    private GlideCircleTransform mBorderTransform;
    /**
     * Every Item0ViewHolder ever constructed is added here and none is removed in this class, so
     * refresh loops also reach holders that are recycled or off screen.
     */
    private ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();
    private ArrayList<Item1ViewHolder> mPersonHolders = new ArrayList<>();
    private ArrayList<ItemHeaderViewHolder> mProgressHolders = new ArrayList<>();
    /**
     * Screen width in pixels; post image heights are derived from it in renderView.
     */
    private int mItemW;
    private int mTvDescW;
    /**
     * Highest content position already reported as exposed; -1 means none yet, so position 0 is
     * reported on its first bind.
     */
    private int mLastItemPosition= -1;
    /**
     * Holder whose comment box most recently gained focus; set by the focus listener and cleared
     * by mSoftInputRun once the keyboard is judged closed.
     */
    private Item0ViewHolder mEditItem0ViewHolder;
    /**
     * May be null; the share and more clicks check before calling it.
     */
    DetailPageAdapter.onShareClickListener mOnShareClickListener;
    /**
     * Scheduled from the decor layout listener below; it must exist before that listener can fire.
     */
    private Runnable mSoftInputRun;

    public RecommendPageAdapter(BaseActivity context, RecommendPage recommendPage, ArrayList<DetailPageBean> data, ArrayList<UploadTaskImageBean> headerData) {
        mContext = context;
        mRecommendPage = recommendPage;
        mData = data;
        mHeaderData = headerData;
        mItemW = App.sScreenW;
        mTvDescW = App.sScreenW - DisplayUtil.dip2px(context, 30);
        // One circle transform shared by every portrait load in all holders.
        mBorderTransform = new GlideCircleTransform(context);

        // Scrolls the list so the focused comment box stays above the soft keyboard
        mSoftInputRun = new Runnable() {
            @Override
            public void run() {
                if(mEditItem0ViewHolder != null){
                    Rect rect = new Rect();
                    // The visible display frame is the part of the window not covered by the soft
                    // keyboard, so its bottom moves up while the keyboard is shown.
                    mEditItem0ViewHolder.mEtComment.getWindowVisibleDisplayFrame(rect);

                    // A visible bottom more than 300 px above the screen height is taken to mean
                    // the keyboard is open. For example, screen height 1920 with visible bottom
                    // 1100 gives 1100 < 1620, so the list is scrolled.
                    if (rect.bottom < App.sScreenH - 300) {
                        int rect4[] = new int[2];
                        mEditItem0ViewHolder.mDivider.getLocationOnScreen(rect4);
                        // The divider's screen bottom marks the lower edge of the comment area. If
                        // it sits at 1300 while the visible bottom is 1100, detla is 200 and is
                        // passed to scrollBy; a divider already above the edge gives a negative
                        // delta.
                        int etbottom = rect4[1] + mEditItem0ViewHolder.mDivider.getHeight();

                        int detla = etbottom - rect.bottom;
                        if(mRecommendPage != null){
                            mRecommendPage.scrollBy(detla);
                        }

                        LogHelper.d("devtag", "hasFocus getDecorView rect4.bottom = " + etbottom);
                    } else {
                        // Keyboard closed: clearing the holder stops later layout changes from
                        // rescheduling this check.
                        mEditItem0ViewHolder = null;
                    }
                }
            }
        };
        // Showing or hiding the keyboard relayouts the decor view, often several times. Removing
        // the pending callback before posting again means the check runs once, 300 ms after the
        // last layout change, and only while a comment box is being edited.
        mContext.getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if(mEditItem0ViewHolder != null){
                    App.sMainHanlder.removeCallbacks(mSoftInputRun);
                    App.sMainHanlder.postDelayed(mSoftInputRun, 300);
                }
            }
        });
    }

    /**
     * Resets exposure tracking so rows are reported again starting from position 0.
     */
    public void initLastItemPosition(){
        mLastItemPosition = -1;
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected int getContentItemViewType(int position) {
        // The bean's type is used directly as the view type: 1 builds a person strip, any other
        // value builds a post row.
        DetailPageBean bean = mData.get(position);
        return bean.type;
    }

    /**
     * Called by the owner with RecyclerView scroll states. Starting a drag drops comment focus and
     * hides the keyboard; the work is posted to the main handler so it runs after the current
     * scroll callback returns.
     */
    public void onScrollStateChange(int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            App.sMainHanlder.post(new Runnable() {
                @Override
                public void run() {
                    clearEtFocus();
                }
            });
        }
    }

    /**
     * Clears focus on every holder flagged as focused and hides the keyboard once, through the
     * last focused box found. If no box has focus, nothing is hidden.
     */
    public void clearEtFocus(){
        EditText editText = null;
        for(int i = 0; i < mHolders.size(); i++){
            Item0ViewHolder holder = mHolders.get(i);
            if(holder.mEtFocus){
                editText = holder.mEtComment;
                holder.mEtComment.clearFocus();
            }
        }
        if(editText != null){
            hideSoftInput(editText);
        }
    }

    /**
     * Returns the input method manager's result, true when it hid the keyboard, and false when the
     * system service is not available.
     */
    public boolean hideSoftInput(EditText mEtComment) {
        InputMethodManager mImm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != mImm) {
            return mImm.hideSoftInputFromWindow(mEtComment.getWindowToken(), 0);
        }
        return false;
    }

    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
        ViewHolder holder;
        // Type 1 inflates the person-strip layout; every other type, including 2 for rows with
        // follow and close buttons, uses the post layout.
        if(contentViewType == 1){
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_item1, parent, false);
            holder = new Item1ViewHolder(view);
        }else{
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_item, parent, false);
            holder = new Item0ViewHolder(view);
        }
        return holder;
    }

    @Override
    protected void onBindContentItemViewHolder(ViewHolder contentViewHolder, int position) {
        contentViewHolder.renderView(position);
    }

    @Override
    protected int getHeaderItemCount() {
        // A null header list counts as zero header rows.
        return mHeaderData == null ? 0 : mHeaderData.size();
    }

    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {

        // Every header row uses the same upload-progress layout, whatever headerViewType is.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_item2, parent, false);
        ViewHolder holder = new ItemHeaderViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder headerViewHolder, int position) {
        headerViewHolder.renderView(position);
    }

    @Override
    protected ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int footerViewType) {
        View footerView = null;
        // Footer type 1 is the loading row and type 2 the no-more row; inflation exceptions are
        // printed and swallowed.
        switch (footerViewType) {
            case 1: {
                try {
                    footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_recommendpage_item_loading, parent, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 2: {
                try {
                    footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_footer_item_nomore, parent, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
        ViewHolder holder = createMyFooterViewHolder(footerView);
        return holder;
    }

    @Override
    public ViewHolder createMyFooterViewHolder(View footerView) {
        // Footers use the base ViewHolder, whose renderView does nothing, so they need no binding.
        return new ViewHolder(footerView);
    }

    /**
     * Base holder for every row; both bind methods call renderView with the position inside its
     * own section.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int position) {

        }
    }

    /**
     * Picture-post row: author header, image pager with page dots, collect, share and more
     * buttons, description with fold and translation, location, a preview of comments and an
     * inline comment box. It acts as click, double-click and page-change listener for its own
     * views.
     */
    class Item0ViewHolder extends ViewHolder implements View.OnClickListener, CV_DetailPageImageView.onDoubleClickListener, ViewPager.OnPageChangeListener{
        private View userLayout;
        private ImageView mIvPortrait;
        private ImageView mIvVipLevel;
        private ImageView mIvCollect;
        private ImageView mIvComment;
        private ImageView mIvShare;
        private ImageView mIvMore;
        private TextView mTvName;
        private TextView mTvTime;
        private TextView mTvDesc;
        private TextView mTvInfoLike;
        private TextView mTvInfoComment;
        private ViewPager mViewPager;
        private LinearLayout mCommentLayout;
        /**
         * Prevents a second like request while one is running; set in onBegin and cleared on
         * empty, failure or network error, and by refreshTvCollectState.
         */
        private boolean mIsCollecting = false;

        private EditText mEtComment;
        private View mSendBtn;
        private DetailPageBean mBean;
        private ViewPagerIndicatePointsView mImgPointsView;
        private ImageView mPortraitComment;
        private View mLineComment;
        private TextView mTvLocation;
        private TextView mTvTranslate;
        /**
         * Whether the description is shown folded; reset to true on each bind and toggled by
         * tapping a description longer than 50 characters.
         */
        private boolean mIsFold;
        /**
         * True while the translated description is shown instead of the original; read by the fold
         * toggle to refold the right text.
         */
        public boolean isTrans;
        private TextView mTvFollow;
        private View mIvClose;
        /**
         * Mirrors the comment box's focus; clearEtFocus reads it across all holders.
         */
        private boolean mEtFocus;
        /**
         * Lower edge used by mSoftInputRun to measure how far to scroll.
         */
        private View mDivider;

        public Item0ViewHolder(View itemView) {
            super(itemView);

            // Registering here lets the adapter's refresh methods and clearEtFocus reach this
            // holder later.
            mHolders.add(this);
            itemView.setOnClickListener(this);
            userLayout = itemView.findViewById(R.id.user_layout);
            mDivider = itemView.findViewById(R.id.divider);
            mIvPortrait = (ImageView) itemView.findViewById(R.id.iv_protrait);
            mIvVipLevel = (ImageView) itemView.findViewById(R.id.iv_protrait_level);
            mIvCollect = (ImageView) itemView.findViewById(R.id.collect);
            mIvComment = (ImageView) itemView.findViewById(R.id.comment);
            mIvShare = (ImageView) itemView.findViewById(R.id.share);
            mIvMore = (ImageView) itemView.findViewById(R.id.img_more);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            // Needed for any clickable spans in the description to receive taps.
            mTvDesc.setMovementMethod(LinkMovementMethod.getInstance());
            mTvInfoLike = (TextView) itemView.findViewById(R.id.tv_info);
            mTvInfoComment = (TextView) itemView.findViewById(R.id.tv_info_comment);
            mViewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
            mCommentLayout = (LinearLayout) itemView.findViewById(R.id.commentlistlayout);
            mEtComment = (EditText) itemView.findViewById(R.id.et_comment);
            mSendBtn = itemView.findViewById(R.id.tv_send);
            mImgPointsView = (ViewPagerIndicatePointsView) itemView.findViewById(R.id.point_group);
            // Page changes only move the indicator dots, through onPageSelected.
            mViewPager.setOnPageChangeListener(this);
            mPortraitComment = (ImageView) itemView.findViewById(R.id.protrait_comment);
            mLineComment = itemView.findViewById(R.id.line_comment);
            mTvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            mTvTranslate = (TextView) itemView.findViewById(R.id.tranlate);
            mTvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
            mIvClose = itemView.findViewById(R.id.iv_close);

            mTvDesc.setOnClickListener(this);
            userLayout.setOnClickListener(this);
            mIvCollect.setOnClickListener(this);
            mPortraitComment.setOnClickListener(this);
            mIvComment.setOnClickListener(this);
            mIvShare.setOnClickListener(this);
            mTvInfoComment.setOnClickListener(this);
            mTvInfoLike.setOnClickListener(this);
            mSendBtn.setOnClickListener(this);
            mIvMore.setOnClickListener(this);
            mTvLocation.setOnClickListener(this);
            mTvTranslate.setOnClickListener(this);
            mTvFollow.setOnClickListener(this);
            mIvClose.setOnClickListener(this);

            // The send button is shown only while the box holds text, so an empty comment cannot
            // be sent from the button.
            mEtComment.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String string = s.toString();
                    if(TextUtils.isEmpty(string)){
                        mSendBtn.setVisibility(View.GONE);
                    }else{
                        mSendBtn.setVisibility(View.VISIBLE);
                    }
                }
            });
            mEtComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    LogHelper.d("devtag", "hasFocus = " + hasFocus);
                    // mEtFocus must be updated before the branches below, since clearEtFocus
                    // relies on it.
                    mEtFocus = hasFocus;
                    if(mEtFocus){
                        mLineComment.setVisibility(View.VISIBLE);
                        // Makes this row the target of the keyboard-avoidance scroll in
                        // mSoftInputRun.
                        mEditItem0ViewHolder = Item0ViewHolder.this;
                    }else{
                        // The underline stays after focus is lost if draft text remains.
                        if(TextUtils.isEmpty(mEtComment.getText())){
                            mLineComment.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // The comment-box portrait comes from the current account, read once here rather than
            // on each bind.
            if(TextUtils.isEmpty(HkAccount.getInstance().mHeadUrl)){
                mPortraitComment.setImageResource(R.drawable.ic_defaultportrait);
            }else{
                Glide.with(mContext).load(HkAccount.getInstance().mHeadUrl).transform(mBorderTransform).into(mPortraitComment);
            }
        }

        @Override
        public void renderView(int position) {
            // Holders are recycled, so each bind resets fold, translation, focus, draft text, send
            // button and underline before filling in the new bean.
            mBean = mData.get(position);
            mIsFold = true;
            isTrans = false;
            mEtFocus = false;
            mSendBtn.setVisibility(View.GONE);
            mLineComment.setVisibility(View.GONE);
            mEtComment.setText("");
            mEtComment.clearFocus();

            // Type 2 rows show the close button, and show the follow button only while isFllow is
            // 0.
            if(mBean.type == 2){
                mIvClose.setVisibility(View.VISIBLE);
                if(mBean.isFllow == 0){
                    mTvFollow.setVisibility(View.VISIBLE);
                }else{
                    mTvFollow.setVisibility(View.GONE);
                }
            }else{
                mTvFollow.setVisibility(View.GONE);
                mIvClose.setVisibility(View.GONE);
            }

            // The height is computed once and cached on the bean from the image aspect ratio. For
            // example, width 1080 with an 800x1200 image gives 1080 * (1200 / 800) = 1620; a zero
            // width or height falls back to a square 1080.
            if(mBean.mItemH == 0){
                if(mBean.width != 0 && mBean.height != 0){
                    mBean.mItemH = (int) (mItemW * ((float)mBean.height /(float) mBean.width));
                }else{
                    mBean.mItemH = mItemW;
                }
            }
            // Params are created only if the pager has none; the height is set either way.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)mViewPager.getLayoutParams();
            if(params == null){
                params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, mBean.mItemH);
            }
            params.height = mBean.mItemH;
            mViewPager.setLayoutParams(params);

            Glide.with(mContext).load(mBean.authorUrl).transform(mBorderTransform).into(mIvPortrait);
            mTvName.setText(mBean.authorName);
            mTvTime.setText(MyDateTimeUtil.translateDate(mBean.createtime));

            // isCollect is a string flag; only "1" shows the collected state.
            if("1".equals(mBean.isCollect)){
                mIvCollect.setSelected(true);
            }else{
                mIvCollect.setSelected(false);
            }

            if(mBean.vipLevel > 0){
                mIvVipLevel.setVisibility(View.VISIBLE);
            }else{
                mIvVipLevel.setVisibility(View.GONE);
            }

            // With no description both the text and the translate button are hidden; otherwise the
            // translate label is reset, since any translation shown before belonged to the
            // previous bean.
            if(TextUtils.isEmpty(mBean.content)){
                mTvDesc.setVisibility(View.GONE);
                mTvTranslate.setVisibility(View.GONE);
            }else{
                mTvDesc.setVisibility(View.VISIBLE);
                mTvTranslate.setVisibility(View.VISIBLE);
                mTvTranslate.setText("查看翻译");
                AtPersonUtil.setDesc(mContext, mTvDesc, mBean.content, mBean.contentExtra, mIsFold);
            }
            mTvInfoLike.setText(mBean.collectNum + "次赞 ·");
            mTvInfoComment.setText(" " + mBean.commentNum + "条评论");
            // The location row needs both a title and coordinates.
            if(TextUtils.isEmpty(mBean.poiTitle) || TextUtils.isEmpty(mBean.lanlon)){
                mTvLocation.setVisibility(View.GONE);
            }else{
                mTvLocation.setVisibility(View.VISIBLE);
                mTvLocation.setText(mBean.poiTitle);
            }

            // Dots appear only for two or more images, starting at the first.
            if(mBean.childs.size() < 2){
                mImgPointsView.setVisibility(View.GONE);
            }else{
                mImgPointsView.setVisibility(View.VISIBLE);
                mImgPointsView.setPoints(mBean.childs.size(), DisplayUtil.dip2px(mContext, 4), DisplayUtil.dip2px(mContext, 2), 0);
                mImgPointsView.setSelectPoint(0);
            }
            // A new pager adapter is made on every bind, and this holder, which implements the
            // double-click listener, is passed to it.
            RecommendPageItemVpAdapter itemVpAdapter = new RecommendPageItemVpAdapter(mContext, mBean.childs, this);
            mViewPager.setAdapter(itemVpAdapter);

            renderComment();

            //曝光
            if(position > mLastItemPosition){
                // Exposure is logged only when the position passes the highest one seen. Binding
                // 0, 1 and 2 logs each; scrolling back and rebinding 1 logs nothing.
                HkMaidianManager.setAction(mContext, mBean.groupId, 1, "2", mBean.groupId);
                mLastItemPosition = position;
            }
        }

        /**
         * Reuses child views across binds: extra children are removed, missing ones inflated, and
         * each view's ItemCommentViewHolder is cached in its tag.
         */
        public void renderComment() {
            if (mBean.comments == null || mBean.comments.size() == 0) {
                mCommentLayout.setVisibility(View.GONE);
            } else {
                mCommentLayout.setVisibility(View.VISIBLE);
                int mCommentSize = mBean.comments.size();

                // For example, 5 existing children and 3 comments removes 2 views starting at
                // index 3.
                if(mCommentLayout.getChildCount() > mCommentSize){
                    mCommentLayout.removeViews(mCommentSize, mCommentLayout.getChildCount() - mCommentSize);
                }
                for (int i = 0; i < mCommentSize; i++) {
                    ResponseBody_CommentList.Comment comment = mBean.comments.get(i);

                    View view = mCommentLayout.getChildAt(i);
                    if(view == null){
                        view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_commentitem, mCommentLayout, false);
                        mCommentLayout.addView(view);
                    }

                    ItemCommentViewHolder holder = null;
                    if(view.getTag() == null){
                        holder = new ItemCommentViewHolder(view);
                        view.setTag(holder);
                    }else{
                        holder = (ItemCommentViewHolder)view.getTag();
                    }
                    holder.render(comment, mBean);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mImgPointsView.setSelectPoint(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onClick(View v) {
            // Quick repeated taps are ignored before the click is handled.
            if (CommonUtil.isQuickClick(v)) return;
            switch (v.getId()) {
                case R.id.collect:
                    // Collecting needs a login token; without one the login screen opens instead.
                    if(TextUtils.isEmpty(HkAccount.getInstance().mToken)){
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                        return;
                    }
                    collect(v);
                    break;
                case R.id.user_layout:
                    if(mBean != null){
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid",mBean.authorId);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                    }
                    break;
                case R.id.protrait_comment:
                    // Tapping the small portrait focuses the comment box and opens the keyboard,
                    // which runs the focus listener and starts keyboard avoidance.
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        mEtComment.requestFocus();
                        imm.showSoftInput(mEtComment, 0);
                    }
                    break;
                case R.id.comment:
                // The comment icon and the comment count both open the full comment screen for
                // this post.
                case R.id.tv_info_comment: {
                    UmengMaiDianManager.onEvent(mContext, "img_comment");
                    Intent intent = new Intent(mContext, CommentActivity.class);
                    intent.putExtra("gid", mBean.groupId);
                    intent.putExtra("guid", mBean.authorId);
                    intent.putExtra("count", mBean.commentNum);
                    intent.putExtra("recommend", true);
                    mContext.startActivity(intent);
                    mContext.overridePendingTransition(R.anim.activity_in_bottom2top, R.anim.activity_retain);
                }
                break;
                case R.id.tv_desc:{

                    String desc;
                    // Folding applies to whichever text is on screen, original or translated, and
                    // only to text longer than 50 characters.
                    if(isTrans){
                        desc = mBean.transContent;
                    }else{
                        desc = mBean.content;
                    }
                    if(!TextUtils.isEmpty(desc) && desc.length() > 50){
                        mIsFold = !mIsFold;
                        AtPersonUtil.setDesc(mContext, mTvDesc, desc, mBean.contentExtra, mIsFold);
                    }
                }break;
                case R.id.tv_info:
                    if(mBean != null){
                        Intent intent = new Intent(mContext, MyLikeActivity.class);
                        intent.putExtra(MyLikeActivity.KEY_STRING_GROUPID, mBean.groupId);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                    }
                    break;
                // Sending needs a login token, checked before releaseComment.
                case R.id.tv_send:
                    if(TextUtils.isEmpty(HkAccount.getInstance().mToken)){
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                        return;
                    }
                    releaseComment();
                    break;
                // More and share call the same listener and differ only in the boolean passed:
                // false here, true for share.
                case R.id.img_more: {
                    if(mBean == null) return;
                    if(mOnShareClickListener != null){
                        mOnShareClickListener.onClickShare(mBean, false);
                    }
                }break;
                case R.id.share:
                    UmengMaiDianManager.onEvent(mContext, "img_share");
                    if(mBean == null) return;
                    if(mOnShareClickListener != null){
                        mOnShareClickListener.onClickShare(mBean, true);
                    }
                    break;
                case R.id.tv_location:{
                    if(mBean == null) return;
                    Intent intent = new Intent(mContext, LocationActivity.class);
                    intent.putExtra("latlon", mBean.lanlon);
                    intent.putExtra("title", mBean.poiTitle);
                    mContext.startActivity(intent);
                    mContext.startActivityAnim();
                }break;
                // The follow state is flipped on the bean and shown before the request is sent,
                // and the result is announced through EventFollowChange.
                case R.id.tv_follow:{
                    if(TextUtils.isEmpty(HkAccount.getInstance().mToken)){
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                        return;
                    }
                    try {
                        MyAnimationUtil.clickBigSmallAnimation(v);

                        final boolean isAdd;
                        if(mBean.isFllow == 0){
                            isAdd = true;
                        }else{
                            isAdd = false;
                        }
                        mBean.isFllow = isAdd ? 1 : 0;
                        if(mBean.isFllow == 0){
                            mTvFollow.setText("关注");
                            mTvFollow.setTextColor(Color.WHITE);
                            mTvFollow.setSelected(false);
                        }else{
                            // After following, the button is hidden 300 ms later rather than at
                            // once.
                            App.sMainHanlder.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mTvFollow.setVisibility(View.GONE);
                                }
                            }, 300);
                        }

                        ModelFollow.followUser(mContext, mBean.authorId, isAdd, new onDataResponseListener<ResponseBody_FollowUser>() {
                            @Override
                            public void onBegin() {
                                mContext.showLoadingLayout();
                            }

                            @Override
                            public void onDataSucess(ResponseBody_FollowUser responseBody_followUser) {
                                mContext.dismissAllPromptLayout();
                                // Other listeners on EventBus get the author and direction;
                                // refreshTvFollowState can then re-sync the buttons from the
                                // beans.
                                EventBus.getDefault().post(new EventFollowChange(mBean.authorId, isAdd));
                            }

                            @Override
                            public void onDataEmpty() {
                                mContext.dismissAllPromptLayout();
                            }

                            @Override
                            public void onDataFailed(String errmsg) {
                                mContext.dismissAllPromptLayout();
                                ToastManager.showShort(mContext, errmsg);
                            }

                            @Override
                            public void onNetError() {
                                mContext.dismissAllPromptLayout();
                                ToastManager.showNetErrorToast(mContext);
                            }
                        });

                        HkMaidianManager.setAction(mContext, mBean.authorId, 8, "1", "");

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }break;
                case R.id.iv_close:{
                    String delIds = mBean.groupId;
                    // The index must be taken before removing the bean, since afterwards indexOf
                    // returns -1.
                    int indexOf = mData.indexOf(mBean);
                    mData.remove(mBean);
                    notifyContentItemRemoved(indexOf);
                    try {
                        // The dismissal is reported after the row has already been removed
                        // locally; the callbacks only log success.
                        FindModel.delteUnlickPicPerson(mContext, "1", delIds, new onDataResponseListener<Object>() {
                            @Override
                            public void onBegin() {

                            }

                            @Override
                            public void onDataSucess(Object o) {
                                LogHelper.e("times", "----delteUnlickPicPerson sucss");
                            }

                            @Override
                            public void onDataEmpty() {

                            }

                            @Override
                            public void onDataFailed(String errmsg) {

                            }

                            @Override
                            public void onNetError() {

                            }
                        });

                        // mBean still refers to the removed bean, so its groupId is logged.
                        HkMaidianManager.setAction(mContext, mBean.groupId, 14, "", "");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }break;
                // The first tap fetches a translation; once transContent is cached, later taps
                // switch between original and translated text without a request.
                case R.id.tranlate:{
                    if(mBean == null) return;
                    if(TextUtils.isEmpty(mBean.content)){
                        return;
                    }
                    if(TextUtils.isEmpty(mBean.transContent)){
                        String ori = mBean.content;
                        TranslateModel.translate(mContext, ori, new onDataResponseListener<String>() {
                            @Override
                            public void onBegin() {
                                mTvTranslate.setText("翻译中...");
                            }

                            @Override
                            public void onDataSucess(String o) {
                                // If the holder was rebound to another post during the request,
                                // its content differs from ori and the result is dropped rather
                                // than shown on the wrong row.
                                if(ori.equals(mBean.content)){
                                    mTvTranslate.setText("查看原文");
                                    mBean.transContent = o;
                                    isTrans = true;

                                    AtPersonUtil.setDesc(mContext, mTvDesc, mBean.transContent, mBean.contentExtra, mIsFold);
                                }
                            }

                            @Override
                            public void onDataEmpty() {
                                mTvTranslate.setText("查看翻译");
                            }

                            @Override
                            public void onDataFailed(String errmsg) {
                                mTvTranslate.setText("查看翻译");
                            }

                            @Override
                            public void onNetError() {
                                mTvTranslate.setText("查看翻译");
                            }
                        });
                    }else{
                        // Swaps the shown text and the button label together, keeping the current
                        // fold state.
                        if(isTrans){
                            isTrans = false;
                            mTvTranslate.setText("查看翻译");

                            AtPersonUtil.setDesc(mContext, mTvDesc, mBean.content, mBean.contentExtra, mIsFold);
                        }else{
                            isTrans = true;
                            AtPersonUtil.setDesc(mContext, mTvDesc, mBean.transContent, mBean.contentExtra, mIsFold);
                            mTvTranslate.setText("查看原文");
                        }
                    }
                }break;
                // A tap on the row itself toggles the main tab bar when hosted in MainActivity and
                // drops comment focus.
                default: {
                    if(mContext instanceof MainActivity){
                        MainActivity mainActivity = (MainActivity)mContext;
                        mainActivity.toogleTabview();
                    }

                    clearEtFocus();
                }break;
            }

        }

        /**
         * Sends the box's text as a comment on this post; empty text only shows a toast.
         */
        public void releaseComment() {
            final String content = mEtComment.getText().toString();
            if (TextUtils.isEmpty(content)) {
                ToastManager.showShort(mContext, "评论内容不能为空");
            } else {
                CommentModel.releaseComment(mContext, HkAccount.getInstance().mUID, HkAccount.getInstance().mToken,
                        mBean.groupId, mBean.authorId, content, new onDataResponseListener<ResponseBody_ReleaseComment>() {
                            @Override
                            public void onBegin() {
                                mContext.showLoadingLayout();
                            }

                            @Override
                            public void onDataSucess(ResponseBody_ReleaseComment res) {
                                // Each callback returns early once the activity is destroyed, so
                                // no views or dialogs of a dead activity are touched.
                                if (mContext.mIsDestory) return;
                                mContext.dismissAllPromptLayout();

                                // The new comment is built locally from the returned id and the
                                // current account, so it appears without reloading the list.
                                ResponseBody_CommentList.Comment comment = new ResponseBody_CommentList.Comment();
                                comment.commentId = res.resultId;
                                comment.collectNum = 0;
                                comment.isLike = 0;
                                comment.content = content;
                                comment.createtime = System.currentTimeMillis();
                                comment.targetId = mBean.groupId;
                                comment.fromUid = HkAccount.getInstance().mUID;
                                comment.userName = HkAccount.getInstance().mNickName;
                                comment.userUrl = HkAccount.getInstance().mHeadUrl;

                                if(mBean.comments == null){
                                    mBean.comments = new ArrayList<>();
                                }
                                // Newest first: the comment goes to index 0, matching where its
                                // view is inserted below.
                                mBean.comments.add(0, comment);
                                hideSoftInput(mEtComment);
                                mSendBtn.setVisibility(View.GONE);
                                mEtComment.setText("");

                                // A visible layout already holds the older comments, so only one
                                // view is added at the top. A hidden layout had no comments, and
                                // renderComment builds it from the updated list.
                                if(mCommentLayout.getVisibility() == View.VISIBLE){
                                    View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_commentitem, mCommentLayout, false);
                                    ItemCommentViewHolder holder = new ItemCommentViewHolder(view);
                                    view.setTag(holder);
                                    holder.render(comment, mBean);

                                    mCommentLayout.addView(holder.itemView, 0);
                                }else{
                                    renderComment();
                                }

                                // Announces the new comment for this post to EventBus listeners.
                                EventBus.getDefault().post(new EventReleaseComment(mBean.groupId));
                            }

                            @Override
                            public void onDataEmpty() {
                                if (mContext.mIsDestory) return;
                                mContext.dismissAllPromptLayout();

                            }

                            @Override
                            public void onDataFailed(String errmsg) {
                                if (mContext.mIsDestory) return;
                                mContext.dismissAllPromptLayout();
                                ToastManager.showShort(mContext, "发布失败:" + errmsg);
                            }

                            @Override
                            public void onNetError() {
                                if (mContext.mIsDestory) return;
                                mContext.dismissAllPromptLayout();
                                ToastManager.showNetErrorToast(mContext);
                            }
                        });
            }
        }

        @Override
        public void onDoubleClick(View view) {
            if(mContext instanceof MainActivity){
                MainActivity mainActivity = (MainActivity)mContext;
                mainActivity.toogleTabview();
            }

            clearEtFocus();
        }

        /**
         * Flips the collect icon at once and sends the like request. The bean's isCollect and
         * collectNum are left as they are; refreshTvCollectState later re-reads them from the bean
         * and clears mIsCollecting.
         */
        public void collect(View v) {
            try{
                // A request still in flight makes further taps do nothing.
                if (mIsCollecting) return;
                MyAnimationUtil.clickBigSmallAnimation(v);

                final boolean isAdd;
                // Only "0" counts as not collected, so any other value sends an un-collect.
                if ("0".equals(mBean.isCollect)) {
                    isAdd = true;
                } else {
                    isAdd = false;
                }
                final String groupId = mBean.groupId;
                mIvCollect.setSelected(isAdd ? true : false);
                mTvInfoLike.setText(mBean.collectNum + "次赞 ·");
                ModelLike.like(mContext, groupId, "0", groupId, mBean.authorId, isAdd, new onDataResponseListener<Object>() {
                    @Override
                    public void onBegin() {
                        mIsCollecting = true;
                    }

                    @Override
                    public void onDataSucess(Object o) {
                        // Success posts the change on EventBus; mIsCollecting stays true until
                        // refreshTvCollectState resets it.
                        EventBus.getDefault().post(new EventCollectChange(groupId, isAdd));
                    }

                    @Override
                    public void onDataEmpty() {
                        mIsCollecting = false;
                    }

                    @Override
                    public void onDataFailed(String errmsg) {
                        mIsCollecting = false;
                        ToastManager.showShort(mContext, errmsg);
                    }

                    @Override
                    public void onNetError() {
                        mIsCollecting = false;
                        ToastManager.showNetErrorToast(mContext);
                    }
                });

                //打点
                HkMaidianManager.setAction(mContext, mBean.groupId, 3, isAdd ? "1" : "0", mBean.groupId);
                UmengMaiDianManager.onEvent(mContext, "img_like");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Row showing recommended people in a horizontal list, with a "more" button that opens the
     * full recommendation screen.
     */
    class Item1ViewHolder extends ViewHolder implements View.OnClickListener{
        public RecyclerView mRecyView;
        public LinearLayoutManager mManager;
        public RecommendPageItemPersonAdapter mAdapter;
        /**
         * The same list object is handed to the person adapter, so renderView refills it in place
         * and only has to notify that adapter.
         */
        private List<RecommPersonBean> personBeans = new ArrayList<>();
        private DetailPageBean mBean;

        public Item1ViewHolder(View itemView) {
            super(itemView);

            mPersonHolders.add(this);
            itemView.findViewById(R.id.more).setOnClickListener(this);
            mRecyView = (RecyclerView) itemView.findViewById(R.id.recycleview);
            mManager = new LinearLayoutManager(mContext);
            mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyView.setLayoutManager(mManager);
            mRecyView.setHasFixedSize(true);
            mRecyView.setItemAnimator(new DefaultItemAnimator());

            // Only the first card gets a 15 dp left inset; the others get none.
            mRecyView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    if (position == 0) {
                        outRect.set(DisplayUtil.dip2px(mContext, 15), 0, 0, 0); // left,top,right,bottom
                    } else {
                        outRect.set(0, 0, 0, 0);
                    }
                }
            });

            mAdapter = new RecommendPageItemPersonAdapter(mContext, personBeans);
            // When the person adapter fires onPersonClear, the whole strip is removed from mData.
            // Notifying only after a successful remove skips beans already gone.
            mAdapter.setOnPersonClearListener(new RecommendPageItemPersonAdapter.onPersonClearListener() {
                @Override
                public void onPersonClear() {
                    if(mBean != null){
                        int i = mData.indexOf(mBean);
                        boolean remove = mData.remove(mBean);
                        if(remove){
                            notifyContentItemRemoved(i);
                        }
                    }
                }
            });
            mRecyView.setAdapter(mAdapter);
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            personBeans.clear();
            personBeans.addAll(mBean.personBeans);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v)) return;
            switch (v.getId()) {
                case R.id.more:
                    Intent intent = new Intent(mContext, RecommendPersonActivity.class);
                    // Passes the page's full recommendation list, not only the people shown in
                    // this row.
                    intent.putParcelableArrayListExtra("reperson", mRecommendPage.mAllRecommPersonBeans);
                    mContext.startActivity(intent);
                    mContext.startActivityAnim();
                    break;
            }
        }
    }

    /**
     * Upload-progress header row: shows the image being uploaded with progress, or a retry prompt
     * and close button after failure.
     */
    class ItemHeaderViewHolder extends ViewHolder implements View.OnClickListener{
        private ImageView mClose;
        private ImageView mImageView;
        private TextView mTextView;
        private UploadTaskImageBean mBean;
        /**
         * Last progress pushed by publishPorgress, kept so a rebind shows it instead of starting
         * over at 0%.
         */
        public String mProgressTxt = "0%";
        public float mProgressF = 0;
        private ProgressBar mProgressBar;

        public ItemHeaderViewHolder(View itemView) {
            super(itemView);
            mClose = (ImageView)itemView.findViewById(R.id.iv_close);
            mImageView = (ImageView)itemView.findViewById(R.id.imageview);
            mTextView = (TextView)itemView.findViewById(R.id.tv_progress);
            mProgressBar = (ProgressBar)itemView.findViewById(R.id.progress);

            mProgressHolders.add(this);

            itemView.setOnClickListener(this);
            mClose.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            mBean = mHeaderData.get(position);
            Glide.with(mContext).load(mBean.url).into(mImageView);
            // A failed task shows the retry text and the close button and hides the bar; otherwise
            // the cached progress is shown.
            if(mBean.mTask.mUploadFailed){
                mTextView.setText("上传失败, 点击重新上传");
                mClose.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }else{
                mClose.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                mTextView.setText(mContext.getResources().getString(R.string.uploadprogress, mProgressTxt));
                // The fraction is scaled to a percentage; for example 0.456 becomes 46.
                mProgressBar.setProgress(Math.round(mProgressF * 100));
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_close:{
                    // Close drops every queued upload task and every header entry, then notifies
                    // removal of header position 0.
                    UploadTaskManager.getInstance().getUploadTaskList().clear();
                    mHeaderData.clear();
                    notifyHeaderItemRemoved(0);
                }break;
                default:{

                    // Tapping a failed header re-queues its task without adding a duplicate and
                    // starts the upload service again; taps during a running upload do nothing.
                    if(mBean.mTask.mUploadFailed){
                        List<UploadTask> taskList = UploadTaskManager.getInstance().getUploadTaskList();
                        if(!taskList.contains(mBean.mTask)){
                            taskList.add(mBean.mTask);
                        }
                        Intent intent = new Intent(mContext, UploadImgService.class);
                        mContext.startService(intent);
                    }
                }break;
            }
        }
    }

    /**
     * Not a RecyclerView holder: it wraps one inflated comment view inside a post row and is
     * stored in that view's tag for reuse.
     */
    class ItemCommentViewHolder implements View.OnClickListener{
        public View itemView;
        public TextView mTvContent;
        public ImageView mIvLike;
        ResponseBody_CommentList.Comment mBean;
        private DetailPageBean mParentBean;

        public ItemCommentViewHolder(View rootView) {
            itemView = rootView;
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mIvLike = (ImageView) itemView.findViewById(R.id.iv_like);

            mIvLike.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        public void render(ResponseBody_CommentList.Comment commentBean, DetailPageBean parentBean) {
            mBean = commentBean;
            mParentBean = parentBean;

            // Only the "name : " prefix gets the dark color; SPAN_EXCLUSIVE_EXCLUSIVE keeps the
            // appended content from inheriting it.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff333333"));
            SpannableStringBuilder builder = new SpannableStringBuilder("");
            builder.append(mBean.userName + " : ", colorSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append(mBean.content);
            mTvContent.setText(builder);
            mIvLike.setSelected(mBean.isLike == 1);
        }

        /**
         * Always hides the given reply container, whatever comment is passed.
         */
        public void renderReply(LinearLayout replyContaner, ResponseBody_CommentList.Comment comment) {//reply

            replyContaner.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v)) return;
            switch (v.getId()) {
                case R.id.iv_like:
                    // Liking a comment needs a login token; without one the login screen opens.
                    if(TextUtils.isEmpty(HkAccount.getInstance().mToken)){
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                        return;
                    }
                    MyAnimationUtil.clickBigSmallAnimation(v);
                    like();
                    break;
                // Tapping the comment text also needs a login, then opens the full comment screen
                // for the parent post.
                default: {
                    if(TextUtils.isEmpty(HkAccount.getInstance().mToken)){
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                        return;
                    }
                    Intent intent = new Intent(mContext, CommentActivity.class);
                    intent.putExtra("gid", mParentBean.groupId);
                    intent.putExtra("guid", mParentBean.authorId);
                    intent.putExtra("count", mParentBean.commentNum);
                    intent.putExtra("recommend", true);
                    mContext.startActivity(intent);
                    mContext.overridePendingTransition(R.anim.activity_in_bottom2top, R.anim.activity_retain);
                }
                break;
            }
        }

        /**
         * Toggles the like on the bean and icon before the request; the count never drops below
         * zero, so unliking at 0 keeps 0. Failures only show a toast and leave the local state
         * changed.
         */
        public void like() {
            if(mBean != null){
                boolean isAdd;
                if(mBean.isLike == 0){
                    isAdd = true;
                } else {
                    isAdd = false;
                }
                mBean.isLike = isAdd ? 1 : 0;
                mIvLike.setSelected(mBean.isLike == 1 ? true : false);
                if(isAdd){
                    mBean.collectNum++;
                }else{
                    mBean.collectNum = Math.max(mBean.collectNum - 1, 0);
                }

                // Comment likes are sent with type "1" plus the comment id and author, where post
                // collects in collect use "0" and the group id.
                ModelLike.like(mContext, mBean.targetId, "1", mBean.commentId, mBean.fromUid, isAdd, new onDataResponseListener<Object>() {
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
                    public void onDataFailed(String errmsg) {
                        ToastManager.showShort(mContext, "失败:" + errmsg);
                    }

                    @Override
                    public void onNetError() {
                        ToastManager.showNetErrorToast(mContext);
                    }
                });

            }
        }
    }

    /**
     * Pushes one task's progress into every header holder, both into their cached fields and
     * straight onto their views.
     */
    public void publishPorgress(UploadTask task) {
        for(int i = 0; i < mProgressHolders.size(); i++){
            ItemHeaderViewHolder holder = mProgressHolders.get(i);
            holder.mProgressTxt = task.mProgressTxt;
            holder.mProgressF = task.mProgressF;
            holder.mTextView.setText(mContext.getResources().getString(R.string.uploadprogress, holder.mProgressTxt));
            holder.mProgressBar.setProgress(Math.round(holder.mProgressF * 100));
        }
    }

    /**
     * Re-syncs follow controls after follow changes: each person strip refreshes its own adapter,
     * and type 2 post rows show the follow button only while isFllow is 0. Any exception is
     * printed and swallowed.
     */
    public synchronized void refreshTvFollowState(){
        try{
            if(mPersonHolders != null && mPersonHolders.size() > 0){
                for(int i = 0; i < mPersonHolders.size(); i++){
                    Item1ViewHolder holder = mPersonHolders.get(i);
                    holder.mAdapter.refreshFollows();
                }
            }
            if(mHolders != null && mHolders.size() > 0){
                for(int i = 0; i < mHolders.size(); i++){
                    Item0ViewHolder holder = mHolders.get(i);
                    if(holder.mBean.type == 2){
                        if(holder.mBean.isFllow == 0){
                            holder.mTvFollow.setVisibility(View.VISIBLE);
                        }else{
                            holder.mTvFollow.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the exposure counter of the first person strip created, or 0 when there is none or
     * the read throws.
     */
    public int getRecommPersonExposOffset() {
        int offset = 0;
        try{
            if(mPersonHolders != null && mPersonHolders.size() > 0){
                Item1ViewHolder holder = mPersonHolders.get(0);
                offset = holder.mAdapter.mCurrentExposition;
            }
        }catch (Exception e){

        }
        return offset;
    }

    /**
     * Resets every post holder's in-flight flag and redraws its collect icon and like count from
     * the bean, so only "0" shows as not collected.
     */
    public void refreshTvCollectState() {
        try{
            for(int i = 0; i < mHolders.size(); i++){
                Item0ViewHolder holder = mHolders.get(i);
                holder.mIsCollecting = false;
                if("0".equals(holder.mBean.isCollect)){
                    holder.mIvCollect.setSelected(false);
                    holder.mTvInfoLike.setText(holder.mBean.collectNum + "次赞 ·");
                }else{
                    holder.mIvCollect.setSelected(true);
                    holder.mTvInfoLike.setText(holder.mBean.collectNum + "次赞 ·");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Redraws every post holder's comment count from its bean; exceptions are printed and
     * swallowed.
     */
    public void refreshTvCommentNum() {
        try{
            for(int i = 0; i < mHolders.size(); i++){
                Item0ViewHolder holder = mHolders.get(i);
                holder.mTvInfoComment.setText(" " + holder.mBean.commentNum + "条评论");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Used by the share and more buttons of every post row; may be set at any time, since it is
     * read on each click.
     */
    public void setOnShareClickListener(DetailPageAdapter.onShareClickListener onShareClickListener){
        mOnShareClickListener = onShareClickListener;
    }

}
