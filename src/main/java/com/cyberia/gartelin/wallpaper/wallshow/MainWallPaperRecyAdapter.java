/*
 * Shows a vertical list of wallpaper items, each with its image, the author's avatar and name, a
 * follow button, a collapsible description, a like count, a location and upload or delete
 * controls. Each Item0ViewHolder adds itself to the shared holders list, which lets adapter-wide
 * calls reach every holder: immersive toggling, selection clearing and upload-state refresh.
 * renderView fills a holder from wallpaperList and preloads the next images. Like and follow
 * clicks change the item at once, then send a request, and undo the change if it fails. The
 * immersive flag and selectedItem are adapter fields that every holder reads, so after changing
 * them, each method here loops over holders to apply the new state.
 */
package com.cyberia.gartelin.wallpaper.wallshow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.commonmodel.UserFollowModel;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.customview.CircleProgressBar;
import com.cyberia.gartelin.haokanugc.bean.WallpaperItemInfo;
import com.cyberia.gartelin.haokanugc.bean.WallpaperSingle;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.event.EventFollowUserChange;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.util.MyAnimationUtil;
import com.cyberia.gartelin.foundation.util.MyDateTimeUtil;
import com.cyberia.gartelin.haokanugc.bigimageflow.OnDoubleClickListener;
import com.cyberia.gartelin.haokanugc.recommendperson.AlertDialogCancelFollow;
import com.cyberia.gartelin.wallpaper.event.EventDeleteWallpaper;
import com.cyberia.gartelin.wallpaper.event.EventReleaseWallpaperRemove;
import com.cyberia.gartelin.wallpaper.wallpaperdownload.DownloadSaveImgUtils;
import com.cyberia.gartelin.wallpaper.wallupload.ReleaseWallpaperTask;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import unnamed.ClickUtils;
import unnamed.DensityUtils;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import unnamed.GuideDialog;
import unnamed.LanguageUtil;
import unnamed.Logger;
import unnamed.ToastUtils;
import unnamed.UserManager;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import io.reactivex.Scheduler;
import com.bumptech.glide.Glide;
import io.reactivex.schedulers.Schedulers;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Gives content rows to the base adapter through onCreateContentItemViewHolder and
 * getContentItemCount, and also offers methods for the owning view: updateList, toggleImmersive,
 * exitImmersive, clearSelection and refreshUploadState.
 */
public class MainWallPaperRecyAdapter extends DefaultHFRecyclerAdapter {
    /**
     * Holds the caller's list by reference, not a copy. Items are changed in place by likes,
     * follows, the description cache and the preload flag, so the caller sees those changes.
     */
    private ArrayList<WallpaperItemInfo> wallpaperList = new ArrayList<>();
    /**
     * Every holder that is created adds itself here, bound or not. Loops compare each holder's
     * wallpaperInfo by reference to find the holder that shows a given item.
     */
    private ArrayList<Item0ViewHolder> holders = new ArrayList<>();
    private BaseActivity activity;
    private GlideCircleTransform imageTransform;
    private MainWallPaperView wallPaperView;
    /**
     * True while the top and bottom bars are hidden. It is flipped by a single tap and by
     * toggleImmersive, and cleared by exitImmersive.
     */
    private boolean immersive;
    /**
     * Read from a dimension resource in the constructor.
     */
    private int descMaxHeight;
    /**
     * Pixel width used to measure the description in updateDescription: the screen's short side
     * minus 31dp. For example, 1080px minus 93px at 3x density gives 987px.
     */
    private int descWidth;
    /**
     * Set when a follow request succeeds. While a holder shows this item,
     * updateFollowAndTime(false) keeps the followed icon visible instead of hiding it.
     * clearSelection resets it to null.
     */
    private WallpaperItemInfo selectedItem;
    /**
     * Created on the first followAuthor call and reused after that.
     */
    private UserFollowModel followModel;

    /**
     * The list must not be null here: unlike updateList, the constructor assigns it without a
     * check, and getContentItemCount calls size() on it.
     */
    public MainWallPaperRecyAdapter(MainWallPaperView wallPaperView, BaseActivity activity, ArrayList<WallpaperItemInfo> list) {
        this.wallPaperView = wallPaperView;
        this.activity = activity;
        this.wallpaperList = list;
        imageTransform = new GlideCircleTransform(activity);
        // Uses the short screen side, so the measured width does not depend on orientation.
        descWidth = GarteLinApplication.screenShortSide - DensityUtils.dip2px(activity, 31.0F);
        descMaxHeight = activity.getResources().getDimensionPixelSize(R.dimen.wallpaperdesc_maxh);
    }

