/*
 * Shows the images picked for an upload and lets the user apply one filter to all of them at once,
 * reorder them by dragging, drop one onto a delete button, or open a single image in a nested
 * instance of this same page. init stores the data and waits for the first layout pass before
 * building the bottom filter list and the image area. A tap in the filter list writes the chosen
 * type into every SelectImgBean, then redraws either the single ImageView or the image adapter.
 * With more than one image, the ItemTouchHelper callback shares mDragHolder, mDx, mDy,
 * mReadyDelete and mDeleteing with dispatchTouchEvent to track a drag over the delete button. The
 * next button either hands a single image back to the previous FilterPage or opens the upload page
 * with the current list.
 */
package com.gartelin.haokanugc.uploadimg.filter_v2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.base.BaseViewContainer;
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.foundation.util.WzxAnimationUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.gpuimageplus.FilterType;
import com.gartelin.haokanugc.gpuimageplus.GpuImageManager;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.uploadimg.filter_v2.FilterImageAdapter.Item0ViewHolder;
import com.gartelin.haokanugc.uploadimg.select_v2.SelectPage;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;
import com.gartelin.haokanugc.uploadimg.upload.UploadActivity;
import com.gartelin.haokanugc.uploadimg.upload.UploadPage;

import java.util.ArrayList;
import java.util.Collections;

//滤镜界面
public class FilterPage extends BaseCustomView implements View.OnClickListener, onItemClickListener {

    /**
     * Set by init; the list setup, Glide loads and page navigation all read it, so init has to run
     * before any of them.
     */
    UploadActivity mActivity;

    /**
     * Passed unchanged to the image adapter, to nested single-image pages and to the upload page.
     */
    public float mImgRatioWH;//目前的裁剪框宽高比
    /**
     * init copies the caller's items into this list, so reorders and deletions here do not touch
     * the caller's list, but the SelectImgBean objects themselves are shared, so filter changes
     * reach them.
     */
    private ArrayList<SelectImgBean> mImgData = new ArrayList<>();//当前的图片数据集合

    private ImageView mSingleImageView;//单图展示的imageview
    private RecyclerView mImageRecyclerView;//多图展示的recyclerview

    private FilterImageAdapter mImageAdapter;
    private RecyclerView mBottomRecyclerView;//底部滤镜列表的recyclerview

    /**
     * Read only by the first single-image display in initImgRecy, which sets it to null after
     * showing it.
     */
    public Bitmap mInitBitmap;

    /**
     * Set by init; it turns the next button into a confirm button that returns the result to the
     * previous FilterPage instead of opening the upload page.
     */
    private boolean mIsForSingle;//如果是单张切换滤镜则为true

    /**
     * The filter last tapped in the bottom list, or the one found selected when that list was
     * built.
     */
    private FilterType mCurrentFilterType;

    /**
     * Created on the first next tap and reused afterwards, with its data refreshed.
     */
    private UploadPage mUploadPage;

    /**
     * Shown only while an image is being dragged in a list of three or more images;
     * dispatchTouchEvent compares the dragged image's bounds against it.
     */
    private ImageView mIvDelete;//删除按钮

    public FilterPage(@NonNull Context context) {
        this(context, null);
    }

