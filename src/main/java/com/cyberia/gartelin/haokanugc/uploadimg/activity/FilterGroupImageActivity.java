/*
 * Lets the user pick one filter for a whole group of selected images, preview it on every image,
 * reorder the images by dragging, and drop one on a delete zone to remove it. The working list
 * selectedImgs is filled from the shared PublishLiveData bean in initData and is changed by drags,
 * deletions, filter choices and results from child screens. commitSelection writes it back into
 * that bean. Filter choices stamp the chosen FilterType onto every image and then ask the preview
 * adapter to redraw on a background executor. AI filters first play a two-step scan animation.
 * initData must run before initViews, and both lists are built only after the first layout pass.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.gpuimageplus.FilterType;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.recyclerview.widget.SimpleItemAnimator;
import unnamed.LanguageUtil;
import unnamed.Logger;
import unnamed.AnimatorUtils;
import unnamed.ItemFadeAnimator;
import com.cyberia.gartelin.haokanugc.uploadimg.data.PublishLiveData;
import androidx.lifecycle.Observer;
import com.cyberia.gartelin.haokanugc.uploadimg.filterimg.FilterBean;
import com.cyberia.gartelin.haokanugc.uploadimg.filterimg.FilterFilterAdapter;
import com.cyberia.gartelin.haokanugc.uploadimg.filterimg.FilterImageAdapter;
import androidx.recyclerview.widget.ItemTouchHelper;
import unnamed.ViewAnimUtils;
import com.cyberia.gartelin.haokanugc.gpuimageplus.GpuImageManager;
import unnamed.PreferenceUtils;
import unnamed.ClickUtils;
import unnamed.ResultCallback;
import unnamed.DensityUtils;
import androidx.annotation.NonNull;

/**
 * The screen keeps its own copy of the selected images and publishes it only through
 * commitSelection, so the shared upload bean changes only at defined points.
 */
public class FilterGroupImageActivity extends BaseActivity {

    public static final String IMAGE_DATA_KEY = "image_data";
    public static final String IMAGE_RATIO_KEY = "image_ratio_wh";
    public static final String RESULT_DATA_KEY = "result_data";
    /**
     * Request code used when opening the picker to add more images; onActivityResult checks it
     * against the result code.
     */
    public static final int REQUEST_ADD_MORE_IMAGE = 602;
    public static final int REQUEST_EDIT_IMAGE = 1001;

    public View backButton;
    private ImageView scanDownView;
    private ImageView scanTopView;
    private RecyclerView previewRecycler;
    private FilterImageAdapter groupAdapter;
    public TextView titleText;
    private UploadBean uploadBean;  //入参
    /**
     * Working copy of the image list that every drag, delete and filter change edits;
     * commitSelection copies it back into uploadBean.imgList.
     */
    private ArrayList<SelectImgBean> selectedImgs = new ArrayList<>();  //缓存出参
    private RecyclerView filterRecycler;
    public FilterFilterAdapter filterAdapter;
    private TextView editTab;
    private ImageView deleteIcon;
    /**
     * Holder currently being dragged; set only when a drag starts with at least three images, and
     * read by onChildDraw and clearView.
     */
    private FilterImageAdapter.Item0ViewHolder draggedHolder;
    public TextView nextButton;
    /**
     * Set by onChildDraw while the dragged item's centre is within 400 px of the delete icon's
     * centre; clearView reads it to decide whether the drop deletes the image.
     */
    private boolean isOverDeleteZone;
    /**
     * True from a delete drop until the holder's visuals are restored; onChildDraw skips the
     * default drawing while it is set.
     */
    private boolean isDropAnimating;
    private float dragX;
    private float dragY;
    public float imageRatio;
    private ArrayList<FilterBean> filterItems = new ArrayList<>();
    private FilterType currentFilter;
    private float dragOffset;
    private int selectedFilterIndex = 0;
    private TextView filterTab;
    private View editLayout;
    /**
     * Image count when the screen opened; onBackPressed compares it with the current count.
     */
    private int originalCount = 0;  //打开滤镜页前的图片数量
    /**
     * originalOrder is the order key built at startup, and currentOrder is rebuilt after each
     * move; onBackPressed reports a reorder when they differ.
     */
    private String originalOrder = "";
    private String currentOrder = "";
    private FilterGroupImageActivity activityRef;
    /**
     * Five worker threads that run preview refreshes off the calling thread; shut down in
     * onDestroy.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps that come too soon after the previous one on this view are dropped, so a double
            // tap cannot commit or launch twice.
            if (ClickUtils.isFastClick(view)) {
                return;
            }
            switch (view.getId()) {
                case R.id.back_btn:
                    onBackPressed();
                    break;
                case R.id.tv_next:
                    // commitSelection posts its write to the main handler, so the shared bean is
                    // updated after this click handler returns, not before the launch call.
                    commitSelection();
                    PublishUploadActivity.launch(FilterGroupImageActivity.this);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set by any drag move and cleared by commitSelection 600 ms later or just before a child
     * screen opens; while set, taps on items wait 500 ms instead of 10 ms.
     */
    private boolean isSortChanged = false;
    private TextView popTip;
    private View dragHintLayout;
    private SeekBar intensitySeekBar;  //滤镜强度滑动条

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, FilterGroupImageActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Builds a key of the position indexes only, not image identities: three images give "012".
     * Any previous order is discarded.
     */
    private void buildOrderKey(List<SelectImgBean> imageGroup) {
        StringBuilder orderBuilder = new StringBuilder();
        for (int i = 0; i < imageGroup.size(); i++) {
            orderBuilder.append(i);
        }
        currentOrder = orderBuilder.toString();
    }

