/*
 * A custom view for picking photos from device folders or the camera, cropping them in a square
 * preview, and handing the results to a filter page. init wires the views and loads the folders;
 * setFolder fills the grid, and each grid selection shows its bitmap in the crop view and saves
 * the previous photo's crop. clickNext clips every chosen photo on worker threads, waits on a
 * CountDownLatch, sorts the results by checkedPos and opens or refreshes a FilterPage. The
 * mAddMore flag switches between starting a new post and adding photos to an existing filter page,
 * and it changes the camera tile, the button texts and what back does.
 */
package com.gartelin.haokanugc.uploadimg.select_v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.bumptech.glide.Glide;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.base.BaseViewContainer;
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.clipimage.ClipCoverView;
import com.gartelin.foundation.clipimage.ClipZoomImageView;
import com.gartelin.foundation.clipimage.ClipZoomImageViewForInstagram;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.foundation.util.GpsUtil;
import com.gartelin.foundation.util.MyAnimationUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.uploadimg.filter_v2.FilterPage;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectFolderAdapter;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectFolderBean;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgModel;
import com.gartelin.haokanugc.uploadimg.upload.UploadActivity;
import com.gartelin.haokanugc.uploadimg.upload.UploadImgBitmapManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.CountDownLatch;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class SelectPage extends BaseCustomView implements View.OnClickListener, SelectImgAdapter.onCameraClikListener {
    private RecyclerView mRecyclerView;
    private GridLayoutManager mManager;
    private SelectImgAdapter mAdapter;
    /**
     * Grid rows for the current folder; outside add-more mode index 0 holds a camera placeholder
     * bean with type 1.
     */
    private ArrayList<SelectImgBean> mData = new ArrayList<>();
    private ArrayList<SelectFolderBean> mFolderData = new ArrayList<>();
    /**
     * The folder whose images are in mData; setFolder only runs for a folder other than this one.
     */
    private SelectFolderBean mCurrentFolder = null;
    private boolean mAddMore;

    private TextView mTvFolderName, mTvNext;
    private ImageView mIvArrow;
    private ClipCoverView mCoverview;

    private View mSelectFolderLayout;
    private RecyclerView mSelectFolderRecyview;
    private SelectFolderAdapter mFolderAdapter;
    private boolean mIsAnimatingFolderLayout = false;
    /**
     * The bean whose bitmap is in the crop view; setImageBitmap uses it to drop stale decodes, and
     * saveClipInfo writes into it before the selection changes.
     */
    private SelectImgBean mSelectImgBean;

    private ArrayList<SelectImgBean> mSeletedImgBeanDatas = new ArrayList<>();
    /**
     * Clipped beans collected by parallel clipImage workers, so adds are synchronized on the list;
     * clickNext sorts it once the latch reaches zero.
     */
    private ArrayList<SelectImgBean> mClipData = new ArrayList<>();
    /**
     * Counts down once for each clipImage call, success or failure, so the waiting worker in
     * clickNext is always released.
     */
    private CountDownLatch mClipDownLatch;
    private float mClipWHRatio;
    private ClipZoomImageViewForInstagram mClipImageView;
    private SelectImgView mSelectImgView;
    private ImageView mImgSwitchRatioBtn;
    private View mSwitchMultiBtn;
    private View mSwitchMultiText;
    private View mSelectPopView;
    private View mClipViewParent;
    private View mLeftView;
    private View mRightView;
    private View mTopView;
    private View mBottomView;

    /**
     * Width and height are both the screen width, so the crop preview area is a square.
     */
    private final int mPreviewW = App.sScreenW;
    private final int mPreviewH = App.sScreenW;


    UploadActivity mActivity;

    public SelectPage(@NonNull Context context) {
        this(context, null);
    }

    public SelectPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.cv_selectpage, this, true);
    }

    public void init(UploadActivity activity) {
        mActivity = activity;

        mSelectImgView = (SelectImgView) findViewById(R.id.selectimgview);
        mSelectImgView.reset();
        // Loading and prompt layouts are drawn inside the preview's loading frame rather than over
        // the whole page.
        setPromptLayoutHelper(mActivity, (ViewGroup) mSelectImgView.findViewById(R.id.loading_frame), null);
        mSelectImgView.findViewById(R.id.back).setOnClickListener(this);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        mTvNext.setOnClickListener(this);
        mImgSwitchRatioBtn = (ImageView) findViewById(R.id.img_switch_ratio);
        mImgSwitchRatioBtn.setOnClickListener(this);
        mSwitchMultiBtn = findViewById(R.id.switch_multi);
        mSwitchMultiBtn.setOnClickListener(this);
        mSwitchMultiText = findViewById(R.id.tv_selectmulti);
        mSelectPopView = findViewById(R.id.select_pop);

        mClipViewParent = findViewById(R.id.clipview_parent);
        mClipImageView = (ClipZoomImageViewForInstagram) findViewById(R.id.clipimageview);
        mLeftView = mClipViewParent.findViewById(R.id.leftview);
        mTopView = mClipViewParent.findViewById(R.id.topview);
        mRightView = mClipViewParent.findViewById(R.id.rightview);
        mBottomView = mClipViewParent.findViewById(R.id.bottomview);

        ViewGroup.LayoutParams lpParent = mClipViewParent.getLayoutParams();
        // Makes the crop area as tall as the screen is wide, matching mPreviewH.
        lpParent.height = mPreviewH;
        mClipViewParent.setLayoutParams(lpParent);

        mTvFolderName = (TextView) findViewById(R.id.tv_foldername);
        mTvFolderName.setOnClickListener(this);
        mIvArrow = (ImageView) findViewById(R.id.iv_arrow);
        mIvArrow.setOnClickListener(this);
        mSelectFolderLayout = findViewById(R.id.selectfolderlayout);
        mSelectFolderLayout.setOnClickListener(this);
        mSelectFolderRecyview = (RecyclerView) mSelectFolderLayout.findViewById(R.id.foler_recy);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity,
                LinearLayoutManager.VERTICAL, false);
        mSelectFolderRecyview.setLayoutManager(layoutManager);

        mFolderAdapter = new SelectFolderAdapter(mActivity, mFolderData);
        mSelectFolderRecyview.setAdapter(mFolderAdapter);
        mFolderAdapter.setOnItemClickListener(new onItemClickListener() {
            @Override
            public void onItemClick(Object obj) {
                // Picking the folder that is already shown only closes the list and does not
                // reload the grid.
                SelectFolderBean bean = (SelectFolderBean) obj;
                if (bean != mCurrentFolder) {
                    setFolder(bean);
                }
                // The hide is posted, so it runs after this click callback has returned.
                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        hideSelectFolderLayout();
                    }
                });
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        mManager = new GridLayoutManager(mActivity, 4);
        mManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        final int div = DisplayUtil.dip2px(mActivity, 1);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                // Four columns: every column except the last (span index 3) gets a 1dp right gap,
                // and every cell gets a 1dp bottom gap.
                int index = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                if (index != 3) {
                    outRect.right = div;
                }
                outRect.bottom = div;
            }
        });

        mAdapter = new SelectImgAdapter(mActivity, mData);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnCameraClikListener(this);

        mAdapter.setOnSelectImgtChangeListener(new SelectImgAdapter.onSelectImghangeListener() {
            @Override
            public void onSelectChange(SelectImgBean imgBean, int pos, View view) {
                // The crop of the photo being left is stored in its bean before the new bitmap
                // replaces it, so it can be restored on return.
                saveClipInfo(mClipImageView, mSelectImgBean);
                setImageBitmap(imgBean);
                if (pos >= 0) {
                    // A null view means the change did not come from tapping a visible cell, so
                    // the grid scrolls to bring that cell into view.
                    if (view == null) {
                        mRecyclerView.smoothScrollToPosition(pos);
                    }
                }
                //归位
                mSelectImgView.showPreviewLayoutAndArrange(view);
            }
        });

        loadData();

        mCoverview = (ClipCoverView) findViewById(R.id.coverview);

        mClipImageView.setZoomListener(new ClipZoomImageViewForInstagram.ZoomListener() {
            @Override
            public void zoom(double scale, double ratio) {

                // Negative values from the zoom listener become the mask gaps: a scale of -200
                // gives 100px on the left and right, and a ratio of -80 gives 40px at the top and
                // bottom.
                int horizontalGap =  0;
                int verticalGap =  0;
                mCoverview.setVisibility(View.VISIBLE);
                if(scale >= 0) {

                } else {
                    horizontalGap = (int) (-scale * 0.5);
                }
                if(ratio >= 0) {

                } else {
                    verticalGap = (int) (-ratio * 0.5);
                }
                mCoverview.setGap(horizontalGap, verticalGap, horizontalGap, verticalGap);
            }

            @Override
            public void zoomEnd() {
                // The cover is shown only while a zoom is in progress.
                mCoverview.setVisibility(View.GONE);
            }
        });
    }

    private boolean mFirstLoad = true;
    public static final int LIMIT_COUNT = 9;
    public static final int CODE_STARTACTIVITY_CAMERA = 103;

    /**
     * Adding to an existing post removes the camera tile and hides the ratio and multi-select
     * buttons; the normal mode restores them.
     */
    public void setForAddMore(boolean addMore) {
        mAddMore = addMore;
        if (mAddMore) {
            mTvNext.setText(R.string.confirm);
            mImgSwitchRatioBtn.setVisibility(View.GONE);
            mSwitchMultiBtn.setVisibility(View.GONE);
            // Both branches check the first row's type, so repeated calls never add or remove the
            // camera tile twice.
            if (mData.size() > 0 && mData.get(0).type == 1) {
                mData.remove(0);
                mAdapter.notifyContentItemRemoved(0);
            }
        } else {
            mTvNext.setText("继续");
            mImgSwitchRatioBtn.setVisibility(View.VISIBLE);
            mSwitchMultiBtn.setVisibility(View.VISIBLE);
            if (mData.size() > 0 && mData.get(0).type != 1) {
                SelectImgBean imgBean = new SelectImgBean();
                imgBean.type = 1;
                mData.add(0, imgBean);
                mAdapter.notifyContentItemInserted(0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        UmengMaiDianManager.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();

        UmengMaiDianManager.onPageEnd(mPageName);
    }

    /**
     * Clears every folder's selected flag before marking the new one, so the folder list shows a
     * single selection.
     */
    private void setFolder(SelectFolderBean folder) {
        for (SelectFolderBean bean : mFolderData) {
            bean.isSelected = false;
        }
        folder.isSelected = true;
        mFolderAdapter.notifyDataSetChanged();

        mCurrentFolder = folder;
        mTvFolderName.setText(mCurrentFolder.folderName);

        ArrayList<SelectImgBean> arrayList = mCurrentFolder.imgList;
        mData.clear();
        mData.addAll(arrayList);

        SelectImgBean imgBean = null;
        // The first real photo becomes the preview before the camera tile is put in front of it,
        // so the camera tile is never previewed.
        if (mData.size() > 0) {
            imgBean = mData.get(0);
            mAdapter.setPreviewImgBean(imgBean);
            if (!mAddMore) {
                SelectImgBean camerabean = new SelectImgBean();
                camerabean.type = 1;
                mData.add(0, camerabean);
            }
        }
        mAdapter.notifyDataSetChanged();
        //选每个文件夹的第一张图
        mSelectImgView.reset();
        // An empty folder leaves imgBean null, and setImageBitmap then returns at once, keeping
        // the crop view as reset.
        setImageBitmap(imgBean);
    }

    /**
     * Decodes on an io worker and applies the bitmap on the main thread; the loading layout stays
     * up until then.
     */
    private void setImageBitmap(@NonNull SelectImgBean selectImgBean) {
        if (selectImgBean == null) {
            return;
        }
        showLoadingLayout();
        mSelectImgBean = selectImgBean;

        Scheduler.Worker innerworker = Schedulers.io().createWorker();
        innerworker.schedule(new Action0() {
            @Override
            public void call() {
                Bitmap bitmap = UploadImgBitmapManager.getInstance().getBitmapFast(selectImgBean, selectImgBean.imgUrl);
                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the user picked another photo while this one was decoding,
                        // mSelectImgBean now points elsewhere and this result is dropped.
                        if (selectImgBean != mSelectImgBean
                                && mSelectImgBean != null) {

                            return;
                        }
                        mClipImageView.setImageBitmap(bitmap, 0);

                        //单图或者第一次再次选择单图 依然短路掉
                        if (selectImgBean.offsetScale > 0) {
                            if (mAdapter.isMultPicMode()) {
                                mClipImageView.setClipInitInfo(selectImgBean.offsetX, selectImgBean.offsetY,
                                        selectImgBean.offsetScale);
                            }
                        }

                        dismissAllPromptLayout();
                    }
                });
                // Each decode uses its own worker, which is released after the main-thread post is
                // queued.
                innerworker.unsubscribe();
            }
        });
    }

    // 加载多有文件夹相对应的图片
    private void loadData() {
        SelectImgModel.loadData(mActivity, null, new onDataResponseListener<ArrayList<SelectFolderBean>>() {
            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(ArrayList<SelectFolderBean> result) {
                // Folders are appended and the first one is shown, so a successful load must
                // return at least one folder.
                mFolderData.addAll(result);

                setFolder(mFolderData.get(0));

                dismissAllPromptLayout();
            }

            @Override
            public void onDataEmpty() {
                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String msg) {
                dismissAllPromptLayout();
            }

            @Override
            public void onNetError() {
                dismissAllPromptLayout();
            }
        });
    }

    @Override
    public boolean onBackPress() {
        // In add-more mode this page goes back to normal mode and is put back at index 0 of both
        // the container's view list and its base-view list, beneath the views above it.
        boolean b = super.onBackPress();

        if (mAddMore) {
            setForAddMore(false);
            BaseViewContainer layout = mActivity.getBaseViewContainer();
            layout.addView(this, 0);

            layout.getBaseViews().add(0, this);
        }

        return b;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps on the same view are ignored.
        if (CommonUtil.isQuickClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.back:
                mActivity.onBackPressed();
                break;
            case R.id.tv_next:
                clickNext();
                break;
            case R.id.iv_arrow:
            case R.id.tv_foldername:
            case R.id.selectfolderlayout:
                if (mIsAnimatingFolderLayout) {
                    return;
                }
                if (mSelectFolderLayout.getVisibility() == View.VISIBLE) {
                    hideSelectFolderLayout();
                } else {
                    showSelectFolderLayout();
                }
                break;

            case R.id.img_switch_ratio:
                if (mSelectImgBean == null) {
                    return;
                }
                MyAnimationUtil.clickBigSmallAnimation(v);

                // Switches the crop view between fill mode 0 and 1.
                if (mClipImageView.getmFillMode() > 0) {
                    mClipImageView.setmFillMode(0);
                } else {
                    mClipImageView.setmFillMode(1);
                }
                break;
            case R.id.switch_multi:
                if (mSelectImgBean == null) {
                    return;
                }
                //首次切换时显示一次多选提示
                if (mFirstLoad) {
                    // The multi-select tip appears at most once per install: the selectpop
                    // preference turns false the first time it is shown, and later launches drop
                    // the view reference.
                    mFirstLoad = false;
                    if (mSelectPopView != null) {
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mActivity);
                        if (sp.getBoolean("selectpop", true)) {
                            mSelectPopView.setVisibility(View.VISIBLE);
                            sp.edit().putBoolean("selectpop", false).apply();
                        } else {
                            mSelectPopView = null;
                        }
                    }
                }
                if (mAdapter.isMultPicMode()) {
                    v.setSelected(false);
                    mSwitchMultiText.setVisibility(View.VISIBLE);
                    mImgSwitchRatioBtn.setVisibility(View.VISIBLE);
                    mAdapter.setMultPicModel(false);

                    // Leaving multi-select unlocks the crop rect, restores the full square region
                    // and returns to fill mode 0.
                    mClipImageView.fixClipRect(false, null);
                    switchClipRegion(mPreviewW, mPreviewH);

                    mClipImageView.setmFillMode(0);

                } else {
                    v.setSelected(true);
                    mAdapter.setMultPicModel(true);
                    mSwitchMultiText.setVisibility(View.GONE);
                    mImgSwitchRatioBtn.setVisibility(View.GONE);

                    // Entering multi-select locks the current crop rect so that every selected
                    // photo is cropped to the same shape, then masks the preview to that size.
                    RectF rectF = mClipImageView.getClipRect();
                    mClipImageView.fixClipRect(true, rectF);
                    switchClipRegion(rectF.width(), rectF.height());
                }
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch on the page hides the tip and drops the reference, so it is not shown again by
        // this view.
        if (mSelectPopView != null && mSelectPopView.getVisibility() == View.VISIBLE) {
            mSelectPopView.setVisibility(View.GONE);
            mSelectPopView = null;
        }
        return super.dispatchTouchEvent(ev);
    }

    //1竖长 2近似方形 3横长
    private int isVerticalImage(SelectImgBean imgBean) {
        // For a rotation of 90 or 270 the stored width and height are swapped, so the shape is
        // judged as the photo is displayed.
        int w = imgBean.width;
        int h = imgBean.height;
        if (imgBean.degree == 90 || imgBean.degree == 270) {
            w = imgBean.height;
            h = imgBean.width;
        }

        // Uses a 20px margin: 1080x1920 at 0 degrees gives 1, the same photo at 90 degrees gives
        // 3, and 1000x1010 gives 2; a height exactly 20 above the width falls through to 3.
        if (h > w + 20) {
            return 1;
        } else if (Math.abs(h - w) < 20) {
            return 2;
        } else {
            return 3;
        }
    }


    /**
     * Crops saved for the old region no longer fit, so they are cleared first; then the side and
     * top/bottom masks are sized to centre the new rect.
     */
    private void switchClipRegion(float rectW, float rectH) {
        clearImageLocationInfo();
        //宽
        if (rectW < mPreviewW) {
            mLeftView.setVisibility(View.VISIBLE);
            mRightView.setVisibility(View.VISIBLE);
            // With a 1080px preview and an 810px wide rect, each side mask is (1080-810)*0.5 =
            // 135px wide.
            int leftW = (int) ((mPreviewW - rectW) * 0.5f);

            ViewGroup.LayoutParams lpLeft = mLeftView.getLayoutParams();
            lpLeft.width = leftW;
            mLeftView.setLayoutParams(lpLeft);

            ViewGroup.LayoutParams lpRight = mRightView.getLayoutParams();
            lpRight.width = leftW;
            mRightView.setLayoutParams(lpRight);
        } else {
            mLeftView.setVisibility(View.GONE);
            mRightView.setVisibility(View.GONE);
        }

        //高
        if (rectH < mPreviewH) {
            mTopView.setVisibility(View.VISIBLE);
            mBottomView.setVisibility(View.VISIBLE);
            int topH = (int) ((mPreviewH - rectH) * 0.5f);

            ViewGroup.LayoutParams lpTop = mTopView.getLayoutParams();
            lpTop.height = topH;
            mTopView.setLayoutParams(lpTop);

            ViewGroup.LayoutParams lpBottom = mBottomView.getLayoutParams();
            lpBottom.height = topH;
            mBottomView.setLayoutParams(lpBottom);
        } else {
            mTopView.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
        }
    }

    //每张照片的位置信息、裁切信息清零
    private void clearImageLocationInfo() {
        // Resets both the view transform (offset fields) and the bitmap-space crop (clip fields)
        // of every bean in the current folder.
        for (int i = 0; i < mData.size(); i++) {
            SelectImgBean imgBean = mData.get(i);
            imgBean.offsetX = 0;
            imgBean.offsetY = 0;
            imgBean.offsetScale = 0;

            imgBean.clipOffsetX = 0;
            imgBean.clipOffsetY = 0;
            imgBean.clipRectW = 0;
            imgBean.clipRectH = 0;
        }
    }

    @Override
    public boolean consumeBack() {
        if (mSelectFolderLayout.getVisibility() == View.VISIBLE) {
            hideSelectFolderLayout();
            return true;
        }

        return false;
    }

    private void showSelectFolderLayout() {
        mIvArrow.setImageResource(R.drawable.ic_arrow_up);
        mSelectFolderLayout.setVisibility(View.VISIBLE);
        mSelectFolderLayout.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.activity_fade_in));
    }

    private void hideSelectFolderLayout() {
        mIvArrow.setImageResource(R.drawable.ic_arrow_down);
        // The fade-out animation is started before the view is set to GONE.
        mSelectFolderLayout.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.activity_fade_out));
        mSelectFolderLayout.setVisibility(View.GONE);
    }

    private File mCameraFile;

    public static File getCameraDir(Context context) {
        // The photos are kept in a camera folder under the app's external cache dir, created on
        // first use.
        File cacheDir = context.getExternalCacheDir();
        File dir = new File(cacheDir, "camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public void camera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        File cameraDir = getCameraDir(mActivity);
        // The file name starts with the current time in milliseconds, so each shot gets its own
        // file; it is created empty for the camera app to fill.
        mCameraFile = new File(cameraDir, System.currentTimeMillis() + "camera.jpg");
        try {
            mCameraFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // From API 24 the file is shared through a FileProvider content URI; older versions get a
        // plain file URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= 24 ?
                FileProvider.getUriForFile(mActivity, "com.cyberia.gartelin.fileprovider", mCameraFile) :
                Uri.fromFile(mCameraFile));
        // Grants the camera app access to the shared URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mActivity.startActivityForResult(intent, CODE_STARTACTIVITY_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UploadActivity menu = mActivity;
        // A cancelled or failed capture leaves the page unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case CODE_STARTACTIVITY_CAMERA:
                try {
                    ArrayList<SelectImgBean> clipdata = new ArrayList<>();
                    SelectImgBean imgBean = new SelectImgBean();
                    imgBean.imgUrl = mCameraFile.getAbsolutePath();
                    clipdata.add(imgBean);
                    getExifInfo(imgBean);
                    // A camera shot has no media id, so its path serves as the id, and the root
                    // fields copy the current values as the photo's original data.
                    imgBean.imgId = imgBean.imgUrl;
                    imgBean.rootDegree = imgBean.degree;
                    imgBean.rootWidth = imgBean.width;
                    imgBean.rootHeight = imgBean.height;
                    imgBean.rootImgUrl = imgBean.imgUrl;

                    // Only outside add-more mode is the shot passed on, to a new filter page,
                    // without cropping.
                    if (!mAddMore) {
                        FilterPage filterPage = new FilterPage(mActivity);
                        startNavigatorView(filterPage);
                        float ratio = 1;
                        // The ratio is width over height as shown: a 4000x3000 shot rotated 90
                        // degrees gives 3000/4000 = 0.75.
                        if (imgBean.degree == 90
                                || imgBean.degree == 270) {
                            ratio = imgBean.height * 1.0f / imgBean.width;
                        } else {
                            ratio = imgBean.width * 1.0f / imgBean.height;
                        }

                        filterPage.init(mActivity, ratio, clipdata, false, null);
                    }
                } catch (Exception e) {
                    LogHelper.d("personcenter", "getExifInfo Exception");
                    e.printStackTrace();
                }
                break;
        }
    }

    public void getExifInfo(SelectImgBean imgBean) {
        // If the EXIF data cannot be read, width and height remain as they were and the degree is
        // unchanged; zero sizes are then read from the file bounds.
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(imgBean.imgUrl);
        } catch (IOException e) {

        }
        if (exifInterface != null) {
            // A missing size tag falls back to 0, so the bounds decode below then reads the real
            // size from the file.
            imgBean.width = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
            imgBean.height = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);

            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            // A missing orientation tag leaves degree as it was; any other tag value sets it to 0.
            if (orientation != -1) {
                // We only recognize a subset of orientation tag values.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        imgBean.degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        imgBean.degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        imgBean.degree = 270;
                        break;
                    default:
                        imgBean.degree = 0;
                }
            }
        }

        if (imgBean.width == 0 || imgBean.height == 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the size into the options without allocating a bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgBean.imgUrl, options);

            imgBean.width = options.outWidth;
            imgBean.height = options.outHeight;
        }
    }

    @Override
    public void onClickCamera() {
        camera();
    }

    /**
     * Maps the crop rect from view pixels to bitmap pixels and returns offset x, offset y, width
     * and height in that order.
     */
    public Float[] getClipInfo(ClipZoomImageView mClipImageView) {
        Float[] clipInfo = new Float[4];

        Matrix matrix = mClipImageView.getMatrix();
        float[] values = new float[9];
        matrix.getValues(values);

        RectF rectF = mClipImageView.getClipRect();
        float scale = values[Matrix.MSCALE_X];
        // Offsets are the crop rect's top-left edge minus the image translation: with scale 2,
        // translation -100 and rect left 0, offsetX is 100, giving a bitmap offset of 50.
        float offsetX = rectF.left - values[Matrix.MTRANS_X];
        float offsetY = rectF.top - values[Matrix.MTRANS_Y];

        // Clamped at 0 for the case where the image edge lies inside the crop rect and the
        // difference is negative.
        float clipOffsetX = Math.max(0, offsetX / scale);
        float clipOffsetY = Math.max(0, offsetY / scale);

        float clipRectW = rectF.width() / scale;
        float clipRectH = rectF.height() / scale;

        clipInfo[0] = clipOffsetX;
        clipInfo[1] = clipOffsetY;
        clipInfo[2] = clipRectW;
        clipInfo[3] = clipRectH;
        return clipInfo;
    }

    /**
     * Does the same mapping as getClipInfo but writes it into the bean, along with the raw
     * translation and scale that setImageBitmap later restores.
     */
    private void saveClipInfo(ClipZoomImageViewForInstagram mClipImageView, SelectImgBean selectImgBean) {
        if (mClipImageView == null
                || selectImgBean == null) {
            return;
        }

        Matrix matrix = mClipImageView.getMatrix();
        float[] values = new float[9];
        matrix.getValues(values);

        RectF rectF = mClipImageView.getClipRect();
        float scale = values[Matrix.MSCALE_X];
        float offsetX = rectF.left - values[Matrix.MTRANS_X];
        float offsetY = rectF.top - values[Matrix.MTRANS_Y];

        float clipOffsetX = Math.max(0, offsetX / scale);
        float clipOffsetY = Math.max(0, offsetY / scale);

        float clipRectW = rectF.width() / scale;
        float clipRectH = rectF.height() / scale;

        selectImgBean.clipOffsetX = clipOffsetX;
        selectImgBean.clipOffsetY = clipOffsetY;
        selectImgBean.clipRectW = clipRectW;
        selectImgBean.clipRectH = clipRectH;

        selectImgBean.offsetX = values[Matrix.MTRANS_X];
        selectImgBean.offsetY = values[Matrix.MTRANS_Y];
        selectImgBean.offsetScale = scale;

        LogHelper.d("zhangsan", "clipimg saveClipInfo imgBean = " + selectImgBean
                + ", clipOffsetX = " + selectImgBean.clipOffsetX
                + ", clipOffsetY = " + selectImgBean.clipOffsetY
                + ", clipRectW = " + selectImgBean.clipRectW
                + ", clipRectH = " + selectImgBean.clipRectH);
    }

    /**
     * Computes a centred crop that fills the crop rect for a w by h image, without using the crop
     * view's matrix.
     */
    public void calcClipInfo(SelectImgBean selectImgBean, int w, int h) {
        RectF rectF = mClipImageView.getClipRect();
        // The larger ratio makes the image cover the rect: a 1080x1080 rect and a 3000x4000 image
        // give max(0.36, 0.27) = 0.36, a 3000x3000 crop and a Y offset of 500.
        float scale = Math.max(rectF.width() / w, rectF.height() / h);
        LogHelper.d("zhangsan", "clipimg calcClipInfo selectImgBean = " + selectImgBean
                + ", w = " + w + ", h = " + h + ", scale = " + scale);

        float clipRectW = rectF.width() / scale;
        float clipRectH = rectF.height() / scale;

        float clipOffsetX = (w - clipRectW) * 0.5f;
        float clipOffsetY = (h - clipRectH) * 0.5f;

        LogHelper.d("zhangsan", "clipimg calcClipInfo offsetX = " + clipOffsetX
                + ", offsetY = " + clipOffsetY + ", clipW = " + clipRectW + ", clipH = " + clipRectH);

        selectImgBean.clipOffsetX = clipOffsetX;
        selectImgBean.clipOffsetY = clipOffsetY;
        selectImgBean.clipRectW = clipRectW;
        selectImgBean.clipRectH = clipRectH;

        // View offsets are zeroed, so setImageBitmap will not reapply any earlier zoom for this
        // bean.
        selectImgBean.offsetScale = 0;
        selectImgBean.offsetX = 0;
        selectImgBean.offsetY = 0;
    }

    /**
     * Runs on a computation worker, and several calls from clickNext run in parallel.
     */
    public void clipImage(SelectImgBean imgBean) {
        Scheduler.Worker worker = Schedulers.computation().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                try {
                    SelectImgBean clipedImgBean = null;
                    // In add-more mode a photo already on the filter page, matched by rootImgUrl,
                    // is reused with the new checkedPos instead of being clipped again.
                    if (mAddMore) {
                        FilterPage fp = mActivity.getFilterPage();
                        if (fp != null) {
                            ArrayList<SelectImgBean> fpData = fp.getImgData();
                            for (int i = 0; i < fpData.size(); i++) {
                                SelectImgBean fpImgBean = fpData.get(i);
                                if (fpImgBean.rootImgUrl.equals(imgBean.rootImgUrl)) {
                                    fpImgBean.checkedPos = imgBean.checkedPos;
                                    clipedImgBean = fpImgBean;
                                    break;
                                }
                            }
                        }
                    }

                    if (clipedImgBean == null) {
                        // Writes the crop to a new file; an empty path means no result, and the
                        // photo is then left out of mClipData.
                        String clipPath = UploadImgBitmapManager.clipImageSyncV2(mActivity, imgBean, mClipImageView.getClipRect());
                        if (!TextUtils.isEmpty(clipPath)) {
                            clipedImgBean = new SelectImgBean(imgBean);
                            clipedImgBean.imgUrl = clipPath;
                            // The clipped file already has its rotation applied, so its size comes
                            // from the upload dimensions and the degree is 0.
                            clipedImgBean.width = clipedImgBean.uploadWidth;
                            clipedImgBean.height = clipedImgBean.uploadHeight;
                            clipedImgBean.degree = 0;
                        }
                    }

                    if (clipedImgBean != null) {
                        synchronized (mClipData) {
                            mClipData.add(clipedImgBean);
                        }
                    }

                } catch (OutOfMemoryError error) {
                    LogHelper.d("zhangsan", "clipimg---- 加载图片内存溢出");
                    // Toast must be shown on the main thread
                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mActivity, "您有图片占用内存太大,可能会导致上传失败,请尝试压缩图片后再次上传", Toast.LENGTH_SHORT).show();
                        }
                    });
                    error.printStackTrace();
                } catch (Exception e) {
                    LogHelper.d("zhangsan", "clipimg---- 加载图片Exception = " + e.getMessage());
                    e.printStackTrace();
                }

                // Counts down on every path, including caught errors, so await in clickNext always
                // returns.
                mClipDownLatch.countDown();
                worker.unsubscribe();
            }
        });
    }

    //选择图片
    public void clickNext() {
        // While a bitmap is still loading the preview may not match the crop, so the tap is
        // refused.
        if (isShowLoadingLayout()) {
            ToastManager.showShort(mActivity, "加载图片中, 请稍后...");
            return;
        }

        mSeletedImgBeanDatas.clear();
        if (mAdapter.isMultPicMode()) {
            ArrayList<SelectImgBean> tempArray = mAdapter.getSelectData();
            mSeletedImgBeanDatas.addAll(tempArray);
            if (mSeletedImgBeanDatas.size() < 2) {
                ToastManager.showShort(mActivity, "多选状态, 请至少选择2张图片");
                return;
            }
        } else {
            SelectImgBean imgBean = mAdapter.getmPreviewImgBean();
            if (imgBean == null) {
                ToastManager.showShort(mActivity, "您还没有选择照片");
                return;
            }
            mSeletedImgBeanDatas.add(imgBean);
        }

        // The guard returns if nothing has been collected in either mode.
        if (mSeletedImgBeanDatas == null || mSeletedImgBeanDatas.size() == 0) {
            ToastManager.showShort(mActivity, "您还没有选择照片");
            return;
        }

        showLoadingLayout();
        // One count per photo; each clipImage call counts down once.
        mClipDownLatch = new CountDownLatch(mSeletedImgBeanDatas.size());

        //存储裁切信息
        saveClipInfo(mClipImageView, mSelectImgBean);
        RectF rectF = mClipImageView.getClipRect();
        // The crop rect's width over height is the ratio passed to the new filter page.
        mClipWHRatio = rectF.width() / rectF.height();

        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                try {
                    // Cleared inside the worker before any clipImage call starts, so earlier
                    // results are not mixed in.
                    mClipData.clear();

                    for (int i = 0; i < mSeletedImgBeanDatas.size(); i++) {
                        SelectImgBean selectImgBean = mSeletedImgBeanDatas.get(i);
                        getAllExifInfo(selectImgBean);
                        clipImage(selectImgBean);
                    }
                    // Blocks this io worker, not the UI thread, until every clip has finished.
                    mClipDownLatch.await();

                    LogHelper.d("zhangsan", "clipImage------全都剪裁完了 mClipData = " + mClipData.size());
                    //根据原数据的pos从小到大排序
                    Collections.sort(mClipData, new Comparator<SelectImgBean>() {
                        @Override
                        public int compare(SelectImgBean bean1, SelectImgBean bean2) {
                            return bean1.checkedPos - bean2.checkedPos;
                        }
                    });

                    // Loads the first clipped image as a screen-width square bitmap on this
                    // worker; if no clip succeeded, get(0) throws and the catch below only
                    // dismisses the loading layout.
                    final Bitmap bitmap = Glide.with(mActivity)
                            .load(mClipData.get(0).imgUrl)
                            .asBitmap()
                            .into(App.sScreenW, App.sScreenW)
                            .get();

                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissAllPromptLayout();

                            // In add-more mode the existing filter page gets the clipped list, and
                            // onBackPress restores this page to normal mode beneath it.
                            if (mAddMore) {
                                FilterPage fp = mActivity.getFilterPage();
                                if (fp != null) {
                                    fp.refreshClipData(mClipData);
                                }

                                onBackPress();
                            } else {
                                FilterPage filterPage = new FilterPage(mActivity);
                                filterPage.init(mActivity, mClipWHRatio, mClipData, false, bitmap);
                                startNavigatorView(filterPage);

                                UmengMaiDianManager.onEvent(mActivity, "release_step2");
                                AliLogBuilder alb = new AliLogBuilder();
                                alb.action("25").sendLog();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissAllPromptLayout();
                        }
                    });
                }

                worker.unsubscribe();
            }
        });
    }

    /**
     * Reads shooting details from the original file and fills them only when the photo has an EXIF
     * date; any read error is caught and leaves the bean as it was.
     */
    public void getAllExifInfo(SelectImgBean imgBean) {
        try {
            ExifInterface exifInterface = new ExifInterface(imgBean.rootImgUrl);
            String dateTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
            if (!TextUtils.isEmpty(dateTime)) {
                String cameraMakerName = exifInterface.getAttribute(ExifInterface.TAG_MAKE);
                String cameraModel = exifInterface.getAttribute(ExifInterface.TAG_MODEL);


                String exposureStr = "";
                exposureStr += "光圈：" + exifInterface.getAttribute(ExifInterface.TAG_F_NUMBER);
                // The exposure time is written as a fraction: 0.004 seconds gives 1/250.
                String shutterSpeed = "1/" + (int) (1 / exifInterface.getAttributeDouble(ExifInterface.TAG_EXPOSURE_TIME, 0));
                exposureStr += ", 快门: " + shutterSpeed + "秒";
                exposureStr += ", ISO" + exifInterface.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);


                imgBean.dateTime = dateTime;

                // Camera info is set only when both make and model are present.
                if (!TextUtils.isEmpty(cameraMakerName) && !TextUtils.isEmpty(cameraModel)) {
                    imgBean.cameraInfo = cameraMakerName + ", " + cameraModel;
                }

                // The exposure text is kept only when an ISO value exists.
                if (!TextUtils.isEmpty(exifInterface.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS))) {
                    imgBean.exposure = exposureStr;
                }

                if (!TextUtils.isEmpty(exifInterface.getAttribute(ExifInterface.TAG_FOCAL_LENGTH))) {
                    imgBean.focalLength = exifInterface.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, 0) + " mm";
                }

                float[] latlng = new float[2];
                // Coordinates found are converted with GpsUtil.gps2Gaode and stored as
                // latitude,longitude; without them, shootXY and address are set to empty strings.
                if (exifInterface.getLatLong(latlng)) {
                    new GpsUtil();
                    LatLonPoint point = GpsUtil.gps2Gaode(latlng[0], latlng[1]);
                    imgBean.shootXY = point.getLatitude() + "," + point.getLongitude();
                } else {
                    imgBean.shootXY = "";
                    imgBean.address = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