    public FilterPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only inflates the layout into this view; buttons and lists are wired later, in init.
     */
    public FilterPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.cv_filterpage, this, true);
    }

    /**
     * Copies the images, wires back and next, and places the divider, then builds both lists after
     * the first layout pass.
     */
    public void init(UploadActivity activity, float mImgRatioWH, ArrayList<SelectImgBean> imgData, boolean isForSingle, Bitmap bitmap) {
        mActivity = activity;
        mIsForSingle = isForSingle;
        mInitBitmap = bitmap;

        setPromptLayoutHelper(mActivity, this, null);

        this.mImgRatioWH = mImgRatioWH;

        mImgData.addAll(imgData);

        mIvDelete = findViewById(R.id.iv_delete);

        findViewById(R.id.back).setOnClickListener(this);
        TextView nextBtn = (TextView) findViewById(R.id.tv_next);
        nextBtn.setOnClickListener(this);
        if (isForSingle) {
            nextBtn.setText(R.string.confirm);
        }

        final View albumLayout = findViewById(R.id.divider);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) albumLayout.getLayoutParams();
        // A top margin of App.sScreenW pixels puts the divider that far below the top of its
        // parent.
        lp.topMargin = App.sScreenW;
        albumLayout.setLayoutParams(lp);
        albumLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the lists, which add item decorations and
                // listeners, are built once even though layout passes repeat.
                albumLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // initFiltersRecy takes its preview from mImgData.get(0) with no size check, so
                // the list must hold at least one image by this point.
                initFiltersRecy();
                initImgRecy();
            }
        });
    }

    /**
     * The holder being dragged and its latest offsets from onChildDraw; dispatchTouchEvent reads
     * them on each touch to test against the delete button.
     */
    private Item0ViewHolder mDragHolder;
    private float mDx;
    private float mDy;

    /**
     * Runs before the touch reaches any child, so the delete test sees every move during a drag.
     * The image counts as over the button when its rectangle, shifted by mDx and mDy, encloses the
     * button on all four sides: left 100, dX -50 and width 200 span 50 to 250, which encloses a
     * button spanning 80 to 160. mReadyDelete makes the shrink to 0.6 and the grow back happen
     * once per crossing. The event is always passed on, so the drag itself continues.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //删除拖动事件
        if (mDragHolder != null) {
            View mView = mDragHolder.mImageView;
            float curLeft = mView.getLeft() + mDx;
            float curTop = mView.getTop() + mDy;
            LogHelper.d("filterpage", "filterdispatchTouchEvent Image = " + mDragHolder.mImageView.getX() + "," + mDragHolder.mImageView.getY());
            if (curLeft < (mIvDelete.getLeft())
                    && (curLeft + mView.getWidth()) > (mIvDelete.getRight())
                    && curTop < mIvDelete.getTop()
                    && (curTop + mView.getHeight()) > (mIvDelete.getBottom())) {

                //判断拖拽view是否位于删除按钮内
                if (!mReadyDelete) {
                    mReadyDelete = true;
                    scaleViewAnim(mView, 1.0f, 0.6f);
                }
            } else {
                if (mReadyDelete) {
                    mReadyDelete = false;
                    scaleViewAnim(mView, 0.6f, 1.0f);
                }
            }
        }


        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs the X and Y scale animators together with the same start, end and the 200 and 0
     * arguments, so the view shrinks or grows evenly.
     */
    private void scaleViewAnim(View view, float from, float to) {
        ObjectAnimator oa1 = WzxAnimationUtil.scaleAniX(view, from, to, 200, 0);
        ObjectAnimator oa2 = WzxAnimationUtil.scaleAniY(view, from, to, 200, 0);
        AnimatorSet as = new AnimatorSet();
        as.playTogether(oa1, oa2);
        as.start();
    }

    /**
     * mReadyDelete is true while the dragged image is over the delete button. mDeleteing is true
     * from a release over the button until the delayed reset, and while it is set onChildDraw
     * skips drawing.
     */
    private boolean mReadyDelete;
    private boolean mDeleteing;

    /**
     * Returns the live list, not a copy, so callers that change it change this page's data.
     */
    public ArrayList<SelectImgBean> getImgData() {
        return mImgData;
    }

    /**
     * Replaces the contents in place, keeping the list object the adapter was built with.
     * mImageAdapter exists only after initImgRecy has taken its multi-image branch.
     */
    public void refreshClipData(ArrayList<SelectImgBean> data) {
        mImgData.clear();
        mImgData.addAll(data);
        mImageAdapter.notifyDataSetChanged();
    }

    /**
     * With one image it shows a plain ImageView; with more, a horizontal list that supports add,
     * open-single, drag to reorder and drag to delete. An empty list returns at once and leaves
     * both views as laid out.
     */
    public void initImgRecy() {
        if (mImgData.size() <= 0) {
            return;
        }
        mSingleImageView = (ImageView) findViewById(R.id.imageview);
        mImageRecyclerView = (RecyclerView) findViewById(R.id.recycleview);

        if (mImgData.size() <= 1) {
            mSingleImageView.setVisibility(VISIBLE);
            mImageRecyclerView.setVisibility(GONE);

            // A bitmap passed to init is shown directly and then dropped; otherwise the first
            // image is loaded from its URL without animation.
            if (mInitBitmap != null) {
                mSingleImageView.setImageBitmap(mInitBitmap);
                mInitBitmap = null;
            } else {
                SelectImgBean imgBean = mImgData.get(0);
                Glide.with(mActivity).load(imgBean.imgUrl).dontAnimate().into(mSingleImageView);
            }
        } else {
            mSingleImageView.setVisibility(GONE);
            mImageRecyclerView.setVisibility(VISIBLE);

            LinearLayoutManager manager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
            mImageRecyclerView.setLayoutManager(manager);
            mImageRecyclerView.setHasFixedSize(true);
            mImageRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // The first item gets 20 dp on the left and every item gets 8 dp on the right, giving
            // gaps of 20, image, 8, image, 8.
            mImageRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int index = parent.getChildAdapterPosition(view);
                    if (index == 0) {
                        outRect.set(DisplayUtil.dip2px(mActivity, 20f), 0, DisplayUtil.dip2px(mActivity, 8f), 0);
                    } else {
                        outRect.set(0, 0, DisplayUtil.dip2px(mActivity, 8f), 0);
                    }
                }
            });
            // The adapter gets this same mImgData object, so the removes and moves made here stay
            // in step with the notify calls that follow them.
            mImageAdapter = new FilterImageAdapter(mActivity, this, mImgData, mImgRatioWH);
            mImageRecyclerView.setAdapter(mImageAdapter);
            mImageAdapter.setOnFilterItemClickListener(new FilterImageAdapter.onFilterItemClickListener() {
                @Override
                public void onClickAdd() {
                    //处理点击了添加图片按钮
                    final SelectPage selectPage = mActivity.getSelectPage();

                    // The existing select page is taken out of both the view container and its
                    // page list, then reopened in add-more mode. The start is posted to the main
                    // handler, so it runs after this callback has finished.
                    BaseViewContainer viewContainer = mActivity.getBaseViewContainer();

                    //先从容器中移除,再重新打开
                    viewContainer.removeView(selectPage);
                    viewContainer.getBaseViews().remove(selectPage);

                    selectPage.setForAddMore(true);
                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            startNavigatorView(selectPage);
                        }
                    });
                }

                @Override
                public void onClickItem(SelectImgBean item) {
                    // Opens a nested FilterPage in single mode for just this image. Its
                    // one-element list holds the same SelectImgBean object, so a filter chosen
                    // there is written straight onto this page's entry, and its confirm button
                    // calls setSingleImageFilter here to redraw it.
                    FilterPage filterPage = new FilterPage(mActivity);
                    startNavigatorView(filterPage);
                    ArrayList<SelectImgBean> temp = new ArrayList<>(1);
                    temp.add(item);
                    filterPage.init(mActivity, mImgRatioWH, temp, true, null);
                }

            });

            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                @Override
                public boolean isLongPressDragEnabled() {
                    return super.isLongPressDragEnabled();
                }

                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // Items may be dragged in any direction and swiping is off, so the callback
                    // only reorders items and handles the delete drop.
                    int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                            | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
                    int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                    // A move may skip over several items, so the entry is taken out and put back
                    // at the target to keep mImgData in the order shown.
                    mImgData.add(toPosition, mImgData.remove(fromPosition));
                    mImageAdapter.notifyContentItemMoved(fromPosition, toPosition);
                    return true;
                }


                @Override
                public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
                    // Only image holders may swap with each other; any other holder type in the
                    // list is never a drop target, so it keeps its place.
                    if (target instanceof Item0ViewHolder && current instanceof Item0ViewHolder) {
                        return super.canDropOver(recyclerView, current, target);
                    } else {
                        return false;
                    }
                }

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    LogHelper.d("filterpage", "dragfilter onSelectedChanged viewHolder " + viewHolder + ", actionState " + actionState);
                    super.onSelectedChanged(viewHolder, actionState);
                    // With fewer than three images no drag state is recorded, so the delete button
                    // never appears and dispatchTouchEvent never tests it; onMove still reorders.
                    if (mImgData.size() < 3) {
                        return;
                    }

                    // A non-null holder means a drag has begun. The delete button replaces the
                    // filter list, the item is dimmed and shrunk slightly, its group sign is
                    // hidden, and the device vibrates for 40 ms. mDeleteing is cleared so the new
                    // drag draws normally even if an earlier delete's reset is still pending.
                    if (viewHolder != null && viewHolder instanceof Item0ViewHolder) {

                        mDragHolder = (Item0ViewHolder) viewHolder;
                        mDeleteing = false;
                        mIvDelete.setVisibility(VISIBLE);
                        mBottomRecyclerView.setVisibility(GONE);

                        mDragHolder.itemView.setAlpha(0.8f);
                        mDragHolder.itemView.setScaleX(0.98f);
                        mDragHolder.itemView.setScaleY(0.98f);
                        mDragHolder.mGroupSign.setVisibility(GONE);

                        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(40);
                    } else if (mDragHolder != null) {
                        if (mReadyDelete) {
                            //删除动画
                            mDeleteing = true;
                            scaleViewAnim(mDragHolder.mImageView, 0.6f, 0.0f);
                        }
                    }
                }


                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    LogHelper.d("filterpage", "dragfilter clearView viewHolder " + viewHolder);
                    // The delete button is hidden and the filter list shown again in every case,
                    // including lists of fewer than three images, where mDragHolder stays null.
                    super.clearView(recyclerView, viewHolder);

                    if (mDragHolder != null) {
                        if (mReadyDelete) {
                            //删除拖拽的图片
                            mReadyDelete = false;
                            // The position is read before the removal, and the same index goes to
                            // the list and to the adapter so both drop the same entry.
                            final int removePosition = mDragHolder.getAdapterPosition();
                            mImgData.remove(removePosition);
                            mImageAdapter.notifyContentItemRemoved(removePosition);
                            // The view state is reset after 500 ms, which is past the 200 ms
                            // shrink. Until then, unless a new drag starts, mDragHolder stays set
                            // and mDeleteing keeps onChildDraw from drawing the item.
                            final Item0ViewHolder holder = mDragHolder;
                            App.sMainHanlder.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    holder.itemView.setAlpha(1.0f);
                                    holder.itemView.setScaleX(1.f);
                                    holder.itemView.setScaleY(1.f);
                                    holder.mImageView.setScaleX(1.f);
                                    holder.mImageView.setScaleY(1.f);
                                    holder.mGroupSign.setVisibility(VISIBLE);
                                    // A newer drag that has replaced mDragHolder keeps its own
                                    // state; only the holder this reset belongs to is cleared.
                                    if (mDragHolder == holder) {
                                        mDragHolder = null;
                                        mDeleteing = false;
                                    }
                                }
                            }, 500);
                        } else {
                            // Dropped away from the button: the drag styling is undone at once,
                            // including any image scale left by the enter and leave animation, and
                            // the holder is forgotten.
                            mDragHolder.itemView.setAlpha(1.0f);
                            mDragHolder.itemView.setScaleX(1.f);
                            mDragHolder.itemView.setScaleY(1.f);
                            mDragHolder.mImageView.setScaleX(1.f);
                            mDragHolder.mImageView.setScaleY(1.f);
                            mDragHolder.mGroupSign.setVisibility(VISIBLE);
                            mDragHolder = null;
                        }
                    }

                    mIvDelete.setVisibility(GONE);
                    mBottomRecyclerView.setVisibility(VISIBLE);
                }

                @Override
                public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

                }

                @Override
                public boolean isItemViewSwipeEnabled() {
                    // With swiping off and no swipe flags, onSwiped is never reached and is left
                    // empty.
                    return false;
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    LogHelper.d("filterpage", "dragfilter onChildDraw actionState " + actionState + ", isCurrentlyActive = " + isCurrentlyActive);
                    // The offsets are saved on every draw, before the mDeleteing check, so
                    // dispatchTouchEvent always has the latest drag offset.
                    mDx = dX;
                    mDy = dY;
                    // Skipping super leaves the item where it is, instead of moving it by dX and
                    // dY, while it shrinks away.
                    if (mDeleteing) {
                        //删除中不再进行父类方法的处理
                        return;
                    }
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

            });
            itemTouchHelper.attachToRecyclerView(mImageRecyclerView);
        }
    }


    /**
     * Redraws using the filter now stored on the beans. With one image it loads the image as a
     * bitmap at screen width by screen width, runs GpuImageManager.filterBitmapByType with the
     * bean's type, and shows the result in place of any bitmap from init. With more images the
     * adapter refreshes its items.
     */
    private void setImageWithCurrentFilter() {
        if (mImgData.size() <= 1) {
            //单图片按钮滤镜
            final SelectImgBean bean = mImgData.get(0);
            Glide.with(mActivity).load(bean.imgUrl).asBitmap().into(new SimpleTarget<Bitmap>(App.sScreenW, App.sScreenW) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    Bitmap newBitmap = GpuImageManager.filterBitmapByType(resource, bean.gpuFilterType);
                    mSingleImageView.setImageBitmap(newBitmap);
                }
            });
        } else {
            //多图片按钮滤镜
            mImageAdapter.refreshFilter();
        }
    }

    /**
     * Builds one entry per filter type from GpuImageManager, each previewing the first image's
     * URL. Only the first image decides which entry is selected: the normal type if it has no
     * filter yet, otherwise the type whose filterName equals its own, ignoring case.
     * mCurrentFilterType follows the selected entry, and if several match, the last one wins.
     */
    public void initFiltersRecy() {
        ArrayList<FilterType> filters = GpuImageManager.getInstance(mActivity).getAllFilterTypes();
        ArrayList<FilterBean> filterBeans = new ArrayList<>();

        //获取第一张图片,在生成滤镜列表时用作预览图
        final ArrayList<SelectImgBean> data = mImgData;
        final SelectImgBean bean = data.get(0);

        for (int i = 0; i < filters.size(); i++) {
            FilterType type = filters.get(i);
            FilterBean filterBean = new FilterBean();
            filterBean.type = type;
            filterBean.imgUrl = bean.imgUrl;

            //判断当前的类型是否已经被选中
            if (bean.gpuFilterType == null) {
                if (GpuImageManager.isNormalType(type)) {
                    //默认就是空白类型
                    filterBean.isSelected = true;
                    mCurrentFilterType = type;
                }
            } else {
                if (bean.gpuFilterType.filterName.equalsIgnoreCase(type.filterName)) {
                    filterBean.isSelected = true;
                    mCurrentFilterType = type;
                }
            }
            filterBeans.add(filterBean);
        }

        mBottomRecyclerView = (RecyclerView) findViewById(R.id.bottomrecy);
        mBottomRecyclerView = (RecyclerView) findViewById(R.id.bottomrecy);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mBottomRecyclerView.setLayoutManager(manager);
        mBottomRecyclerView.setHasFixedSize(true);
        mBottomRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds 14 dp before the first filter only; the other items get no spacing from this
        // decoration.
        final int left = DisplayUtil.dip2px(mActivity, 14f);
        mBottomRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int index = parent.getChildAdapterPosition(view);
                if (index == 0) {
                    outRect.set(left, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });
        // The flag passed is whether more than one image is shown.
        FilterFilterAdapter adapter = new FilterFilterAdapter(mActivity, filterBeans, mImgData.size() > 1);
        mBottomRecyclerView.setAdapter(adapter);
        // Clicks in the filter list come back to onItemClick on this page.
        adapter.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Repeat taps that CommonUtil.isQuickClick flags are dropped before any action is taken.
        if (CommonUtil.isQuickClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                onBackPress();
                break;
            case R.id.tv_next:
                // In single mode, the previous page redraws this image's entry if it is a
                // FilterPage; the bean already carries the new filter because both pages hold the
                // same object. Back is pressed either way.
                if (mIsForSingle) {
                    //把单图的滤镜结果交给上一个滤镜页
                    BaseCustomView imgclipPage = getPreView();
                    if (imgclipPage != null && imgclipPage instanceof FilterPage) {
                        ((FilterPage) imgclipPage).setSingleImageFilter(mImgData.get(0));
                    }
                    onBackPress();
                } else {
                    // The upload page is created once with init; later taps show it again and pass
                    // the current list through refreshData instead of building a new page.
                    if (mUploadPage == null) {
                        mUploadPage = new UploadPage(mActivity);
                        mUploadPage.init(mActivity, mImgData, mImgRatioWH);
                        startNavigatorView(mUploadPage);
                    } else {
                        mUploadPage.setVisibility(VISIBLE);
                        mUploadPage.refreshData(mImgData);
                        startNavigatorView(mUploadPage);
                    }

                    //Step3
                    //友盟统计 埋点
                    UmengMaiDianManager.onEvent(mActivity, "release_step3");

                    //阿里云埋点 页面
                    new AliLogBuilder().action("26").sendLog();
                }
                break;
        }
    }


    @Override
    public void onItemClick(Object data) {
        // The cast relies on the bottom adapter reporting FilterBean items only.
        FilterBean bean = (FilterBean) data;

        // The chosen type is set on every image, so one filter covers the whole set and overwrites
        // any per-image choice made in a nested single page.
        mCurrentFilterType = bean.type;
        //改变所有图片滤镜effect
        for (int i = 0, size = mImgData.size(); i < size; i++) {
            SelectImgBean bean1 = mImgData.get(i);
            bean1.gpuFilterType = mCurrentFilterType;
        }


        setImageWithCurrentFilter();
    }

    /**
     * Acts only in multi-image mode, where the adapter exists; with a single image the call does
     * nothing.
     */
    public void setSingleImageFilter(SelectImgBean singleImagBean) {
        if (mImageAdapter != null) {
            mImageAdapter.refreshFilter(singleImagBean);
        }
    }

    @Override
    public void onResume() {
        // Page tracking starts here and ends in onPause under the same mPageName, so the two calls
        // pair up.
        super.onResume();
        //友盟统计 页面开始
        UmengMaiDianManager.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计 页面结束
        UmengMaiDianManager.onPageEnd(mPageName);
    }

}
