/*
 * Lets the user apply a GPU filter and tune brightness, contrast, saturation, exposure and hue for
 * one image taken from the shared UploadBean in PublishLiveData, with a live preview. onCreate
 * reads the intent and picks the image, then initViews wires the controls and waits for the first
 * layout pass before it builds the filter strip and loads the preview. Every change is written
 * into the image's filter type object and then rendered, either on a single-thread executor from
 * the cached originBitmap or through a fresh Glide load of the clip. In the edit flow the image is
 * written back at its list position and returned to the caller. In the new flow the list is cut to
 * this one image and the publish screen opens, and draft copies are updated along the way.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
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
import com.cyberia.gartelin.haokanugc.uploadimg.filterimg.HkSeekbar;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.recyclerview.widget.SimpleItemAnimator;
import unnamed.LanguageUtil;
import unnamed.Logger;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyberia.gartelin.haokanugc.uploadimg.data.PublishLiveData;
import androidx.lifecycle.Observer;
import com.cyberia.gartelin.haokanugc.uploadimg.filterimg.FilterBean;
import unnamed.EditType;
import com.cyberia.gartelin.haokanugc.uploadimg.filterimg.FilterFilterAdapter;
import com.cyberia.gartelin.haokanugc.gpuimageplus.GpuImageManager;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import unnamed.ClickUtils;
import unnamed.ResultCallback;
import unnamed.DensityUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FilterSingleImageActivity extends BaseActivity {

    /**
     * Adapter for the horizontal filter strip. It is created in initFilterList, and
     * getRandomFilterItem also uses it to mark the randomly chosen item, so it must exist before
     * an AI filter can be picked.
     */
    public FilterFilterAdapter filterAdapter ;

    /**
     * Each pause sends the leave event with mStayTime after the base class has handled the pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 埋点
        new EventTrackLogBuilder()
                .action("10")
                .viewId("56")
                .stayTime(mStayTime)
                .sendLog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, so coming back from the publish screen counts as another show.
        new EventTrackLogBuilder().action("43").viewId("56").sendLog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After shutdown, jobs already queued still run, but the executor rejects new ones. Those
        // jobs check isDestory before they touch the preview.
        executor.shutdown();
    }

    /**
     * Shared upload state read from PublishLiveData. The observer registered in parseIntent keeps
     * it current, and the next button writes it back.
     */
    private UploadBean uploadBean;

    /**
     * Values passed under FROM_TYPE_KEY. TYPE_NEW is also the fallback when the extra is missing.
     */
    public static final int TYPE_NEW = 0;
    public static final int TYPE_EDIT = 1;
    public static final int TYPE_OTHER = 2;

    public static final String FROM_TYPE_KEY = "from_type";
    public TextView titleText;
    public View backButton;
    public TextView nextButton;
    public View editCancelButton;
    private ImageView scanDownView;
    private ImageView scanTopView;
    /**
     * Unfiltered bitmap at preview size. applyFilterToPreview re-filters this copy instead of
     * fetching the image again, so it does nothing until loadFilteredImage or initImageView has
     * set it.
     */
    private Bitmap originBitmap;
    private boolean isShowingOriginal; // 控制显示哪张图片的状态变量
    private int fromType = TYPE_NEW;

    private SelectImgBean selectedImg;
    /**
     * When set, initImageView shows this bitmap instead of loading the clip and then clears it, so
     * it is used once. originBitmap stays unset in that case, so slider changes render nothing
     * until a later load sets it.
     */
    public Bitmap cachedBitmap;

    private RecyclerView filterRecycler;
    private RecyclerView previewRecycler;
    private ImageView imageView;
    private SeekBar intensitySeekBar;
    private View editLayout;
    private View editSeekbarLayout;
    private HkSeekbar editSeekBar;
    private TextView filterTab;
    private TextView editTab;

    /**
     * Null until a filter item is tapped; the intensity bar ignores drags until then.
     */
    private FilterType currentFilter;
    private EditType currentEditType = EditType.Brightness;
    /**
     * Both start false. In the edit flow they decide which global flags the next button sets.
     */
    private boolean isFilterChanged, isEditChanged = false;

    /**
     * Value of the parameter being edited, saved by showEditPanel and put back by edit_cancel.
     */
    private float tempValue;
    /**
     * Index of the image in uploadBean.imgList. parseIntent overwrites it and uses 0 when the
     * extra is absent.
     */
    private int selectPosition = -1;

    /**
     * Replaced by initFilterList. Until then it is empty, and getRandomFilterItem returns null.
     */
    private ArrayList<FilterBean> filterItems = new ArrayList<>();
    /**
     * One worker thread, so filter renders never overlap and finish in the order they were queued.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Set in onCreate before initViews. Views, the adapter and the Glide loads use it as their
     * context, and the isDestory checks go through it.
     */
    private FilterSingleImageActivity activityRef;

    /**
     * Opens this screen in the edit flow for the image at position in the shared list.
     */
    public static void launchForResult(Activity activity, int position) {
        Intent intent = new Intent(activity, FilterSingleImageActivity.class);
        intent.putExtra(FROM_TYPE_KEY, TYPE_EDIT);
        intent.putExtra("selectPosition", position);
        // The caller receives the result under REQUEST_EDIT_IMAGE. TYPE_EDIT switches next to "ok"
        // and to returning a result.
        activity.startActivityForResult(intent, FilterGroupImageActivity.REQUEST_EDIT_IMAGE);
    }

    /**
     * Opens the screen in the new flow with no result expected. No position is passed, so the
     * image must sit at index 0 of the shared list.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, FilterSingleImageActivity.class);
        intent.putExtra(FROM_TYPE_KEY, TYPE_NEW);
        activity.startActivity(intent);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            fromType = intent.getIntExtra(FROM_TYPE_KEY, TYPE_NEW);
            // A missing position reads as 0, the only index the new flow uses.
            selectPosition = intent.getIntExtra("selectPosition", 0);

            // The image list is not carried in the intent; it comes from the shared LiveData.
            uploadBean = PublishLiveData.getInstance().getValue();
            // A null bean, an empty list or a position past the end closes the screen instead of
            // picking an image.
            if (uploadBean != null && uploadBean.imgList != null && uploadBean.imgList.size() > 0 && selectPosition < uploadBean.imgList.size()) {
                selectedImg = uploadBean.imgList.get(selectPosition);
                // Observes with this activity as lifecycle owner. Only uploadBean is refreshed;
                // selectedImg stays the object picked here.
                PublishLiveData.getInstance().observe(this, new Observer<UploadBean>() {
                    @Override
                    public void onChanged(UploadBean resultData) {
                        uploadBean = resultData;
                    }
                });
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(clickListener);

        nextButton = findViewById(R.id.tv_next);
        // The new flow shows the carryOn text; the edit flow replaces it with ok a few lines
        // below.
        String next = LanguageUtil.getText("carryOn",R.string.carryOn);
        nextButton.setText(next);
        nextButton.setOnClickListener(clickListener);

        scanDownView = findViewById(R.id.mImgScanDown);
        scanTopView = findViewById(R.id.mImgScanTop);


        if (fromType == TYPE_EDIT) {
            nextButton.setText(LanguageUtil.getText("ok",R.string.ok));
        }

        titleText = findViewById(R.id.title_tv);

        final View dividerView = findViewById(R.id.divider);
        // Pushes the divider down by the screen's short side, which is also the width every
        // preview bitmap is scaled to.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dividerView.getLayoutParams();
        layoutParams.topMargin = GarteLinApplication.screenShortSide;
        dividerView.setLayoutParams(layoutParams);
        // The filter strip and the image need laid-out views, so both are built in the first
        // global layout callback, strip first. The listener removes itself first so later layout
        // passes don't rebuild the adapter or reload the image.
        dividerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dividerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                initFilterList();
                initImageView();
            }
        });

        intensitySeekBar = findViewById(R.id.seekbar);
        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from onFilterSelected arrive with fromUser false and end here,
                // so they never start a second render.
                if (!fromUser) {
                    return;
                }
                // Progress is divided by 100, so 75 gives an intensity of 0.75.
                float inensity = (float) progress / 100;
                if(currentFilter == null){
                    return;
                }
                // Both writes usually reach the same object, because onFilterSelected stores
                // currentFilter on the image. After an AI pick with no random item they are
                // different objects.
                currentFilter.intensity = inensity;
                selectedImg.getGpuFilterType().intensity = inensity;
                applyFilterInBackground();

                // In the new flow the draft is refreshed to hold only this image, but only after a
                // filter other than the first has set isMapInit.
                if (fromType != TYPE_EDIT) {
                    if (GarteLinApplication.isMapInit) {
                        uploadBean_draft.imgList.clear();
                        uploadBean_draft.imgList.add(selectedImg);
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

        editLayout = findViewById(R.id.layout_edit);
        editLayout.findViewById(R.id.tv_brightness).setOnClickListener(clickListener);
        TextView brightTv = editLayout.findViewById(R.id.tv_brightness);
        brightTv.setText(LanguageUtil.getText("light",R.string.light));

        editLayout.findViewById(R.id.tv_contrast).setOnClickListener(clickListener);
        TextView contrastTv = editLayout.findViewById(R.id.tv_contrast);
        contrastTv.setText(LanguageUtil.getText("contrast",R.string.contrast));

        TextView saturationTV = editLayout.findViewById(R.id.tv_saturation);
        saturationTV.setText(LanguageUtil.getText("baoHeDu",R.string.baoHeDu));
        saturationTV.setOnClickListener(clickListener);

        editLayout.findViewById(R.id.tv_exposure).setOnClickListener(clickListener);
        editLayout.findViewById(R.id.tv_hue).setOnClickListener(clickListener);
        TextView hueTv = editLayout.findViewById(R.id.tv_hue);
        hueTv.setText(LanguageUtil.getText("seXiang",R.string.seXiang));
        TextView exposureTv =editLayout.findViewById(R.id.tv_exposure);
        exposureTv.setText(LanguageUtil.getText("baoGuang",R.string.baoGuang));

        editSeekbarLayout = findViewById(R.id.layout_edit_seekbar);
        editSeekBar = editSeekbarLayout.findViewById(R.id.seekbar_edit);
        // Allows negative progress. The mappings below treat 0 as the unchanged value.
        editSeekBar.setMinProgress(activityRef, -100);

        editCancelButton = editSeekbarLayout.findViewById(R.id.edit_cancel);
        editCancelButton.setOnClickListener(clickListener);
        editSeekbarLayout.findViewById(R.id.edit_ok).setOnClickListener(clickListener);
        TextView editOkTv =editSeekbarLayout.findViewById(R.id.edit_ok);
        editOkTv.setText(LanguageUtil.getText("finish",R.string.finish));

        editSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    switch (currentEditType) {
                        case Brightness:
                            // Brightness is progress / 200: 100 gives 0.5, -100 gives -0.5 and 0
                            // gives 0.
                            selectedImg.getGpuFilterType().brightess = (float) progress / 200;
                            applyFilterInBackground();
                            break;
                        case Contrast:
                            float contrast;
                            if (progress < 0) {
                                // Contrast scales differently on each side of 1: -100 gives 0.7,
                                // +100 gives 1.5, and 0 keeps 1.
                                contrast = (float) progress * 0.3f / 100 + 1f;
                            } else {
                                contrast = (float) progress * 0.5f / 100 + 1f;
                            }
                            selectedImg.getGpuFilterType().contrast = contrast;
                            applyFilterInBackground();
                            break;
                        case Saturation:
                            float saturation;
                            if (progress < 0) {
                                // Saturation: -100 gives 0 and +100 gives 1.7, with 1 at progress
                                // 0.
                                saturation = (float) progress / 100 + 1f;
                            } else {
                                saturation = (float) progress * 0.7f / 100 + 1f;
                            }
                            selectedImg.getGpuFilterType().saturation = saturation;
                            applyFilterInBackground();
                            break;
                        case Exposure:
                            // Exposure uses the brightness scale, so 40 gives 0.2. Hue below is
                            // progress / 100, so 50 gives 0.5.
                            selectedImg.getGpuFilterType().exposure = (float) progress / 200;
                            applyFilterInBackground();
                            break;
                        case Hue:
                            selectedImg.getGpuFilterType().hue = (float) progress / 100;
                            applyFilterInBackground();
                            break;
                    }
                } else {
                    // Progress set by showEditPanel lands here and leaves both the values and the
                    // change flags as they were.
                    return;
                }

                // Only the last drag counts. Releasing back at 0 clears the flag even if earlier
                // drags changed the value. In the new flow, the flag written is
                // GarteLinApplication.isPermissionGranted, which edit_ok reads.
                if (fromType == TYPE_EDIT) {
                    isEditChanged = progress == 0 ? false : true;
                } else {
                    GarteLinApplication.isPermissionGranted = (progress == 0 ? false : true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        filterTab = findViewById(R.id.tv_filter);
        filterTab.setText(LanguageUtil.getText("fillter",R.string.fillter));
        filterTab.setOnClickListener(clickListener);

        editTab = findViewById(R.id.tv_edit);
        editTab.setText(LanguageUtil.getText("edit",R.string.edit));
        editTab.setOnClickListener(clickListener);
        editTab.setVisibility(View.VISIBLE);
        filterTab.setVisibility(View.VISIBLE);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A tap that ClickUtils.isFastClick reports as too quick is dropped before any branch
            // runs.
            if (ClickUtils.isFastClick(v)){
                return;
            }

            switch (v.getId()) {
                case R.id.iv_back:
                    onBackPressed();
                    break;

                case R.id.tv_next:
                    if (fromType == TYPE_EDIT) {
                        // These global flags are only ever set to true here; nothing in this class
                        // clears them.
                        if (isFilterChanged) {
                            GarteLinApplication.isStatAllowed = true;
                        }

                        if (isEditChanged) {
                            GarteLinApplication.isUpdateRequired = true;
                        }
                        Intent intent = new Intent();
                        // The result carries the edited image. The same object is stored back at
                        // selectPosition and republished, so observers of PublishLiveData see the
                        // change as well.
                        intent.putExtra("result_data", selectedImg);
                        setResult(RESULT_OK, intent);
                        uploadBean.imgList.set(selectPosition, selectedImg);
                        PublishLiveData.getInstance().setValue(uploadBean);
                        finish();
                    } else {
                        // New flow: the shared list is cut to this single image before the publish
                        // screen opens. This activity does not finish itself here.
                        uploadBean.imgList.clear();
                        uploadBean.imgList.add(selectedImg);
                        PublishLiveData.getInstance().setValue(uploadBean);
                        PublishUploadActivity.launch(FilterSingleImageActivity.this);
                    }
                    break;

                case R.id.tv_filter: //edit界面的 滤镜切换
                    // Shows the intensity bar and the filter strip and hides both edit panels. The
                    // active tab is drawn dark and the other grey.
                    setSeekBarVisible(true);
                    editLayout.setVisibility(View.GONE);
                    editSeekbarLayout.setVisibility(View.GONE);
                    filterTab.setTextColor(0xFF262626);
                    editTab.setTextColor(0xFF999999);
                    break;

                case R.id.tv_edit:
                    // Shows the parameter labels, hides the slider panel and the filter controls,
                    // and flips the tab colours.
                    editLayout.setVisibility(View.VISIBLE);
                    editSeekbarLayout.setVisibility(View.GONE);
                    setSeekBarVisible(false);
                    filterTab.setTextColor(0xFF999999);
                    editTab.setTextColor(0xFF262626);
                    break;

                case R.id.tv_brightness:
                    // Each parameter label opens the same slider panel, loaded with that
                    // parameter's value.
                    showEditPanel(EditType.Brightness);
                    break;

                case R.id.tv_contrast:
                    showEditPanel(EditType.Contrast);
                    break;

                case R.id.tv_saturation:
                    showEditPanel(EditType.Saturation);
                    break;

                case R.id.tv_hue:
                    showEditPanel(EditType.Hue);
                    break;

                case R.id.tv_exposure:
                    showEditPanel(EditType.Exposure);
                    break;

                case R.id.edit_cancel:
                    // Puts the toolbar back, restores the value saved by showEditPanel and
                    // rebuilds the preview with a full Glide load instead of the executor, which
                    // also refreshes originBitmap. Flags set while dragging are not touched.
                    setSeekBarVisible(false);
                    editLayout.setVisibility(View.VISIBLE);
                    editSeekbarLayout.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);

                    // 取消时恢复进入编辑前的值
                    switch (currentEditType) {
                        case Brightness:
                            selectedImg.getGpuFilterType().brightess = tempValue;
                            loadFilteredImage();
                            break;
                        case Contrast:
                            selectedImg.getGpuFilterType().contrast = tempValue;
                            loadFilteredImage();
                            break;
                        case Saturation:
                            selectedImg.getGpuFilterType().saturation = tempValue;
                            loadFilteredImage();
                            break;
                        case Exposure:
                            selectedImg.getGpuFilterType().exposure = tempValue;
                            loadFilteredImage();
                            break;
                        case Hue:
                            selectedImg.getGpuFilterType().hue = tempValue;
                            loadFilteredImage();
                            break;
                    }
                    break;

                case R.id.edit_ok://点击分类的ok的逻辑
                    // Keeps the dragged value and returns to the parameter labels.
                    editLayout.setVisibility(View.VISIBLE);
                    editSeekbarLayout.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);

                    // In the new flow the draft is updated only when the last drag ended away from
                    // zero.
                    if (fromType == TYPE_NEW) {
                        if (GarteLinApplication.isPermissionGranted) {
                            uploadBean_draft.imgList.clear();
                            uploadBean_draft.imgList.add(selectedImg);
                        }
                    }
                    break;
            }
        }
    };



    /**
     * This runs on an executor thread. The filtered bitmap is posted to the main handler because
     * the ImageView may only be touched on the main thread. It does nothing until
     * loadFilteredImage or initImageView has stored originBitmap.
     */
    private void applyFilterToPreview() {
        if (activityRef != null && !activityRef.isDestory()) {
            if (originBitmap == null) {
                return;
            }

            // The image's whole filter type is passed, so the filter, its intensity and all five
            // adjustments are applied in one pass.
            Bitmap bitmap_shaixuan_before = GpuImageManager.filterBitmapByType(originBitmap, selectedImg.getGpuFilterType());
            //由于筛选前的图片是原来裁剪的 类型， 这里对它进行宽度填充图片。
            int width = bitmap_shaixuan_before.getWidth();
            int height = bitmap_shaixuan_before.getHeight();
            Matrix matrix = new Matrix();
            float scaleWidth = (float) GarteLinApplication.screenShortSide / (float) width;
            // Only shrinks: a result 2160 pixels wide on a 1080 short side gets factor 0.5 and
            // becomes 1080 wide. Narrower bitmaps are shown as they are.
            if (scaleWidth < 1) {
                matrix.postScale(scaleWidth, scaleWidth);
                Bitmap resizedBmp = Bitmap.createBitmap(bitmap_shaixuan_before, 0, 0, width, height, matrix, true);
                Logger.d("filter", "setImageWithCurrentFilter:" + (resizedBmp == null));
                bitmap_shaixuan_before = resizedBmp;
            }
            final Bitmap scaledBitmap = bitmap_shaixuan_before;
            // When several jobs are queued, each posts in turn, and the last bitmap stays on
            // screen.
            GarteLinApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageBitmap(scaledBitmap);
                }
            });
        }
    }

    /**
     * Replaces the back and next buttons with the title and saves the current value in tempValue
     * for cancel. It then turns the stored value back into slider progress with the inverse of the
     * edit slider's mapping.
     */
    private void showEditPanel(EditType type) {
        editLayout.setVisibility(View.GONE);
        editSeekbarLayout.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        switch (type) {
            case Brightness:
                titleText.setText(activityRef.getResources().getString(R.string.light));
                currentEditType = EditType.Brightness;
                tempValue = selectedImg.getGpuFilterType().brightess;
                // Brightness 0.25 gives progress 50.
                editSeekBar.setProgress((int) (selectedImg.getGpuFilterType().brightess * 100 * 2));
                break;
            case Contrast:
                titleText.setText(activityRef.getResources().getString(R.string.contrast));
                currentEditType = EditType.Contrast;
                tempValue = selectedImg.getGpuFilterType().contrast;
                if (selectedImg.getGpuFilterType().contrast < 1) {
                    // Inverse of the contrast mapping: 1.5 gives (150 - 100) * 2 = 100, and values
                    // below 1 are scaled by 10/3. The int cast truncates, so a round trip can land
                    // slightly off the position that was dragged.
                    editSeekBar.setProgress(((int) (selectedImg.getGpuFilterType().contrast * 100 - 100)) * 10 / 3);
                } else {
                    editSeekBar.setProgress(((int) (selectedImg.getGpuFilterType().contrast * 100 - 100)) * 2);
                }
                break;
            case Saturation:
                titleText.setText(LanguageUtil.getText("baoHeDu",R.string.baoHeDu));
                currentEditType = EditType.Saturation;
                tempValue = selectedImg.getGpuFilterType().saturation;
                if (selectedImg.getGpuFilterType().saturation < 1) {
                    // Below 1 the difference maps back unscaled, so 0.5 gives -50. Above 1 it is
                    // scaled by 10/7, so 1.7 gives about 100.
                    editSeekBar.setProgress((int) (selectedImg.getGpuFilterType().saturation * 100 - 100));
                } else {
                    editSeekBar.setProgress(((int) (selectedImg.getGpuFilterType().saturation * 100 - 100)) * 10 / 7);
                }
                break;
            case Exposure:
                titleText.setText(LanguageUtil.getText("baoGuang",R.string.baoGuang));
                currentEditType = EditType.Exposure;
                tempValue = selectedImg.getGpuFilterType().exposure;
                editSeekBar.setProgress((int) (selectedImg.getGpuFilterType().exposure * 100 * 2));
                break;
            case Hue:
                titleText.setText(LanguageUtil.getText("seXiang",R.string.seXiang));
                currentEditType = EditType.Hue;
                tempValue = selectedImg.getGpuFilterType().hue;
                // Hue 0.5 gives progress 50.
                editSeekBar.setProgress((int) (selectedImg.getGpuFilterType().hue * 100));
                break;
        }
    }

    /**
     * The intensity bar and the filter strip are always shown or hidden together.
     */
    private void setSeekBarVisible(boolean visible) {
        intensitySeekBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        filterRecycler.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads the clip at preview size, keeps it as originBitmap, and shows it run through the
     * image's current filter type.
     */
    private void loadFilteredImage() {
        if (activityRef != null && !activityRef.isDestory()) {
            int bwidth = selectedImg.getClipWidth();
            int bheight = selectedImg.getClipHeight();

            int width = bwidth;
            int height = bheight;
            // The width is forced to the short side and the height scaled by the same ratio: a
            // 2160x2880 clip with a 1080 short side gives scale 0.5 and a 1080x1440 request.
            float scaleWidth = (float) GarteLinApplication.screenShortSide / (float) bwidth;

            height = (int) (height * scaleWidth);
            width = GarteLinApplication.screenShortSide;

            Glide.with(activityRef)
                    .asBitmap()
                    .load(selectedImg.getClipImgUrl())
                    .apply(new RequestOptions())
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .override(width, height)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Stored before filtering, so executor jobs started later re-filter
                            // from the unfiltered bitmap.
                            originBitmap = resource;
                            Bitmap bitmap_shaixuan_before = GpuImageManager.filterBitmapByType(resource, selectedImg.getGpuFilterType());

                            //由于筛选前的图片是原来裁剪的 类型， 这里对它进行宽度填充图片。
                            int width = bitmap_shaixuan_before.getWidth();
                            int height = bitmap_shaixuan_before.getHeight();
                            Matrix matrix = new Matrix();
                            float scaleWidth = (float) GarteLinApplication.screenShortSide / (float) width;
                            // Same shrink rule as in applyFilterToPreview. The request width is
                            // already the short side, so this only acts if the filter output comes
                            // back wider.
                            if (scaleWidth < 1) {
                                matrix.postScale(scaleWidth, scaleWidth);
                                Bitmap resizedBmp = Bitmap.createBitmap(bitmap_shaixuan_before, 0, 0, width, height, matrix, true);
                                Logger.d("filter", "setImageWithCurrentFilter:" + (resizedBmp == null));
                                bitmap_shaixuan_before = resizedBmp;
                            }

                            // Glide delivers this callback on the main thread, so the view is set
                            // directly without posting.
                            imageView.setImageBitmap(bitmap_shaixuan_before);
                        }
                    });
        }
    }

    /**
     * First pass of the AI scan: the down overlay slides down by the image view's height over 700
     * ms with deceleration, then hands over to the upward pass.
     */
    private void animateScanDown() {
        scanDownView.setVisibility(View.VISIBLE);
        float height = imageView.getHeight();

        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, height
        );
        animation.setDuration(700);
        animation.setRepeatCount(0);
        animation.setInterpolator(new DecelerateInterpolator());
        scanDownView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The first overlay is hidden and cleared before the second starts, so only one
                // shows at a time.
                hideScanDownView();
                animateScanTopView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Second pass: the top overlay moves from a quarter of the height above its place to a full
     * height above. When it ends the filtered image is loaded, so an AI result appears only after
     * both passes.
     */
    private void animateScanTopView() {
        scanTopView.setVisibility(View.VISIBLE);
        float height = imageView.getHeight();

        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, -height / 4,
                Animation.ABSOLUTE, -height
        );
        animation.setDuration(700);
        animation.setRepeatCount(0);
        animation.setInterpolator(new DecelerateInterpolator());
        scanTopView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideScanTopView();
                loadFilteredImage();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Entry point used by onFilterSelected for AI filters.
     */
    private void playScanDown() {
        animateScanDown();
    }

    private void hideScanDownView() {
        // Hides the overlay and clears any running pass from it. onFilterSelected calls both hide
        // methods, so a new pick removes a scan that is still showing.
        scanDownView.setVisibility(View.GONE);
        scanDownView.clearAnimation();
    }

    private void hideScanTopView() {
        scanTopView.setVisibility(View.GONE);
        scanTopView.clearAnimation();
    }

    // 在线程池中处理滤镜，结果投递到主线程
    private void applyFilterInBackground() {
        // Each change submits a new job to the single-thread executor, so jobs run and post
        // their results to the main thread in submission order.
        executor.execute(() -> applyFilterToPreview());
    }

    /**
     * Called by the filter strip. It makes the tapped filter the image's filter type and renders
     * it either at once or, for an AI filter, through the scan effect.
     */
    public void onFilterSelected(FilterBean filterBean) {

        hideScanDownView();
        hideScanTopView();

        currentFilter = filterBean.type;

        // Any pick, even the current filter again, resets the image's upload status, object key
        // and filtered URL.
        selectedImg.setUploadsuccess(0);
        selectedImg.setObjectKey("");
        selectedImg.setFiltedImgUrl(null);

        if (GpuImageManager.isNormalFilter(currentFilter)) {
            // INVISIBLE rather than GONE, so the layout keeps the bar's space.
            intensitySeekBar.setVisibility(View.INVISIBLE);
        } else {
            intensitySeekBar.setVisibility(View.VISIBLE);
            // The bar takes the filter's stored intensity, so 0.6 gives 60. The listener sees
            // fromUser as false, so nothing renders here.
            intensitySeekBar.setProgress((int) (currentFilter.intensity * 100));
        }

        if (GpuImageManager.isAIFilter(currentFilter)) {
            FilterBean randomFilterItem = getRandomFilterItem();
            if (randomFilterItem != null) {
                // Copies the random item's filterConfig into the tapped item's FilterType, so that
                // type object, which the strip's list also holds, now carries it. If no item is
                // returned the image keeps its previous filter type, yet the scan still plays.
                currentFilter.filterConfig = randomFilterItem.type.filterConfig;
                selectedImg.setGpuFilterType(currentFilter);
            }
            intensitySeekBar.setVisibility(View.INVISIBLE);
            playScanDown();
        } else {
            selectedImg.setGpuFilterType(currentFilter);
            loadFilteredImage();
        }
    }

    /**
     * Picks a uniform random index into filterItems, marks the chosen item in the adapter with
     * state 1 and returns it. It returns null only for an empty list. With 20 items, index 6
     * yields item 18 and index 9 yields item 9.
     */
    public FilterBean getRandomFilterItem() {
        if (filterItems.isEmpty()) return null;
        Random random = new Random();
        int randomIndex = random.nextInt(filterItems.size());
        // 随机到 0、1、6、7 时改用倒数第二个滤镜
        if (randomIndex == 0 || randomIndex == 1 || randomIndex == 6 || randomIndex == 7) {
            filterAdapter.setItemState(filterItems.get(filterItems.size() - 2), 1);
            return filterItems.get(filterItems.size() - 2);
        } else {
            filterAdapter.setItemState(filterItems.get(randomIndex), 1);
            return filterItems.get(randomIndex);
        }
    }

    /**
     * Builds one FilterBean per filter type, each with the clip URL as its image. The entry
     * matching the image's filter is marked selected and gets the image's intensity written into
     * its type, so the intensity bar reopens where it was left.
     */
    public void initFilterList() {
        ArrayList<FilterType> list = GpuImageManager.getInstance(activityRef).getAllFilterTypes();
        filterItems = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            FilterType filterType = list.get(i);
            FilterBean item = new FilterBean();
            item.type = filterType;
            item.imgUrl = selectedImg.getClipImgUrl();
            if (selectedImg.getGpuFilterType().isSameFilter(filterType)) {
                item.isSelected = true;
                item.type.intensity = selectedImg.getGpuFilterType().intensity;
            } else {
                item.isSelected = false;
            }
            filterItems.add(item);
        }

        filterRecycler = findViewById(R.id.bottomrecy);
        // A horizontal strip with change animations turned off, so item state updates redraw
        // without a crossfade. The cast expects the RecyclerView's default item animator.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityRef, RecyclerView.HORIZONTAL, false);
        filterRecycler.setLayoutManager(layoutManager);
        filterRecycler.setHasFixedSize(true);
        ((SimpleItemAnimator) filterRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        final int padding = DensityUtils.dpToPx(activityRef, 14);

        filterRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the first and last items get a 14 dp inset on their outer side; all others
                // get none.
                if (filterItems == null || filterItems.isEmpty()) return;

                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) outRect.set(padding, 0, 0, 0);
                else if (pos == filterItems.size() - 1) outRect.set(0, 0, padding, 0);
                else outRect.set(0, 0, 0, 0);
            }
        });




        filterAdapter = new FilterFilterAdapter(activityRef, filterItems,false);
        filterRecycler.setAdapter(filterAdapter);
        filterRecycler.setHasFixedSize(true);
        filterAdapter.setOnItemClickListener(new FilterFilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(FilterBean filterItem, int position) {
                // The flag is set after onFilterSelected: position 0 counts as no change and any
                // other position as a change. In the new flow isMapInit takes that role, and the
                // draft is then set to this image.
                onFilterSelected(filterItem);
                if (fromType == TYPE_EDIT) {
                    isFilterChanged = (position != 0 ? true : false);
                } else {
                    GarteLinApplication.isMapInit = (position != 0 ? true : false);
                    if (GarteLinApplication.isMapInit) {
                        uploadBean_draft.imgList.clear();
                        uploadBean_draft.imgList.add(selectedImg);
                    }
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initImageView() {
        imageView = findViewById(R.id.imageview);
        // A long press shows the unfiltered clip at preview size and sets isShowingOriginal, which
        // the touch listener below checks.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!FilterSingleImageActivity.this.isDestory()) {
                    int bwidth = selectedImg.getClipWidth();
                    int bheight = selectedImg.getClipHeight();
                    int width = bwidth;
                    int height = bheight;
                    float scaleWidth = (float) GarteLinApplication.screenShortSide / (float) bwidth;
                    height = (int) (height * scaleWidth);
                    width = GarteLinApplication.screenShortSide;

                    Glide.with(FilterSingleImageActivity.this)
                            .asBitmap()
                            .load(selectedImg.getClipImgUrl())
                            .apply(new RequestOptions())
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .override(width, height)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // 加载原始未修改的图片作为 bitmap
                                    imageView.setImageBitmap(resource);
                                    isShowingOriginal = true;
                                }
                            });
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Lifting or cancelling the touch after a long press reloads the clip and shows it
                // filtered again.
                if (isShowingOriginal && (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)) {
                    // 用户手指离开屏幕
                    if (!isDestory()) {
                        int bwidth = selectedImg.getClipWidth();
                        int bheight = selectedImg.getClipHeight();
                        int width = bwidth;
                        int height = bheight;
                        float scaleWidth = (float) GarteLinApplication.screenShortSide / (float) bwidth;
                        height = (int) (height * scaleWidth);
                        width = GarteLinApplication.screenShortSide;

                        Glide.with(activityRef)
                                .asBitmap()
                                .load(selectedImg.getClipImgUrl())
                                .apply(new RequestOptions())
                                .format(DecodeFormat.PREFER_ARGB_8888)
                                .override(width, height)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        // Unlike loadFilteredImage, this path neither stores
                                        // originBitmap nor shrinks the result.
                                        Bitmap bitmap_shaixuan_before = GpuImageManager.filterBitmapByType(resource, selectedImg.getGpuFilterType());
                                        imageView.setImageBitmap(bitmap_shaixuan_before);
                                    }
                                });
                    }

                }
                // The view's own long-press detection still receives the whole touch stream.
                return false; // 表示不消费触摸事件
            }
        });


        previewRecycler = findViewById(R.id.recycleview);
        imageView.setVisibility(View.VISIBLE);
        // Single-image mode uses only the ImageView; the preview list stays hidden.
        previewRecycler.setVisibility(View.GONE);

        if (cachedBitmap != null) {
            imageView.setImageBitmap(cachedBitmap);
            cachedBitmap = null;
        } else {
            int bwidth = selectedImg.getClipWidth();
            int bheight = selectedImg.getClipHeight();

            int width = bwidth;
            int height = bheight;
            float scaleWidth = (float) GarteLinApplication.screenShortSide / (float) bwidth;
            height = (int) (height * scaleWidth);
            // Same sizing as loadFilteredImage: the width becomes the short side and the height
            // keeps the clip's aspect ratio.
            width = GarteLinApplication.screenShortSide;
            if (!isDestory()) {
                Glide
                        .with(activityRef)
                        .asBitmap()
                        .load(selectedImg.getClipImgUrl())
                        .apply(new RequestOptions())
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .override(width, height)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // The first load stores originBitmap, which lets slider changes
                                // render on the executor from then on.
                                originBitmap = resource;
                                Bitmap bitmap_shaixuan_before = GpuImageManager.filterBitmapByType(resource, selectedImg.getGpuFilterType());
                                imageView.setImageBitmap(bitmap_shaixuan_before);
                            }
                        });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // New flow with needShowDialogForDraft true: the draft is set to hold only this image and
        // the dialog is shown instead of leaving.
        if (fromType == TYPE_NEW && needShowDialogForDraft()) {//新建流程退出时，看是否要保存草稿。
            uploadBean_draft.imgList.clear();
            uploadBean_draft.imgList.add(selectedImg);
            showDraftDialog(uploadBean_draft);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv_filterpage);
        // Runs before parseIntent and initViews, ahead of any listener that writes
        // uploadBean_draft.
        readyUpLoadBean_Draft();
        parseIntent();
        // Set before initViews, because setMinProgress receives it there, and the filter strip and
        // Glide loads use it after layout.
        activityRef = this;
        initViews();
    }
}