    /**
     * Takes the shared bean as both input and output: its images are copied into selectedImgs, and
     * the aspect ratio is read only when the list is non-empty.
     */
    private void initData() {
        uploadBean = PublishLiveData.getInstance().getValue();  //入参
        if (uploadBean != null) {
            List<SelectImgBean> selectImgs = uploadBean.imgList;
            if (selectImgs != null && selectImgs.size() > 0) {
                selectedImgs.addAll(uploadBean.imgList);    //缓存，用作出参
                imageRatio = uploadBean.getImgRatio();
            }
        }

        PublishLiveData.getInstance().observe(this, new Observer<UploadBean>() {
            @Override
            public void onChanged(UploadBean uploadBeanA) {
                // commitSelection republishes the same bean instance, so this identity check
                // ignores the screen's own writes and reacts only when a different bean is set.
                if (uploadBeanA == uploadBean) {
                    return;
                }
                uploadBean = uploadBeanA;

                // A new bean replaces the working list and triggers a preview redraw; the cast
                // assumes imgList is an ArrayList.
                updateSelectedImages((ArrayList<SelectImgBean>) uploadBean.imgList);
                refreshGroupAsync();
            }
        });

        // Records the starting count and order key, e.g. "0123" for four images, as the baseline
        // for the change flags set in onBackPressed.
        if (uploadBean != null) {
            originalCount = uploadBean.imgList.size();
            buildOrderKey(uploadBean.imgList);
            originalOrder = currentOrder;
        }
    }