    @Override
    public DefaultHFRecyclerAdapter.DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent's layout params apply, while the recycler attaches
        // the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_main_wallpaperview_item, parent, false);
        return new Item0ViewHolder(view);
    }

    @Override
    public int getContentItemCount() {
        // Counts only wallpaper rows; the base adapter adds any header or footer rows.
        return wallpaperList.size();
    }

    /**
     * One full item view. wallpaperInfo points to the item currently bound. Async callbacks
     * capture the item they started with and compare it to wallpaperInfo, so they only touch the
     * views if the holder still shows that item.
     */
    public class Item0ViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public ImageView doubleClickView;
        public ImageView avatarView;
        public TextView nameView;
        public ImageView followView;
        public TextView descView;
        public TextView likeCountView;
        public TextView timeView;
        public TextView locationView;
        public ImageView likeView;
        public View moreView;
        public View deleteView;
        public View loadingView;
        public ImageView downloadView;
        public CircleProgressBar progressBar;
        public TextView progressText;
        public View cancelView;
        public ViewGroup topLayout;
        public ViewGroup bottomLayout;
        public WallpaperItemInfo wallpaperInfo;
        /**
         * Y position of the ACTION_DOWN on the description. A move of more than 20px from it
         * counts as a drag, not a tap.
         */
        public float touchStartY;
        /**
         * Set by the touch listener during a drag. onClick then ignores the tap so that scrolling
         * the text does not also collapse or expand it.
         */
        public boolean descTouchMoved;
        /**
         * True only while the expanded description has more than eight lines. The touch listener
         * then stops the ancestors from stealing vertical drags.
         */
        public boolean descHasMore;
        /**
         * True shows the first two lines with a "more" suffix; false shows the full text.
         * renderView resets it to true for each item.
         */
        public boolean descCollapsed = true;
        /**
         * Marks that the next sendLike changed the like state, so a failed request may undo it.
         * sendLike reads it and clears it.
         */
        private boolean likeChanged;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            // Registers every holder for the adapter-wide loops. This happens before any data is
            // bound, so wallpaperInfo may still be null here.
            holders.add(this);
            loadingView = itemView.findViewById(R.id.progress_bar);
            imageView = itemView.findViewById(R.id.imageview);
            doubleClickView = itemView.findViewById(R.id.iv_double_click);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            followView = itemView.findViewById(R.id.follow);
            descView = itemView.findViewById(R.id.tv_desc);
            likeView = itemView.findViewById(R.id.mIvLike);
            likeCountView = itemView.findViewById(R.id.mTvLikeNum);
            timeView = itemView.findViewById(R.id.tv_time);
            locationView = itemView.findViewById(R.id.tv_location);
            topLayout = itemView.findViewById(R.id.toplayout);
            bottomLayout = itemView.findViewById(R.id.bottom_ly);
            moreView = itemView.findViewById(R.id.iv_more);
            deleteView = itemView.findViewById(R.id.iv_delete);
            downloadView = itemView.findViewById(R.id.iv_download);
            cancelView = itemView.findViewById(R.id.iv_cancel);
            progressBar = itemView.findViewById(R.id.circle_progress);
            progressText = itemView.findViewById(R.id.tv_progress);

            // Lets the expanded description scroll inside its own bounds when it is taller than
            // the view.
            descView.setMovementMethod(ScrollingMovementMethod.getInstance());
            cancelView.setOnClickListener(this);
            likeView.setOnClickListener(this);
            followView.setOnClickListener(this);
            nameView.setOnClickListener(this);
            avatarView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            itemView.findViewById(R.id.close_wallpaper).setOnClickListener(this);
            moreView.setOnClickListener(this);
            descView.setOnClickListener(this);
            itemView.setOnClickListener(this);
            downloadView.setOnClickListener(this);
            // With a maximum of 100, mCurrentProgress is read on a 0 to 100 scale in
            // updateUploadState.
            progressBar.setMaxProgress(100);
            // The more button starts hidden. updateUploadState only hides it again and never shows
            // it.
            moreView.setVisibility(View.GONE);

            // Tells a tap from a drag on the description, and keeps vertical drags inside the text
            // while it has more to scroll.
            descView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        // At the end of a gesture, lets the ancestors intercept touches again, so
                        // list scrolling works everywhere else.
                        bottomLayout.requestDisallowInterceptTouchEvent(false);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        descTouchMoved = false;
                        touchStartY = event.getY();
                        // Only a long expanded description holds the gesture.
                        // requestDisallowInterceptTouchEvent on bottomLayout applies to it and its
                        // ancestors, so the list does not scroll while the text does.
                        if (descHasMore) {
                            bottomLayout.requestDisallowInterceptTouchEvent(true);
                        }
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        // Example: down at y=100 and a move to y=125 gives 25 > 20, so the gesture
                        // is a drag and the tap that follows is ignored.
                        if (!descTouchMoved && Math.abs(event.getY() - touchStartY) > 20) {
                            descTouchMoved = true;
                        }
                    }
                    // Returns false so the TextView still gets the event for its own scrolling and
                    // click handling.
                    return false;
                }
            });

            // Image touches go through OnDoubleClickListener. A double tap likes the item and a
            // single tap toggles immersive mode.
            imageView.setOnTouchListener(new OnDoubleClickListener(activity, new OnDoubleClickListener.MyClickCallBack() {
                @Override
                public void doubleClick() {
                    // With no login token, the login guide opens instead of liking.
                    if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                        GarteLinApplication.pendingTask = new Runnable() {
                            @Override
                            public void run() {
                            }
                        };
                        Intent intent = new Intent(activity, LoginGuideActivity.class);
                        activity.startActivity(intent);
                    } else {
                        doubleClickView.setVisibility(View.VISIBLE);
                        MyAnimationUtil.doubleClickBigSmallAnimation(doubleClickView);
                        // A double tap only ever likes. On an item that is already liked,
                        // likeChanged is false and the count stays the same, so a failed request
                        // reverts nothing.
                        likeChanged = !wallpaperInfo.isLike;
                        if (!wallpaperInfo.isLike) {
                            wallpaperInfo.isLike = true;
                            wallpaperInfo.likeNum++;
                        }
                        // Must run before sendLike, which reads the new state from
                        // likeView.isSelected() and not from wallpaperInfo.
                        updateLikeState();
                        sendLike(false);
                    }
                }

                @Override
                public void oneClick() {
                    // The holder showing this item animates its bars and changes the system bars.
                    // Every other holder switches its bars at once, so off-screen pages match.
                    immersive = !immersive;
                    for (int i = 0; i < holders.size(); i++) {
                        holders.get(i).updateBarsVisibility(wallpaperInfo);
                    }
                }
            }));
        }

        @Override
        public void onClick(final View view) {
            // Fast repeated clicks on the same view are dropped.
            if (ClickUtils.isFastClick(view)) {//点击屏蔽
                return;
            }
            switch (view.getId()) {
                case R.id.close_wallpaper:
                    // The close button hands back-navigation to the owning view.
                    wallPaperView.onBackPressed();
                    break;
                case R.id.iv_download:
                    downloadWallpaper(wallpaperInfo);
                    break;
                case R.id.iv_delete:
                    deleteWallpaper();
                    break;
                case R.id.iv_cancel:
                    // mBelongedTask is cast to ReleaseWallpaperTask. The cancel view is only
                    // visible in upload state 2.
                    EventBus.getDefault().post(new EventReleaseWallpaperRemove((ReleaseWallpaperTask) wallpaperInfo.mBelongedTask));
                    break;
                case R.id.tv_desc:
                    // A tap that ends a drag neither collapses nor expands the text.
                    if (descTouchMoved) {
                        return;
                    }
                    // Flips the state, then re-renders from the cached line measurement.
                    descCollapsed = !descCollapsed;
                    updateDescription();
                    break;
                case R.id.avatar:
                case R.id.tv_name:
                    Intent intent = new Intent(activity, PersonalCenterActivity.class);
                    // The profile screen receives the author id under the "uid" extra.
                    intent.putExtra("uid", wallpaperInfo.authorInfo.authorId);
                    activity.startActivity(intent);
                    break;
                case R.id.mIvLike:
                    if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                        // Stores a runnable that repeats this same click with the same view, then
                        // opens the login guide.
                        GarteLinApplication.pendingTask = new Runnable() {
                            @Override
                            public void run() {
                                onClick(view);
                            }
                        };
                        Intent loginIntent = new Intent(activity, LoginGuideActivity.class);
                        activity.startActivity(loginIntent);
                    } else {
                        String likeStr;
                        // Toggles from the view's selected state. Unliking clamps at zero: a
                        // selected like with likeNum 0 stays at 0.
                        if (likeView.isSelected()) {
                            wallpaperInfo.likeNum = Math.max(wallpaperInfo.likeNum - 1, 0);
                            likeStr = "" + wallpaperInfo.likeNum;
                            likeView.setSelected(false);
                            wallpaperInfo.isLike = false;
                        } else {
                            wallpaperInfo.likeNum++;
                            likeStr = "" + wallpaperInfo.likeNum;
                            likeView.setSelected(true);
                            wallpaperInfo.isLike = true;
                        }
                        likeCountView.setText(likeStr);
                        // A click always changes the state, so a failed request always undoes it.
                        likeChanged = true;
                        sendLike(false);
                    }
                    break;
                case R.id.follow:
                    if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                        GarteLinApplication.pendingTask = new Runnable() {
                            @Override
                            public void run() {
                                onClick(view);
                            }
                        };
                        Intent loginIntent = new Intent(activity, LoginGuideActivity.class);
                        activity.startActivity(loginIntent);
                    } else {
                        // isFollow == 1 means already following. Only the dialog's confirm button
                        // unfollows; following needs no confirmation.
                        if (wallpaperInfo.authorInfo.isFollow == 1) {
                            new AlertDialogCancelFollow(activity, wallpaperInfo.authorInfo.authorName, wallpaperInfo.authorInfo.authorUrl, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.getId() == R.id.tv_confirm) {
                                        followAuthor(false);
                                    }
                                }
                            }).show();
                        } else {
                            followAuthor(true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Sends the state that likeView shows. The item, the sent state and the revert flag are
         * captured before the request, so the callbacks act on the values at send time even if the
         * holder is rebound meanwhile. The clicks above pass false for showLoadDialog.
         */
        public void sendLike(final boolean showLoadDialog) {
            LikeWallPaperModel likeWallPaperModel = new LikeWallPaperModel(activity);
            final WallpaperItemInfo item = wallpaperInfo;
            final boolean like = likeView.isSelected();
            final boolean revert = likeChanged;
            // Cleared at once, so the next like click starts fresh whatever this request returns.
            likeChanged = false;
            likeWallPaperModel.likeWallpaper(wallpaperInfo.wallpaperId, likeView.isSelected(), new onDataResponseListener<ResponseBody_Base>() {
                @Override
                public void onDataSucess(ResponseBody_Base responseBody_base) {
                    // Success only dismisses the prompt; the item and views already hold the new
                    // state.
                    wallPaperView.hidePrompt();
                }

                @Override
                public void onBegin() {
                    if (showLoadDialog) {
                        wallPaperView.showLoadingPrompt();
                    }
                }

                @Override
                public void onDataEmpty() {
                    wallPaperView.hidePrompt();
                    ToastUtils.showToast(activity, LanguageUtil.getString("noContentNow", R.string.noContentNow));
                }

                @Override
                public void onDataFailed(String errmsg) {
                    wallPaperView.hidePrompt();
                    // Undone only when this request actually changed the state. Empty data does
                    // not undo it; only a failure or a network error does.
                    if (revert) {
                        revertLike(item, like);
                    }
                    ToastUtils.showToast(activity, errmsg);
                }

                @Override
                public void onNetError() {
                    wallPaperView.hidePrompt();
                    if (revert) {
                        revertLike(item, like);
                    }
                    ToastUtils.showNetError(activity);
                }
            });
        }

        /**
         * Undoes a like only if the item still holds the state that was sent; if the user toggled
         * again since then, it leaves the item alone. Example: sent like=true with isLike true and
         * likeNum 11, it becomes false with 10. Views refresh only if this holder still shows the
         * item.
         */
        private void revertLike(WallpaperItemInfo item, boolean like) {
            if (item.isLike != like) {
                return;
            }
            item.isLike = !like;
            item.likeNum = like ? Math.max(item.likeNum - 1, 0) : item.likeNum + 1;
            if (item == wallpaperInfo) {
                updateLikeState();
            }
        }

        /**
         * Measures the first image's description once and caches the result in mDescCalcResult, so
         * later binds and taps reuse it. count is the number of characters shown when collapsed;
         * hasMore marks text longer than eight lines. Three or more lines are cut at the end of
         * line two, minus room for the suffix; one or two lines are shown in full.
         */
        public void updateDescription() {
            descHasMore = false;
            // A new item or a toggle always starts the text at the top.
            descView.scrollTo(0, 0);
            if (wallpaperInfo.imageList.get(0).mDescCalcResult == null) {
                String desc = wallpaperInfo.imageList.get(0).description;
                if (desc != null && descView.getPaint() != null) {
                    WallPaperListModel.ListState result = new WallPaperListModel(activity).new ListState();
                    // The cache is set before measuring, so a failed measurement is not tried
                    // again on later binds.
                    wallpaperInfo.imageList.get(0).mDescCalcResult = result;
                    try {
                        // Measures with descView's own paint at descWidth, with spacing multiplier
                        // 1, no extra spacing and padding included, so that its line breaks match
                        // what the TextView draws.
                        StaticLayout layout = new StaticLayout(desc, descView.getPaint(), descWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                        int lines = layout.getLineCount();
                        Logger.log("zhangsan", "Wallpaperview lineCount = " + lines);
                        if (lines > 2) {
                            if (lines > 8) {
                                result.hasMore = true;
                            } else {
                                result.hasMore = false;
                            }
                            // The character offset just past the second line, where the collapsed
                            // text ends.
                            int end = layout.getLineEnd(1);
                            float lineRight = layout.getLineRight(1);
                            Logger.log("zhangsan", "Wallpaperview getLineEnd = " + end + " , mDescWidth = " + descWidth + " , lineRight = " + lineRight);
                            // leave room on the second line for the "more" suffix
                            int wordWidth = DensityUtils.dip2px(activity, 13.0F);
                            // The free space left on the second line, in pixels. wordWidth is
                            // 13dp, the suffix's text size.
                            int i = (int) (descWidth - lineRight);
                            if (i > 0) {
                                // Example at 3x density: wordWidth is 39px. A gap of 200px gives
                                // 200/39 = 5, which is more than 3, so nothing is cut. A gap of
                                // 87px gives 2, so 5 - 2 = 3 characters are removed. A full line,
                                // with a gap of 0 or less, removes 5.
                                if (i / wordWidth > 3) {
                                    i = 0;
                                } else {
                                    i = 5 - i / wordWidth;
                                }
                            } else {
                                i = 5;
                            }
                            // The number of characters to keep from the description before
                            // appending the suffix.
                            result.count = end - i;

                        } else {
                            result.hasMore = false;
                            result.count = 0;
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
            if (wallpaperInfo.imageList.get(0).mDescCalcResult != null) {
                WallPaperListModel.ListState result = wallpaperInfo.imageList.get(0).mDescCalcResult;
                // Expanded text is shown in full below. Scroll locking turns on only if the text
                // has more than eight lines.
                if (!descCollapsed) {
                    descHasMore = result.hasMore;
                } else {
                    if (result.count > 0) {
                        // count is at most the end of line two, so the substring stays within the
                        // description. Trimming drops a trailing space before the suffix.
                        String desc = wallpaperInfo.imageList.get(0).description.substring(0, result.count).trim();
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(desc);
                        // The suffix is drawn in semi-transparent white at 13dp, whatever the
                        // description's own size and color.
                        final ForegroundColorSpan span = new ForegroundColorSpan(0xb2ffffff) {
                            @Override
                            public void updateDrawState(@NonNull TextPaint textPaint) {
                                super.updateDrawState(textPaint);
                                textPaint.setTextSize(DensityUtils.dip2px(activity, 13.0F));
                            }
                        };
                        stringBuilder.append(LanguageUtil.getString("descMore", R.string.descMore), span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        descView.setText(stringBuilder);
                        // Returns early so the full-text fallback below does not overwrite the
                        // truncated text.
                        return;
                    }
                }
            }

            // Reached for text of two lines or fewer, for expanded text, or when nothing was
            // cached because the description or paint was null.
            descView.setText(wallpaperInfo.imageList.get(0).description);
        }

        /**
         * A holder whose item is not selectInfo shows or hides its bars at once. The matching
         * holder animates them and also changes the system bars: immersive hides the status and
         * navigation bars; otherwise only the navigation bar is hidden and the bars are made
         * transparent. Passing null, as renderView and exitImmersive do, makes every bound holder
         * take the instant path.
         */
        public void updateBarsVisibility(WallpaperItemInfo selectInfo) {
            if (wallpaperInfo != selectInfo) {
                if (immersive) {
                    topLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    topLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            } else {
                Logger.log("MainWallpaperRecy", "onClick--default");
                if (immersive) {//沉浸式布局
                    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.view_top_out);
                    topLayout.startAnimation(anim);
                    // 隐藏状态栏和导航栏
                    topLayout.setVisibility(View.GONE);
                    ImmersionBar.with(activity)
                            .hideBar(BarHide.FLAG_HIDE_BAR).init();

                    anim = AnimationUtils.loadAnimation(activity, R.anim.view_bottom_out);
                    bottomLayout.startAnimation(anim);
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.view_top_in);
                    topLayout.setVisibility(View.VISIBLE);
                    topLayout.startAnimation(anim);
                    ImmersionBar.with(activity)
                            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).transparentBar().init();

                    anim = AnimationUtils.loadAnimation(activity, R.anim.view_bottom_in);
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomLayout.startAnimation(anim);
                }
            }
        }

        /**
         * Changes the follow flag and the views first, then sends the request. A failure or a
         * network error restores the old value through revertFollow.
         */
        public void followAuthor(final boolean follow) {
            // isFollow is stored as 1 or 0, the same encoding that updateFollowAndTime and the
            // follow click read.
            wallpaperInfo.authorInfo.isFollow = follow ? 1 : 0;
            updateFollowAndTime(false);
            final WallpaperItemInfo item = wallpaperInfo;
            if (followModel == null) {
                followModel = new UserFollowModel(activity);
            }
            followModel.followUser(activity, wallpaperInfo.authorInfo.authorId, follow, new onDataResponseListener<ResponseBody_FollowUser>() {
                @Override
                public void onBegin() {
                    wallPaperView.showLoadingPrompt();
                }

                @Override
                public void onDataSucess(ResponseBody_FollowUser responseBody_followUser) {
                    // The item that was just followed or unfollowed keeps its follow icon visible
                    // until clearSelection.
                    selectedItem = wallpaperInfo;
                    // Posts the change on EventBus so that other screens showing this author can
                    // update.
                    EventBus.getDefault().post(new EventFollowUserChange(wallpaperInfo.authorInfo.authorId, follow));
                    if (follow) {
                        // Only a new follow posts a GuideDialog of type 1; unfollowing does not.
                        GuideDialog guideDialog = new GuideDialog(1);
                        guideDialog.setType(1);
                        EventBus.getDefault().post(guideDialog);
                    }
                    wallPaperView.hidePrompt();
                    EventTrackLogBuilder trackLogBuilder = new EventTrackLogBuilder();
                    // The tracking action is "8" for a follow and "-8" for an unfollow, sent with
                    // the author's id.
                    trackLogBuilder.action(follow ? "8" : "-8")
                            .toUserId(wallpaperInfo.authorInfo.authorId)
                            .sendLog();
                }

                @Override
                public void onDataEmpty() {
                    wallPaperView.hidePrompt();
                    ToastUtils.showToast(activity, LanguageUtil.getString("noContentNow", R.string.noContentNow));
                }

                @Override
                public void onDataFailed(String msg) {
                    wallPaperView.hidePrompt();
                    revertFollow(item, follow);
                    ToastUtils.showToast(activity, LanguageUtil.getString("subscribeFailed", R.string.subscribeFailed));
                }

                @Override
                public void onNetError() {
                    wallPaperView.hidePrompt();
                    revertFollow(item, follow);
                    ToastUtils.showNetError(activity);
                }
            });
        }

        /**
         * Restores the old follow flag only if the item still holds the value that was sent, so a
         * later click is not overwritten. Views refresh only if this holder still shows the item.
         */
        private void revertFollow(WallpaperItemInfo item, boolean follow) {
            if (item.authorInfo.isFollow == (follow ? 1 : 0)) {
                item.authorInfo.isFollow = follow ? 0 : 1;
                if (item == wallpaperInfo) {
                    updateFollowAndTime(false);
                }
            }
        }

        /**
         * Copies isLike to the heart's selected state and likeNum to the count. The click handler
         * and sendLike read the state back from the view.
         */
        public void updateLikeState() {
            String likeStr;
            if (wallpaperInfo.isLike) {
                likeView.setSelected(true);
                likeStr = "" + wallpaperInfo.likeNum;
            } else {
                likeView.setSelected(false);
                likeStr = "" + wallpaperInfo.likeNum;
            }
            likeCountView.setText(likeStr);
        }

        /**
         * There are three cases. For the viewer's own wallpaper, the time is shown and the follow
         * button is hidden. For a followed author, updateImage true shows the time, while false
         * shows the followed icon only on selectedItem and leaves the time as it was. For an
         * author not followed, both the time and the follow button are shown.
         */
        public void updateFollowAndTime(boolean updateImage) {
            if (UserManager.getInstance().userId != null && UserManager.getInstance().userId.equals(wallpaperInfo.authorInfo.authorId)) {
                followView.setVisibility(View.GONE);
                timeView.setVisibility(View.VISIBLE);
                // The date text is made from createtime divided by 1000.
                timeView.setText(MyDateTimeUtil.translateDate(activity, wallpaperInfo.createtime / 1000));
            } else {
                if (wallpaperInfo.authorInfo.isFollow != 0) {//后台状态：已关注
                    if (updateImage) {//直接显示资源：上传时间
                        timeView.setVisibility(View.VISIBLE);
                        timeView.setText(MyDateTimeUtil.translateDate(activity, wallpaperInfo.createtime / 1000));
                        followView.setVisibility(View.GONE);
                    } else {
                        if (wallpaperInfo == selectedItem) {
                            followView.setVisibility(View.VISIBLE);
                        } else {
                            followView.setVisibility(View.GONE);
                        }
                        followView.setImageResource(R.drawable.iv_story_followed);
                    }
                } else {
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(MyDateTimeUtil.translateDate(activity, wallpaperInfo.createtime / 1000));
                    followView.setVisibility(View.VISIBLE);
                    followView.setImageResource(R.drawable.iv_story_follow);
                }
            }
        }

        public void updateUploadState() {
            // States 1 and 3 show the progress ring, state 2 shows the cancel button, and any
            // other value shows the normal controls.
            switch (wallpaperInfo.mUploadState) {
                // uploading: show the progress
                case 1:
                case 3:
                    deleteView.setVisibility(View.GONE);
                    moreView.setVisibility(View.GONE);
                    likeView.setVisibility(View.GONE);
                    likeCountView.setVisibility(View.GONE);
                    downloadView.setVisibility(View.GONE);
                    cancelView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    // The bar's maximum is 100, so mCurrentProgress is read on a 0 to 100 scale.
                    progressBar.setProgress(wallpaperInfo.mCurrentProgress);
                    break;
                // upload stopped: show the cancel view
                case 2:
                    deleteView.setVisibility(View.GONE);
                    moreView.setVisibility(View.GONE);
                    likeView.setVisibility(View.GONE);
                    likeCountView.setVisibility(View.GONE);
                    downloadView.setVisibility(View.GONE);
                    cancelView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    // Resets the progress so a later upload starts the ring from zero.
                    progressBar.setProgress(0);
                    progressText.setVisibility(View.GONE);
                    break;
                default:
                    // The more button is only ever hidden here, never shown.
                    if (wallPaperView == null || !wallPaperView.canShowMore()) {
                        moreView.setVisibility(View.GONE);
                    }
                    likeView.setVisibility(View.VISIBLE);
                    likeCountView.setVisibility(View.VISIBLE);
                    downloadView.setVisibility(View.VISIBLE);
                    // The delete button appears only on the viewer's own wallpapers. authorId must
                    // not be null; a null userId just hides the button.
                    if (wallpaperInfo.authorInfo.authorId.equals(UserManager.getInstance().userId)) {
                        deleteView.setVisibility(View.VISIBLE);
                    } else {
                        deleteView.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    cancelView.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * Binds one list position. wallpaperInfo is set before the early return, so callbacks
         * compare against the new item even when an item without an author or images is skipped.
         * Description state is reset before updateDescription, which reads it.
         */
        @Override
        public void renderView(int position) {
            wallpaperInfo = wallpaperList.get(position);
            if (wallpaperInfo.authorInfo == null || wallpaperInfo.imageList == null || wallpaperInfo.imageList.size() == 0) {
                return;
            }

            descCollapsed = true;
            descHasMore = false;
            descTouchMoved = false;
            // 0 means this is the first attempt; loadImage retries once on failure.
            loadImage(0);
            Glide.with(activity).load(wallpaperInfo.authorInfo.authorUrl)
                    .placeholder(R.drawable.ic_defaultportrait)
                    .error(R.drawable.ic_defaultportrait)
                    .transform(imageTransform)
                    .into(avatarView);
            updateDescription();
            nameView.setText(wallpaperInfo.authorInfo.authorName);
            // Passes true, so a followed author shows the time on a fresh bind instead of the
            // followed icon.
            updateFollowAndTime(true);
            updateLikeState();
            updateUploadState();

            if (TextUtils.isEmpty(wallpaperInfo.poiTitle)) {
                locationView.setVisibility(View.GONE);
            } else {
                locationView.setVisibility(View.VISIBLE);
                locationView.setText(wallpaperInfo.poiTitle);
                // Must come after updateFollowAndTime, which sets followView's visibility. Example
                // at 3x density with a 1080px short side: a visible follow button leaves 1080 -
                // 525 = 555px for the location; the viewer's own item leaves 855px; otherwise
                // 735px.
                if (followView.getVisibility() == View.VISIBLE) {
                    locationView.setMaxWidth(GarteLinApplication.screenShortSide - DensityUtils.dip2px(activity, 175.0F));
                } else {
                    if (UserManager.getInstance().userId != null && UserManager.getInstance().userId.equals(wallpaperInfo.authorInfo.authorId)) {
                        locationView.setMaxWidth(GarteLinApplication.screenShortSide - DensityUtils.dip2px(activity, 75.0F));
                    } else {
                        locationView.setMaxWidth(GarteLinApplication.screenShortSide - DensityUtils.dip2px(activity, 115.0F));
                    }
                }
            }

            // Applies the current immersive flag to this holder at once, without animation.
            updateBarsVisibility(null);

            // preload the images of the next five items
            final int size = Math.min(position + 5 + 1, wallpaperList.size());
            for (int i = position + 1; i < size; i++) {
                if (wallpaperList.get(i).imageList != null && wallpaperList.get(i).imageList.size() > 0) {
                    final WallpaperSingle imageInfo = wallpaperList.get(i).imageList.get(0);
                    // The flag is set before the URL check, so an item without a URL is also
                    // marked and is never checked again.
                    if (!imageInfo.mIsCachedImage) {
                        imageInfo.mIsCachedImage = true;
                        if (!TextUtils.isEmpty(imageInfo.urlList.getUrl(GarteLinApplication.screenShortSide))) {
                            // Uses the same URL and DATA disk cache strategy as loadImage, so the
                            // later full load can be served from the disk cache.
                            Glide.with(activity).load(imageInfo.urlList.getUrl(GarteLinApplication.screenShortSide)).diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .preload();
                        }
                    }
                }
            }
        }

        /**
         * Shows the spinner and loads the first image at a size for the short screen side.
         * reloadCount limits the retries to one.
         */
        private void loadImage(final int reloadCount) {
            loadingView.setVisibility(View.VISIBLE);
            final WallpaperItemInfo item = wallpaperInfo;
            Glide.with(activity).load(item.imageList.get(0).urlList.getUrl(GarteLinApplication.screenShortSide))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // retry once while the holder still shows the same item
                            if (reloadCount < 1 && item == wallpaperInfo) {
                                GarteLinApplication.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger.log("WallPagerView", "loadImage retry!!!! imageUrl = " + item.imageList.get(0).urlList.getUrl(GarteLinApplication.screenShortSide));
                                        loadImage(1);
                                    }
                                });
                                return true;
                            }
                            // After the retry fails, or once the holder has moved to another item,
                            // the spinner is hidden and Glide handles the failure normally.
                            loadingView.setVisibility(View.GONE);
                            return false;

                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the drawable into imageView as usual.
                            loadingView.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(imageView);
        }

        /**
         * Shows a loading prompt during the request. On success it posts an EventDeleteWallpaper
         * carrying the holder's current item; on an empty reply, a failure or a network error, it
         * only shows a toast.
         */
        public void deleteWallpaper() {
            DeleteWallPaperModel deleteWallPaperModel = new DeleteWallPaperModel(activity);
            deleteWallPaperModel.deleteWallpaper(wallpaperInfo.wallpaperId, new onDataResponseListener<ResponseBody_Base>() {

                @Override
                public void onBegin() {
                    wallPaperView.showLoadingPrompt();
                }

                @Override
                public void onDataSucess(ResponseBody_Base res) {
                    EventBus.getDefault().post(new EventDeleteWallpaper(wallpaperInfo));
                    wallPaperView.hidePrompt();
                }

                @Override
                public void onDataEmpty() {
                    wallPaperView.hidePrompt();
                    ToastUtils.showToast(activity, LanguageUtil.getString("noContentNow", R.string.noContentNow));
                }

                @Override
                public void onDataFailed(String errmsg) {
                    wallPaperView.hidePrompt();
                    ToastUtils.showToast(activity, errmsg);
                }

                @Override
                public void onNetError() {
                    wallPaperView.hidePrompt();
                    ToastUtils.showNetError(activity);
                }
            });
        }
    }

    /**
     * A null list is ignored. Otherwise the reference is replaced and every row is rebound.
     */
    public void updateList(ArrayList<WallpaperItemInfo> list) {
        if (list == null) {
            return;
        }
        wallpaperList = list;
        notifyDataSetChanged();
    }

    /**
     * Does the same as a single tap on the image, for an item that the caller chooses.
     */
    public void toggleImmersive(WallpaperItemInfo itemInfo) {
        immersive = !immersive;
        for (int i = 0; i < holders.size(); i++) {
            holders.get(i).updateBarsVisibility(itemInfo);
        }
    }

    /**
     * The holder showing selectedItem is refreshed with updateImage false while selectedItem is
     * still set, so it keeps the followed icon. Every other holder switches to showing the time.
     * The selection is cleared only after the loop.
     */
    public void clearSelection() {
        for (int i = 0; i < holders.size(); i++) {
            Item0ViewHolder holder = holders.get(i);
            holder.updateFollowAndTime(holder.wallpaperInfo != selectedItem);
        }
        selectedItem = null;
    }

    /**
     * Does nothing if no holder is showing the item at present.
     */
    public void refreshUploadState(WallpaperItemInfo itemInfo) {
        Item0ViewHolder holder = findHolder(itemInfo);
        if (holder != null) {
            holder.updateUploadState();
        }
    }

    /**
     * Matches by reference, returning the first holder found, or null.
     */
    private Item0ViewHolder findHolder(WallpaperItemInfo itemInfo) {
        for (int i = 0; i < holders.size(); i++) {
            Item0ViewHolder holder = holders.get(i);
            if (holder.wallpaperInfo == itemInfo) {
                return holder;
            }
        }
        return null;
    }

    /**
     * Limits the view to two lines. A one-time layout listener, removed on its first call, then
     * reads the resulting line offsets.
     */
    private void bindDescription(final TextView textView, String desc) {
        textView.setMaxLines(2);
        textView.setText(desc);
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Layout layout = textView.getLayout();
                if (layout != null) {
                    Logger.log("zhangsan", "textView.getViewTr lines = " + layout.getLineCount());
                    LanguageUtil.getString("descMore", R.string.descMore);
                    Logger.log("zhangsan", "textView.getViewTr lines end = " + layout.getLineEnd(0) + "," + layout.getLineStart(1));
                }
            }
        });
    }

    /**
     * Does nothing unless immersive mode is on. Otherwise it resets the system bars and shows
     * every holder's bars at once.
     */
    public void exitImmersive() {
        if (immersive) {
            immersive = false;
            ImmersionBar.with(activity).transparentBar().reset().init();
            for (int i = 0; i < holders.size(); i++) {
                holders.get(i).updateBarsVisibility(null);
            }
        }
    }

    /**
     * Fetches the image as a bitmap on an RxJava I/O worker, because Glide's blocking get() must
     * not run on the main thread. It then hands the bitmap to DownloadSaveImgUtils. Toasts are
     * posted to the main handler because both outcomes arrive off the main thread.
     */
    private void downloadWallpaper(final WallpaperItemInfo itemInfo) {
        if (itemInfo == null) {
            return;
        }
        Logger.log("mainwallpaper", "downLoadWallpaper");
        final String authorName = itemInfo.authorInfo.authorName;
        final String url;
        url = itemInfo.imageList.get(0).urlList.w1080;

        final Scheduler.Worker task = Schedulers.io().createWorker();
        task.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    // Integer.MIN_VALUE for both sizes is Glide's original-size value, so the
                    // bitmap is not scaled to a view.
                    Bitmap bitmap = Glide.with(activity)
                            .asBitmap()
                            .load(itemInfo.imageList.get(0).urlList.getUrl(GarteLinApplication.screenShortSide))
                            .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    // The author name and the listener are set on the shared DownloadSaveImgUtils
                    // instance before saveFile uses them.
                    DownloadSaveImgUtils.getInstance(activity).initUserName(authorName);
                    DownloadSaveImgUtils.getInstance(activity).setWallpaperDownloadListener(new DownloadSaveImgUtils.wallpaperDownloadListener() {
                        @Override
                        public void onDownloadFailed() {
                            Logger.log("mianwallpaper", "onDownloadFailed");
                        }

                        @Override
                        public void onDownloadSuccess() {
                            Logger.log("mainwallpaper", "onDownloadSuccess");
                            GarteLinApplication.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showTip(activity, LanguageUtil.getString("downloadSuccess", R.string.downloadSuccess));
                                }
                            });
                        }

                        @Override
                        public void onDownloading() {

                        }
                    });
                    DownloadSaveImgUtils.getInstance(activity).saveFile(bitmap);

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log("mianwallpaper", "onDownloadFailed:" + e.toString());
                    GarteLinApplication.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showTip(activity, LanguageUtil.getString("downloadFailed", R.string.downloadFailed));
                        }
                    });
                }
                // Disposes the worker after either branch, so each download uses its own worker.
                task.dispose();
            }
        });
    }
}
