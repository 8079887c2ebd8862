/*
 * Lets the user apply a GPU filter to a set of selected images and, with a single image, also
 * adjust brightness, contrast, saturation, exposure and hue, before moving on to the upload page.
 * init stores the images and wires the controls. After the first global layout it builds the
 * filter strip and the image area: one image is shown in a lone ImageView, while several go into a
 * horizontal list whose items can be reordered by dragging and deleted by dropping them onto a
 * delete icon. Every control writes its value into each image's filter settings, then
 * setImageWithCurrentFilter redraws, either by reloading and filtering the single image or by
 * refreshing the list adapter. Tapping a list image opens another instance of this page in single
 * mode on that same bean, and its confirm button hands the bean back to the previous page.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.filterimg;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.base.BaseViewContainer;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import unnamed.AnimatorUtils;
import com.cyberia.gartelin.haokanugc.gpuimageplus.FilterType;
import com.cyberia.gartelin.haokanugc.gpuimageplus.GpuImageManager;
import com.cyberia.gartelin.haokanugc.maidian.ali.AliLogBuilder;
import com.cyberia.gartelin.haokanugc.maidian.umeng.UmengMaiDianManager;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.SelectPage;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadPage;

import java.util.ArrayList;

public class FilterPage extends BaseCustomView implements View.OnClickListener {
    private TextView mTvFilter;
    private TextView mTvEdit;
    private ImageView mIvDelete;
    private FilterType mCurrentFilterType;
    /**
     * The page's own image list; init and refreshClipData fill it in place, and the drag callbacks
     * reorder and remove its entries so it matches the order shown.
     */
    private ArrayList<SelectImgBean> mImgData = new ArrayList<>();
    private FilterImageAdapter mImageAdapter;
    private RecyclerView mImageRecyclerView;
    private SeekBar mFilterSeekbar;
    private RecyclerView mBottomRecyclerView;
    private ImageView mSingleImageView;
    private View mFilterLayout;
    private View mEditLayout;
    private View mEditSeekbarLayout;
    private boolean mIsForSingle;
    /**
     * Width-to-height ratio passed to the image adapter and on to child pages opened from
     * onItemClickImage.
     */
    public float mImgRatioWH;
    TextView mNextBtn;
    UploadActivity mActivity;
    private View mPopView;
    /**
     * True while the dragged image's box covers the delete icon; dispatchTouchEvent sets and
     * clears it, and if it is still true at release, clearView removes the item.
     */
    private boolean mReadyDelete;
    /**
     * True from a release over the delete icon until the removal's delayed reset; while set,
     * onChildDraw skips the default drawing so the shrinking item is not slid back into place.
     */
    private boolean mDeleteing;
    /**
     * Holder being dragged; set only when a drag starts with at least three images, and
     * dispatchTouchEvent tests it on every touch.
     */
    private FilterImageAdapter.Item0ViewHolder mDragHolder;
    /**
     * Latest drag offset reported to onChildDraw; dispatchTouchEvent adds it to the item's layout
     * position to find where the image is drawn.
     */
    private float mDx;
    private float mDy;
    /**
     * Set on a long press of the single image and cleared on release; the unfiltered load checks
     * it so a result arriving after release does not replace the filtered picture.
     */
    private boolean mIsLongClik;
    private HkSeekbar mEditSeekbar;

    /**
     * Optional ready bitmap shown once in single mode in place of loading and filtering the first
     * image; nulled after use so later redraws go through Glide.
     */
    public Bitmap mInitBitmap;
    View mTvEditCancel;
    /**
     * Adjustment the edit slider is currently driving; onClickEditType picks it, and both the
     * slider listener and the cancel branch of onClick switch on it.
     */
    public enum EditType {
        Brightness,     //亮度
        Contrast,       //对比度
        Saturation,     //饱和度
        Exposure,       //曝光
        Hue;            //色相
    }
    private EditType mCurrentEditType = EditType.Brightness;
    /**
     * Value of the current adjustment when its slider was opened, written back to every image on
     * cancel.
     */
    private float mCurrentEditValue;
    TextView mTvTitle;
    View mBackView;

    /**
     * Builds the image area once the page has been laid out: nothing happens with an empty list,
     * one image goes into the lone ImageView, and several go into a draggable horizontal list.
     */
    public void initImgRecy() {
        if(mImgData.size() <= 0)  return;
        mSingleImageView = findViewById(R.id.imageview);
        // Holding the single image shows it without the filter, for comparison; the touch listener
        // below puts the filtered version back.
        mSingleImageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                SelectImgBean bean = mImgData.get(0);
                mIsLongClik = true;
                Glide.with(mActivity)
                        .asBitmap()
                        .load(bean.clipImgUrl)
                        .centerCrop()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                if (mIsLongClik) {
                                    mSingleImageView.setImageBitmap(bitmap);
                                }
                            }
                        });
                return false;
            }
        });
        // On release or cancel after a long press, the image is reloaded and filtered again;
        // returning false lets the view keep handling clicks and long presses itself.
        mSingleImageView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                if (mIsLongClik && (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)) {
                    mIsLongClik = false;
                    SelectImgBean bean = mImgData.get(0);
                    Glide.with(mActivity)
                            .asBitmap()
                            .load(bean.clipImgUrl)
                            .centerCrop()
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    Bitmap filterBitmap = GpuImageManager.filterBitmapByType(bitmap, bean.getGpuFilterType());
                                    mSingleImageView.setImageBitmap(filterBitmap);
                                }
                            });
                }
                return false;
            }
        });
        mImageRecyclerView = findViewById(R.id.recycleview);
        // The empty case already returned above, so this branch means exactly one image.
        if (mImgData.size() <= 1) {
            mSingleImageView.setVisibility(VISIBLE);
            mImageRecyclerView.setVisibility(GONE);
            if (mInitBitmap != null) {
                mSingleImageView.setImageBitmap(mInitBitmap);
                mInitBitmap = null;
            } else {
                SelectImgBean bean = mImgData.get(0);


                Glide.with(mActivity)
                        .asBitmap()
                        .load(bean.clipImgUrl)
                        .centerCrop()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                Bitmap filterBitmap = GpuImageManager.filterBitmapByType(bitmap, bean.getGpuFilterType());
                                mSingleImageView.setImageBitmap(filterBitmap);
                            }
                        });
            }
        } else {
            mSingleImageView.setVisibility(GONE);
            mImageRecyclerView.setVisibility(VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            mImageRecyclerView.setLayoutManager(layoutManager);
            mImageRecyclerView.setHasFixedSize(true);
            mImageRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // The first item gets 20dp on the left and 8dp on the right, and every other item only
            // 8dp on the right, so the row starts indented and items are evenly spaced.
            mImageRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.set(DisplayUtil.dip2px(mActivity,20),0,DisplayUtil.dip2px(mActivity,8),0);
                    } else {
                        outRect.set(0,0,DisplayUtil.dip2px(mActivity,8),0);
                    }
                }
            });
            mImageAdapter = new FilterImageAdapter(mActivity, mImgData, mImgRatioWH);
            mImageAdapter.setonItemClickListener(new FilterImageAdapter.OnItemClickListener() {
                @Override
                public void onClickAdd() {
                    FilterPage.this.onClickAdd();
                }

                @Override
                public void onItemClick(int position) {
                    onItemClickImage(mImgData.get(position));
                }
            });
            mImageRecyclerView.setAdapter(mImageAdapter);
            //实例化ItemTouchHelper对象
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                //得到当前拖拽的viewHolder的状态
                @Override
                public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                    // Items can be dragged in any direction and never swiped.
                    int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    int swipeFlags = 0;
                    return makeMovementFlags(dragFlags,swipeFlags);
                }

                //拖拽切换时不断触发，这里对数据进行修改操作，然后调用adapter.notifyContentItemMoved(fromPosition, toPosition);
                @Override
                public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                    //得到拖动viewHolder的position
                    int fromPosition = viewHolder.getAdapterPosition();
                    //得到目标viewHolder的position
                    int toPosition = target.getAdapterPosition();
                    // A move may skip over several items, so the entry is taken out and put back
                    // at the target to keep mImgData in the order shown.
                    mImgData.add(toPosition, mImgData.remove(fromPosition));
                    mImageAdapter.notifyContentItemMoved(fromPosition, toPosition);
                    return true;
                }

                @Override
                public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
                    // Drops are allowed only between regular image holders, so any other holder
                    // type in the list is never a drop target.
                    if (target instanceof FilterImageAdapter.Item0ViewHolder && current instanceof FilterImageAdapter.Item0ViewHolder) {
                        return super.canDropOver(recyclerView, current, target);
                    }
                    return false;
                }

                //选中状态变化时触发（拖拽开始或结束）
                @Override
                public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                    LogHelper.d("devtag", "dragfilter onSelectedChanged viewHolder " + viewHolder + ", actionState " + actionState);
                    super.onSelectedChanged(viewHolder, actionState);
                    // With fewer than three images no drag enters delete mode, so mDragHolder
                    // stays null and dispatchTouchEvent never arms a delete; a drag delete
                    // therefore never leaves fewer than two images, while reordering still works
                    // through onMove.
                    if (mImgData.size() < 3) return;
                    // A non-null holder means a drag has started: the delete icon replaces the
                    // filter strip, the item is dimmed to 0.8 and scaled to 0.98, its group sign
                    // is hidden and the device vibrates for 40 ms.
                    if (viewHolder != null && viewHolder instanceof FilterImageAdapter.Item0ViewHolder) {
                        mDragHolder = (FilterImageAdapter.Item0ViewHolder) viewHolder;
                        mDeleteing = false;
                        mIvDelete.setVisibility(VISIBLE);
                        mBottomRecyclerView.setVisibility(GONE);
                        mDragHolder.itemView.setAlpha(0.8f);
                        mDragHolder.itemView.setScaleX(0.98f);
                        mDragHolder.itemView.setScaleY(0.98f);
                        mDragHolder.mGroupSign.setVisibility(GONE);
                        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(40);
                    } else {
                        // A null holder means the item was released; if it was over the delete
                        // icon, mDeleteing stops onChildDraw's default drawing and the image
                        // shrinks from 0.6 to 0 before clearView removes it.
                        if (mDragHolder != null && mReadyDelete) {
                            mDeleteing = true;
                            scaleViewAnim(mDragHolder.mImageView, 0.6f, 0);
                        }
                    }
                }

                //当拖拽选中后的item放置时（拖拽结束）触发
                @Override
                public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                    LogHelper.d("devtag", "dragfilter clearView viewHolder " + viewHolder);
                    super.clearView(recyclerView, viewHolder);
                    // Runs after every drop, whether it was a delete or a plain reorder.
                    if (mDragHolder != null) {
                        if (mReadyDelete) {
                            mReadyDelete = false;
                            //得到当前拖拽的viewHolder的Position
                            int position = mDragHolder.getAdapterPosition();
                            //删除当前position的数据
                            mImgData.remove(position);
                            mImageAdapter.notifyContentItemRemoved(position);
                            final FilterImageAdapter.Item0ViewHolder holder = mDragHolder;
                            // The holder's look is restored only after 500 ms so the
                            // shrink-to-zero animation and the removal can play out; the holder
                            // may later be bound to another item, so its alpha, scales and sign
                            // must be reset.
                            App.sMainHanlder.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    holder.itemView.setAlpha(1f);
                                    holder.itemView.setScaleX(1f);
                                    holder.itemView.setScaleY(1f);
                                    holder.mImageView.setScaleX(1);
                                    holder.mImageView.setScaleY(1);
                                    holder.mGroupSign.setVisibility(VISIBLE);
                                    // A drag started in the meantime keeps its own holder.
                                    if (mDragHolder == holder) {
                                        mDragHolder = null;
                                        mDeleteing = false;
                                    }
                                }
                            }, 500);
                        } else {
                            // Plain drop: the item's look is restored at once and the drag ends.
                            mDragHolder.itemView.setAlpha(1f);
                            mDragHolder.itemView.setScaleX(1f);
                            mDragHolder.itemView.setScaleY(1f);
                            mDragHolder.mImageView.setScaleX(1);
                            mDragHolder.mImageView.setScaleY(1);
                            mDragHolder.mGroupSign.setVisibility(VISIBLE);
                            mDragHolder = null;
                        }
                    }
                    // Runs on every drop, so the filter strip always comes back even when no
                    // delete-mode drag was active.
                    mIvDelete.setVisibility(GONE);
                    mBottomRecyclerView.setVisibility(VISIBLE);
                }

                //滑动时不断触发
                @Override
                public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    LogHelper.d("devtag", "dragfilter onChildDraw actionState " + actionState + ", isCurrentlyActive = " + isCurrentlyActive);
                    // The offset is stored even while deleting, so dispatchTouchEvent keeps the
                    // last drawn position.
                    mDx = dX;
                    mDy = dY;
                    if (mDeleteing) return;
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

                @Override
                public boolean isLongPressDragEnabled() {
                    return super.isLongPressDragEnabled();
                }

                @Override
                public boolean isItemViewSwipeEnabled() {
                    return false;
                }

                @Override
                public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                }
            });
            //绑定recycleview
            itemTouchHelper.attachToRecyclerView(mImageRecyclerView);
        }
    }

    public FilterPage(Context context) {
        this(context,null);
    }

    public FilterPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the page layout into this view; all child views are looked up in init, so init must
     * run before any other method here.
     */
    public FilterPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_filterpage,this,true);
    }

    /**
     * Call once after construction. The beans from imgData are the caller's own objects, so filter
     * changes made here are visible to the caller as well.
     */
    public void init(UploadActivity activity, float imgRatioWH, ArrayList<SelectImgBean> imgData, boolean isForSingle, Bitmap initBitmap) {
        mActivity = activity;
        mIsForSingle = isForSingle;
        mInitBitmap = initBitmap;
        setPromptLayoutHelper(mActivity,this,null);
        mImgRatioWH = imgRatioWH;
        mImgData.addAll(imgData);
        mIvDelete = findViewById(R.id.iv_delete);
        mBackView = findViewById(R.id.back);
        mBackView.setOnClickListener(this);
        mNextBtn = findViewById(R.id.tv_next);
        mNextBtn.setOnClickListener(this);
        // In single mode the next button confirms and returns to the previous page instead of
        // moving on to upload.
        if (mIsForSingle) {
            mNextBtn.setText(R.string.confirm);
        }
        mTvTitle = findViewById(R.id.tv_title);
        View divider = findViewById(R.id.divider);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
        // The divider's top margin is set to App.sScreenW pixels, which moves everything laid out
        // below it.
        layoutParams.topMargin = App.sScreenW;
        divider.setLayoutParams(layoutParams);
        // Both lists are built only after the first layout pass, once the new margin has been
        // applied, and the listener removes itself so this happens once; initFiltersRecy runs
        // first because it creates mBottomRecyclerView, which the drag callbacks in initImgRecy
        // show and hide.
        divider.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                divider.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                initFiltersRecy();
                initImgRecy();
            }
        });
        mFilterLayout = findViewById(R.id.layout_filter);
        mFilterSeekbar = findViewById(R.id.seekbar);
        mFilterSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser){
                    // Progress is divided by 100, so 75 gives an intensity of 0.75; only user
                    // moves count, so the setProgress call in onItemClickFilter does not trigger a
                    // redraw. This writes mCurrentFilterType, which onItemClickFilter sets.
                    float intensity = progress / 100f;
                    mCurrentFilterType.intensity = intensity;
                    for(SelectImgBean imgBean : mImgData) {
                        imgBean.getGpuFilterType().intensity = intensity;
                    }
                    setImageWithCurrentFilter();
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mEditLayout = findViewById(R.id.layout_edit);
        mEditLayout.findViewById(R.id.tv_brightness).setOnClickListener(this);
        mEditLayout.findViewById(R.id.tv_contrast).setOnClickListener(this);
        mEditLayout.findViewById(R.id.tv_saturation).setOnClickListener(this);
        mEditLayout.findViewById(R.id.tv_exposure).setOnClickListener(this);
        mEditLayout.findViewById(R.id.tv_hue).setOnClickListener(this);

        // The hint is shown only with several images, and only until the filter_pop preference has
        // been set to false by dispatchTouchEvent.
        if (mImgData.size() > 1 && PreferenceManager.getDefaultSharedPreferences(mActivity).getBoolean("filter_pop", true)) {
            mPopView = findViewById(R.id.pop);
            mPopView.setVisibility(VISIBLE);
        }

        mEditSeekbarLayout = findViewById(R.id.layout_edit_seekbar);
        mEditSeekbar = mEditSeekbarLayout.findViewById(R.id.seekbar_edit);
        // The edit slider reaches down to -100; a progress of 0 maps to brightness 0, contrast 1,
        // saturation 1, exposure 0 and hue 0.
        mEditSeekbar.setMinProgress(mActivity, -100);
        mTvEditCancel = mEditSeekbarLayout.findViewById(R.id.edit_cancel);
        mTvEditCancel.setOnClickListener(this);
        mEditSeekbarLayout.findViewById(R.id.edit_ok).setOnClickListener(this);
        mEditSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    switch (mCurrentEditType) {
                        case Brightness:
                            // Brightness is progress over 200, so -100 gives -0.5 and 100 gives
                            // 0.5.
                            float brightValue = progress / 200f;
                            for (SelectImgBean imgBean : mImgData) {
                                imgBean.getGpuFilterType().brightess = brightValue;
                            }
                            setImageWithCurrentFilter();
                            break;
                        case Contrast:
                            // Contrast uses a smaller scale below zero: -100 gives 0.3 * -100 /
                            // 100 + 1 = 0.7, while 100 gives 0.5 * 100 / 100 + 1 = 1.5.
                            final float contrastScale = progress < 0 ? 0.3f : 0.5f;
                            float contrastValue = contrastScale * progress / 100f + 1f;
                            for (SelectImgBean imgBean : mImgData) {
                                imgBean.getGpuFilterType().contrast = contrastValue;
                            }
                            setImageWithCurrentFilter();
                            break;
                        case Saturation:
                            // Saturation uses a full scale below zero and 0.7 above it: -100 gives
                            // 0, while 100 gives 1.7.
                            final float saturationScale = progress < 0 ? 1 : 0.7f;
                            float saturationValue = saturationScale * progress / 100f + 1f;
                            for (SelectImgBean imgBean : mImgData) {
                                imgBean.getGpuFilterType().saturation = saturationValue;
                            }
                            setImageWithCurrentFilter();
                            break;
                        case Exposure:
                            // Exposure maps like brightness, so ±100 gives ±0.5.
                            float exposureValue = progress / 200f;
                            for (SelectImgBean imgBean : mImgData) {
                                imgBean.getGpuFilterType().exposure = exposureValue;
                            }
                            setImageWithCurrentFilter();
                            break;
                        case Hue:
                            // Hue is progress over 100, so ±100 gives ±1.
                            float hueValue = progress / 100f;
                            for (SelectImgBean imgBean : mImgData) {
                                imgBean.getGpuFilterType().hue = hueValue;
                            }
                            setImageWithCurrentFilter();
                            break;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mTvFilter = findViewById(R.id.tv_filter);
        mTvFilter.setOnClickListener(this);
        mTvEdit = findViewById(R.id.tv_edit);
        mTvEdit.setOnClickListener(this);
        // The Filter and Edit tabs are shown only with at most one image; refreshClipData applies
        // the same rule when the list changes.
        if (mImgData.size() <= 1) {
            mTvEdit.setVisibility(VISIBLE);
            mTvFilter.setVisibility(VISIBLE);
        } else {
            mTvEdit.setVisibility(GONE);
            mTvFilter.setVisibility(GONE);
        }
    }

    /**
     * Sees every touch on the page before its children do: first it tracks whether the dragged
     * image is over the delete icon, then it dismisses the first-use hint.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 拖拽删除逻辑
        if(mDragHolder != null) {
            ImageView image = mDragHolder.mImageView;
            // Where the dragged image is now: its layout position within this page plus the drag
            // offset from onChildDraw.
            Rect imageRect = rectInPage(image);
            Rect deleteRect = rectInPage(mIvDelete);
            // For example, an image laid out at left 40 and dragged by dX 120 is treated as drawn
            // at left 160.
            float mx = imageRect.left + mDx;
            float my = imageRect.top + mDy;
            LogHelper.d("devtag", "filterdispatchTouchEvent Image = " + mDragHolder.mImageView.getX() + "," + mDragHolder.mImageView.getY());
            // It counts as a hit only when the image's box fully contains the delete icon's box.
            // Each crossing flips mReadyDelete once and plays one scale animation: 1 to 0.6 on
            // entering, 0.6 to 1 on leaving.
            if (mx < deleteRect.left && (mx + image.getWidth()) > deleteRect.right && my < deleteRect.top && (my + image.getHeight()) > deleteRect.bottom) {
                if (!mReadyDelete) {
                    mReadyDelete = true;
                    scaleViewAnim(image, 1f, 0.6f);
                }
            } else if (mReadyDelete) {
                mReadyDelete = false;
                scaleViewAnim(image, 0.6f, 1f);
            }
        }

        // 新手引导逻辑
        if(mPopView != null && mPopView.getVisibility() == VISIBLE && event.getAction() == 0) {
            mPopView.setVisibility(GONE);
            mPopView = null;
            PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putBoolean("filter_pop", false).apply();
        }
        // The event is always passed on, so these checks never block the drag itself.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Scales the view on both axes together from the given start value to the end value.
     */
    private void scaleViewAnim(View view, float from, float to) {
        ObjectAnimator mAnimationX0 = AnimatorUtils.createScaleXAnimator(view, from, to, 200, 0);
        ObjectAnimator mAnimationY0 = AnimatorUtils.createScaleYAnimator(view, from, to, 200, 0);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(mAnimationX0, mAnimationY0);
        animSet.start();
    }

    /**
     * The view's layout bounds in this page's coordinates, ignoring translations.
     */
    private Rect rectInPage(View view) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        View v = view;
        // Walks up to this page, adding each view's left and top minus its scroll. For example, an
        // image at left 10 inside a holder at left 30 inside a list at left 0 gives left 40; if
        // the view is not inside this page, the walk stops at the first parent that is not a View.
        while (v != this && v.getParent() instanceof View) {
            rect.offset(v.getLeft() - v.getScrollX(), v.getTop() - v.getScrollY());
            v = (View) v.getParent();
        }
        return rect;
    }

    /**
     * Returns the page's live list, not a copy.
     */
    public ArrayList<SelectImgBean> getImgData() {
        return mImgData;
    }

    /**
     * Replaces the images in place and redraws the list; it uses mImageAdapter, which only the
     * several-image path of initImgRecy creates.
     */
    public void refreshClipData(ArrayList<SelectImgBean> data) {
        mImgData.clear();
        mImgData.addAll(data);
        mImageAdapter.notifyDataSetChanged();
        if (mImgData.size() <= 1) {
            mTvEdit.setVisibility(VISIBLE);
            mTvFilter.setVisibility(VISIBLE);
        } else {
            mTvEdit.setVisibility(GONE);
            mTvFilter.setVisibility(GONE);
        }
    }

    /**
     * Builds one FilterBean per available filter type, each previewing the first image's clipped
     * file. The type matching that image's current filter is marked selected and given its
     * intensity. This reads the first image, so the list must not be empty.
     */
    public void initFiltersRecy() {
        ArrayList<FilterType> types = GpuImageManager.getInstance(mActivity).getAllFilterTypes();
        ArrayList<FilterBean> listBean = new ArrayList<>();
        SelectImgBean imgBean = mImgData.get(0);
        for (int i = 0; i < types.size(); i++) {
            FilterType type = types.get(i);
            FilterBean fb = new FilterBean();
            fb.type = type;
            fb.imgUrl = imgBean.clipImgUrl;
            if (imgBean.getGpuFilterType().isSameFilter(type)) {
                fb.isSelected = true;
                fb.type.intensity = imgBean.getGpuFilterType().intensity;
            } else {
                fb.isSelected = false;
            }
            listBean.add(fb);
        }
        mBottomRecyclerView = findViewById(R.id.bottomrecy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mBottomRecyclerView.setLayoutManager(layoutManager);
        mBottomRecyclerView.setHasFixedSize(true);
        mBottomRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Only the first filter gets a 14dp left inset; the rest sit edge to edge.
        int left = DisplayUtil.dip2px(mActivity, 14);
        mBottomRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0){
                    outRect.set(left,0,0,0);
                } else {
                    outRect.set(0,0,0,0);
                }
            }
        });
        filterFilterAdapter = new FilterFilterAdapter(mActivity, listBean, mImgData.size() > 1);
        // Picking a filter applies it to every image through onItemClickFilter.
        filterFilterAdapter.setOnItemClickListener((bean, position) -> onItemClickFilter(bean));
        mBottomRecyclerView.setAdapter(filterFilterAdapter);
    }

    FilterFilterAdapter filterFilterAdapter;

    @Override
    public void onClick(View v) {
        // Repeated quick taps are dropped before any branch runs.
        if (CommonUtil.isQuickClick(v)) return;
        switch (v.getId()) {
            case R.id.tv_filter:
                mFilterLayout.setVisibility(VISIBLE);
                mEditLayout.setVisibility(GONE);
                mEditSeekbarLayout.setVisibility(GONE);
                // The active tab is drawn dark and the inactive one grey.
                mTvFilter.setTextColor(0xff262626);
                mTvEdit.setTextColor(0xff999999);
                break;
            case R.id.tv_edit:
                mFilterLayout.setVisibility(GONE);
                mEditLayout.setVisibility(VISIBLE);
                mEditSeekbarLayout.setVisibility(GONE);
                mTvFilter.setTextColor(0xff999999);
                mTvEdit.setTextColor(0xff262626);
                break;
            case R.id.tv_brightness:
                // 亮度
                onClickEditType(EditType.Brightness);
                break;
            case R.id.tv_contrast:
                // 对比度
                onClickEditType(EditType.Contrast);
                break;
            case R.id.tv_saturation:
                // 饱和度
                onClickEditType(EditType.Saturation);
                break;
            case R.id.tv_exposure:
                // 曝光
                onClickEditType(EditType.Exposure);
                break;
            case R.id.tv_hue:
                // 色相
                onClickEditType(EditType.Hue);
                break;
            case R.id.back:
                onBackPressed();
                break;
            // Leaves the slider panel and writes the value saved by onClickEditType back to every
            // image for the adjustment being edited, undoing any slider moves, then redraws.
            case R.id.edit_cancel:
                mFilterLayout.setVisibility(GONE);
                mEditLayout.setVisibility(VISIBLE);
                mEditSeekbarLayout.setVisibility(GONE);
                mTvTitle.setVisibility(GONE);
                mBackView.setVisibility(VISIBLE);
                mNextBtn.setVisibility(VISIBLE);
                switch (mCurrentEditType) {
                    case Brightness:
                        for (SelectImgBean imgBean : mImgData) {
                            imgBean.getGpuFilterType().brightess = mCurrentEditValue;
                        }
                        setImageWithCurrentFilter();
                        break;
                    case Contrast:
                        for (SelectImgBean imgBean : mImgData) {
                            imgBean.getGpuFilterType().contrast = mCurrentEditValue;
                        }
                        setImageWithCurrentFilter();
                        break;
                    case Saturation:
                        for (SelectImgBean imgBean : mImgData) {
                            imgBean.getGpuFilterType().saturation = mCurrentEditValue;
                        }
                        setImageWithCurrentFilter();
                        break;
                    case Exposure:
                        for (SelectImgBean imgBean : mImgData) {
                            imgBean.getGpuFilterType().exposure = mCurrentEditValue;
                        }
                        setImageWithCurrentFilter();
                        break;
                    case Hue:
                        for (SelectImgBean imgBean : mImgData) {
                            imgBean.getGpuFilterType().hue = mCurrentEditValue;
                        }
                        setImageWithCurrentFilter();
                        break;
                }
                break;
            // Same panel switch as cancel, but the slider's values are kept.
            case R.id.edit_ok:
                mFilterLayout.setVisibility(GONE);
                mEditLayout.setVisibility(VISIBLE);
                mEditSeekbarLayout.setVisibility(GONE);
                mTvTitle.setVisibility(GONE);
                mBackView.setVisibility(VISIBLE);
                mNextBtn.setVisibility(VISIBLE);
                break;
            case R.id.tv_next:
                // In single mode the previous page, if it is a FilterPage, is told about the
                // edited bean, which is the same object it holds in its list; then this page
                // closes.
                if(mIsForSingle){
                    BaseCustomView view = this.getPreView();
                    if(view != null && view instanceof FilterPage){
                        ((FilterPage)view).setSingleImageFilter(mImgData.get(0));
                    }
                    onBackPressed();
                }else{
                    // The UploadPage is created once and reused: only the first visit sends the
                    // analytics events, and later visits refresh it with the current list.
                    if (mUploadPage == null) {
                        mUploadPage = new UploadPage(mActivity);
                        mUploadPage.init(mActivity, mImgData, false);
                        startNavigatorView(mUploadPage);
                        UmengMaiDianManager.onEvent(mActivity, "release_img_2");
                        new AliLogBuilder().viewId("10").action("26").sendLog();
                    } else {
                        mUploadPage.setVisibility(VISIBLE);
                        mUploadPage.refreshData(mActivity, mImgData);
                        startNavigatorView(mUploadPage);
                    }
                }
                break;
        }
    }

    private UploadPage mUploadPage;
    /**
     * Clears the bean's upload markers, as onItemClickFilter does when a filter changes, and
     * redraws it in the list when this page has one.
     */
    public void setSingleImageFilter(SelectImgBean imgBean) {
        imgBean.uploadsuccess = 0;
        imgBean.objectKey = "";
        if(mImageAdapter != null){
            mImageAdapter.refreshFilter(imgBean);
        }
    }

    @Override
    public void onResume() {
        // The resumed guard keeps onPageStart from firing again on a repeated resume; onPause
        // mirrors it.
        if(!resumed) {
            UmengMaiDianManager.onPageStart(className);
        }
        super.onResume();
        if (filterFilterAdapter != null) {
            filterFilterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        if(resumed) {
            UmengMaiDianManager.onPageEnd(className);
        }
        super.onPause();
    }

    /**
     * Removes SelectPage from the container's views and from its page list, switches it to adding
     * more images, then posts the navigation to the main handler so it runs after the current
     * click has finished.
     */
    public void onClickAdd() {
        SelectPage selectPage = mActivity.getSelectPage();
        BaseViewContainer viewContainer = mActivity.getBaseViewContainer();
        viewContainer.removeView(selectPage);
        viewContainer.getBaseViews().remove(selectPage);
        selectPage.setForAddMoreImage(true);
        App.sMainHanlder.post(new Runnable() {
            @Override
            public void run() {
                startNavigatorView(selectPage);
            }
        });
    }

    /**
     * With one image, every call reloads the source through Glide and filters it again, so each
     * slider step costs a decode and a GPU pass; with several images, redrawing is left to the
     * adapter.
     */
    private void setImageWithCurrentFilter() {
        if (mImgData.size() <= 1) {
            SelectImgBean imgBean = mImgData.get(0);

            Glide.with(mActivity)
                    .asBitmap()
                    .load(imgBean.clipImgUrl)
                    .centerCrop()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            Bitmap filterB = GpuImageManager.filterBitmapByType(bitmap, imgBean.getGpuFilterType());
                            LogHelper.d("filter", "setImageWithCurrentFilter:" + (filterB == null));
                            mSingleImageView.setImageBitmap(filterB);
                        }
                    });
        } else {
            mImageAdapter.refreshFilter();
        }
    }

    /**
     * Applies the chosen type to every image and clears each image's filtered file and upload
     * markers, which were produced with the previous settings.
     */
    public void onItemClickFilter(FilterBean data) {
        mCurrentFilterType = data.type;
        for (int i = 0;i < mImgData.size();i++) {
            SelectImgBean imgBean = mImgData.get(i);
            imgBean.uploadsuccess = 0;
            imgBean.objectKey = "";
            imgBean.filtedImgUrl = null;
            imgBean.setGpuFilterType(mCurrentFilterType);
        }
        setImageWithCurrentFilter();

        // For the normal filter the slider is made INVISIBLE, so it keeps its space in the layout;
        // otherwise it shows the type's intensity times 100, so 0.6 becomes 60.
        if (GpuImageManager.isNormalFilter(mCurrentFilterType)) {
            mFilterSeekbar.setVisibility(INVISIBLE);
        } else {
            mFilterSeekbar.setVisibility(VISIBLE);
            mFilterSeekbar.setProgress((int)(mCurrentFilterType.intensity * 100));
        }
    }

    /**
     * Opens a new page in single mode on the tapped bean itself rather than a copy, navigating
     * before calling init; its confirm passes the bean back through setSingleImageFilter.
     */
    public void onItemClickImage(SelectImgBean data) {
        FilterPage filterPage = new FilterPage(mActivity);
        startNavigatorView(filterPage);
        ArrayList<SelectImgBean> imgBeans = new ArrayList<>(1);
        imgBeans.add(data);
        filterPage.init(mActivity, mImgRatioWH, imgBeans, true, null);
    }

    /**
     * Opens the slider panel for one adjustment, hiding back and next and showing the title. It
     * saves the first image's current value for cancel and positions the slider by inverting the
     * listener's mapping.
     */
    private void onClickEditType(EditType editType) {
        mEditLayout.setVisibility(GONE);
        mEditSeekbarLayout.setVisibility(VISIBLE);
        mTvTitle.setVisibility(VISIBLE);
        mBackView.setVisibility(GONE);
        mNextBtn.setVisibility(GONE);
        SelectImgBean imgBean = mImgData.get(0);
        switch (editType) {
            case Brightness:
                // 亮度
                mTvTitle.setText(mActivity.getResources().getString(R.string.light));
                mCurrentEditType = EditType.Brightness;
                mCurrentEditValue = imgBean.getGpuFilterType().brightess;
                // Inverse of progress over 200: brightness 0.25 puts the slider at 50.
                mEditSeekbar.setProgress((int) (imgBean.getGpuFilterType().brightess * 100 * 2));
                break;
            case Contrast:
                // 对比度
                mTvTitle.setText(mActivity.getResources().getString(R.string.contrast));
                mCurrentEditType = EditType.Contrast;
                mCurrentEditValue = imgBean.getGpuFilterType().contrast;
                // Below 1 the inverse of the 0.3 scale is used, so 0.85 gives (85 - 100) * 10 / 3
                // = -50; otherwise the 0.5 scale is doubled back, so 1.25 gives 50. The int cast
                // truncates the first product.
                if(mCurrentEditValue < 1)
                    mEditSeekbar.setProgress((int) (imgBean.getGpuFilterType().contrast * 100 - 100) * 10 / 3);
                else
                    mEditSeekbar.setProgress((int) (imgBean.getGpuFilterType().contrast * 100 - 100) * 2);
                break;
            case Saturation:
                // 饱和度
                mTvTitle.setText(mActivity.getResources().getString(R.string.bao_he_du));
                mCurrentEditType = EditType.Saturation;
                mCurrentEditValue = imgBean.getGpuFilterType().saturation;
                // Below 1 the scale was 1, so 0.5 gives -50; otherwise dividing by 0.7 applies, so
                // 1.35 gives 35 * 10 / 7 = 50.
                if(mCurrentEditValue < 1)
                    mEditSeekbar.setProgress((int) ((imgBean.getGpuFilterType().saturation * 100 - 100)));
                else
                    mEditSeekbar.setProgress((int) (imgBean.getGpuFilterType().saturation * 100 - 100) * 10 / 7);
                break;
            case Exposure:
                // 曝光
                mTvTitle.setText(mActivity.getResources().getString(R.string.bao_guang));
                mCurrentEditType = EditType.Exposure;
                mCurrentEditValue = imgBean.getGpuFilterType().exposure;
                mEditSeekbar.setProgress((int) (imgBean.getGpuFilterType().exposure * 100 * 2));
                break;
            case Hue:
                // 色相
                mTvTitle.setText(mActivity.getResources().getString(R.string.se_xiang));
                mCurrentEditType = EditType.Hue;
                mCurrentEditValue = imgBean.getGpuFilterType().hue;
                mEditSeekbar.setProgress((int) (imgBean.getGpuFilterType().hue * 100));
                break;
        }
    }

    /**
     * While the adjustment slider is open, the request is handled as Cancel, restoring the saved
     * value, and true is returned; otherwise it returns false.
     */
    @Override
    public boolean hasActiveChild() {
        if (mEditSeekbarLayout.getVisibility() == VISIBLE) {
            onClick(mTvEditCancel);
            return true;
        }
        return false;
    }
}
