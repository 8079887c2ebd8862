/*
 * Shows the device's photos as a four-column grid grouped by folder, with a square preview above
 * it where the current image can be panned and zoomed inside a crop frame. The selected images are
 * then cropped and passed to FilterActivity. loadData fills mFolderData, and setFolder copies one
 * folder's images into mData and picks a first preview bean. setImageBitmap decodes that bean off
 * the main thread and shows it in mClipImageView. Whenever the selection changes, saveClipInfo
 * writes the outgoing bean's view position and crop rectangle onto it. clickNext reads EXIF data,
 * crops every chosen image on worker threads counted down by mClipDownLatch, sorts the results and
 * opens the next screen; a camera shot skips the grid and goes to ClipImgActivity or back to the
 * caller.
 */
package com.gartelin.haokanugc.uploadimg.selectimg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.gartelin.event.EventFinishSelectImgActivity;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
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
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.uploadimg.clipimg.ClipImgActivity;
import com.gartelin.haokanugc.uploadimg.filter_v2.FilterActivity;
import com.gartelin.haokanugc.uploadimg.select_v2.SelectImgAdapter;
import com.gartelin.haokanugc.uploadimg.select_v2.SelectImgView;
import com.gartelin.haokanugc.uploadimg.upload.UploadImgBitmapManager;
import com.gartelin.haokanugc.uploadimg.upload.UploadImgFileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 选择上传照片
 */