    /**
     * Wires the header buttons and localized labels, places the divider below the status bar, and
     * defers list creation until the first layout pass.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.edit_ok)).setText(LanguageUtil.getText("finish", R.string.finish));
        deleteIcon = findViewById(R.id.iv_delete);
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(clickListener);
        nextButton = findViewById(R.id.tv_next);
        nextButton.setText(LanguageUtil.getText("carryOn", R.string.carryOn));
        nextButton.setOnClickListener(clickListener);
        titleText = findViewById(R.id.title_txt);
        scanDownView = findViewById(R.id.mImgScanDown);
        scanTopView = findViewById(R.id.mImgScanTop);

        final View divider = findViewById(R.id.divider);
        ViewGroup.MarginLayoutParams dividerParams = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
        dividerParams.topMargin = GarteLinApplication.statusBarHeight;
        divider.setLayoutParams(dividerParams);
        ViewTreeObserver viewTreeObserver = divider.getViewTreeObserver();
        // The listener removes itself before doing any work, so the filter strip and image list
        // are built exactly once, after the views have sizes.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                divider.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // initFilterList reads selectedImgs.get(0), so this path needs at least one
                // selected image.
                initFilterList();
                //初始化图片
                initImageList();
            }
        });

        intensitySeekBar = findViewById(R.id.seekbar);
        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are handled; applyFilter sets the progress from code, which
                // reports fromUser as false and so does not loop back here.
                if (fromUser) {
                    // Progress maps linearly to intensity: 65 gives 0.65. The value is written to
                    // the current filter and to each image's filter type, and then the previews
                    // redraw.
                    float intensity = progress / 100f;
                    // 更新主要的currentFilter对象
                    currentFilter.intensity = intensity;
                    for (SelectImgBean imgBean : selectedImgs) {
                        imgBean.getGpuFilterType().intensity = intensity;
                    }
                    refreshGroupAsync();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        editLayout = findViewById(R.id.layout_edit);

        {
            View tv1 = editLayout.findViewById(R.id.tv_brightness);
            tv1.setOnClickListener(clickListener);
            View tv2 = editLayout.findViewById(R.id.tv_contrast);
            tv2.setOnClickListener(clickListener);
            View tv3 = editLayout.findViewById(R.id.tv_exposure);
            tv3.setOnClickListener(clickListener);
            View tv4 = editLayout.findViewById(R.id.tv_hue);
            tv4.setOnClickListener(clickListener);
        }

        // The one-time hint appears only for groups of more than one image. The preference
        // defaults to true and is set to false on first display, and the hint fades out after 4200
        // ms.
        if(selectedImgs.size()>1) {
            //如果首次进来，可以做个引导
            SharedPreferences sharedPreferences = PreferenceUtils.getPreferences(activityRef);
            boolean flag = sharedPreferences.getBoolean("filter_pop", true);
            if (flag) {
                popTip = findViewById(R.id.pop);
                popTip.setText(LanguageUtil.getText("sameFilter", R.string.sameFilter));
                ViewAnimUtils.animateAlpha(popTip, 400, 0.5f, 1);
                sharedPreferences.edit().putBoolean("filter_pop", false).apply();

                GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewAnimUtils.dismissView(popTip);
                    }
                }, 4200L);
            }
        }

        filterTab = findViewById(R.id.tv_filter);
        filterTab.setOnClickListener(clickListener);
        filterTab.setText(LanguageUtil.getText("fillter", R.string.fillter));
        editTab = findViewById(R.id.tv_edit);
        editTab.setText(LanguageUtil.getText("edit", R.string.edit));
        editTab.setOnClickListener(clickListener);
        // Both tabs start hidden; updateSelectedImages shows them again when one image or none
        // remains.
        editTab.setVisibility(View.GONE);
        filterTab.setVisibility(View.GONE);
    }

    /**
     * Position 0 in the filter strip clears the global applied-filter flag, and any other position
     * sets it, before the filter is applied to every image.
     */
    private void onFilterSelected(FilterBean filterBean, int position) {
        selectedFilterIndex = position;
        GarteLinApplication.isFilterApplied = position != 0;
        applyFilter(filterBean);
    }

    private void refreshGroupAdapter() {
        groupAdapter.refreshFilter();
    }

