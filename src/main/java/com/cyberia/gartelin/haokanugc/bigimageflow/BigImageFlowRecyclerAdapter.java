/*
 * Drives a vertically scrolled feed of works, ads, recommendation cards, search cards and
 * upload-progress headers, all backed by one shared mutable list, mData, of DetailPageBean. The
 * view holder is chosen from each bean's type, and each holder gets a callback that reads or
 * rewrites entries of mData. Created and attached holders are kept in several lists. Scroll-state
 * changes, delayed runnables on App.sMainHanlder and the public refresh methods walk those lists
 * to autoplay video, show the comment box, load details and redraw follow, collect or comment
 * state. An ItemExposureHelper listener records when items become visible and sends tracking and
 * ad-exposure logs. The host calls setRecyclerView once the list exists, onResume and onPause with
 * the page, and onDestory to detach the window listener added in init.
 */
package com.cyberia.gartelin.haokanugc.bigimageflow;



import unnamed.UserManager;
import com.cyberia.gartelin.haokanugc.bean.SearchResultBean;
import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.eventtracking.ExposureItem;
import com.cyberia.gartelin.eventtracking.ItemExposureHelper;
import com.cyberia.gartelin.eventtracking.OnItemExposeListener;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.http.HttpStatusManager;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.foundation.util.ScaleUtils;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.adplugins.AdAppUtils;
import com.cyberia.gartelin.haokanugc.adplugins.AdWrapper;
import com.cyberia.gartelin.haokanugc.adplugins.bean.ResponseBody_AdConfig;
import com.cyberia.gartelin.haokanugc.basedetailpage.BaseItem0;
import com.cyberia.gartelin.haokanugc.basedetailpage.BaseItem0CallBack;
import com.cyberia.gartelin.haokanugc.basedetailpage.BaseItem0Image;
import com.cyberia.gartelin.haokanugc.basedetailpage.BaseItem0Video;
import com.cyberia.gartelin.haokanugc.basedetailpage.BaseItemAdWrapperCallback;
import com.cyberia.gartelin.haokanugc.basedetailpage.BaseItemVideoCallBack;
import com.cyberia.gartelin.haokanugc.basedetailpage.Item1ViewHolder;
import com.cyberia.gartelin.haokanugc.basedetailpage.Item5RecyAdapter;
import com.cyberia.gartelin.haokanugc.basedetailpage.Item8ViewHolder;
import com.cyberia.gartelin.haokanugc.basedetailpage.ItemAdmobAdWrapperViewHolder;
import com.cyberia.gartelin.haokanugc.basedetailpage.ItemFacebookAdWrapperViewHolder;
import com.cyberia.gartelin.haokanugc.basedetailpage.ItemMaterialAdWrapperViewHolder;
import com.cyberia.gartelin.haokanugc.basedetailpage.ItemWorksVideoAdWrapperViewHolder;
import com.cyberia.gartelin.haokanugc.basedetailpage.MainBroadcastReceiver;
import com.cyberia.gartelin.haokanugc.basedetailpage.MyBaseDetailPageRecycleView;
import com.cyberia.gartelin.haokanugc.basedetailpage.TopWallpaperViewHolder;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.editdesc.EditDescEvent;
import com.cyberia.gartelin.haokanugc.find_v2.FindViewBigImageFlowView;
import com.cyberia.gartelin.haokanugc.homepage.followed.DetailPageBeanRecomPerson;
import com.cyberia.gartelin.haokanugc.homepage.followed.FollowFlowPage;
import com.cyberia.gartelin.haokanugc.homepage.followed.HeaderProgressHolder;
import com.cyberia.gartelin.haokanugc.homepage.recommend.HomePage_Recommend;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.search.SearchModelV2;
import com.cyberia.gartelin.haokanugc.search.searchall.SearchAllView;
import com.cyberia.gartelin.haokanugc.singimgdetail.SingImgBigImageFlowView;
import com.cyberia.gartelin.haokanugc.story.activity.StoryFlowActivity;
import com.cyberia.gartelin.haokanugc.story.view.StoryDetailView;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadTaskImageBean;
import com.cyberia.gartelin.haokanugc.usercenter.myimgpage.MyBigImgFlowViewPersonal;
import com.cyberia.gartelin.manager.BigFlowViewPlayerManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import io.reactivex.schedulers.Schedulers;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.annotation.NonNull;
import io.reactivex.Scheduler;
import com.bumptech.glide.Glide;

public class BigImageFlowRecyclerAdapter extends DefaultHFRecyclerAdapter {

    /**
     * Values of DetailPageBean.type that select a holder in onCreateContentItemViewHolder. The ad
     * types 12 to 15 are matched by literal number, and any type not matched by a branch, 0
     * included, gets the image holder.
     */
    public static final int ITEMTYPE_RECOMMEND_AFTER_ONE_OR_TEN = 1;
    public static final int ITEMTYPE_SEARCH_ACCOUNT = 5;
    public static final int ITEMTYPE_SEARCH_TAG = 6;
    public static final int ITEMTYPE_RECOMMEND_AFTER_FOUR = 7;
    public static final int ITEMTYPE_RECOMMEND_AFTER_TWO_OR_ELEVEN = 8;
    public static final int ITEMTYPE_VIDEO = 9;
    public static final int ITEMTYPE_HEADERPROGRESS = 10;

    public static final String TAG = "BigImageFlowRecyclerAdapter";
    /**
     * Size of the look-ahead in cacheNextImages: with 20 items and a current position of 3, the
     * upper bound is min(3 + 5 + 1, 20) = 9, so beans 4 to 8 are preloaded.
     */
    public static final int CACHE_IMAGE_COUNT = 5;
    public BaseActivity mContext;
    public BigImageFlowBaseView mDetailPageView;
    public ArrayList<HeaderProgressHolder> mHeaderProgressHolders;
    /**
     * Work holders that are on screen with a bound bean. They are added in onViewAttachedToWindow
     * and removed in onViewDetachedFromWindow. Every screen-position scan in this class (soft
     * keyboard, comment box, details, autoplay, tips) iterates this list, so its order is attach
     * order rather than screen order.
     */
    public ArrayList<BaseItem0> mAttachHolders = new ArrayList<>();
    public ArrayList<ItemMaterialAdWrapperViewHolder> mMaterialAttachHolders = new ArrayList<>();  //material广告item ItemMaterialAdWrapperViewHolder 单独的缓存列表 专门用来判断 广告展示逻辑
    /**
     * Filled from the holders' onCreate callbacks, and nothing in this class removes entries. The
     * refresh methods therefore reach every video holder created so far, whether or not it is
     * attached; mImageHolders below works the same way for images.
     */
    public ArrayList<BaseItem0Video> mVideoHolders = new ArrayList<>(); //管理Video
    public ArrayList<BaseItem0Image> mImageHolders = new ArrayList<>(); //管理Image
    public ArrayList<Item1ViewHolder> mItem1Holders = new ArrayList<>();
    /**
     * Last state passed to onScrollStateChange. The comment-box, detail and image-memory runnables
     * act only while it is SCROLL_STATE_IDLE.
     */
    public int mRecyclerState = RecyclerView.SCROLL_STATE_IDLE;
    public Integer viewId;
    public ItemExposureHelper itemExposureHelper;  // 曝光 类
    /**
     * Built in init and posted 300 ms after each decor-view layout change. When the keyboard
     * appears to be open, it scrolls the feed so the comment input of the holder whose
     * send-comment flag is set stays above it.
     */
    public Runnable mSoftInputRun;
    private View.OnLayoutChangeListener mLayoutChangeListener;
    /**
     * Time in milliseconds of the last playVideo triggered by a drag; used to throttle those calls
     * to one per 200 ms.
     */
    public long currentScrollPlayTime;
    /**
     * One entry per item currently counted as exposed, holding the bean and its start time. The
     * exposure listener adds an entry on first visibility and removes it, reporting the stay time,
     * when the item leaves view.
     */
    public List<ExposureItem<DetailPageBean>> exposureItemList = new ArrayList<>();
    public ArrayList<DetailPageBean> mData;
    public LinearLayoutManager mRecyclerManager;
    public RecyclerView mRecyclerView;
    public GlideCircleTransform mBorderTransform; //切边

    /**
     * 广告位配置表
     */
    public ResponseBody_AdConfig.AdConfigResult mAdConfigResult;
    public double outPercent = 0.5;
    /**
     * Set by rememberImage to whether the multi-image manager already held the last image holder
     * it checked; mTimeDown reads it to choose between showing the multi-image tip and hiding the
     * progress view.
     */
    public boolean isThisItem = false;
    public String currentPlayGroupId;
    /**
     * Ad holders collected from the ad branches' onCreate callbacks, including the type 13 works
     * video ad. updateAdWrapperErrorStatus scans this list to find the holder showing a failed ad.
     */
    public ArrayList<DefaultViewHolder> mAdWrapperViewHolders = new ArrayList<>(); // 所有广告ViewHolder的集合


    /**
     * Leaves viewId null; the second constructor takes it from the caller.
     */
    public BigImageFlowRecyclerAdapter(BaseActivity context, BigImageFlowBaseView detailPageView, ArrayList<DetailPageBean> data) {
        super();
        init(context, detailPageView, data, null);
    }

    public BigImageFlowRecyclerAdapter(BaseActivity context, BigImageFlowBaseView detailPageView, ArrayList<DetailPageBean> data, Integer viewId) {
        super();
        init(context, detailPageView, data, viewId);
    }

    /**
     * Must run before any holder is created, because the callbacks built later read mContext,
     * mDetailPageView and mData. It also refreshes the static Wi-Fi flag and registers a layout
     * listener on the activity's decor view, which stays registered until onDestory removes it.
     */
    private void init(BaseActivity context, BigImageFlowBaseView detailPageView, ArrayList<DetailPageBean> data, Integer viewId) {
        mContext = context;
        mDetailPageView = detailPageView;
        this.viewId = viewId;
        mData = data;
        mBorderTransform = new GlideCircleTransform(mContext); //切边
        MainBroadcastReceiver.isWifi = HttpStatusManager.isWifi(mContext);  //判断 无线网络的状态
        mSoftInputRun = new Runnable() { //扫描  软键盘
            @Override
            public void run() {
                Rect rect = new Rect();
                mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);  //获取主窗口矩形
                LogHelper.d("softKeyBoard", "mSoftInputRun windowRect = " + rect);
                // A visible frame that ends more than 300 px above the screen height is taken as
                // an open keyboard. For example, on a 2340 px screen the threshold is 2040, so a
                // frame bottom of 1400 counts as open and a bottom of 2340 does not.
                if (rect.bottom < App.sScreenH - 300) //主窗口矩形位置 去变化
                {
                    View focusView = null;
                    // Only the first attached holder with isClickedSendCommentBtn set is used;
                    // clearEtFocus resets these flags at the start of a drag, so after that
                    // nothing is scrolled.
                    for (int i = 0; i < mAttachHolders.size(); i++) {
                        if (mAttachHolders.get(i).isClickedSendCommentBtn) { //是否显示键盘状态
                            focusView = mAttachHolders.get(i).mAddCommentLayout;
                            break;
                        }
                    }

                    if (null != focusView) {
                        int[] rect2 = new int[2];
                        focusView.getLocationOnScreen(rect2);
                        LogHelper.d("softKeyBoard", "mSoftInputRun rect2 = " + rect2[1]);
                        LogHelper.d("softKeyBoard", "rect2[1] + mFoucsView.getHeight() = " + (rect2[1] + focusView.getHeight()));
                        LogHelper.d("softKeyBoard", "mSoftInputRun rect.bottom = " + rect.bottom);
                        BaseActivity context = mContext;
                        if (context == null) {
                            return;
                        }
                        // Scrolling by the gap between the comment layout's top and the visible
                        // bottom, plus 51 dp, puts the layout's top 51 dp above the keyboard edge.
                        // For example, a top of 1600, a frame bottom of 1400 and 51 dp = 153 px
                        // give an offset of 353, and the top ends at 1247 = 1400 - 153. A layout
                        // already high enough gives a negative offset, which scrolls the other
                        // way.
                        int offset = rect2[1] - rect.bottom + ScaleUtils.dip2px(context, 51);
                        LogHelper.d("softKeyBoard", "mSoftInputRun scrollBy: " + offset);
                        detailPageView.scrollBy(offset);
                    }
                }
            }
        };

        mLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {   //软键盘
                // Removing before reposting collapses a burst of layout passes into a single run
                // 300 ms after the last one.
                App.sMainHanlder.removeCallbacks(mSoftInputRun);
                App.sMainHanlder.postDelayed(mSoftInputRun, 300);
            }
        };
        mContext.getWindow().getDecorView().addOnLayoutChangeListener(mLayoutChangeListener);

    }

    /**
     * Returns 0 unless the whole groupId is one to nine digits, so that parseInt cannot
     * overflow.
     */
    private int isMatchGroupInt(String groupId) {
        int groupInt = 0;
        if (groupId != null) {
            if (!TextUtils.isEmpty(groupId)) {
                // matches() requires the whole string to fit the pattern, so "12a" and "-5" give
                // 0, and a 10-digit id gives 0 too. This keeps the largest parsed value at
                // 999999999, below Integer.MAX_VALUE.
                Pattern p = Pattern.compile("\\d{1,9}"); //正则表达式
                java.util.regex.Matcher matcher = p.matcher(groupId);
                boolean f = matcher.matches();
                if (f) {
                    groupInt = Integer.parseInt(groupId);

                }
                LogHelper.d("isMatchGroupInt", "isMatchGroupInt:" + groupInt);
            }

        }

        return groupInt;
    }


    /**
     * The bean's type is used directly as the view type, so every type stored in mData must be one
     * onCreateContentItemViewHolder can build.
     */
    @Override
    public int getContentItemViewType(int position) {
        return mData.get(position).type;
    }

    /**
     * Each call strips beans of type 12 and 15 from the shared list before returning its size. The
     * i-- re-examines the element that slid into the removed slot, so two adjacent matches are
     * both removed. Because this changes mData, positions held elsewhere shift after a count is
     * read.
     */
    @Override
    public int getContentItemCount() {
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).type == 12 || mData.get(i).type == 15) {
                    mData.remove(i);
                    i--;
                }
            }
        }
        return mData.size();
    }

    /**
     * Each branch builds a holder whose callback closes over this adapter. Holders therefore read
     * beans from mData by position and write results back into the same bean objects rather than
     * keeping copies.
     */
    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        DefaultHFRecyclerAdapter.DefaultViewHolder viewHolder = null;
        // Upload-progress header. The bean at the position is cast to UploadTaskImageBean, so type
        // 10 entries must be that subclass or getItemBean throws ClassCastException.
        if (viewType == ITEMTYPE_HEADERPROGRESS) { //头部
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_headerprogress, parent, false);
            HeaderProgressHolder holder = new HeaderProgressHolder(view, mContext, new HeaderProgressHolder.ItemCallBack() {

                @Override
                public UploadTaskImageBean getItemBean(int position) {
                    return (UploadTaskImageBean) mData.get(position);
                }

                @Override
                public void onItemClear(UploadTaskImageBean bean) {
                    if (null != bean) {
                        // The upload's database record is removed before the bean leaves the list.
                        // On a FollowFlowPage the page's own upload-task record is dropped as
                        // well, so the header does not come back on the next refresh.
                        bean.getUploadTask().removeDb();
                        int position = mData.indexOf(bean);
                        if (position > -1) {
                            mData.remove(bean);
                            notifyContentItemRemoved(position);
                            BigImageFlowBaseView imageView = mDetailPageView;
                            if (null != imageView && imageView instanceof FollowFlowPage) {
                                ((FollowFlowPage) imageView).removeUploadTask(bean);
                            }
                        }
                    }
                }

                @Override
                public void onCreate(HeaderProgressHolder holder) {
                    // Created on the first header holder; refreshHeaderProgress and
                    // retryReleaseHeaders return early while it is still null.
                    if (null == mHeaderProgressHolders) {
                        mHeaderProgressHolders = new ArrayList<>();
                    }
                    mHeaderProgressHolders.add(holder);
                }
            });
            return holder;
        }
        else if (viewType == 12) {
            // Admob native ad. updateAdWrapper stores the loaded wrapper on the bean, and the
            // exposure listener only logs a type 12 exposure once bean.adWrapper is non-null.
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_native_item, parent, false);
            ItemAdmobAdWrapperViewHolder holder = new ItemAdmobAdWrapperViewHolder(mContext, viewId, view, new ItemAdmobAdWrapperViewHolder.ItemCallBack() {

                @Override
                public void updateAdWrapper(int position, AdWrapper adWrapper) {
                    mData.get(position).adWrapper = adWrapper;
                }

                @NonNull
                @Override
                public DetailPageBean getItemBean(int position) {
                    return mData.get(position);
                }

                @Override
                public void onItemClear(DetailPageBean bean) {
                    removeItem(bean);
                }

                @Override
                public void onCreate(ItemAdmobAdWrapperViewHolder holder) {
                    mAdWrapperViewHolders.add(holder);
                }

                @Override
                public ResponseBody_AdConfig.AdConfigResult getItemAdConfigResult() {
                    return mAdConfigResult;
                }
            });
            return holder;
        }
        else if (viewType == 13) {
            // Works-style video ad. Its onCreate adds the holder to both mVideoHolders and
            // mAdWrapperViewHolders, so it takes part in the video refreshes and in
            // updateAdWrapperErrorStatus.
            return new ItemWorksVideoAdWrapperViewHolder(mContext, parent, new BaseItemAdWrapperCallback() {
                @Override
                public void updateAdWrapper(int position, AdWrapper adWrapper) {
                    adWrapper.getWorksPostAdBean();
                    // The wrapper is stored, its works bean is copied field by field into the
                    // entry at this position, and the row is re-bound so it shows the copied
                    // content.
                    mData.get(position).adWrapper = adWrapper;
                    updateWorksPostBean(position, adWrapper);
                    notifyContentItemChanged(position);
                }

                @Override
                public boolean showCommentLayout(DetailPageBean bean) {
                    // The comment block is shown only when the bean has at least one comment; a
                    // null list counts as empty.
                    if (bean.comments == null || bean.comments.size() == 0) {
                        return false;
                    }
                    return true;
                }

                @Override
                public boolean showAddCommentEdit(DetailPageBean bean) {
                    boolean show;
                    BigImageFlowBaseView pageView = mDetailPageView;
                    // The add-comment input is hidden on the single-image page and on the
                    // search-all page, and shown everywhere else.
                    show = !(pageView instanceof SingImgBigImageFlowView) && !(pageView instanceof SearchAllView);
                    return show;
                }

                @Override
                public void onClickItemToPlay(BaseItem0Video holder, boolean isItemVideo) {

                }

                @Override
                public void onStoryClick(final int position, DetailPageBean bean) {
                    // Needs a bean with a non-empty groupId. It opens the story flow for only this
                    // one bean; the numeric id comes from isMatchGroupInt, which yields 0 for ids
                    // that are not one to nine digits.
                    final ArrayList<DetailPageBean> allDates = new ArrayList<>();
                    if (bean == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(bean.groupId)) {
                        return;
                    }
                    LogHelper.d("BigImageFlowRecyclerAdapter", "onStoryClick BaseItemVideo");
                    allDates.add(bean);
                    StoryFlowActivity.startFlowByAuthor(mContext, bean.getWorkType(), 0, bean.authorId, isMatchGroupInt(bean.groupId), bean, allDates);
                }

                @Override
                public boolean showDeleteBtn(DetailPageBean bean) {
                    // The delete button is shown only when the work's author id equals the
                    // signed-in user's id; a null author id hides it.
                    return bean.authorId != null && bean.authorId.equals(UserManager.getInstance().userId);
                }

                @Override
                public void deleteImage(DetailPageBean bean) {
                }


                @Override
                public boolean foldInitDesc(DetailPageBean bean) {
                    // The description starts folded on every page except the single-image page.
                    return !(mDetailPageView instanceof SingImgBigImageFlowView);
                }

                @Override
                public void updateDetailsDean(int position, DetailPageBean bean) {
                    // Ignores positions past the end: with 5 items, position 5 fails the 5 > 4
                    // test and nothing is written.
                    if (position > mData.size() - 1) {
                        return;
                    }
                    // Setting state 2 marks the details as loaded; updateDetails requests details
                    // only for beans still in state 1, so this stops a second request.
                    mData.get(position).mLoadedDetailStates = 2; //已经加载了
                    mData.get(position).collectNum = bean.collectNum; //收藏数量
                    mData.get(position).commentNum = bean.commentNum; //评论数量
                    mData.get(position).comments = bean.comments; //评论集合
                    mData.get(position).isFllow = bean.isFllow; //是否关注
                    mData.get(position).isCollect = bean.isCollect; //是否收藏
                    mData.get(position).setDownloadNum(bean.getDownloadNum());
                }

                @Override
                public boolean hasRecommendPersonLayout() {
                    return false;
                }

                @NonNull
                @Override
                public DetailPageBean getItemBean(int position) {
                    return mData.get(position);
                }

                @Override
                public void onCreate(DefaultViewHolder holder) {
                    mVideoHolders.add((BaseItem0Video) holder);
                    mAdWrapperViewHolders.add(holder);
                }


                @Override
                public View getView() {
                    return mDetailPageView;
                }

                @Override
                public BigFlowViewPlayerManager getVideoManager() {
                    return mDetailPageView.videoManager; //监听 播放器
                }

                @Override
                public void cacheNextImages(int position) { //预加载 五张以内的距离
                    // Each bean is flagged before its URL is checked, so beans without a URL are
                    // not revisited either. Glide preloads with DiskCacheStrategy.DATA, which
                    // keeps the original downloaded bytes on disk for the later full load.
                    int max = Math.min(position + CACHE_IMAGE_COUNT + 1, mData.size());
                    for (int i = position + 1; i < max; i++) {
                        DetailPageBean bean = mData.get(i);
                        if (!bean.mIsCachedImage) {
                            bean.mIsCachedImage = true;
                            if (!TextUtils.isEmpty(bean.url)) { //判断地址是否为空
                                Glide.with(mContext).load(bean.url).diskCacheStrategy(DiskCacheStrategy.DATA).preload(); //缓存图片
                            }
                            LogHelper.d("imagePreload", "预加载了图片 position = " + position + ", i = " + i);
                        }
                    }
                }

                @Override
                public List<DetailPageBean> getAllData() {
                    return mData;
                }

                @Override
                public String getAliyunViewId() {
                    return mDetailPageView.mAliyunLogViewId;
                }

                @Override
                public void onItemClear(DetailPageBean bean) {
                    removeItem(bean);
                }

                @Override
                public ResponseBody_AdConfig.AdConfigResult getItemAdConfigResult() {
                    return mAdConfigResult;
                }
            });
        }
        else if (viewType == 14) {
            // Material ad. When the wrapper carries a material bean, its advId is copied onto the
            // list bean, because exposure logs for other ad types read bean.getAdvId().
            return new ItemMaterialAdWrapperViewHolder(mContext, parent, viewId, new ItemMaterialAdWrapperViewHolder.ItemCallBack() {
                @Override
                public void updateAdWrapper(int position, AdWrapper adWrapper) {
                    if (adWrapper != null) {
                        mData.get(position).adWrapper = adWrapper;
                        if (adWrapper.getMaterialAdBean() != null) {
                            mData.get(position).setAdvId(adWrapper.getMaterialAdBean().getAdvId());
                        }
                    }
                }

                @NonNull
                @Override
                public DetailPageBean getItemBean(int position) {
                    return mData.get(position);
                }

                @Override
                public void onItemClear(DetailPageBean bean) {
                    removeItem(bean);
                }

                @Override
                public void onCreate(ItemAdmobAdWrapperViewHolder holder) {
                    mAdWrapperViewHolders.add(holder);
                }

                @Override
                public ResponseBody_AdConfig.AdConfigResult getItemAdConfigResult() {
                    return mAdConfigResult;
                }
            });
        }
        else if (viewType == 15) {
            // Facebook native ad, sharing the layout_native_item layout with the Admob branch.
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_native_item, parent, false);
            ItemFacebookAdWrapperViewHolder holder = new ItemFacebookAdWrapperViewHolder(mContext, viewId, view, new ItemFacebookAdWrapperViewHolder.ItemCallBack() {

                @Override
                public void updateAdWrapper(int position, AdWrapper adWrapper) {
                    mData.get(position).adWrapper = adWrapper;
                }

                @NonNull
                @Override
                public DetailPageBean getItemBean(int position) {
                    return mData.get(position);
                }

                @Override
                public void onItemClear(DetailPageBean bean) {
                    removeItem(bean);
                }

                @Override
                public void onCreate(ItemFacebookAdWrapperViewHolder holder) {
                    mAdWrapperViewHolders.add(holder);
                }

                @Override
                public ResponseBody_AdConfig.AdConfigResult getItemAdConfigResult() {
                    return mAdConfigResult;
                }
            });
            return holder;
        }
        else if (viewType == ITEMTYPE_RECOMMEND_AFTER_ONE_OR_TEN || viewType == ITEMTYPE_RECOMMEND_AFTER_FOUR) { //推荐用户
            String pageid = "18";
            if (!(mDetailPageView instanceof FollowFlowPage) && mDetailPageView instanceof HomePage_Recommend) {
                pageid = "19";
            }

            return new Item1ViewHolder(mContext, parent, pageid, new Item1ViewHolder.ItemCallBack() {

                @NonNull
                @Override
                public DetailPageBeanRecomPerson getItemBean(int position) {
                    return (DetailPageBeanRecomPerson) mData.get(position);
                }

                @Override
                public void onItemClear(DetailPageBean bean) {
                    removeItem(bean);
                }

                @Override
                public void onCreate(Item1ViewHolder holder) {
                    mItem1Holders.add(holder);
                }

                @Override
                public String getReleatedUserId() {
                    return null;
                }
            });
        }
        else if (viewType == ITEMTYPE_RECOMMEND_AFTER_TWO_OR_ELEVEN) { //话题
            return new Item8ViewHolder(mContext, parent, new Item8ViewHolder.ItemCallBack() {
                @Override
                public DetailPageBean getItemBean(int position) {
                    return mData.get(position);
                }

                @Override
                public void onItemClear(DetailPageBean bean) {
                    removeItem(bean);
                }

                @Override
                public void onCreate(Item8ViewHolder holder) {
                    mItem8Holder = holder;
                }
            });
        }
        else if (viewType == ITEMTYPE_SEARCH_ACCOUNT || viewType == ITEMTYPE_SEARCH_TAG) { //相关tag
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_item5, parent, false);
            viewHolder = new Item5ViewHolder(view);
            return viewHolder;
        }
        else if (viewType == ITEMTYPE_VIDEO) { //视频
            return new BaseItem0Video(mContext, parent, new BaseItemVideoCallBack() {
                @Override
                public boolean foldInitDesc(DetailPageBean bean) {
                    return !(mDetailPageView instanceof SingImgBigImageFlowView);
                }

                @Override
                public void deleteImage(DetailPageBean bean) {
                    mDetailPageView.deleteImage(bean); //删除图片
                }

                @Override
                public boolean showCommentLayout(DetailPageBean bean) {
                    if (bean.comments == null || bean.comments.size() == 0) {
                        return false;
                    }

                    return true;
                }

                @Override
                public boolean showAddCommentEdit(DetailPageBean bean) {
                    boolean show;
                    BigImageFlowBaseView pageView = mDetailPageView;
                    show = !(pageView instanceof SingImgBigImageFlowView) && !(pageView instanceof SearchAllView);
                    return show;
                }

                @Override
                public boolean hasRecommendPersonLayout() {
                    return mDetailPageView instanceof FindViewBigImageFlowView;
                }

                @Override
                public View getView() {
                    return mDetailPageView;
                }

                @Override
                public BigFlowViewPlayerManager getVideoManager() {
                    // Logs whether the page's player manager exists yet; autoplay needs it to be
                    // non-null.
                    LogHelper.d("getVideoManager", "test:" + (mDetailPageView.videoManager == null));
                    return mDetailPageView.videoManager;
                }

                @Override
                public void cacheNextImages(int position) {
                    int max = Math.min(position + CACHE_IMAGE_COUNT + 1, mData.size());
                    for (int i = position + 1; i < max; i++) {
                        DetailPageBean bean = mData.get(i);
                        if (!bean.mIsCachedImage) {
                            bean.mIsCachedImage = true;
                            if (!TextUtils.isEmpty(bean.url)) { //判断图片地址是否为空
                                Glide.with(mContext).load(bean.url).diskCacheStrategy(DiskCacheStrategy.DATA).preload();
                            }
                            LogHelper.d("imagePreload", "预加载了图片 position = " + position + ", i = " + i);
                        }
                    }
                }

                @Override
                public boolean showDeleteBtn(DetailPageBean bean) {
                    return bean.authorId != null && bean.authorId.equals(UserManager.getInstance().userId);
                }

                @Override
                public void updateDetailsDean(int position, DetailPageBean bean) {
                    // Same position guard as the ad callback. This version also copies showNum and
                    // userUrl from the freshly loaded bean.
                    if (position > mData.size() - 1) {
                        return;
                    }
                    mData.get(position).mLoadedDetailStates = 2; //已经详情加载了
                    mData.get(position).collectNum = bean.collectNum;
                    mData.get(position).commentNum = bean.commentNum;
                    mData.get(position).comments = bean.comments;
                    mData.get(position).isFllow = bean.isFllow;
                    mData.get(position).isCollect = bean.isCollect;
                    mData.get(position).showNum = bean.showNum;
                    mData.get(position).userUrl = bean.userUrl;
                    mData.get(position).setDownloadNum(bean.getDownloadNum());
                }


                @Override
                public void onClickItemToPlay(BaseItem0Video holder, boolean isItemVideo) {
                }

                @NonNull
                @Override
                public DetailPageBean getItemBean(int position) {
                    return mData.get(position);
                }

                @Override
                public void onCreate(DefaultViewHolder holder) {
                    mVideoHolders.add((BaseItem0Video) holder);
                }

                @Override
                public void onItemClear(DetailPageBean bean) {
                    removeItem(bean);
                }

                @Override
                public String getAliyunViewId() {
                    return mDetailPageView.mAliyunLogViewId;
                }

                @Override
                public void onStoryClick(final int position, DetailPageBean bean) {
                    final ArrayList<DetailPageBean> allDates = new ArrayList<>();
                    final ArrayList<DetailPageBean> imageDates = new ArrayList<>();
                    final ArrayList<DetailPageBean> videoDates = new ArrayList<>();
                    if (bean == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(bean.groupId)) {
                        return;
                    }
                    LogHelper.d("BigImageFlowRecyclerAdapter", "onStoryClick BaseItemVideo");
                    if (mDetailPageView instanceof MyBigImgFlowViewPersonal) {  //详情作品查看
                        LogHelper.d("BigImageFlowRecyclerAdapter", "onStoryClick MyImgBigImageFlowFromListView");
                        for (int i = 0; i < mData.size(); i++) {
                            DetailPageBean detailPageBean = mData.get(i);
                            if (detailPageBean.getWorkType() == 1) {
                                imageDates.add(detailPageBean);
                            }
                            else if (detailPageBean.getWorkType() == 2) {
                                videoDates.add(detailPageBean);
                            }
                        }
                        if (bean.getWorkType() == 2) {
                            allDates.addAll(videoDates);
                        }
                        else if (bean.getWorkType() == 1) {
                            allDates.addAll(imageDates);
                        }
                        StoryDetailView storyDetailView = new StoryDetailView(mContext);
                        storyDetailView.initArgs(mContext, 1, 2
                                , bean.getWorkType(), bean.authorId, isMatchGroupInt(bean.groupId), allDates, bean, null, null);
                        mDetailPageView.startNavigatorView(storyDetailView);

                    }
                    else {
                        if (TextUtils.isEmpty(bean.groupId)) {
                            return;
                        }
                        allDates.add(bean);
                        StoryDetailView storyDetailView = new StoryDetailView(mContext);
                        storyDetailView.initArgs(mContext, 0, 2
                                , bean.getWorkType(), bean.authorId, isMatchGroupInt(bean.groupId), allDates, bean, null, null);
                        mDetailPageView.startNavigatorView(storyDetailView);
                    }
                }

            });
        }
        else { //图片
            // Fallback for type 0 and any other unmatched type: the image holder. Its callbacks
            // are the same as the video holder's, without the video-manager hooks.
            return new BaseItem0Image(mContext, parent, new BaseItem0CallBack() {
                @Override
                public void deleteImage(DetailPageBean bean) {
                    mDetailPageView.deleteImage(bean);
                }

                @Override
                public boolean foldInitDesc(DetailPageBean bean) {
                    return !(mDetailPageView instanceof SingImgBigImageFlowView);
                }

                @NonNull
                @Override
                public DetailPageBean getItemBean(int position) {
                    return mData.get(position);
                }

                @Override
                public boolean showCommentLayout(DetailPageBean bean) {
                    if (bean.comments == null || bean.comments.size() == 0) {
                        return false;
                    }
                    return true;
                }

                @Override
                public boolean showAddCommentEdit(DetailPageBean bean) {
                    boolean show;
                    BigImageFlowBaseView pageView = mDetailPageView;
                    show = !(pageView instanceof SingImgBigImageFlowView) && !(pageView instanceof SearchAllView);
                    return show;
                }

                @Override
                public void onStoryClick(final int position, DetailPageBean bean) {
                    LogHelper.d("BigImageFlowRecyclerAdapter", "onStoryClick BaseItem0Image" + position);
                    final ArrayList<DetailPageBean> allDates = new ArrayList<>();
                    final ArrayList<DetailPageBean> imageDates = new ArrayList<>();
                    final ArrayList<DetailPageBean> videoDates = new ArrayList<>();
                    if (bean == null) {
                        return;
                    }
                    LogHelper.d("BigImageFlowRecyclerAdapter", "onStoryClick BaseItemVideo");
                    if (mDetailPageView instanceof MyBigImgFlowViewPersonal) {  //详情作品查看
                        LogHelper.d("BigImageFlowRecyclerAdapter", "onStoryClick MyBigImgFlowViewPersonal");
                        for (int i = 0; i < mData.size(); i++) {
                            DetailPageBean detailPageBean = mData.get(i);
                            if (detailPageBean.getWorkType() == 1) {
                                imageDates.add(detailPageBean);
                            }
                            else if (detailPageBean.getWorkType() == 2) {
                                videoDates.add(detailPageBean);
                            }
                        }
                        if (bean.getWorkType() == 2) {
                            allDates.addAll(videoDates);
                        }
                        else if (bean.getWorkType() == 1) {
                            allDates.addAll(imageDates);
                        }
                        StoryDetailView storyDetailView = new StoryDetailView(mContext);
                        storyDetailView.initArgs(mContext, 1, 2
                                , bean.getWorkType(), bean.authorId, isMatchGroupInt(bean.groupId), allDates, bean, null, null);
                        mDetailPageView.startNavigatorView(storyDetailView);

                    }
                    else {
                        allDates.add(bean);
                        StoryDetailView storyDetailView = new StoryDetailView(mContext);
                        storyDetailView.initArgs(mContext, 0, 2
                                , bean.getWorkType(), bean.authorId, isMatchGroupInt(bean.groupId), allDates, bean, null, null);
                        mDetailPageView.startNavigatorView(storyDetailView);
                    }
                }

                @Override
                public boolean showDeleteBtn(DetailPageBean bean) {
                    return bean.authorId != null && bean.authorId.equals(UserManager.getInstance().userId);
                }

                @Override
                public void updateDetailsDean(int position, DetailPageBean bean) {
                    if (position > mData.size() - 1) {
                        return;
                    }
                    mData.get(position).mLoadedDetailStates = 2; //已经加载了
                    mData.get(position).collectNum = bean.collectNum;
                    mData.get(position).commentNum = bean.commentNum;
                    mData.get(position).comments = bean.comments;
                    mData.get(position).isFllow = bean.isFllow;
                    mData.get(position).isCollect = bean.isCollect;
                    mData.get(position).showNum = bean.showNum;
                    mData.get(position).userUrl = bean.userUrl;
                    mData.get(position).setDownloadNum(bean.getDownloadNum());
                }

                @Override
                public boolean hasRecommendPersonLayout() {
                    return mDetailPageView instanceof FindViewBigImageFlowView;
                }

                @Override
                public View getView() {
                    return mDetailPageView;
                }

                @Override
                public void cacheNextImages(int position) {
                    int max = Math.min(position + CACHE_IMAGE_COUNT + 1, mData.size());
                    for (int i = position + 1; i < max; i++) {
                        DetailPageBean bean = mData.get(i);
                        if (!bean.mIsCachedImage) {
                            bean.mIsCachedImage = true;
                            if (!TextUtils.isEmpty(bean.url)) {
                                Glide.with(mContext).load(bean.url).diskCacheStrategy(DiskCacheStrategy.DATA).preload();
                            }
                            LogHelper.d("imagePreload", "预加载了图片 position = " + position + ", i = " + i);
                        }
                    }
                }

                @Override
                public void onItemClear(DetailPageBean bean) {
                    removeItem(bean);
                }

                @Override
                public void onCreate(DefaultViewHolder holder) {
                    mImageHolders.add((BaseItem0Image) holder);
                }

                @Override
                public String getAliyunViewId() {
                    return mDetailPageView.mAliyunLogViewId;
                }

            });
        }
    }

    /**
     * indexOf uses equals, so the first equal bean is the one removed. The content position is
     * read before the removal, because notifyContentItemRemoved needs the index the bean had.
     */
    private void removeItem(DetailPageBean bean) {
        if (null == bean) {
            return;
        }
        int position = mData.indexOf(bean);
        if (position > -1) {
            LogHelper.d("AdAppUtils", "removeItem:" + position);
            mData.remove(bean);
            notifyContentItemRemoved(position);
        }
    }

    /**
     * Footer type 2 is the "no more" row for this feed; other footer types go to the base adapter.
     */
    public DefaultViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        DefaultViewHolder viewHolder = null;
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_footer_nomore_detailbase, parent, false);
            viewHolder = new DefaultViewHolder(view);
            return viewHolder;
        }
        return super.onCreateFooterItemViewHolder(parent, viewType);
    }

    /**
     * Only work holders that already have a bean join mAttachHolders. Their isHasShowTip is reset,
     * so the multi-image tip can show again after the row returns to the screen. Material ads go
     * to their own list, which the autoplay scans use.
     */
    @Override
    public void onViewAttachedToWindow(DefaultViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.getLayoutPosition();

        if (holder instanceof BaseItem0) {
            BaseItem0 holder1 = (BaseItem0) holder;
            if (holder1.mBean != null) {

                holder1.mBean.isHasShowTip = false;
                mAttachHolders.add(holder1); //视频布局的 基类
                ((BaseItem0) holder).trackExposure();
            }
        }
        else if (holder instanceof TopWallpaperViewHolder) {
            ((TopWallpaperViewHolder) holder).trackExposure();
        }

        else if (holder instanceof ItemMaterialAdWrapperViewHolder) { //material广告item ItemMaterialAdWrapperViewHolder 单独的缓存列表 专门用来判断 广告展示逻辑
            ItemMaterialAdWrapperViewHolder materialHolder = (ItemMaterialAdWrapperViewHolder) holder;
            mMaterialAttachHolders.add(materialHolder);

        }


    }

    /**
     * The detached position is dropped from attachViewPositionList so the exposure listener counts
     * the row as new when it comes back. Positions are stored as strings, so remove(String)
     * removes by value and does not hit the remove(int) overload.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull DefaultViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        int position = holder.getLayoutPosition();
        if (null != attachViewPositionList && attachViewPositionList.size() > 0) {
            if (attachViewPositionList.contains(String.valueOf(position))) {
                attachViewPositionList.remove(String.valueOf(position));
            }
        }

        if (holder instanceof BaseItem0) {
            mAttachHolders.remove(holder);
        }
        else if (holder instanceof ItemMaterialAdWrapperViewHolder) { //material广告item
            ItemMaterialAdWrapperViewHolder materialHolder = (ItemMaterialAdWrapperViewHolder) holder;
            mMaterialAttachHolders.remove(materialHolder);
        }
    }

    /**
     * The Admob header image is cleared before the holder goes back to the pool, so a reused
     * holder does not show the previous ad's image while the new one loads.
     */
    @Override
    public void onViewRecycled(@NonNull DefaultViewHolder holder) {
        if (holder instanceof ItemAdmobAdWrapperViewHolder) {
            final ItemAdmobAdWrapperViewHolder holder1 = (ItemAdmobAdWrapperViewHolder) holder;
            holder1.mAdmobHeader.setImageDrawable(null);
        }
        super.onViewRecycled(holder);
    }

    /**
     * Call once the RecyclerView exists: it creates the exposure helper, whose listener receives
     * content positions, and on a MyBaseDetailPageRecycleView it installs the zoom callback.
     */
    public void setRecyclerView(RecyclerView recyclerView, final Integer mAliyunLogViewId) {
        this.mRecyclerView = recyclerView;
        itemExposureHelper = new ItemExposureHelper();
        itemExposureHelper.setRecyclerItemExposeListener(mRecyclerView, new OnItemExposeListener() {
            @Override
            public void onItemViewVisible(boolean visible, int pos) {
                // Guards against a stale position after mData has shrunk, for example after
                // getContentItemCount dropped entries.
                if (null == mData || pos >= mData.size()) {
                    return;
                }
                int type = getContentItemViewType(pos);
                // Only image (0), video and ad types 12 to 15 are tracked; recommendation, search
                // and header rows are ignored.
                if (type == ITEMTYPE_VIDEO || type == 0 || type == 12 || type == 15 || type == 13 || type == 14) {
                    if (getContentItemViewType(pos) == 0) {
                        position_Img = pos; //当前曝光图片位置
                    }
                    DetailPageBean bean = mData.get(pos);
                    // For example, an image becomes visible at t=1000: an entry is added and an
                    // exposure event is sent. At t=2300 it becomes invisible: the stay time is
                    // 1300 > 500, so a stay event is sent and the entry removed. A visible
                    // callback for an item that already has an entry returns here without logging
                    // again.
                    if (exposureItemList.size() > 0) {
                        boolean isExists = false;
                        for (Iterator<ExposureItem<DetailPageBean>> it = exposureItemList.iterator(); it.hasNext(); ) {
                            ExposureItem item = it.next();
                            if (Objects.equals(bean, item.getData())) {
                                isExists = true;
                                if (!visible) {
                                    // Entries without a start time are left in the list; only
                                    // timed entries are reported and removed.
                                    if (item.getStartTime() > 0) {
                                        long stayTime = System.currentTimeMillis() - item.getStartTime();
                                        // Only images and videos that stayed more than 500 ms send
                                        // a stay event; ad entries are removed without one.
                                        if (stayTime > 500 && (type == ITEMTYPE_VIDEO || type == 0)) {
                                            // 埋点上报
                                            new EventTrackLogBuilder()
                                                    .action(String.valueOf(4))
                                                    .groupId(bean.groupId)
                                                    .targetUserId(bean.authorId)
                                                    .tagId(bean.tagId)
                                                    .viewId(String.valueOf(viewId))
                                                    .stayTime(stayTime)
                                                    .workType(bean.getWorkType())
                                                    .addLogData();
                                        }

                                        it.remove();
                                    }
                                }
                                break;
                            }
                        }

                        if (isExists) {
                            return;
                        }
                    }

                    // The position is still listed from an earlier exposure, so the item is
                    // skipped until the row detaches or onDataReset clears the list.
                    if (attachViewPositionList.contains(String.valueOf(pos))) {
                        return;
                    }

                    if (visible) {  // 是否可见
                        attachViewPositionList.add(String.valueOf(pos));
                        LogHelper.d("handleExposureAdLog", "visible:" + visible + ",position:" + pos);
                        ExposureItem<DetailPageBean> exposureItem = new ExposureItem<>();
                        exposureItem.setData(bean);
                        exposureItem.setPosition(pos);
                        exposureItem.setStartTime(System.currentTimeMillis());
                        exposureItemList.add(exposureItem);

                        // The first-exposure event for images and videos carries no stay time; the
                        // stay time is sent on the invisible path above.
                        if (type == ITEMTYPE_VIDEO || type == 0) {
                            // 埋点上报
                            new EventTrackLogBuilder()
                                    .action(String.valueOf(4))
                                    .groupId(bean.groupId)
                                    .targetUserId(bean.authorId)
                                    .tagId(bean.tagId)
                                    .viewId(String.valueOf(viewId))
                                    .workType(bean.getWorkType())
                                    .addLogData();


                        }
                        // For works video ads, third-party exposure links are hit first. The
                        // internal exposure log and the ad-shown update for this slot follow only
                        // when the ad has a groupId. The last argument of handleExposureLogSend is
                        // 2 here, 1 for material, 3 for Admob and 4 for Facebook.
                        if (type == 13 && bean.adWrapper != null) {
                            if (bean.getExposureLinks() != null && bean.getExposureLinks().size() > 0) {
                                AdAppUtils.getInstance(mContext).handleThirdRequestUrl(bean.getExposureLinks());
                            }
                            if (!TextUtils.isEmpty(bean.groupId)) {
                                AdAppUtils.getInstance(mContext).handleExposureLogSend(String.valueOf(viewId), pos, bean.getAdvId(), 2);
                                if (mAdConfigResult != null) {
                                    AdAppUtils.getInstance(mContext).updateAdIsShow(mAdConfigResult.getPageId(), getAdInfoDetail(pos), bean.adWrapper);
                                }
                            }
                        }
                        if (type == 14 && null != bean.adWrapper && null != bean.adWrapper.getMaterialAdBean()) {
                            AdAppUtils.getInstance(mContext).handleThirdRequestUrl(bean.adWrapper.getMaterialAdBean().getExposureLinks());
                            LogHelper.d("handleExposureAdLog", " -----> visiable handleExposureLogSend add");
                            AdAppUtils.getInstance(mContext).handleExposureLogSend(String.valueOf(viewId), pos, bean.adWrapper.getMaterialAdBean().getAdvId(), 1);
                            if (mAdConfigResult != null) {
                                AdAppUtils.getInstance(mContext).updateAdIsShow(mAdConfigResult.getPageId(), getAdInfoDetail(pos), bean.adWrapper);
                            }

                        }
                        if (type == 12 && bean.adWrapper != null) { //谷歌的admob
                            AdAppUtils.getInstance(mContext).handleExposureLogSend(String.valueOf(viewId), pos, bean.getAdvId(), 3);
                            if (mAdConfigResult != null) {
                                AdAppUtils.getInstance(mContext).updateAdIsShow(mAdConfigResult.getPageId(), getAdInfoDetail(pos), bean.adWrapper);

                            }

                        }
                        if (type == 15 && bean.adWrapper != null) {
                            AdAppUtils.getInstance(mContext).handleExposureLogSend(String.valueOf(viewId), pos, bean.getAdvId(), 4);

                            if (mAdConfigResult != null) {
                                AdAppUtils.getInstance(mContext).updateAdIsShow(mAdConfigResult.getPageId(), getAdInfoDetail(pos), bean.adWrapper);

                            }

                        }


                    }
                }

            }
        });

        // On zoom completion, action "84" is sent for the image at position_Img, the last image
        // position reported visible. This event uses the viewId passed to setRecyclerView, not the
        // adapter's viewId field.
        if (mRecyclerView instanceof MyBaseDetailPageRecycleView) {
            ((MyBaseDetailPageRecycleView) mRecyclerView).setZoomCallBack(new MyZoomCallBack() {


                @Override
                public void onZoomComplete() {
                    if (position_Img < mData.size()) {
                        int type = getContentItemViewType(position_Img);
                        if (type == 0) {
                            DetailPageBean bean = mData.get(position_Img);
                            if (null != bean) {
                                // The bean's childs list must be non-null here, because the image
                                // count is taken from its size.
                                new EventTrackLogBuilder().viewId(String.valueOf(mAliyunLogViewId))
                                        .groupId(bean.groupId)
                                        .tagId(bean.tagId)
                                        .imgCount(bean.childs.size())
                                        .targetUserId(bean.authorId)
                                        .workType(bean.getWorkType())
                                        .action("84")
                                        .sendLog();
                            }
                        }
                    }


                }
            });
        }


    }

    /**
     * The 100 ms delay lets the resumed layout settle before the helper re-evaluates which items
     * are visible and re-reports them.
     */
    public void handleCurrentVisibleTrack() { // 在onResume时调用
        if (itemExposureHelper != null) {
            App.sMainHanlder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    itemExposureHelper.setIsRecyclerViewVisibleInLogic(true);
                    itemExposureHelper.handleCurrentVisibleItems();
                }
            }, 100);

        }
    }


    /**
     * Copies the ad's works bean field by field into the existing list entry rather than replacing
     * it, so lookups by identity or indexOf keep finding the same object. The bean's url is
     * assigned before the child check, so the test below compares against the new URL.
     */
    private void updateWorksPostBean(int mCurrentPosition, AdWrapper adWrapper) {
        if (mData.get(mCurrentPosition) != null && adWrapper != null) {
            DetailPageBean bean = mData.get(mCurrentPosition);
            DetailPageBean worksPostBean = adWrapper.getWorksPostAdBean();
            bean.groupId = worksPostBean.groupId; //组id
            bean.type = worksPostBean.type; //类型
            bean.content = worksPostBean.content; //内容
            bean.url = worksPostBean.url;  //url地址
            bean.originUrl = worksPostBean.originUrl; //原始图片地址
            bean.clickurl = worksPostBean.clickurl;
            bean.shareUrl = worksPostBean.shareUrl; //分享url
            bean.authorId = worksPostBean.authorId; //上传用户id
            bean.authorName = worksPostBean.authorName; //用户名字
            bean.authorUrl = worksPostBean.authorUrl; //用户头像
            bean.vipLevel = worksPostBean.vipLevel; //v 用户级别
            bean.vType = worksPostBean.vType;
            if (bean.childs == null) {
                bean.childs = new ArrayList<>();
            }
            // A first child image is inserted only when the list is empty or its first URL differs
            // from the new url. On a repeat call with the same ad, childs[0].url already equals
            // bean.url and nothing is added.
            if (bean.childs.size() == 0 || bean.childs.get(0).url == null || !bean.childs.get(0).url.equals(bean.url)) {
                DetailPageBean.ChildImage childImage = new DetailPageBean.ChildImage();
                childImage.url = worksPostBean.url;
                childImage.smallUrl = worksPostBean.smallUrl;
                childImage.clickurl = worksPostBean.clickurl;
                childImage.title = worksPostBean.title;
                childImage.content = worksPostBean.content;
                childImage.height = worksPostBean.height;
                childImage.width = worksPostBean.width;
                childImage.imgId = worksPostBean.groupId;
                mData.get(mCurrentPosition).childs.add(0, childImage);
            }
            bean.isFllow = worksPostBean.isFllow; //是否 关注
            bean.smallUrl = worksPostBean.smallUrl; //小图 url
            bean.width = worksPostBean.width; //宽
            bean.height = worksPostBean.height; //高
            bean.collectNum = worksPostBean.collectNum; //收藏数量
            bean.shareNum = worksPostBean.shareNum; //分享数量
            bean.commentNum = worksPostBean.commentNum; //评论数量
            bean.isCollect = worksPostBean.isCollect; //是否 收藏
            bean.createtime = worksPostBean.createtime; //创建的时间
            bean.videoUrl = worksPostBean.videoUrl; //视频地址
            bean.isMute = worksPostBean.isMute; //是否静音
            bean.contentExtra = worksPostBean.contentExtra;
            bean.setStoryList(worksPostBean.getStoryList());
            bean.shootAddr = worksPostBean.shootAddr; // 拍摄地点
            bean.shootXY = worksPostBean.shootXY;
            bean.cameraInfo = worksPostBean.cameraInfo; // 拍摄相机型号信息
            bean.ev = worksPostBean.ev;  // 曝光度
            bean.focalLength = worksPostBean.focalLength; // 焦距
            bean.shootTime = worksPostBean.shootTime;// 拍摄时间
            bean.lanlon = worksPostBean.lanlon;// 经纬度
            bean.addr = worksPostBean.addr; //地址
            bean.poiTitle = worksPostBean.poiTitle;
            bean.transContent = worksPostBean.transContent; //翻译的文字
            bean.strongPush = worksPostBean.strongPush;
            bean.origin = worksPostBean.origin;
            bean.tagId = worksPostBean.tagId;
            bean.tagName = worksPostBean.tagName;
            bean.tagUrl = worksPostBean.tagUrl;
            bean.tagImageCount = worksPostBean.tagImageCount;

            bean.mIsCachedImage = worksPostBean.mIsCachedImage;
            bean.mShowAddCommentLayout = worksPostBean.mShowAddCommentLayout; //是否显示 添加评论 editText布局
            bean.userUrl = worksPostBean.userUrl;
            bean.showNum = worksPostBean.showNum;
            bean.latestFollower = worksPostBean.latestFollower;
            bean.latestFollowerId = worksPostBean.latestFollowerId;
            bean.setWorkType(worksPostBean.getWorkType());
            bean.isShowImageText = worksPostBean.isShowImageText;
            bean.setDownloadNum(worksPostBean.getDownloadNum());
            bean.isHasShowTip = worksPostBean.isHasShowTip;
            bean.setAdvId(worksPostBean.getAdvId());
            bean.setAdvBtnText(worksPostBean.getAdvBtnText());
            bean.setAdvBtnColor(worksPostBean.getAdvBtnColor());
            bean.setAdvBtnTextColor(worksPostBean.getAdvBtnTextColor());
            bean.setLinkType(worksPostBean.getLinkType());
            bean.setAdvLink(worksPostBean.getAdvLink());
            bean.setAdvLinkScheme(worksPostBean.getAdvLinkScheme());
        }


    }

    /**
     * 滚动状态
     *
     * @param recyclerView
     * @param layoutManager
     * @param newState
     */
    public void onScrollStateChange(RecyclerView recyclerView, LinearLayoutManager layoutManager, int newState) {
        // Dragging hides the keyboard, refreshes the Wi-Fi flag off the main thread and may try
        // autoplay. Settling to idle tries autoplay, schedules the comment box, loads details for
        // the current item and flushes the queued tracking logs. The recycler and layout manager
        // references are refreshed on every call.
        mRecyclerState = newState;
        mRecyclerView = recyclerView;
        mRecyclerManager = layoutManager;

        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // Posted rather than run inline, so focus and keyboard changes happen after the
            // current scroll callback returns.
            App.sMainHanlder.post(new Runnable() {
                @Override
                public void run() {
                    clearEtFocus();
                    hideSoftInput();
                }
            });

            // A one-shot worker on the io scheduler reads the network state and then disposes
            // itself, so no worker outlives the check.
            Scheduler.Worker worker = Schedulers.io().createWorker();
            worker.schedule(new Runnable() {
                @Override
                public void run() {
                    MainBroadcastReceiver.isWifi = HttpStatusManager.isWifi(mContext);  //判断 无线网络的状态
                    worker.dispose();
                }
            });
            // For example, a drag starting at t=1000 plays and stores 1000, a drag at 1150 is
            // skipped, and a drag at 1250 plays again.
            if (System.currentTimeMillis() - currentScrollPlayTime > 200) { //拖动时 间隔超过200ms才判断视频是否播放
                LogHelper.d("BaseItemVideoManager", " onScrolled SCROLL_STATE_DRAGGING playVideo ："); //播放视频
                playVideo(); //播放视频
                currentScrollPlayTime = System.currentTimeMillis();
            }
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) { //如果是停止的话 那么显示 发布评论
            LogHelper.d("BaseItemVideoManager", " onScrolled 停止了 playVideo："); //播放视频
            playVideo(); //播放视频
            App.sMainHanlder.removeCallbacks(mShowCommentRunnable);
            App.sMainHanlder.postDelayed(mShowCommentRunnable, 1000); //显示评论布局
            updateDetails(); //更新详情
            new EventTrackLogBuilder().sendAllDataLog();
        }
    }

    /**
     * Shared by every adapter instance; only isQuickAppear updates these two values.
     */
    public static long sLastAppearTime; // 上次滑入界面的时间
    public static int sLastPosition = 0;

    /**
     * Returns true for the same position within 5000 ms of the last recorded appearance. A true
     * result does not update the timestamp, so the window runs from the first appearance. For
     * example, position 3 at 0 gives false, at 4000 gives true, and at 6000 gives false and starts
     * a new window.
     */
    public static synchronized boolean isQuickAppear(int position) {
        long now = SystemClock.uptimeMillis();
        if (sLastPosition == position && now - sLastAppearTime < 5000) {
            return true;
        }
        sLastPosition = position;
        sLastAppearTime = now;
        return false;
    }

    /**
     * 滚动回调
     *
     * @param recyclerView
     * @param layoutManager
     * @param dx
     * @param dy
     */
    public void onScrolled(RecyclerView recyclerView, LinearLayoutManager layoutManager, int dx, int dy) {
        // Only refreshes the references that the delayed runnables read; no per-pixel work is done
        // here.
        mRecyclerView = recyclerView;
        mRecyclerManager = layoutManager;
    }

    /**
     * Among attached holders whose bottom lies inside the RecyclerView's height, the last one in
     * attach order is chosen. Each holder's mPosition is refreshed from mData on the way. Details
     * are requested only when that holder's bean is in state 1.
     */
    private void updateDetails() {
        if (mAttachHolders.size() > 0 && mDetailPageView.isResumed() && mRecyclerState == RecyclerView.SCROLL_STATE_IDLE && mRecyclerView != null) {
            BaseItem0 currentObject = null;
            for (BaseItem0 holder : mAttachHolders) {
                holder.mPosition = mData.indexOf(holder.mBean);

                if (holder.itemView.getBottom() < mRecyclerView.getHeight()) {
                    currentObject = holder;
                }

            }

            if (null != currentObject) {
                DetailPageBean bean = currentObject.mBean;
                if (bean.mLoadedDetailStates == 1) {
                    currentObject.updateDetailInfo();
                }
            }
        }
    }
    /**
     * Clears the in-progress collect flag and re-renders the collect state on every image and
     * video holder ever created. Exceptions are caught and printed, so one failing holder stops
     * the loop without reaching the caller.
     */
    public void refreshTvCollectState(String photoIdStr) {
        try {
            for (int i = 0; i < mImageHolders.size(); i++) {
                BaseItem0 item= mImageHolders.get(i);
                item.mIsCollecting=false;
                item.setCollectState(photoIdStr);
            }

            for (int i = 0; i < mVideoHolders.size(); i++) {
                BaseItem0 item= mVideoHolders.get(i);
                item.mIsCollecting=false;
                item.setCollectState(photoIdStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Re-renders the comment count on every created image and video holder, passing -1 to
     * renderCommentNumber.
     */
    public void refreshTvCommentNum() {
        try {
            for (int i = 0; i < mImageHolders.size(); i++) {
                BaseItem0 older = mImageHolders.get(i);
                older.renderCommentNumber(-1);
            }

            for (int i = 0; i < mVideoHolders.size(); i++) {
                BaseItem0 video = mVideoHolders.get(i);
                video.renderCommentNumber(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws follow buttons on work holders, recommended-user cards and the single remembered
     * topic card.
     */
    public void refreshFollowState() {
        try {
            for (int i = 0; i < mImageHolders.size(); i++) {

                BaseItem0 image = mImageHolders.get(i);
                image.renderFollowBtn();
            }

            for (int i = 0; i < mVideoHolders.size(); i++) {
                BaseItem0 video = mVideoHolders.get(i);
                video.renderFollowBtn();
            }

            if (mItem1Holders != null && mItem1Holders.size() > 0) {
                for (int i = 0; i < mItem1Holders.size(); i++) {
                    mItem1Holders.get(i).refreshFollowState();
                }
            }
            if (mItem8Holder != null) {
                mItem8Holder.refreshTagFollowState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Matches by reference (==), so only a holder bound to this exact bean object is found. Image
     * holders are searched before video holders, and the first match is re-rendered.
     */
    public void refreshItemCommentLayout(DetailPageBean mBean) {
        if(mBean==null)
        {
            return;
        }
        BaseItem0 baseItem0 = null;
        try {
            for (int i = 0; i < mImageHolders.size(); i++) {
                BaseItem0 item= mImageHolders.get(i);
                if(item.mBean==mBean)
                {
                    baseItem0=item;
                    break;
                }
            }

            if (baseItem0 == null) {
                for (int i = 0; i < mVideoHolders.size(); i++) {
                    BaseItem0 item= mVideoHolders.get(i);
                    if(item.mBean==mBean)
                    {
                        baseItem0=item;
                        break;
                    }
                }
            }
            if(baseItem0!=null) {
                baseItem0.renderCommentLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every header holder whose bean has the same upload task id, compared with Objects.equals,
     * refreshes its progress.
     */
    public void refreshHeaderProgress(UploadTaskImageBean bean) {
        if (mHeaderProgressHolders == null || mHeaderProgressHolders.size() <= 0) {
            return;
        }
        for (int i = 0; i < mHeaderProgressHolders.size(); i++) {
            HeaderProgressHolder holder = mHeaderProgressHolders.get(i);

            if (Objects.equals(holder.mBean.getUploadTask().getTaskId(), bean.getUploadTask().getTaskId())) {
                holder.refreshProgress();
            }
        }
    }

    /**
     * Retries only headers whose bean is still in mData; holders kept for cleared uploads are
     * skipped.
     */
    public void retryReleaseHeaders() {
        if (mHeaderProgressHolders == null || mHeaderProgressHolders.size() <= 0) {
            return;
        }
        for (int i = 0; i < mHeaderProgressHolders.size(); i++) {
            HeaderProgressHolder holder = mHeaderProgressHolders.get(i);
            if (mData.contains(holder.mBean)) {
                holder.retryRelease();
            }
        }
    }

    /**
     * Removes the decor-view listener and any pending keyboard scan, then lets each created video
     * holder release its resources.
     */
    public void onDestory() {
        mContext.getWindow().getDecorView().removeOnLayoutChangeListener(mLayoutChangeListener);
        App.sMainHanlder.removeCallbacks(mSoftInputRun);
        for (int i = 0; i < mVideoHolders.size(); i++) {
            BaseItem0Video holder = mVideoHolders.get(i);
            holder.onDestory();
        }
    }

    /**
     * Marking the list invisible makes the helper report visible items as hidden, so their stay
     * time is logged now. Pending comment-box and autoplay runs are cancelled and Glide requests
     * are paused.
     */
    public void onPause() {
        if (null != itemExposureHelper) {
            itemExposureHelper.setIsRecyclerViewVisibleInLogic(false);
            itemExposureHelper.handleCurrentVisibleItems();
        }
        App.sMainHanlder.removeCallbacks(mShowCommentRunnable);
        App.sMainHanlder.removeCallbacks(mRunnable);
        Glide.with(mContext).pauseRequests();
    }

    /**
     * Re-tracks exposure on attached work holders, schedules the helper's visible re-check and
     * resumes the Glide requests paused in onPause.
     */
    public void onResume() {
        Iterator<BaseItem0> iterator = mAttachHolders.iterator();
        while (iterator.hasNext()) {
            BaseItem0 baseItem0 = iterator.next();
            baseItem0.trackExposure();
        }
        handleCurrentVisibleTrack();
        Glide.with(mContext).resumeRequests();
    }

    /**
     * Returns the input method manager's result, or false when the service is unavailable.
     */
    public boolean hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            return imm.hideSoftInputFromWindow(mDetailPageView.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * With every flag cleared, mSoftInputRun finds no focus view and does not scroll the list.
     */
    public void clearEtFocus() {
        for (int i = 0; i < mAttachHolders.size(); i++) {
            mAttachHolders.get(i).isClickedSendCommentBtn = false;
        }
    }

    /**
     * Shows the add-comment box on the attached holder that contains the screen centre point. That
     * point is half the screen width across and half of (screen height - 20 dp) down. For example,
     * on 1080x2340 with 20 dp = 60 px it is (540, 1140). When several holders contain it, the one
     * with the highest mPosition wins.
     */
    public Runnable mShowCommentRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAttachHolders.size() > 0 && mDetailPageView.isResumed() && mRecyclerState == RecyclerView.SCROLL_STATE_IDLE && mRecyclerManager != null) {
                BaseItem0 holder = null;
                for (BaseItem0 aHolder : mAttachHolders) {
                    // Despite their names, itemWidthR holds the bottom edge and itemWidthL the
                    // right edge.
                    int itemHeight = aHolder.itemView.getTop();
                    int itemWidth = aHolder.itemView.getLeft();
                    int itemWidthR = aHolder.itemView.getBottom();
                    int itemWidthL = aHolder.itemView.getRight();
                    int outwidth = App.sScreenW / 2;
                    int outheight = (App.sScreenH - DisplayUtil.dip2px(mContext, 20)) / 2;
                    aHolder.mPosition = mData.indexOf(aHolder.mBean);

                    // 取屏幕中心点所在的item
                    if (outwidth > itemWidth && outwidth < itemWidthL
                            && outheight > itemHeight && outheight < itemWidthR
                            && (holder == null || (holder.mPosition < aHolder.mPosition))) {
                        holder = aHolder;
                    }
                }

                if (holder != null) {
                    holder.showAddCommentLayout();
                }
            }

        }

    };
    /**
     * Last image position reported visible by the exposure listener, read by the zoom callback.
     */
    public int position_Img = 0;
    /**
     * A view of zero height never plays. Views at least the screen width tall play when their
     * middle lies between 0 and h. Shorter ones play when their top is below 0 and their middle is
     * above two thirds of the screen height. For example, on 1080x2340 with viewH 600, y 300 and
     * y2 900: 300 > 0 and 900 - 300 = 600 < 1560, so it plays.
     */
    private boolean canPlay(int viewH, int y, int y2, int h) {

        if (viewH == 0) {
            return false;
        }
        int percentH = viewH / 2;
        if (viewH >= App.sScreenW) {

            if (y + percentH >= 0 && y + percentH <= h) {
                return true;
            }
        }
        else {
            if (y + percentH > percentH && y2 - percentH < App.sScreenH / 3 * 2) {
                return true;
            }
        }

        return false;
    }

    public int screenPlayTop = 0;
    public int screenPlayBottom;
    public Item8ViewHolder mItem8Holder;
    /**
     * Positions already counted as exposed, stored as strings; see the exposure listener,
     * onViewDetachedFromWindow and onDataReset.
     */
    public List<String> attachViewPositionList = new ArrayList<>();
    public List<String> detachedViewPostionList = new ArrayList<>();
    /**
     * Posted through playVideo, so a burst of calls runs attempPlayVideo once.
     */
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            attempPlayVideo();
        }
    };

    /**
     * For each attached holder, itemHeight is the media top (item top plus user header) and viewH
     * is the video or pager height. A holder that passes canPlay becomes the candidate when no
     * video candidate exists yet or it has a lower mPosition. The play and remember steps run
     * inside the loop, so they act on the best candidate found so far.
     */
    private void attempPlayVideo() {    //视频逻辑判断
        if (mAttachHolders.size() > 0 && mDetailPageView.isResumed()) {
            LogHelper.d("BaseItemVideoManager", "attempPlayVideo mAttachHolders.size：" + mAttachHolders.size());
            BaseItem0Video movedObjectVideo = null; //判断可滚动对象是否为视频
            BaseItem0 holder = null;
            for (BaseItem0 aHolder : mAttachHolders) {
                int viewH = 0;
                int outheight = 0;
                int itemHeight = aHolder.itemView.getTop() + aHolder.userLayout.getHeight(); //可视高度 + 头高度
                if (aHolder instanceof BaseItem0Video) {

                    viewH = ((BaseItem0Video) aHolder).mTextureView.getHeight(); //获取播放视频的可视高度
                    // The threshold used below is half the media height for tall media and three
                    // quarters otherwise: for viewH 800 on a 1080 px wide screen it is 600.
                    if (viewH >= (App.sScreenW)) {
                        outheight = viewH / 2;
                    }
                    else {
                        outheight = (viewH / 4) * 3;
                    }
                }
                else if (aHolder instanceof BaseItem0Image) {
                    viewH = ((BaseItem0Image) aHolder).mViewPager.getHeight(); //获取图片的可视高度
                    if (viewH >= (App.sScreenW)) {
                        outheight = viewH / 2;
                    }
                    else {
                        outheight = (viewH / 4) * 3;
                    }
                }
                boolean canPlay = canPlay(viewH, itemHeight, itemHeight + viewH, mRecyclerView.getHeight());
                LogHelper.d("BaseItemVideoManager", "attempPlayVideo  canPlay：" + canPlay);
                if (canPlay
                        && (movedObjectVideo == null || (movedObjectVideo.mPosition > aHolder.mPosition))
                ) {
                    if (aHolder instanceof BaseItem0Video) {
                        movedObjectVideo = (BaseItem0Video) aHolder; //播放器视频对象
                    }
                    if (aHolder instanceof BaseItem0Image) {
                        holder = (BaseItem0Image) aHolder;
                    }
                }

                if (mDetailPageView != null && mDetailPageView.videoManager != null && movedObjectVideo != null) {
                    // The player switches only when it is not already bound to this video, so a
                    // repeated scan does not restart the current playback.
                    if (!mDetailPageView.videoManager.isThis(movedObjectVideo)) {  //判断当前播放器是否在使用当前的对象
                        movedObjectVideo.setItemVideoManager(mDetailPageView.videoManager);  //再给item 创建播放器
                        mDetailPageView.videoManager.videoLayoutClick(movedObjectVideo, null); //自动播放视频
                        mDetailPageView.baseItem0Manager.rememberItem0(movedObjectVideo);

                        aHolder.makeCountDown();
                        LogHelper.d("BaseItemVideoManager", "attempPlayVideo videoLayoutClick playVideo：" + movedObjectVideo.mBean.groupId);
                    }
                }

                if (mDetailPageView != null && mDetailPageView.baseItem0Manager != null && (holder != null)) {
                    if (!mDetailPageView.baseItem0Manager.isThis(holder)) {
                        mDetailPageView.baseItem0Manager.rememberItem0(holder);
                        aHolder.makeCountDown();

                    }
                }
                // The style or wallpaper animation shows when the media bottom is at least the
                // threshold above and no lower than the RecyclerView's bottom.
                if ((itemHeight + viewH) >= outheight && itemHeight + viewH <= mRecyclerView.getBottom()) {
                    if (aHolder instanceof BaseItem0Video) {
                        aHolder.showStyOrWpAnim(mDetailPageView.videoManager);
                    }
                    if (aHolder instanceof BaseItem0Image) {
                        aHolder.showStyOrWpAnim(null);
                    }
                }
            }
        }

        // Material ads use the same canPlay test but their own candidate, and playback starts only
        // when the examined holder's ad bean has a video URL.
        if (mMaterialAttachHolders.size() > 0 && mDetailPageView.isResumed()) {
            ItemMaterialAdWrapperViewHolder materialPlayItem = null;
            for (ItemMaterialAdWrapperViewHolder aMaterialHolder : mMaterialAttachHolders) {

                int itemHeight = aMaterialHolder.itemView.getTop() + aMaterialHolder.mUserLayout.getHeight(); //控件 top + 头布局的高度
                int viewH = aMaterialHolder.mTextureView.getHeight();
                if (canPlay(viewH, itemHeight, itemHeight + viewH, mRecyclerView.getHeight())
                        && (materialPlayItem == null || (materialPlayItem.mPosition > aMaterialHolder.mPosition))) {
                    LogHelper.d("BaseItemVideoManager", "materialPlayItem 赋值 playVideo");
                    materialPlayItem = aMaterialHolder;
                }


                if (mDetailPageView != null && mDetailPageView.videoManager != null && materialPlayItem != null) {
                    if (null != aMaterialHolder.mAdBean && !TextUtils.isEmpty(aMaterialHolder.mAdBean.getAdvVideoUrl())) {
                        LogHelper.d("BaseItemVideoManager", " mMaterialAttachHolders mDetailPageView.videoManager.isThis(materialPlayItem)：" + mDetailPageView.videoManager.isThis(materialPlayItem));
                        if (!mDetailPageView.videoManager.isThis(materialPlayItem)) {  //判断当前播放器是否在使用当前的对象

                            mDetailPageView.videoManager.videoLayoutClick(materialPlayItem, null); //播放视频
                            materialPlayItem.setItemVideoManager(mDetailPageView.videoManager);  //再给item 创建播放器
                            LogHelper.d("BaseItemVideoManager", "mMaterialAttachHolders materialPlayItem attempPlayVideo videoLayoutClick playVideo");

                        }
                    }
                }
            }
        }
    }


    /**
     * Posted 3000 ms after tryPlayAnim. It acts on image holders whose pager middle is between 0
     * and the RecyclerView height. A later holder qualifies only if its mPosition is lower than
     * the one handled before it.
     */
    public Runnable mTimeDown = new Runnable() {
        @Override
        public void run() {
            if (mAttachHolders.size() > 0 && mDetailPageView.isResumed() && (mRecyclerState == RecyclerView.SCROLL_STATE_DRAGGING || mRecyclerState == RecyclerView.SCROLL_STATE_IDLE)) {
                BaseItem0 holder = null;
                for (BaseItem0 aHolder : mAttachHolders) {
                    int itemHeight = aHolder.itemView.getTop() + aHolder.userLayout.getHeight(); //可视高度 + 头高度
                    int viewH = 0;

                    if (aHolder instanceof BaseItem0Image) {
                        viewH = ((BaseItem0Image) aHolder).mViewPager.getHeight(); //获取图片的可视高度
                    }
                    int outwidth = viewH / 2;

                    // (itemHeight + outwidth) >= outwidth reduces to itemHeight >= 0. For example,
                    // top 100 plus a 120 px header gives 220, and a 1000 px pager gives a middle
                    // of 720, which qualifies in a 2000 px list.
                    if ((itemHeight + outwidth) >= 0
                            && (itemHeight + outwidth) >= outwidth
                            && (itemHeight + outwidth) <= mRecyclerView.getHeight()
                            && (holder == null || (holder.mPosition > aHolder.mPosition))
                            && (aHolder instanceof BaseItem0Image)

                    ) {
                        BaseItem0Image holder1 = (BaseItem0Image) aHolder;
                        if (holder1 != null) {
                            // If the multi manager did not already hold the last checked image,
                            // the tip is shown and marked. Otherwise, a bean whose tip was shown
                            // has its progress view hidden, and the others get the tip.
                            if (!isThisItem) {
                                holder1.initMultiTip();
                                holder1.mBean.isHasShowTip = true;
                            }
                            else {
                                if (holder1.mBean.isHasShowTip) {
                                    holder1.hideTvProgress();
                                }
                                else {
                                    holder1.initMultiTip();
                                    holder1.mBean.isHasShowTip = true;

                                }
                            }

                        }
                        holder = holder1;
                    }
                }


            }
        }

    };

    public Runnable mRememberImageRunnable = new Runnable() {
        @Override
        public void run() {
            rememberImage();
        }
    };
    /**
     * Reposting resets the 3 s countdown, so the tip check runs once the list has stayed put for
     * that long.
     */
    private void tryPlayAnim() {
        App.sMainHanlder.removeCallbacks(mTimeDown);
        App.sMainHanlder.postDelayed(mTimeDown, 3000);

    }

    /**
     * Same debounce with a 200 ms delay for rememberImage.
     */
    private void tryRememberImage() {
        App.sMainHanlder.removeCallbacks(mRememberImageRunnable);
        App.sMainHanlder.postDelayed(mRememberImageRunnable, 200);
    }

    /**
     * For each attached holder whose media middle is inside the list (for non-image holders viewH
     * is 0, so the test is itemHeight between 0 and the height), it records whether the multi
     * manager already held it and then makes the manager remember it. isThisItem ends with the
     * result for the last qualifying holder.
     */
    private void rememberImage() { //记录是多张还是单张
        if (mAttachHolders.size() > 0 && mDetailPageView.isResumed() && mRecyclerState == RecyclerView.SCROLL_STATE_IDLE) {
            for (BaseItem0 aHolder : mAttachHolders) {
                int itemHeight = aHolder.itemView.getTop() + aHolder.userLayout.getHeight(); //可视高度 + 头高度
                int viewH = 0;
                if (aHolder instanceof BaseItem0Image) {
                    viewH = ((BaseItem0Image) aHolder).mViewPager.getHeight(); //获取【多张图】的可视高度
                }
                int outwidth = viewH / 2;

                if ((itemHeight + outwidth) >= 0 && (itemHeight + outwidth) >= outwidth && (itemHeight + outwidth) <= mRecyclerView.getHeight()) {

                    if (mDetailPageView != null && mDetailPageView.baseItem0Manager != null && (aHolder != null)) {
                        isThisItem = mDetailPageView.mMultiManager.isThis(aHolder);
                        if (!mDetailPageView.mMultiManager.isThis(aHolder)) {
                            mDetailPageView.mMultiManager.rememberItem0(aHolder);
                        }
                    }
                }
            }
        }
    }

    /**
     * A 10 ms delay, with the earlier post removed first, coalesces calls from a single scroll
     * event into one scan.
     */
    public void playVideo() {
        App.sMainHanlder.removeCallbacks(mRunnable);
        App.sMainHanlder.postDelayed(mRunnable, 10);
    }

    /**
     * Reports true when the player is already bound to the visible video candidate chosen as in
     * attempPlayVideo, or to a material ad with a video URL whose media top lies inside the list.
     * Unlike attempPlayVideo it never starts playback.
     */
    public boolean isCurrentScreenVideoView() { //播放器判断
        LogHelper.d("BaseItemVideoManager", "isCurrentScreenVideoView mAttachHolders.size：" + mAttachHolders.size());

        boolean isCurrentScreen = false;
        BaseItem0Video movedObjectVideo = null; //判断可滚动对象是否为视频
        if (mAttachHolders.size() > 0 && mDetailPageView.isResumed()) {
            LogHelper.d("BaseItemVideoManager", "isCurrentScreenVideoView mAttachHolders.size：" + mAttachHolders.size());
            for (BaseItem0 aHolder : mAttachHolders) {
                int itemHeight = aHolder.itemView.getTop() + aHolder.userLayout.getHeight(); //可视高度 + 头高度
                int viewH = 0;

                if (aHolder instanceof BaseItem0Video) {

                    viewH = ((BaseItem0Video) aHolder).mTextureView.getHeight(); //获取播放视频的可视高度
                }
                boolean canPlay = canPlay(viewH, itemHeight, itemHeight + viewH, mRecyclerView.getHeight());
                LogHelper.d("BaseItemVideoManager", "isCurrentScreenVideoView  canPlay：" + canPlay);

                if (canPlay
                        && (movedObjectVideo == null || (movedObjectVideo.mPosition > aHolder.mPosition))
                        &&
                        (aHolder instanceof BaseItem0Video)) {
                    movedObjectVideo = (BaseItem0Video) aHolder; //播放器视频对象

                }

                if (mDetailPageView != null && mDetailPageView.videoManager != null && movedObjectVideo != null) {
                    if (mDetailPageView.videoManager.isThis(movedObjectVideo)) {  //判断当前播放器是否在使用当前的对象
                        isCurrentScreen = true;

                        LogHelper.d("BaseItemVideoManager", "isCurrentScreenVideoView videoLayoutClick playVideo：" + movedObjectVideo.mBean.groupId);


                    }
                }
            }
        }

        if (mMaterialAttachHolders.size() > 0 && mDetailPageView.isResumed()) {
            ItemMaterialAdWrapperViewHolder materialPlayItem = null;
            for (ItemMaterialAdWrapperViewHolder aMaterialHolder : mMaterialAttachHolders) {

                int itemHeight = aMaterialHolder.itemView.getTop() + aMaterialHolder.mUserLayout.getHeight(); //头布局高度
                aMaterialHolder.mTextureView.getHeight();
                if (itemHeight >= 0 && itemHeight <= mRecyclerView.getHeight()
                        && (materialPlayItem == null || (materialPlayItem.mPosition > aMaterialHolder.mPosition))) {
                    LogHelper.d("BaseItemVideoManager", "materialPlayItem 赋值 playVideo");
                    materialPlayItem = aMaterialHolder;
                }

                if (mDetailPageView != null && mDetailPageView.videoManager != null && materialPlayItem != null) {
                    if (null != aMaterialHolder.mAdBean && !TextUtils.isEmpty(aMaterialHolder.mAdBean.getAdvVideoUrl())) {
                        LogHelper.d("BaseItemVideoManager", "mDetailPageView.videoManager.isThis(materialPlayItem)：" + mDetailPageView.videoManager.isThis(materialPlayItem));
                        if (mDetailPageView.videoManager.isThis(materialPlayItem)) {  //判断当前播放器是否在使用当前的对象
                            LogHelper.d("BaseItemVideoManager", "materialPlayItem attempPlayVideo videoLayoutClick playVideo");
                            isCurrentScreen = true;
                        }
                    }
                }
            }
        }

        return isCurrentScreen;
    }

    /**
     * Every created image and video holder whose bean has the event's groupId gets the new content
     * and extra text. The translation is cleared, so a stale translation of the old text is not
     * shown, and the description is redrawn.
     */
    public void onEditDesc(EditDescEvent event) {
        ArrayList<BaseItem0> allHolder = new ArrayList<>();
        allHolder.addAll(mImageHolders);
        allHolder.addAll(mVideoHolders);
        for (int i = 0; i < allHolder.size(); i++) {
            BaseItem0 item = allHolder.get(i);
            DetailPageBean bean = item.mBean;
            if (event.mGroupId != null && event.mGroupId.equals(bean.groupId)) {
                bean.content = event.mBean.content;
                bean.contentExtra = event.mBean.contentExtra;
                bean.transContent = ""; //描述
                item.setTvDesc();
            }
        }
    }

    /**
     * Config indexes are 1-based: an entry with index 3 matches content position 2. If several
     * entries share an index the last one wins. The result is null when there is no config, no
     * content list, or no match.
     */
    public ResponseBody_AdConfig.AdInfoDetail getAdInfoDetail(int pos) {
        if (mAdConfigResult == null) {
            return null;
        }
        List<ResponseBody_AdConfig.AdInfoDetail> adInfoDetailList = mAdConfigResult.getContent();
        ResponseBody_AdConfig.AdInfoDetail detail = null;
        if (adInfoDetailList != null && adInfoDetailList.size() > 0) {
            for (int i = 0; i < adInfoDetailList.size(); i++) {
                ResponseBody_AdConfig.AdInfoDetail temp = adInfoDetailList.get(i);
                int dex = temp.getIndex() - 1;
                if (dex == pos) {
                    detail = temp;
                }
            }
            return detail;
        }
        return null;
    }

    /** The list was reloaded from its first page: the exposure and attach bookkeeping starts over. */
    public void onDataReset() {
        // Old positions left in attachViewPositionList would stop the new items at those positions
        // from ever being counted as exposed.
        exposureItemList.clear();
        attachViewPositionList.clear();
        detachedViewPostionList.clear();
    }

    /**
     * Ad holders read the config through getItemAdConfigResult each time, so a config set after
     * they were created still reaches them.
     */
    public void setAdConfigResult(ResponseBody_AdConfig.AdConfigResult mAdConfigResult) {
        this.mAdConfigResult = mAdConfigResult;
    }


    /**
     * position is compared with each holder's getAdapterPosition, a position in the whole adapter;
     * every ad holder at that position shows its error layout.
     */
    public void updateAdWrapperErrorStatus(int position) {
        DefaultViewHolder holder;
        for (int i = 0; i < mAdWrapperViewHolders.size(); i++) {
            holder = mAdWrapperViewHolders.get(i);
            if (holder instanceof ItemAdmobAdWrapperViewHolder) {
                if (holder.getAdapterPosition() == position) {
                    ((ItemAdmobAdWrapperViewHolder) holder).showErrorLayout();
                }
            }
            else if (holder instanceof ItemMaterialAdWrapperViewHolder) {
                if (holder.getAdapterPosition() == position) {
                    ((ItemMaterialAdWrapperViewHolder) holder).showErrorLayout();
                }
            }
            else if (holder instanceof ItemWorksVideoAdWrapperViewHolder) {
                if (holder.getAdapterPosition() == position) {
                    ((ItemWorksVideoAdWrapperViewHolder) holder).showErrorLayout();
                }
            }
        }
    }

    // 搜索相关用户或是标签
    public class Item5ViewHolder extends DefaultViewHolder implements View.OnClickListener {

        public RecyclerView recyclerView;
        public Item5RecyAdapter mAdapter;

        public TextView mTvItemTitle;
        public DetailPageBean mBean;
        public List<SearchResultBean> personBeans = new ArrayList<>();
        public LinearLayoutManager manager;

        /**
         * Shows a horizontal strip of search results taken from the bean's type56List; its "more"
         * button opens the full tag or account list on the search-all page.
         */
        public Item5ViewHolder(View itemView) {
            super(itemView);

            mTvItemTitle = itemView.findViewById(R.id.item_title);
            // renderView later replaces this title with a fixed string chosen by the bean's type.
            mTvItemTitle.setText(MultiLang.getString("mayBeInterestedIn", R.string.mayBeInterestedIn));
            itemView.findViewById(R.id.more).setOnClickListener(this);
            ((TextView) itemView.findViewById(R.id.more)).setText(MultiLang.getString("toViewMore", R.string.toViewMore));
            recyclerView = itemView.findViewById(R.id.recycleview);
            manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            final int left = DisplayUtil.dip2px(mContext, 15);
            final int right = DisplayUtil.dip2px(mContext, 5);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // The first chip gets a 15 dp left margin and every chip a 5 dp right margin,
                    // so the strip starts indented without doubling the gaps between chips.
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.set(left, 0, right, 0);
                    }
                    else {
                        outRect.set(0, 0, right, 0);
                    }
                }
            });

            mAdapter = new Item5RecyAdapter(mContext, personBeans);
            recyclerView.setAdapter(mAdapter);
        }

        /**
         * Quick repeat clicks are ignored. The button acts only on a SearchAllView and uses mBean
         * from the last renderView, so the holder must have been bound before a click.
         */
        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            if (v.getId() == R.id.more) {
                if (mDetailPageView != null && mDetailPageView instanceof SearchAllView) {
                    SearchAllView searchAllView = (SearchAllView) mDetailPageView;
                    if (mBean.type == ITEMTYPE_SEARCH_TAG) {
                        // 标签
                        searchAllView.showMoreTag();
                    }
                    else {
                        searchAllView.showMoreAccount();
                    }
                }

            }
        }

        /**
         * The results list is cleared and refilled in place, then the inner adapter is told to
         * redraw; a bean with no results shows an empty strip.
         */
        @Override
        public void renderView(int position) {
            mBean = (DetailPageBean) mData.get(position);

            if (mBean.type == ITEMTYPE_SEARCH_TAG) {
                mTvItemTitle.setText("你可能感兴趣的标签");
            }
            else {
                mTvItemTitle.setText("你可能感兴趣的人");
            }
            personBeans.clear();
            if (mBean.type56List != null && mBean.type56List.size() > 0) {
                personBeans.addAll(mBean.type56List);
            }
            mAdapter.notifyDataSetChanged();

        }
    }

}