public class SelectImgActivity extends BaseActivity implements View.OnClickListener,
        SelectImgAdapter.onCameraClikListener, SelectImgAdapter.onSelectImghangeListener{
    public static final int LIMIT_COUNT = 9;
    private SelectImgAdapter mAdapter;
    private GridLayoutManager mManager;
    private RecyclerView mRecyclerView;
    /**
     * Backs the grid adapter, which is given this same list in onCreate, so setFolder refills it
     * in place instead of assigning a new list.
     */
    private ArrayList<SelectImgBean> mData = new ArrayList<>();

    private ArrayList<SelectFolderBean> mFolderData = new ArrayList<>();
    /**
     * Folder clicks compare against this by reference, so tapping the folder already shown only
     * closes the panel without rebuilding the grid.
     */
    private SelectFolderBean mCurrentFolder = null;  //当前选择的文件夹
    //文件夹布局控制
    private View mSelectFolderLayout;
    private RecyclerView mSelectFolderRecyview; //文件夹
    private SelectFolderAdapter mFolderAdapter;
    private TextView mTvFolderName;
    private ImageView mIvArrow;
    /**
     * Read with a default of true, so an intent without the extra behaves like the home entry.
     */
    private boolean mFromHome; //true 代表从home进入
    public static final String KEY_INTENT_FROM_HOME = "home";
    public static final String KEY_INTENT_IMGS = "images";

    private SelectImgView mSelectImgView;
    private View mClipViewParent;
    private ClipZoomImageViewForInstagram mClipImageView;
    private ClipCoverView mCoverview;
    private View mLeftView, mTopView, mRightView, mBottomView;
    private ImageView mImgSwitchRatioBtn; //布满填充裁剪模式切换  0 不填充 ， 1 填充
    private boolean mIsAnimatingFolderLayout = false;

    /**
     * Bean whose bitmap is loading or shown in the crop view. setImageBitmap sets it before the
     * background decode starts, so a late decode for another bean can be recognised and dropped.
     * saveClipInfo writes the view state into it.
     */
    private SelectImgBean mSelectImgBean;  //当前被操作的item

    /**
     * Snapshot of the beans to crop, rebuilt by clickNext on the main thread and then read by the
     * io worker it schedules.
     */
    private ArrayList<SelectImgBean> mSeletedImgBeanDatas = new ArrayList<>();
    /**
     * Cropped copies produced by clipImage. Several computation workers append to it, so every add
     * holds its monitor; clickNext sorts it and sends it on.
     */
    private ArrayList<SelectImgBean> mClipData = new ArrayList<>();

    /**
     * Created in clickNext with a count equal to the number of selected images. Each clipImage
     * task counts it down exactly once, whether its crop worked or not, so await returns once
     * every task has ended.
     */
    private CountDownLatch mClipDownLatch;
    /**
     * Images the caller already holds, read from the intent only when not opened from home and
     * handed to the loader. It stays an empty list otherwise.
     */
    private ArrayList<SelectImgBean> mPreSeletedImgBeans = new ArrayList<>();
    /**
     * Crop frame width divided by height. It comes from the intent (default 1) when not from home,
     * and clickNext replaces it with the final frame's ratio before starting FilterActivity.
     */
    private float mClipWHRatio;

    /**
     * Width and height are both the screen width, so the preview area is always square.
     */
    private final int mPreviewW = App.sScreenW;
    private final int mPreviewH = App.sScreenW;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may run while this activity is destroyed; restoring the saved path lets
        // onActivityResult still find the file the camera wrote into.
        if (savedInstanceState != null) {
            String cameraPath = savedInstanceState.getString(KEY_STATE_CAMERA_FILE);
            if (cameraPath != null) {
                mCameraFile = new File(cameraPath);
            }
        }
        // Registration lets an EventFinishSelectImgActivity posted elsewhere close this screen;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_selectimg);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        StatusBarUtil.statusBarOverrideContent(this);

        mFromHome = getIntent().getBooleanExtra(KEY_INTENT_FROM_HOME, true);

        mSelectImgView = (SelectImgView) findViewById(R.id.selectimgview);
        mSelectImgView.reset();

        findViewById(R.id.back).setOnClickListener(this);
        TextView tvNext = (TextView) findViewById(R.id.tv_next);
        tvNext.setOnClickListener(this);

        mImgSwitchRatioBtn = (ImageView) findViewById(R.id.img_switch_ratio);
        mImgSwitchRatioBtn.setOnClickListener(this);
        View switchMultiView = findViewById(R.id.switch_multi);
        switchMultiView.setOnClickListener(this);


        mClipViewParent = findViewById(R.id.clipview_parent);
        mClipImageView = (ClipZoomImageViewForInstagram) findViewById(R.id.clipimageview);

        mLeftView = mClipViewParent.findViewById(R.id.leftview);
        mTopView = mClipViewParent.findViewById(R.id.topview);
        mRightView = mClipViewParent.findViewById(R.id.rightview);
        mBottomView = mClipViewParent.findViewById(R.id.bottomview);
        // Sets the preview container's height to the screen width to match mPreviewH.
        ViewGroup.LayoutParams layoutParams = mClipViewParent.getLayoutParams();
        layoutParams.height = mPreviewH;
        mClipViewParent.setLayoutParams(layoutParams);

        if (!mFromHome) {
            tvNext.setText(R.string.confirm);
            // The extra may be absent, so a null result is replaced by an empty list before it
            // reaches loadData.
            mPreSeletedImgBeans = getIntent().getParcelableArrayListExtra("add_new_pic");
            if (mPreSeletedImgBeans == null) {
                mPreSeletedImgBeans = new ArrayList<>();
            }
            mImgSwitchRatioBtn.setVisibility(View.GONE);
            switchMultiView.setVisibility(View.GONE);
            mClipWHRatio = getIntent().getFloatExtra("ratio", 1f);

            //按传入的宽高比固定裁剪区域
            int w, h;
            // The longer side of the ratio fills the square preview. For example, with a preview
            // of 1080 and a ratio of 1.5, w = 1080 and h = 720; with a ratio of 0.5, h = 1080 and
            // w = 540.
            if (mClipWHRatio >= 1) {
                w = mPreviewW;
                h = (int) (w / mClipWHRatio);
            } else {
                h = mPreviewH;
                w = (int) (h * mClipWHRatio);
            }

            // Centres the frame. The 1080 by 720 case gives left 0 and top 180, so the rect is (0,
            // 180, 1080, 900), and switchClipRegion draws 180-pixel masks above and below it.
            float left = w >= mPreviewW ? 0 : (mPreviewW - w) * 0.5f;
            float top = h >= mPreviewH ? 0 : (mPreviewH - h) * 0.5f;
            RectF rectF = new RectF(left, top, mPreviewW - left, mPreviewH - top);
            // In this mode the frame is fixed to the requested ratio, and both mode buttons are
            // hidden so the user cannot change it.
            mClipImageView.fixClipRect(true, rectF);
            switchClipRegion(rectF.width(), rectF.height());
        }

        //文件夹
        mTvFolderName = (TextView) findViewById(R.id.tv_foldername);
        mTvFolderName.setOnClickListener(this);
        mIvArrow = (ImageView) findViewById(R.id.iv_arrow);
        mIvArrow.setOnClickListener(this);

        mSelectFolderLayout = findViewById(R.id.selectfolderlayout);
        mSelectFolderLayout.setOnClickListener(this);
        mSelectFolderRecyview = (RecyclerView) mSelectFolderLayout.findViewById(R.id.foler_recy);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mSelectFolderRecyview.setLayoutManager(manager);
        mFolderAdapter = new SelectFolderAdapter(this, mFolderData);
        mSelectFolderRecyview.setAdapter(mFolderAdapter);
        // Reloads the grid only for a different folder. The hide is posted to the main handler, so
        // it runs after the adapter's click dispatch has returned.
        mFolderAdapter.setOnItemClickListener(new onItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                SelectFolderBean selectFolderBean = (SelectFolderBean) item;
                if (selectFolderBean != mCurrentFolder) {
                    setFolder(selectFolderBean);
                }
                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        hideSelectFolderLayout();
                    }
                });
            }
        });

        //GRIDVIEW
        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        // Four columns. The decoration below gives every cell except those in span index 3, the
        // last column, a 1 dp right gap, so rows end flush with the edge; every cell also gets a 1
        // dp bottom gap.
        mManager = new GridLayoutManager(this, 4);
        mManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        final int div = DisplayUtil.dip2px(this, 1);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int len = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                if (len != 3) {
                    outRect.right = div;
                }
                outRect.bottom = div;
            }
        });
        mAdapter = new SelectImgAdapter(this, mData);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnCameraClikListener(this);
        mAdapter.setOnSelectImgtChangeListener(this);

        // Loading is asynchronous; the grid and preview are filled only when onDataSucess calls
        // setFolder.
        loadData();

        if (mFromHome) {
            // Only the home entry clears the crop output directory; in the other mode, files
            // already there are left alone.
            UploadImgFileUtil.clearClipDir(this);
        }
    }

    /**
     * Makes the given folder the only selected one, refills the grid from its image list and
     * chooses a preview bean. With fewer items than the chosen index, bean stays null: the preview
     * view is reset but no bitmap is loaded and mSelectImgBean keeps its old value.
     */
    private void setFolder(SelectFolderBean selectFolderBean) {
        for (SelectFolderBean folder : mFolderData) {
            folder.isSelected = false;
        }
        selectFolderBean.isSelected = true;
        mFolderAdapter.notifyDataSetChanged();

        mCurrentFolder = selectFolderBean;
        mTvFolderName.setText(mCurrentFolder.folderName);

        //更新右下gridview
        ArrayList<SelectImgBean> imgList = mCurrentFolder.imgList;
        mData.clear();
        mData.addAll(imgList);
        SelectImgBean bean = null;
        // From home the first preview is the item at index 1, so at least two items are needed;
        // otherwise the item at index 0 is used.
        if (mFromHome) {
            if (mData.size() > 1) {
                bean = mData.get(1);
                mAdapter.setPreviewImgBean(bean);
            }
        } else {
            if (mData.size() > 0) {
                bean = mData.get(0);
                mAdapter.setPreviewImgBean(bean);
            }
        }
        mAdapter.notifyDataSetChanged();

        //更新左上预览
        mSelectImgView.reset();
        setImageBitmap(bean);
    }

    /**
     * Despite the annotation, setFolder can pass null here, which returns before the loading
     * layout is shown.
     */
    private void setImageBitmap(@NonNull final SelectImgBean selectImgBean) {
        if (selectImgBean == null) {
            return;
        }
        // The loading layout stays up until the posted runnable dismisses it, and clickNext
        // refuses to run while it is showing.
        showLoadingLayout();
        mSelectImgBean = selectImgBean;
        // Each call uses its own io worker, which unsubscribes itself at the end of the task.
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                final Bitmap bitmap = UploadImgBitmapManager.getInstance().getBitmapFast(selectImgBean, selectImgBean.imgUrl);
                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: the user taps A, then B, before A decodes. mSelectImgBean is
                        // already B, so A's bitmap is dropped here, and B's own callback later
                        // shows B and dismisses the loading layout.
                        if (selectImgBean != mSelectImgBean && mSelectImgBean != null) { //快速切换到其他图片，那么跳过显示与自己无关的图片
                            return;
                        }

                        mClipImageView.setImageBitmap(bitmap, 0);
                        //恢复图片重定位信息
                        if (selectImgBean.offsetScale > 0 && mAdapter.isMultPicMode()) {
                            mClipImageView.setClipInitInfo(selectImgBean.offsetX, selectImgBean.offsetY, selectImgBean.offsetScale);
                        }

                        dismissAllPromptLayout();

                    }
                });
                // Unsubscribing right after posting is fine, because the posted runnable runs on
                // the main thread independently of this worker.
                worker.unsubscribe();
            }
        });
    }

    /**
     * On success, the first folder in the returned list becomes the current one. The empty,
     * failure and network-error callbacks only hide the loading layout, leaving the grid empty.
     */
    private void loadData() {
        SelectImgModel.loadData(this, mPreSeletedImgBeans, new onDataResponseListener<ArrayList<SelectFolderBean>>() {
            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(ArrayList<SelectFolderBean> selectFolderBeans) {

                mFolderData.addAll(selectFolderBeans);
                setFolder(mFolderData.get(0));
                dismissAllPromptLayout();
            }

            @Override
            public void onDataEmpty() {
                dismissAllPromptLayout();

            }

            @Override
            public void onDataFailed(String errMsg) {
                dismissAllPromptLayout();
            }

            @Override
            public void onNetError() {
                dismissAllPromptLayout();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps on the same view are ignored.
        if (CommonUtil.isQuickClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_next:
                clickNext();
                break;
            case R.id.tv_foldername:
            case R.id.iv_arrow:
            case R.id.selectfolderlayout:
                // While the flag is set, taps on the folder name, arrow or panel are ignored;
                // otherwise each tap toggles the panel.
                if (mIsAnimatingFolderLayout) return;
                if (mSelectFolderLayout.getVisibility() != View.VISIBLE) {
                    showSelectFolderLayout();
                } else {
                    hideSelectFolderLayout();
                }
                break;
            case R.id.img_switch_ratio:
                // Both preview buttons do nothing until an image has been shown.
                if (mSelectImgBean == null) return;
                MyAnimationUtil.clickBigSmallAnimation(v);
                // Toggles fill mode between 0 (no fill) and 1 (fill), as noted on
                // mImgSwitchRatioBtn.
                if (mClipImageView.getmFillMode() > 0) {
                    mClipImageView.setmFillMode(0);
                } else {
                    mClipImageView.setmFillMode(1);
                }
                break;
            case R.id.switch_multi:
                if (mSelectImgBean == null) return;
                MyAnimationUtil.clickBigSmallAnimation(v);
                //切换是否多张选择模式
                if (mAdapter.isMultPicMode()) {  //已经是了
                    v.setSelected(false);
                    mImgSwitchRatioBtn.setVisibility(View.VISIBLE);
                    mAdapter.setMultPicModel(false);
                    if (mFromHome) {
                        mClipImageView.fixClipRect(false, null);
                        switchClipRegion(mPreviewW, mPreviewH);
                        mClipImageView.setmFillMode(0);
                    }
                } else {
                    v.setSelected(true);
                    mAdapter.setMultPicModel(true);
                    mImgSwitchRatioBtn.setVisibility(View.GONE);
                    if (mFromHome) { //home时候才需要按照比例切换裁剪
                        RectF rectF = mClipImageView.getClipRect();
                        mClipImageView.fixClipRect(true, rectF);
                        switchClipRegion(rectF.width(), rectF.height());
                    }
                }
                break;
        }
    }

    /**
     * Classifies the displayed shape: 1 when height exceeds width by more than 20, 2 when they
     * differ by less than 20, and 3 otherwise. Width and height are swapped for 90 and 270
     * degrees, so a 3000 by 4000 image marked 90 is treated as 4000 by 3000 and gives 3. A
     * difference of exactly 20 also gives 3.
     */
    private int isVerticalImage(SelectImgBean bean) {
        int w = bean.width;
        int h = bean.height;
        if (bean.degree == 90 || bean.degree == 270) {
            w = bean.height;
            h = bean.width;
        }
        if (h > w + 20) {
            return 1;
        } else if (Math.abs(h - w) < 20) {
            return 2;
        }
        return 3;
    }

    /**
     * 恢复裁剪区域，显示到按照裁剪区域显示
     */
    private void switchClipRegion(float w, float h) {
        // Changing the frame makes stored pan, zoom and crop data stale, so they are cleared
        // before the masks are sized. Each mask gets half the leftover space: a 720-wide frame in
        // a 1080 preview gives 180-pixel side masks, and a full 1080 hides them.
        clearImageLocationInfo();
        if (w < mPreviewW) {
            mLeftView.setVisibility(View.VISIBLE);
            mRightView.setVisibility(View.VISIBLE);
            int leftW = (int) ((mPreviewW - w) * 0.5f);

            ViewGroup.LayoutParams layoutParams = mLeftView.getLayoutParams();
            layoutParams.width = leftW;
            mLeftView.setLayoutParams(layoutParams);

            layoutParams = mRightView.getLayoutParams();
            layoutParams.width = leftW;
            mRightView.setLayoutParams(layoutParams);
        } else {
            mLeftView.setVisibility(View.GONE);
            mRightView.setVisibility(View.GONE);
        }

        if (h < mPreviewH) {
            mTopView.setVisibility(View.VISIBLE);
            mBottomView.setVisibility(View.VISIBLE);
            int leftH = (int) ((mPreviewH - h) * 0.5f);

            ViewGroup.LayoutParams layoutParams = mTopView.getLayoutParams();
            layoutParams.height = leftH;
            mTopView.setLayoutParams(layoutParams);

            layoutParams = mBottomView.getLayoutParams();
            layoutParams.height = leftH;
            mBottomView.setLayoutParams(layoutParams);
        } else {
            mTopView.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
        }

    }

    /**
     * Zeroes the view offsets and crop data of the beans in the current folder only; beans in
     * other folders keep theirs. A zero offsetScale makes setImageBitmap skip the restore.
     */
    private void clearImageLocationInfo() {
        //重置所有重定位信息
        for (int i = 0; i < mData.size(); i++) {
            SelectImgBean bean = mData.get(i);
            bean.offsetX = 0f;
            bean.offsetY = 0f;
            bean.offsetScale = 0f;
            bean.clipOffsetX = 0f;
            bean.clipOffsetY = 0f;
            bean.clipRectW = 0f;
            bean.clipRectH = 0f;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open folder panel; only a second press leaves the screen.
        if (mSelectFolderLayout.getVisibility() == View.VISIBLE) {
            hideSelectFolderLayout();
        } else {
            super.onBackPressed();
        }
    }

    private void showSelectFolderLayout() {
        mIvArrow.setImageResource(R.drawable.ic_arrow_up);
        mSelectFolderLayout.setVisibility(View.VISIBLE);
        mSelectFolderLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_fade_in));
    }

    private void hideSelectFolderLayout() {
        mIvArrow.setImageResource(R.drawable.ic_arrow_down);
        // The fade-out is started before GONE is set.
        mSelectFolderLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_fade_out));
        mSelectFolderLayout.setVisibility(View.GONE);
    }

    public static final int CODE_STARTACTIVITY_CAMERA = 103;

    /**
     * The camera output goes to a "camera" subdirectory of the external cache directory, created
     * on first use.
     */
    public static File getCameraDir(Context context) {
        File cacheDir = context.getExternalCacheDir();
        File cameraDir = new File(cacheDir, "camera");
        if (!cameraDir.exists())
            cameraDir.mkdirs();
        return cameraDir;
    }

    /**
     * The file the camera app is asked to write into; it is kept across activity recreation
     * through onSaveInstanceState and onCreate.
     */
    private File mCameraFile;
    private static final String KEY_STATE_CAMERA_FILE = "camera_file";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraFile != null) {
            outState.putString(KEY_STATE_CAMERA_FILE, mCameraFile.getAbsolutePath());
        }
    }

    /**
     * Asks a camera app to write a full-size photo into a new, timestamp-named file and report
     * back under CODE_STARTACTIVITY_CAMERA. A failure of createNewFile is only printed, and the
     * intent is still sent.
     */
    public void camera() {
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.addCategory("android.intent.category.DEFAULT");
        File dir = getCameraDir(SelectImgActivity.this);
        mCameraFile = new File(dir, System.currentTimeMillis() + "camera.jpg");
        try {
            mCameraFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri;
        // From API 24 the platform rejects file URIs passed to other apps, so a FileProvider
        // content URI is used there. The read-permission flag is added to the intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.cyberia.gartelin.fileprovider", mCameraFile);
        } else {
            uri = Uri.fromFile(mCameraFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, CODE_STARTACTIVITY_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.d("selectimgactivity", "onActivityResult requestCode = " + requestCode
                    + ", resultCode = " + resultCode + ", data = " + data);
        // Only a successful capture is handled; a cancelled one changes nothing here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CODE_STARTACTIVITY_CAMERA) {
                try {
                    ArrayList<SelectImgBean> list = new ArrayList<>();
                    // Builds a bean for the new photo, using its path as the id. The root fields
                    // copy the size and degree just read, so later steps still see the photo's
                    // original values.
                    SelectImgBean bean = new SelectImgBean();
                    bean.imgUrl = mCameraFile.getAbsolutePath();
                    list.add(bean);
                    getExifInfo(bean);
                    bean.imgId = bean.imgUrl;
                    bean.rootDegree = bean.degree;
                    bean.rootWidth = bean.width;
                    bean.rootHeight = bean.height;
                    bean.rootImgUrl = bean.imgUrl;
                    // From home, the photo goes straight to ClipImgActivity as a one-item list.
                    // Otherwise it is returned to the caller under "images", and
                    // super.onBackPressed closes the screen without this class's folder-panel
                    // check.
                    if (mFromHome) {
                        //跳转到预览裁剪
                        Intent intent = new Intent(this, ClipImgActivity.class);
                        intent.putParcelableArrayListExtra("images", list);
                        startActivity(intent);
                        startActivityAnim();
                    } else {
                        Intent intent = getIntent();
                        intent.putParcelableArrayListExtra("images", list);
                        setResult(Activity.RESULT_OK, intent);
                        super.onBackPressed();
                    }
                } catch (Exception e) {
                    LogHelper.d("personcenter", "getExifInfo Exception");
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fills width, height and degree. A missing size tag defaults to 0, so bounds decoding runs
     * when EXIF could not be read or a size tag is missing or holds 0. Degree is only written when
     * an orientation tag exists; normal or flipped orientations give 0.
     */
    public void getExifInfo(SelectImgBean imgBean) {
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(imgBean.imgUrl);
        } catch (IOException e) {
            //读取失败时下面按解码的宽高处理
        }
        if (exifInterface != null) {
            imgBean.width = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
            imgBean.height = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
            int degree = 0;
            //-1 表示没有方向信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            // With no orientation tag, imgBean.degree keeps whatever value it already had.
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
                imgBean.degree = degree;
            }

            LogHelper.d("devtag", "select getExifInfo width = " + imgBean.width +", height = " + imgBean.height + ", degree = " + degree);
        }

        //取不到宽高时，解码图片边界获取
        if (imgBean.width == 0 ||  imgBean.height == 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgBean.imgUrl, options);
            imgBean.width = options.outWidth;
            imgBean.height = options.outHeight;
        }
    }

    //选择change事件监听
    @Override
    public void onClickCamera() {
        //点击设置摄像头
        camera();
    }

    /**
     * Order matters: the outgoing bean's pan, zoom and crop must be saved before setImageBitmap
     * replaces mSelectImgBean. The grid scrolls only when a valid index comes without a grid cell
     * view.
     */
    @Override
    public void onSelectChange(SelectImgBean imgBean, int beanIndex, View viewInGridView) {
        //保存上一次选择图片状态
        saveClipInfo(mClipImageView, mSelectImgBean);
        //展示现在选择新图片的状态
        setImageBitmap(imgBean);

        if (beanIndex >= 0 && viewInGridView == null) {
            mRecyclerView.smoothScrollToPosition(beanIndex);
        }
        mSelectImgView.showPreviewLayoutAndArrange(viewInGridView);
    }

    //=================裁剪相关===================
    public Float[] getClipInfo(ClipZoomImageView clipImageView) {
        // Maps the crop frame back to bitmap pixels as {x, y, width, height}, using MSCALE_X as
        // the scale for both axes. Example: translation (-200, -100), scale 2, frame (0, 180) of
        // size 1080 by 720 gives {100, 140, 540, 360}. Negative offsets, where the image edge lies
        // inside the frame, are clamped to 0.
        Float[] floats = new Float[4];

        Matrix m = clipImageView.getMatrix();
        float[] values = new float[9];
        m.getValues(values);

        RectF rect = clipImageView.getClipRect();
        float x = values[Matrix.MTRANS_X];
        float y = values[Matrix.MTRANS_Y];
        float sc = values[Matrix.MSCALE_X];

        float offsetX = (rect.left - x) / sc;
        offsetX = offsetX < 0 ? 0 : offsetX;

        float offsetY = (rect.top - y) / sc;
        offsetY = offsetY < 0 ? 0 : offsetY;

        float w = rect.width() / sc;
        float h = rect.height() / sc;

        floats[0] = offsetX;
        floats[1] = offsetY;
        floats[2] = w;
        floats[3] = h;

        return floats;
    }

    /**
     * 保存图片校准信息
     */
    private void saveClipInfo(ClipZoomImageViewForInstagram clipImageView, SelectImgBean selectImgBean) {
        // Does nothing when no image has been shown yet. It uses the same pixel mapping as
        // getClipInfo but stores the result on the bean, and it also keeps the raw translation and
        // scale so setImageBitmap can put the image back where it was.
        if (clipImageView == null || selectImgBean == null) return;

        Matrix m = clipImageView.getMatrix();
        float[] values = new float[9];
        m.getValues(values);

        RectF rect = clipImageView.getClipRect();
        float x = values[Matrix.MTRANS_X];
        float y = values[Matrix.MTRANS_Y];
        float sc = values[Matrix.MSCALE_X];

        float offsetX = (rect.left - x) / sc;
        offsetX = offsetX < 0 ? 0 : offsetX;

        float offsetY = (rect.top - y) / sc;
        offsetY = offsetY < 0 ? 0 : offsetY;

        float w = rect.width() / sc;
        float h = rect.height() / sc;

        //设置裁剪信息
        selectImgBean.clipOffsetX = offsetX;
        selectImgBean.clipOffsetY = offsetY;
        selectImgBean.clipRectW = w;
        selectImgBean.clipRectH = h;

        //设置缩放重定位信息
        selectImgBean.offsetX = x;
        selectImgBean.offsetY = y;
        selectImgBean.offsetScale = sc;
        LogHelper.d("devtag", "clipimg saveClipInfo imgBean = " + selectImgBean + ", clipOffsetX = " + selectImgBean.clipOffsetX + ", clipOffsetY = " + selectImgBean.clipOffsetY + ", clipRectW = " + selectImgBean.clipRectW + ", clipRectH = " + selectImgBean.clipRectH);
    }

    /**
     * Computes a centred crop of a w by h image at the current frame's ratio, scaling so the frame
     * just fits inside the image. Example: a 1080 by 720 frame on a 4000 by 3000 image gives sc =
     * max(0.27, 0.24) = 0.27, a crop of 4000 by about 2667, and an offsetY of about 167. The zero
     * offsetScale makes setImageBitmap skip any view restore for this bean.
     */
    public void calcClipInfo(SelectImgBean selectImgBean, int w, int h) {
        RectF rect = mClipImageView.getClipRect();
        float sc = Math.max(rect.width() / w, rect.height() / h);
        LogHelper.d("devtag", "clipimg calcClipInfo selectImgBean = " + selectImgBean + ", w = " + w + ", h = " + h + ", scale = " + sc);
        float clipW = rect.width() / sc;
        float clipH = rect.height() / sc;
        float offsetX = (w - clipW) * 0.5f;
        float offsetY = (h - clipH) * 0.5f;
        LogHelper.d("devtag", "clipimg calcClipInfo offsetX = " + offsetX + ", offsetY = " + offsetY + ", clipW = " + clipW + ", clipH = " + clipH);

        selectImgBean.clipOffsetX = offsetX;
        selectImgBean.clipOffsetY = offsetY;
        selectImgBean.clipRectW = clipW;
        selectImgBean.clipRectH = clipH;

        selectImgBean.offsetScale = 0;
        selectImgBean.offsetX = 0;
        selectImgBean.offsetY = 0;
    }

    public void clipImage(final SelectImgBean selectImgBean) {
        //多线程加载生成本地图片
        final Scheduler.Worker worker = Schedulers.computation().createWorker();
        // Runs on a computation worker, so several images can be cropped at the same time.
        worker.schedule(new Action0() {
            @Override
            public void call() {
                try {
                    String clipLocalPath = UploadImgBitmapManager.clipImageSyncV2(SelectImgActivity.this, selectImgBean, mClipImageView.getClipRect());
                    if (!TextUtils.isEmpty(clipLocalPath)) {
                        // The copy describes the cropped file: its path, the bean's uploadWidth
                        // and uploadHeight as its size, and degree 0. The selected bean itself
                        // keeps the source path and its values.
                        SelectImgBean clipImgBean = new SelectImgBean(selectImgBean); //拷贝原本的数据
                        clipImgBean.imgUrl = clipLocalPath;
                        clipImgBean.width = clipImgBean.uploadWidth;
                        clipImgBean.height = clipImgBean.uploadHeight;
                        clipImgBean.degree = 0;
                        synchronized (mClipData) {
                            mClipData.add(clipImgBean);
                        }
                    }
                } catch (OutOfMemoryError oom) {
                    LogHelper.d("devtag", "clipimg---- 加载图片内存溢出");
                    //Toast 需在主线程显示
                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SelectImgActivity.this, "您有图片占用内存太大,可能会导致上传失败,请尝试压缩图片后再次上传", Toast.LENGTH_SHORT).show();
                        }
                    });

                    oom.printStackTrace();
                } catch (Exception e) {
                    LogHelper.d("devtag", "clipimg---- 加载图片Exception = " + e.getMessage());
                    e.printStackTrace();
                }
                // Placed after both catch blocks so the latch always reaches zero, even when a
                // crop fails or returns an empty path; such an image is simply missing from
                // mClipData.
                mClipDownLatch.countDown();
                worker.unsubscribe();
            }
        });
    }

    public void clickNext() {
        // The loading layout also covers an earlier Next still in progress, so it cannot start
        // twice at once.
        if (isShowLoadingLayout()) {
            ToastManager.showShort(this, "加载图片中, 请稍后...");
            return;
        }
        mSeletedImgBeanDatas.clear();
        // Multi-picture mode takes the adapter's selection; single mode takes only the bean being
        // previewed.
        if (mAdapter.isMultPicMode()) {
            mSeletedImgBeanDatas.addAll(mAdapter.getSelectData());
        } else {
            SelectImgBean previewImgBean = mAdapter.getmPreviewImgBean();
            if (previewImgBean == null) {
                ToastManager.showShort(this, "您还没有选择照片");
                return;
            }
            mSeletedImgBeanDatas.add(previewImgBean);
        }
        if (mSeletedImgBeanDatas != null && mSeletedImgBeanDatas.size() != 0) {
            showLoadingLayout();
            // The latch must exist, sized to the list, before any clipImage task can count it
            // down.
            mClipDownLatch  = new CountDownLatch(mSeletedImgBeanDatas.size());
            // The current image's frame is otherwise saved only when the selection changes, so it
            // is saved once more here before cropping.
            saveClipInfo(mClipImageView, mSelectImgBean); //保存最后编辑的图片参数

            RectF rectF = mClipImageView.getClipRect(); //保存最终的裁剪宽高比
            // Example: a 1080 by 720 frame gives 1.5, which is sent to FilterActivity as "ratio".
            mClipWHRatio = rectF.width() / rectF.height();
            final Scheduler.Worker worker = Schedulers.io().createWorker();
            worker.schedule(new Action0() {
                @Override
                public void call() {
                    try {
                        mClipData.clear();
                        for (int i = 0; i < mSeletedImgBeanDatas.size(); i++) { //裁剪保存到本地
                            SelectImgBean selectImgBean = mSeletedImgBeanDatas.get(i);
                            //获取其他数据
                            getAllExifInfo(selectImgBean);
                            clipImage(selectImgBean);
                        }
                        // Blocks this io thread, never the main thread, until every crop task has
                        // counted down.
                        mClipDownLatch.await();
                        LogHelper.d("devtag", "clipImage------全都裁剪完了 mClipData = " + mClipData.size());

                        //重新排序
                        Collections.sort(mClipData, new Comparator<SelectImgBean>() {
                            @Override
                            public int compare(SelectImgBean lhs, SelectImgBean rhs) {
                                return lhs.checkedPos - rhs.checkedPos;
                            }
                        });

                        // The screen change and the loading dismissal must run on the main thread.
                        App.sMainHanlder.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissAllPromptLayout();
                                Intent intent = new Intent(SelectImgActivity.this, FilterActivity.class);
                                intent.putExtra("images", mClipData);
                                intent.putExtra("ratio", mClipWHRatio);
                                intent.putExtra("home", mFromHome);
                                startActivity(intent);
                                startActivityAnim();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    worker.unsubscribe();
                }
            });

            // Logged on the main thread when cropping starts, not when it ends.
            UmengMaiDianManager.onEvent(this, "release_step2");
        } else {
            ToastManager.showShort(this, "您还没有选择照片");
        }
    }

    public void getAllExifInfo(final SelectImgBean imgBean) {
        // Only files with a capture date get camera, exposure, focal length, position and address
        // data; any failure, including a file that cannot be read, is only printed.
        try {
            ExifInterface exif = new ExifInterface(imgBean.imgUrl);
            //如果有拍摄时间才需要上传其他信息
            String dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
            if (!TextUtils.isEmpty(dateTime)) {
                String Make = exif.getAttribute(ExifInterface.TAG_MAKE);
                String Model = exif.getAttribute(ExifInterface.TAG_MODEL);
                //光圈
                StringBuilder exsize = new StringBuilder("光圈：" + exif.getAttribute(ExifInterface.TAG_F_NUMBER));
                //快门
                double exposureValue = exif.getAttributeDouble(ExifInterface.TAG_EXPOSURE_TIME, 0.0);
                // Shows the exposure time as a fraction: 0.25 seconds gives (int)(1 / 0.25) = 4,
                // so the text reads 1/4 seconds.
                if (exposureValue > 0) {
                    String exposureTime = "1/" + (int)(1/exposureValue) ;
                    exsize.append(", 快门: " + exposureTime + "秒");
                }
                //ISO
                exsize.append(", ISO" + exif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS));

                imgBean.dateTime = dateTime;
                if (!TextUtils.isEmpty(Make) && !TextUtils.isEmpty(Model)) {
                    imgBean.cameraInfo = Make + ", " + Model;
                }

                // The exposure text, including the aperture part, is stored only when an ISO value
                // exists.
                if (!TextUtils.isEmpty(exif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS))) {
                    imgBean.exposure = exsize.toString();
                }

                if (!TextUtils.isEmpty(exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH))) {
                    // A focal length tag of 42/10 is read as 4.2 and stored as "4.2 mm".
                    imgBean.focalLength = exif.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, 0) + " mm";
                }

                //获取拍摄图片中的经纬度信息
                float[] latlang = new float[2];
                // If the file has no GPS tags, the array keeps its initial zeros, so shootXY
                // becomes "0.0,0.0" and the lookup below uses that point.
                exif.getLatLong(latlang);

                imgBean.shootXY = latlang[0] + "," + latlang[1];

                //通过WGS84坐标获取地理位置 (地址信息)
                GeocodeSearch mGeocodeSearch = new GeocodeSearch(SelectImgActivity.this);
                // The reverse lookup answers after this method has returned; only a successful
                // result with a non-empty address writes imgBean.address.
                mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                        //逆地理查询解析地址的回调，1000 表示成功
                        if (regeocodeResult != null && rCode == 1000) {
                            String formatAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                            LogHelper.d("times", "-------formatAddress=" + formatAddress);
                            if (!TextUtils.isEmpty(formatAddress)) {
                                imgBean.address = formatAddress;
                            }
                        }
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

                    }
                });

                GpsUtil gpsUtil = new GpsUtil();
                // Converts the GPS coordinates, passed as latitude then longitude, through GpsUtil
                // before building the query.
                LatLonPoint latLonPoint = gpsUtil.gps2Gaode(latlang[0], latlang[1]);
                //查询范围200m
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                        GeocodeSearch.AMAP);

                mGeocodeSearch.getFromLocationAsyn(query);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posted events are delivered on the main thread, where finish is safe to call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFinishSelectImgActivity event) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts analytics page timing; onPause ends it.
        UmengMaiDianManager.onPageStart(mPageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(mPageName);
    }

    @Override
    protected void onDestroy() {
        // Unregisters to balance the register call in onCreate, so no event reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