    /**
     * Writes the working list into the shared bean on the main thread, then clears the
     * pending-sort flag 600 ms later.
     */
    private void commitSelection() {
        GarteLinApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                uploadBean.imgList.clear();
                uploadBean.imgList.addAll(selectedImgs);
                PublishLiveData.getInstance().setValue(uploadBean);
            }
        });

        GarteLinApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isSortChanged = false;
            }
        }, 600L);
    }

    /**
     * Scales the view on both axes from startScale to endScale over 200 ms; a delete drop uses 0.6
     * to 0 to shrink the image away.
     */
    private void fadeView(View view, float startScale, float endScale) {
        ObjectAnimator animatorX = AnimatorUtils.createScaleXAnimator(view, startScale, endScale, 200, 0);
        ObjectAnimator animatorY = AnimatorUtils.createScaleYAnimator(view, startScale, endScale, 200, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.start();
    }

    /**
     * The redraw runs on a pool thread, so several quick changes can lead to overlapping
     * refreshes.
     */
    private void refreshGroupAsync() {
        executor.execute(() -> refreshGroupAdapter());
    }

    /**
     * First half of the AI-filter scan: the lower scan image slides down by the height of the
     * first visible preview item over 700 ms, then the second half starts.
     */
    private void animateScanDown() {
        scanDownView.setVisibility(View.VISIBLE);

        // The first visible item is used as the measure, so the preview list must contain a
        // laid-out item when this runs.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) previewRecycler.getLayoutManager();
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        View firstItemView = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);
        int[] firstItemLocation = new int[2];
        firstItemView.getLocationOnScreen(firstItemLocation);

        int firstItemHeight = firstItemView.getHeight()
                ;

        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, firstItemHeight);
        translateAnimation.setDuration(700);
        translateAnimation.setRepeatCount(0);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        scanDownView.setAnimation(translateAnimation);
        translateAnimation.start();
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chaining on the end callback keeps the two halves strictly in sequence.
                hideScanDownView();
                animateScanTop();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Second half of the scan: the upper image moves from minus half the list height to minus the
     * full height plus a fifth of the item height. With a 1000 px list and a 900 px item it goes
     * from -500 to -820; the previews redraw at the end.
     */
    private void animateScanTop() {
        scanTopView.setVisibility(View.VISIBLE);

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) previewRecycler.getLayoutManager();
        float previewRecyclerHeight = previewRecycler.getHeight();
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        View firstItemView = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);
        int firstItemHeight = firstItemView.getHeight()
                ;

        TranslateAnimation translateAnimation2 = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, -previewRecyclerHeight / 2,
                Animation.ABSOLUTE, -previewRecyclerHeight + firstItemHeight / 5);
        translateAnimation2.setDuration(700);
        translateAnimation2.setRepeatCount(0);
        translateAnimation2.setInterpolator(new DecelerateInterpolator());
        scanTopView.startAnimation(translateAnimation2);
        translateAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideScanTopView();
                refreshGroupAsync();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Hiding and clearing the animation are done together so an interrupted scan leaves no running
     * animation; applyFilter calls both hide methods before starting again.
     */
    private void hideScanDownView() {
        scanDownView.setVisibility(View.GONE);
        scanDownView.clearAnimation();
    }

    private void hideScanTopView() {
        scanTopView.setVisibility(View.GONE);
        scanTopView.clearAnimation();
    }

    /**
     * Returns null when the strip is empty, and otherwise marks the chosen entry in the adapter
     * before returning it. A draw of 0, 1, 6 or 7 is redirected to the second-to-last entry: with
     * 10 entries a draw of 6 yields entry 8.
     */
    public FilterBean pickRandomFilter() {
        if (filterItems.isEmpty()) return null;

        Random random = new Random();
        int randomIndex = random.nextInt(filterItems.size());

        if (randomIndex == 0 || randomIndex == 1 || randomIndex == 6 || randomIndex == 7) {
            filterAdapter.setItemState(filterItems.get(filterItems.size() - 2), 1);
            return filterItems.get(filterItems.size() - 2);
        }

        filterAdapter.setItemState(filterItems.get(randomIndex), 1);
        return filterItems.get(randomIndex);
    }

    /**
     * Builds one FilterBean per available filter type, each showing the first image's clipped
     * picture, and marks the entry that matches the first image's current filter.
     */
    public void initFilterList() {
        List<FilterType> types = GpuImageManager.getInstance(activityRef).getAllFilterTypes();
        filterItems = new ArrayList<>();

        SelectImgBean imgBean = selectedImgs.get(0);
        for (int i = 0; i < types.size(); i++) {
            FilterType filterType = types.get(i);
            FilterBean filterBean = new FilterBean();
            filterBean.type = filterType;
            filterBean.imgUrl = imgBean.getClipImgUrl();

            // The matching entry takes over the first image's intensity, so reopening the screen
            // keeps the strength set earlier.
            if (imgBean.getGpuFilterType().isSameFilter(filterType)) {
                filterBean.isSelected = true;
                filterBean.type.intensity = imgBean.getGpuFilterType().intensity;
            } else filterBean.isSelected = false;

            filterItems.add(filterBean);
        }

        filterRecycler = findViewById(R.id.bottomrecy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityRef, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler.setLayoutManager(layoutManager);
        filterRecycler.setHasFixedSize(true);
        ((SimpleItemAnimator) filterRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        final int padding = DensityUtils.dp2px(activityRef, 14f);
        // Adds 14 dp before the first and after the last strip item only, so the ends line up with
        // the screen edges; inner items get no gap.
        filterRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (filterItems == null || filterItems.isEmpty()) return;

                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.set(padding, 0, 0, 0);
                } else if (position == filterItems.size() - 1) {
                    outRect.set(0, 0, padding, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });

        // Thumbnails are shown in the strip only for a group of more than one image.
        boolean showImg = selectedImgs.size()>1;
        filterAdapter = new FilterFilterAdapter(activityRef, filterItems, showImg);
        filterRecycler.setAdapter(filterAdapter);

        filterAdapter.setOnItemClickListener((filterBean, position) -> {
            onFilterSelected(filterBean, position);
        });
    }

    /**
     * Builds the horizontal preview list over the same selectedImgs instance, so adapter and
     * activity always see the same order, and attaches the drag, reorder and delete handling.
     * Returns early when there are no images.
     */
    public void initImageList() {
        if (selectedImgs.size() <= 0) {
            return;
        }

        previewRecycler = findViewById(R.id.recycleview);
        previewRecycler.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityRef, LinearLayoutManager.HORIZONTAL, false);
        previewRecycler.setLayoutManager(layoutManager);
        previewRecycler.setHasFixedSize(true);
        previewRecycler.setItemAnimator(new ItemFadeAnimator());
        // The first item gets 20 dp on the left, and every item gets 8 dp on the right.
        previewRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.set(DensityUtils.dp2px(activityRef, 20f), 0, DensityUtils.dp2px(activityRef, 8f), 0);
                } else {
                    outRect.set(0, 0, DensityUtils.dp2px(activityRef, 8f), 0);
                }
            }
        });
        groupAdapter = new FilterImageAdapter(activityRef, selectedImgs, imageRatio);
        previewRecycler.setAdapter(groupAdapter);

        // Both taps are delayed by 500 ms after a reorder and by 10 ms otherwise, and they clear
        // the sort flag before opening the picker or the single-image editor.
        groupAdapter.setonItemClickListener(new FilterImageAdapter.OnItemClickListener() {
            @Override
            public void onClickAdd() {
                GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isSortChanged = false;
                        PublishSelectActivity.startAddMoreImg(FilterGroupImageActivity.this, REQUEST_ADD_MORE_IMAGE);
                    }
                }, isSortChanged ? 500 : 10);
            }

            @Override
            public void onItemClick(final int position) {
                GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isSortChanged = false;
                        FilterSingleImageActivity.launchForResult(FilterGroupImageActivity.this, position);
                    }
                }, isSortChanged ? 500 : 10);
            }
        });

        // Wrapped in an array so the anonymous callback below can store the drag start location in
        // a variable that stays effectively final.
        final int[][] dragStartLocation = new int[1][];
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            boolean isLongPressEnabled = true;

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Any move marks the order as changed; the list is committed when the drag's
                // selection state changes next.
                isSortChanged = true;

                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // A move may skip over several items, so the entry is taken out and put back at
                // the target to keep the backing list in the order the adapter shows.
                selectedImgs.add(toPosition, selectedImgs.remove(fromPosition));
                groupAdapter.notifyContentItemMovedWithDatas(fromPosition, toPosition);

                // The key is reset to "0..n-1", and then the digit at fromPosition is moved to
                // toPosition. For four images moved from 0 to 2: dragItem "0", right "123", and
                // inserting at 2 gives "1203".
                buildOrderKey(selectedImgs);

                String left = "";
                String dragItem = "";
                String right = "";
                if (fromPosition == 0) {
                    dragItem = currentOrder.substring(0, 1);
                    right = currentOrder.substring(1);
                } else if (fromPosition == currentOrder.length() - 1) {
                    left = currentOrder.substring(0, fromPosition);
                    dragItem = currentOrder.substring(fromPosition);
                } else {
                    left = currentOrder.substring(0, fromPosition);
                    dragItem = currentOrder.substring(fromPosition, fromPosition + 1);
                    right = currentOrder.substring(fromPosition + 1);
                }

                currentOrder = left + right;
                StringBuilder orderBuilder = new StringBuilder(currentOrder);
                orderBuilder.insert(toPosition, dragItem);
                currentOrder = orderBuilder.toString();
                return true;
            }

            // Runs at drag start and at release. It commits any reorder first; the delete-zone
            // setup below is skipped when fewer than three images remain, so a group can never
            // drop under two by dragging.
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                Logger.d("zhangsan", "dragfilter onSelectedChanged viewHolder " + viewHolder + ", actionState " + actionState);

                super.onSelectedChanged(viewHolder, actionState);
                if (isSortChanged) {
                    commitSelection();
                }

                if (selectedImgs.size() < 3) {
                    return;
                }

                // At drag start, the delete icon replaces the filter strip and slider, the item is
                // dimmed, its group badge hidden, its screen position stored, and the device
                // vibrates for 40 ms.
                if (viewHolder instanceof FilterImageAdapter.Item0ViewHolder) {
                    draggedHolder = (FilterImageAdapter.Item0ViewHolder) viewHolder;
                    deleteIcon.setVisibility(View.VISIBLE);
                    if(intensitySeekBar!=null)
                        intensitySeekBar.setVisibility(View.INVISIBLE);
                    filterRecycler.setVisibility(View.GONE);

                    draggedHolder.itemView.setAlpha(0.8f);
                    draggedHolder.itemView.setScaleX(1.0f);
                    draggedHolder.itemView.setScaleY(1.0f);
                    draggedHolder.mImageView.setScaleX(1.0f);
                    draggedHolder.mImageView.setScaleY(1.0f);
                    draggedHolder.mGroupSign.setVisibility(View.GONE);

                    int[] location = new int[2];
                    draggedHolder.itemView.getLocationOnScreen(location);
                    dragStartLocation[0] = location;

                    Vibrator vibrator = (Vibrator) activityRef.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(40);
                } else if (draggedHolder != null && isOverDeleteZone) {
                    isDropAnimating = true;
                    fadeView(draggedHolder.mImageView, 0.6f, 0f);
                }
            }

            @Override
            public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
                // Only content items can swap places; the add cell is neither moved nor moved
                // over.
                if (target instanceof FilterImageAdapter.Item0ViewHolder && current instanceof FilterImageAdapter.Item0ViewHolder) {
                    return super.canDropOver(recyclerView, current, target);
                } else {
                    return false;
                }
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }

            // Finishes a drag: deletes the image if it was released over the zone, otherwise
            // restores the item's look, then brings back the slider and filter strip.
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                Logger.d("zhangsan", "dragfilter clearView viewHolder " + viewHolder);
                super.clearView(recyclerView, viewHolder);

                if (draggedHolder != null) {
                    if (isOverDeleteZone) {
                        isOverDeleteZone = false;
                        // The position is read from the holder at drop time, so it reflects any
                        // moves made during this drag.
                        int pos = draggedHolder.getAdapterPosition();
                        selectedImgs.remove(pos);
                        groupAdapter.notifyContentItemRemoved(pos);

                        // Visual reset is delayed 500 ms so the shrink finishes first.
                        // draggedHolder is cleared only if no newer drag has replaced it in the
                        // meantime.
                        final FilterImageAdapter.Item0ViewHolder removedHolder = draggedHolder;
                        GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                removedHolder.itemView.setAlpha(1f);
                                removedHolder.itemView.setScaleX(1f);
                                removedHolder.itemView.setScaleY(1f);
                                removedHolder.mImageView.setScaleX(1f);
                                removedHolder.mImageView.setScaleY(1f);
                                removedHolder.mGroupSign.setVisibility(View.VISIBLE);
                                if (draggedHolder == removedHolder) {
                                    draggedHolder = null;
                                }
                                isDropAnimating = false;
                            }
                        }, 500);
                    } else {
                        draggedHolder.itemView.setAlpha(1f);
                        draggedHolder.itemView.setScaleX(1f);
                        draggedHolder.itemView.setScaleY(1f);
                        draggedHolder.mImageView.setScaleX(1f);
                        draggedHolder.mImageView.setScaleY(1f);
                        draggedHolder.mGroupSign.setVisibility(View.VISIBLE);
                        draggedHolder = null;
                    }
                }

                if(intensitySeekBar!=null) {
                    // The slider stays hidden for normal and AI filters, matching the rule
                    // applyFilter uses.
                    if (GpuImageManager.isNormalFilter(currentFilter) || GpuImageManager.isAIFilter(currentFilter)) {
                        intensitySeekBar.setVisibility(View.INVISIBLE);
                    } else {
                        intensitySeekBar.setVisibility(View.VISIBLE);
                    }
                }
                // Posted so that the delete icon and strip switch back after the current drag
                // callback has completed.
                GarteLinApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deleteIcon.setVisibility(View.GONE);
                        filterRecycler.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            // Records whether the holder is the add cell, so the next long-press check can turn
            // dragging off for it.
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
                if (holder instanceof FilterImageAdapter.ItemAddViewHolder) {
                    isLongPressEnabled = false;
                }

                if (holder instanceof FilterImageAdapter.Item0ViewHolder) {
                    isLongPressEnabled = true;
                }
                // 15: drag in all four directions, no swipe
                return makeMovementFlags(15, 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                if (!isLongPressEnabled) {
                    return false;
                }

                return super.isLongPressDragEnabled();
            }

            // Saves the offsets and, during a drag, tests whether the item's centre is within 400
            // px on both axes of the delete icon's centre. It dims and shrinks the item to 0.9
            // when inside and uses 0.98 outside.
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                Logger.d("zhangsan", "dragfilter onChildDraw actionState " + actionState + ", isCurrentlyActive = " + isCurrentlyActive);

                dragX = dX;
                dragY = dY;

                // deleteIcon.getX() is 0 until the icon has been placed, and a start location
                // exists only after onSelectedChanged ran, so the test waits for both.
                if (draggedHolder != null && deleteIcon.getX() != 0 && dragStartLocation[0] != null) {
                    int touchX = (int) (draggedHolder.itemView.getX() + draggedHolder.itemView.getWidth() / 2);
                    // The vertical centre adds the item's screen Y at drag start to its current
                    // translated Y. For example, a start of 1200, a Y of -300 and a height of 400
                    // give 1100.
                    int touchY = (int) (dragStartLocation[0][1] + draggedHolder.itemView.getY() + draggedHolder.itemView.getHeight() / 2);

                    int deleteX = (int) (deleteIcon.getX() + deleteIcon.getWidth() / 2);
                    int deleteY = (int) (deleteIcon.getY() + deleteIcon.getHeight() / 2);
                    int offsetX = Math.abs(touchX - deleteX);
                    int offsetY = Math.abs(touchY - deleteY);
                    if (offsetX <= 400 && offsetY <= 400) {
                        isOverDeleteZone = true;
                        draggedHolder.itemView.setAlpha(0.4f);
                        draggedHolder.itemView.setScaleX(0.9f);
                        draggedHolder.itemView.setScaleY(0.9f);
                    } else {
                        isOverDeleteZone = false;
                        draggedHolder.itemView.setAlpha(0.8f);
                        draggedHolder.itemView.setScaleX(0.98f);
                        draggedHolder.itemView.setScaleY(0.98f);
                    }
                }

                // While the delete shrink runs, the default translation is skipped so the item
                // stays where it was dropped.
                if (!isDropAnimating) {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }
        });
        touchHelper.attachToRecyclerView(previewRecycler);
    }

    /**
     * Stops any scan in progress, applies the chosen type to every image, and clears each image's
     * upload result and filtered URL so old output is not reused.
     */
    public void applyFilter(FilterBean filterBean) {
        hideScanDownView();
        hideScanTopView();

        currentFilter = filterBean.type;
        //更新所有图片的滤镜设定为当前选中的滤镜
        for (int i = 0; i < selectedImgs.size(); i++) {
            SelectImgBean imgBean = selectedImgs.get(i);
            imgBean.setUploadsuccess(0);
            imgBean.setObjectKey("");
            imgBean.setFiltedImgUrl(null);
            imgBean.setGpuFilterType(currentFilter);
        }

        // Normal filters hide the strength slider; other types show it at their stored intensity,
        // e.g. 0.4 gives progress 40.
        if(GpuImageManager.isNormalFilter(currentFilter)) {
            intensitySeekBar.setVisibility(View.INVISIBLE);
        } else {
            //更新滤镜强度滑动条
            intensitySeekBar.setVisibility(View.VISIBLE);
            intensitySeekBar.setProgress((int) (currentFilter.intensity * 100));
        }

        // AI filters borrow the configuration of a randomly picked strip entry, keep the slider
        // hidden and redraw only after the scan animation; other filters redraw at once.
        if (GpuImageManager.isAIFilter(currentFilter)) {
            FilterBean randomFilterBean = pickRandomFilter();
            if (randomFilterBean != null) {
                currentFilter.filterConfig = randomFilterBean.type.filterConfig;
            }
            intensitySeekBar.setVisibility(View.INVISIBLE);
            animateScanDown();
        }  else {
            refreshGroupAsync();
        }
    }

    /**
     * Replaces the working list with the given images; the adapter refresh is posted to the main
     * thread, and the filter and edit tabs appear only when one image or none is left.
     */
    public void updateSelectedImages(ArrayList<SelectImgBean> images) {
        selectedImgs.clear();
        selectedImgs.addAll(images);
        GarteLinApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                groupAdapter.notifyDataSetChanged();
            }
        });

        if (selectedImgs.size() <= 1) {
            editTab.setVisibility(View.VISIBLE);
            filterTab.setVisibility(View.VISIBLE);
        } else {
            editTab.setVisibility(View.GONE);
            filterTab.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Edit results are matched to the working list by original image URL, and the matching
        // entry takes the returned upload state, filtered URL and filter types.
        if (resultCode == RESULT_OK) {
             if (requestCode == REQUEST_EDIT_IMAGE && data != null) {
                SelectImgBean imgBean = data.getParcelableExtra(RESULT_DATA_KEY);
                if (imgBean != null) {
                    for (int i = 0; i < selectedImgs.size(); i++) {
                        SelectImgBean item = selectedImgs.get(i);
                        if (imgBean.getImgUrl().equals(item.imgUrl)) {
                            selectedImgs.get(i).setObjectKey(imgBean.getObjectKey());
                            selectedImgs.get(i).setUploadsuccess(imgBean.getUploadsuccess());
                            selectedImgs.get(i).setFiltedImgUrl(imgBean.getFiltedImgUrl());
                            selectedImgs.get(i).setFilterType(imgBean.getFilterType());
                            selectedImgs.get(i).setGpuFilterType(imgBean.getGpuFilterType());
                        }
                    }

                    refreshGroupAsync();
                }
            }
        } else if (resultCode == REQUEST_ADD_MORE_IMAGE) {
            ArrayList<SelectImgBean> clipData = data.getParcelableArrayListExtra("selectedImgData");
            if (clipData != null) {
                updateSelectedImages(clipData);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Publishes whether the count changed and whether the order key differs from the starting
        // one. For example, three images reordered from "012" to "120" set the order flag to true.
        GarteLinApplication.isImageCountChanged = !(originalCount == selectedImgs.size());//false表示图片数量没变
        GarteLinApplication.isImageOrderChanged = !originalOrder.equals(currentOrder); //true表示经过了拖动排序

        // When a draft prompt is due, the draft bean first takes the current list, so the prompt
        // works on the edited images.
        if (needShowDialogForDraft()) {
            uploadBean_draft.imgList.clear();
            uploadBean_draft.imgList.addAll(selectedImgs);

            showDraftDialog(uploadBean_draft);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv_filterpage_group);

        // The draft bean is prepared before initData so onBackPressed has it, and activityRef is
        // set before initViews, which uses it for preferences.
        readyUpLoadBean_Draft();
        //组图入参和出参init
        initData();
        //初始化一些view
        activityRef = this;
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Sends the screen's tracking event together with the time spent on it.
        new EventTrackLogBuilder()
                .action("10")
                .viewId("57")
                .stayTime(mStayTime)
                .sendLog();
    }

    @Override
    public void onResume() {
        super.onResume();

        new EventTrackLogBuilder()
                .action("43")
                .viewId("57")
                .sendLog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pool from accepting new refreshes; tasks already queued are still allowed to
        // finish.
        executor.shutdown();
    }

    private void syncImage(SelectImgBean selectImgBean) {
    }
}
