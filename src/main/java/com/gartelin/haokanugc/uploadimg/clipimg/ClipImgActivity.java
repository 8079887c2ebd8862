/*
 * Lets the user choose a crop region for each selected image, then passes cropped copies to the
 * filter screen. Beans arrive in the intent. The bottom list chooses which bean is edited, and the
 * ClipZoomImageView shows a downsampled bitmap that is decoded on an io worker. Before switching
 * away from a bean, the view's current matrix and clip rect are stored on that bean, so coming
 * back restores its placement. clickNext saves the current bean, reads EXIF metadata and starts
 * one crop per bean on computation workers; a latch waits for all of them, and the results are
 * sorted and sent on with a fixed ratio of 1.0.
 */
package com.gartelin.haokanugc.uploadimg.clipimg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.gartelin.event.EventFinishSelectImgActivity;
import com.gartelin.event.EventUploadImgBegin;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.clipimage.ClipZoomImageView;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.FileUtil;
import com.gartelin.foundation.util.GpsUtil;
import com.gartelin.foundation.util.MyAnimationUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.uploadimg.filter_v2.FilterActivity;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgActivity;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;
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
 * Acts as the click listener for its own buttons, the item-select listener and the add/delete
 * listener for ClipImgAdapter, so all list interaction comes back to this class.
 */
public class ClipImgActivity extends BaseActivity implements View.OnClickListener, onItemClickListener, ClipImgAdapter.onItemAdd_Delete_ClickListener {

    /**
     * Extra key for three lists: the beans this screen receives, the beans SelectImgActivity
     * returns in onActivityResult, and the cropped beans sent to FilterActivity.
     */
    public static final String KEY_INTENT_IMGS = "images";

    /**
     * Request code that onActivityResult checks before it appends newly picked images.
     */
    private final int CODE_STARTACTIVITY_SELECTIMG = 101;

    private ClipZoomImageView mClipImageView;

    private ImageView mIvSwichClip;

    private RecyclerView mRecyclerView ;

    private LinearLayoutManager mManager;

    private TextView mDeletDesTxt;

    /**
     * Bean currently shown in the crop view. Async bitmap loads compare against it and drop
     * results that belong to a bean the user has already left.
     */
    private SelectImgBean mSelectImgBean;

    /**
     * Beans in selection order. The same list is passed to ClipImgAdapter, so the list and this
     * activity see one set of items.
     */
    private ArrayList<SelectImgBean> mData = new ArrayList<>();

    /**
     * Cropped copies built by the computation workers. They add to it under its own lock, and
     * clickNext clears it before every run.
     */
    private ArrayList<SelectImgBean> mClipData = new ArrayList<>();

    private ClipImgAdapter mAdapter;

    /**
     * Created anew on each clickNext with a count equal to mData's size. Each clipImage task
     * counts it down once.
     */
    private CountDownLatch mClipDownLatch;

    private View mLoadingView;

    /**
     * Passed to switchClipRegion at startup and sent to FilterActivity as the "ratio" extra.
     */
    private final float mCurrentRatio = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. Both subscriber methods close this
        // screen.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_clipimg);

        mClipImageView = findViewById(R.id.clipimageview);
        mIvSwichClip = findViewById(R.id.iv_swichclip);
        mIvSwichClip.setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        // A missing extra leaves mData empty. Otherwise the incoming beans keep their order, and
        // the first one is edited first.
        ArrayList<SelectImgBean> array = getIntent().getParcelableArrayListExtra(KEY_INTENT_IMGS);
        if(array!=null)
            mData.addAll(array);

        mDeletDesTxt = findViewById(R.id.delete_des);
        mRecyclerView = (RecyclerView) findViewById(R.id.bottomrecy);
        mManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ClipImgAdapter(this, mData);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemAddDeleteClickListener(this);

        // Runs before any bitmap is shown. It sizes the view and zeroes the stored placement and
        // crop on every bean, so each image starts from default placement.
        switchClipRegion(mCurrentRatio);
        mSelectImgBean = mData.get(0);
        // The first bitmap load waits for layout so the view has its final size. The listener
        // removes itself, so the load happens only once.
        mClipImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mClipImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setImageBitmap(mSelectImgBean);
            }
        }) ;

        // Supplies the loading overlay used by showLoadingLayout and dismissAllPromptLayout. The
        // footer callbacks do nothing, and isFooterPrompt returns false.
        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void showFooterLoading() {

            }

            @Override
            public void showFooterError() {

            }

            @Override
            public void showFooterNoMore() {

            }

            @Override
            public void hideFooter() {

            }

            @Override
            public void onPromptClick(int errorCode) {

            }
        });

    }

    @Override
    public void onItemClick(Object object) {
        // Tapping the bean that is already shown does nothing.
        if(object == mSelectImgBean)
            return;

        // The overlay stays up until the main-thread post in setImageBitmap dismisses it, and
        // clickNext refuses to run while it is up.
        showLoadingLayout();

        // This must run before mSelectImgBean changes, because it reads the view's matrix and clip
        // rect, which still describe the old image.
        saveClipInfo(mClipImageView, mSelectImgBean);

        mSelectImgBean = (SelectImgBean) object;
        setImageBitmap(mSelectImgBean);
        //update list view
        mAdapter.refreshCheckItem( mData.indexOf(object));
    }

    @Override
    public void onItemDeleteClick(int pos) {
        // At least one image always stays, so the checked position read after a delete still
        // indexes a real bean.
        if (mData.size() <= 1) {
            ToastManager.showShort(this, "仅剩一张，无法删除");
            return;
        }

        try {
            // After the adapter removes an item, its checked position may point at a different
            // bean. The image is reloaded only in that case. Any exception is printed and the
            // delete is not retried.
            mAdapter.deleteItem(pos);
            int editPos = mAdapter.getChecedPosition();
            SelectImgBean checkedBean = mData.get(editPos);
            if (checkedBean != mSelectImgBean) {
                mSelectImgBean = checkedBean;
                setImageBitmap(mSelectImgBean);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    ////////////////////////////////////////////////
    /**
     * 功能: 获取缩小支持大小的Bitmap的宽高
     *
     * @param imgBean
     * @return x,y表示宽和高
     */
    public Point getSlowBitmapOption(SelectImgBean imgBean) {
        // For beans rotated 90 or 270 degrees, width and height are swapped so the sample size is
        // computed from the dimensions as displayed.
        int w = imgBean.width;
        int h = imgBean.height;

        if(imgBean.degree == 90 || imgBean.degree == 270) { //宽高反过来，因为要按照旋转后的宽高算
            h = imgBean.width;
            w = imgBean.height;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = getSlowSampleSize(App.sScreenW, App.sScreenH, w, h);
        // Only the file's bounds are decoded, and no pixels are allocated. The result is swapped
        // back for rotated beans, so x is the displayed width and y the displayed height.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgBean.imgUrl, options);
        Point point = new Point();

        if(imgBean.degree == 90 || imgBean.degree == 270) { //宽高反过来，因为要按照旋转后的宽高算
            point.set(options.outHeight, options.outWidth);
        } else {
            point.set(options.outWidth, options.outHeight);
        }

        return point;
    }

    private void setImageBitmap(final @NonNull SelectImgBean imgBean) {
        // Decoding runs on its own io worker. Only the view updates are posted back to the main
        // thread through App.sMainHanlder.
        showLoadingLayout();
        Scheduler.Worker worker = Schedulers.io().createWorker() ;
        worker.schedule(new Action0() {
            @Override
            public void call() {
                Bitmap bmp = UploadImgBitmapManager.getInstance().getBitmapFast(imgBean, imgBean.imgUrl);
                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the user picked another bean while this one was decoding, the bitmap
                        // is dropped. The overlay then waits for that newer load to dismiss it.
                        if(imgBean != mSelectImgBean)
                            return;

                        // The clip rect is reset to zeros before the new bitmap is given to the
                        // view.
                        mClipImageView.setClipRect(0, 0, 0, 0);

                        mClipImageView.setImageBitmap(bmp);
                        // offsetScale is above zero only after saveClipInfo stored a real matrix
                        // scale for this bean. calcClipInfo and clearImageLocationInfo set it to
                        // 0, so those beans get the view's default placement.
                        if(imgBean.offsetScale > 0) {
                            mClipImageView.setClipInitInfo(imgBean.offsetX, imgBean.offsetY, imgBean.offsetScale);
                        }

                        dismissAllPromptLayout();
                    }
                });

                // Each call creates its own worker, and it is unsubscribed once the result has
                // been posted.
                worker.unsubscribe();
            }
        });

    }







    /**
     * 切换裁剪区域
     * @param ratio
     */
    public void switchClipRegion(float ratio) {
        mIvSwichClip.setImageResource(R.drawable.ic_1_1);
        mDeletDesTxt.setTextColor(getResources().getColor(R.color.upload_content_txt));

        {
            // The view's height and maximum height are both set to the screen width in pixels.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mClipImageView.getLayoutParams();
            params.matchConstraintMaxHeight = App.sScreenW;
            params.height = App.sScreenW;
            mClipImageView.setLayoutParams(params);
        }

        // The clip rect is passed as zeros, as setImageBitmap also does before showing a bitmap.
        mClipImageView.setClipRect(0, 0, 0, 0);

        // Every stored placement was measured against the previous clip region, so all of them are
        // discarded.
        clearImageLocationInfo();
    }

    private void onClickSwitchAction() {
    }

    public void clearImageLocationInfo() {
        // Zeroes both kinds of state on each bean: the view matrix (offset*) and the crop in
        // bitmap pixels (clip*). A zero clipRectW makes the crop step compute a centered crop from
        // scratch.
        for(int i = 0 ; i < mData.size(); i++) {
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

    public void clickNext() {
        // While an image is still loading, the view may not hold the selected bean's bitmap, so
        // its crop geometry cannot be read yet.
        if(isShowLoadingLayout()) {
            ToastManager.showShort(this, "加载图片中, 请稍后...");
            return;
        }

        if (mData == null || mData.size() == 0) {
            ToastManager.showShort(this, "选中图片为空");
            return;
        }

        showLoadingLayout();
        // The latch is sized before any crop is scheduled, so await cannot return early even if
        // some crops finish quickly.
        mClipDownLatch = new CountDownLatch(mData.size());
        // Only the visible bean still needs saving here; every other bean was saved when the user
        // switched away from it.
        saveClipInfo(mClipImageView, mSelectImgBean); //保存当前图片的剪裁信息

        if (mLoadingView != null) {
            mLoadingView.setOnClickListener(this);
        }

        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                try {
                    // Clearing the list makes a repeated Next replace the earlier results instead
                    // of adding to them.
                    mClipData.clear();

                    for (int i = 0; i < mData.size(); i++) {
                        SelectImgBean imgBean = mData.get(i);
                        // EXIF is read on this io thread, including the blocking reverse-geocode
                        // request, before this bean's crop is scheduled. The copy made in
                        // clipImage therefore carries the metadata.
                        getExifInfo(imgBean);

                        //大图裁剪
                        clipImage(imgBean);
                    }

                    // This blocks the io thread, not the main thread. A failed crop still counts
                    // down but adds nothing, so mClipData can end up shorter than mData.
                    mClipDownLatch.await(); //等待所有图片剪裁完毕
                    LogHelper.d("wangzixu", "clipImage------全都剪裁完了 mClipData = " + mClipData.size());

                    //排序
                    Collections.sort(mClipData, new Comparator<SelectImgBean>() {
                        @Override
                        public int compare(SelectImgBean o1, SelectImgBean o2) {
                            return o1.checkedPos - o2.checkedPos;
                        }
                    });

                    // Starting the next screen has to happen on the main thread, so it is posted
                    // through App.sMainHanlder.
                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            System.gc();

                            dismissAllPromptLayout();

                            Intent intent = new Intent(ClipImgActivity.this, FilterActivity.class);
                            intent.putExtra(ClipImgActivity.KEY_INTENT_IMGS, mClipData);
                            intent.putExtra("ratio", mCurrentRatio);
                            startActivity(intent);

                            startActivityAnim();
                        }
                    });

                } catch (Exception e) {
                    // Any exception, including an interrupted await, is printed, and
                    // FilterActivity is not started.
                    e.printStackTrace();
                }

                worker.unsubscribe();
            }
        });

    }

    public void getExifInfo(SelectImgBean imgBean) {
        try {
            ExifInterface exifInterface = new ExifInterface(imgBean.imgUrl);

            String datetime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);

            // Without a DateTime tag the method stores nothing at all, even when the file has
            // other tags.
            if(TextUtils.isEmpty(datetime))
                return;

            // Each tag is read as a string; getAttribute returns null when the tag is absent.
            String camera = exifInterface.getAttribute(ExifInterface.TAG_MAKE);
            String mode = exifInterface.getAttribute(ExifInterface.TAG_MODEL);
            String aperture = "光圈：" + exifInterface.getAttribute(ExifInterface.TAG_F_NUMBER); //光圈
            double shutter = exifInterface.getAttributeDouble(ExifInterface.TAG_EXPOSURE_TIME, 0);
            // For example, an exposure of 0.004 s gives 250 and "1/250秒". A missing exposure time
            // reads as 0, and then the shutter part is left out.
            if (shutter > 0) {
                shutter = 1f / shutter;
                aperture += ", 快门: " + "1/" + (int) shutter + "秒";
            }

            // The exposure text is stored only when the ISO tag is present.
            aperture += ", ISO" + exifInterface.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);

            imgBean.dateTime = datetime;

            // Camera info is set only when both make and model are present, joined as "make,
            // model".
            if(!TextUtils.isEmpty(camera) && !TextUtils.isEmpty(mode))
                imgBean.cameraInfo = camera + ", " + mode;

            if(!TextUtils.isEmpty(exifInterface.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS)))
                imgBean.exposure = aperture;

            if(!TextUtils.isEmpty(exifInterface.getAttribute(ExifInterface.TAG_FOCAL_LENGTH))) {
                // Focal length is read as a double. Example: a stored 45/10 gives "4.5 mm".
                String focal = "" + exifInterface.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, 0);
                imgBean.focalLength = focal + " mm";
            }

            float[] latlng = new float[2];
            // getLatLong returns false when the file has no usable GPS position, and shootXY and
            // address are then left unset.
            if (!exifInterface.getLatLong(latlng))
                return;

            // The raw EXIF latitude and longitude are stored as "lat,lng" before any conversion.
            imgBean.shootXY = latlng[0] + "," + latlng[1];


            GeocodeSearch search = new GeocodeSearch(this);
            GpsUtil gpsUtil = new GpsUtil();
            // The EXIF position is converted through GpsUtil before building the query. The query
            // searches a 200 meter radius.
            final LatLonPoint point = gpsUtil.gps2Gaode(latlng[0], latlng[1]);
            // 构造第一个参数：LatLonPoint 经纬度。第二个参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
            //逆地理编码查询; synchronous, so the address is on the bean before it is cropped and copied
            RegeocodeAddress regeocodeAddress = search.getFromLocation(regeocodeQuery);
            // Only a non-empty formatted address replaces imgBean.address.
            if (regeocodeAddress != null && !TextUtils.isEmpty(regeocodeAddress.getFormatAddress())) {
                imgBean.address = regeocodeAddress.getFormatAddress();
            }
        } catch (Exception e) {
            // An I/O or geocoding failure is printed. Fields already set on the bean before the
            // failure are kept.
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        // Repeated quick clicks on the same view are ignored, so Next cannot start two crop runs
        // back to back.
        if (CommonUtil.isQuickClick(view))
            return;

        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.iv_swichclip: //改变裁剪框比例
                MyAnimationUtil.clickBigSmallAnimation(view);
                onClickSwitchAction();
                break;
            case R.id.tv_next:
                clickNext();
                break;
        }
    }
////////////////////////////////////////////////////////////

    /**
     * 需要在子线程中剪切图片
     */
    private String clipImageSync(SelectImgBean imgBean, boolean isfromClipView) {
        // The crop can come from two sources: the view's current bitmap and clip rect, or the
        // values stored on the bean. Both are in downsampled-bitmap pixels and are scaled up to
        // the original.
        float clipOffsetX = 0;
        float clipOffsetY = 0;
        float clipRectW = 0;
        float clipRectH = 0;
        Bitmap destBitmap = null;

        String imgUrl = "";
        Bitmap currenBitmap = null;
        Bitmap clipReallyBitmap = null;

        // This branch also writes the scaled values back to the bean, so afterwards they are in
        // original-image pixels. The stored-value branch leaves the bean's values as they were.
        if(isfromClipView) {
            currenBitmap = mClipImageView.getCurrentBmp();
            Float[] infos = getClipInfo(mClipImageView);
            final float ofx = infos[0];
            final float ofy = infos[1];
            final float cliprectW = infos[2];
            final float cliprectH = infos[3];

            //求缩放比例 ： 真实大图／缩小图
            clipReallyBitmap = UploadImgBitmapManager.getInstance().getBitmapOri(imgBean, imgBean.imgUrl);

            // Scale is the original width divided by the displayed bitmap's width. Example: 4000
            // over 1000 gives 4, so an offset of 100 becomes 400.
            float scaleRate = (float) clipReallyBitmap.getWidth() / currenBitmap.getWidth();

            clipOffsetX = ofx * scaleRate;
            clipOffsetY = ofy * scaleRate;
            clipRectW = cliprectW * scaleRate;
            clipRectH = cliprectH * scaleRate;

            imgBean.clipOffsetX = clipOffsetX;
            imgBean.clipOffsetY = clipOffsetY;
            imgBean.clipRectW = clipRectW;
            imgBean.clipRectH = clipRectH;

        } else {
            Point slowBmpOption = UploadImgBitmapManager.getInstance().getFastBitmapOptions(imgBean);

            //////////////////////////////
            if(imgBean.clipRectW == 0 || imgBean.clipRectH == 0) {
                calcClipInfo(imgBean, slowBmpOption.x, slowBmpOption.y);
            }

            clipOffsetX = imgBean.clipOffsetX;
            clipOffsetY = imgBean.clipOffsetY;
            clipRectW = imgBean.clipRectW;
            clipRectH = imgBean.clipRectH;

            //求缩放比例 ： 真实大图／缩小图
            clipReallyBitmap = UploadImgBitmapManager.getInstance().getBitmapOri(imgBean, imgBean.imgUrl);
            LogHelper.d("wangzixu", "clipimg clipImageSync oriBitmap" +
                    ".w = " + clipReallyBitmap.getWidth() + ", oriBitmap" +
                    ".h = " + clipReallyBitmap.getHeight() + ", oriBitmap" +
                    ".size = " + clipReallyBitmap.getAllocationByteCount()
                    + ", imgBean" +
                    ".w = " + imgBean.width + ", imgBean" +
                    ".h = " + imgBean.height);

            // Same mapping as the view branch, except the downsampled width comes from
            // getFastBitmapOptions instead of a loaded bitmap.
            float scaleRate = (float) clipReallyBitmap.getWidth() / slowBmpOption.x;

            clipOffsetX = clipOffsetX * scaleRate;
            clipOffsetY = clipOffsetY * scaleRate;
            clipRectW = clipRectW * scaleRate;
            clipRectH = clipRectH * scaleRate;
        }

        // Offsets and sizes are truncated to whole pixels. Example: 400.9 becomes 400.
        destBitmap = getClipBitmap(clipReallyBitmap, (int) clipOffsetX, (int) clipOffsetY, (int) clipRectW, (int) clipRectH);

        if(destBitmap != null) {
            imgBean.uploadWidth = destBitmap.getWidth();
            imgBean.uploadHeight = destBitmap.getHeight();
        }

        if(destBitmap != null) {
            File parentFile = UploadImgFileUtil.getClipDir(this);
            // The name combines uptime milliseconds with checkedPos, so two crops saved in the
            // same millisecond get different names as long as their positions differ.
            File clipImgFile = new File(parentFile, SystemClock.uptimeMillis() + "_" + imgBean.checkedPos + ".jpg");

            FileUtil.saveBitmapToFile(this, destBitmap, clipImgFile, false);
            imgUrl = clipImgFile.getAbsolutePath();
            LogHelper.d("wangzixu", "clipimg clipImageSync destBitmap" +
                    ".w = " + destBitmap.getWidth() + ", destBitmap" +
                    ".h = " + destBitmap.getHeight() + ", destBitmap" +
                    ".size = " + destBitmap.getAllocationByteCount() + ", clipImgFile.size = " + clipImgFile.length());

        }

        // Returns an empty string when no bitmap was produced. clipImage treats that as a failed
        // crop.
        return imgUrl;
    }


    /**
     * 需要在子线程中剪切图片
     */
    private String clipImageSyncV2(SelectImgBean imgBean) {
        // Unlike clipImageSync, this version passes the crop rect in downsampled coordinates,
        // together with the downsampled size, to UploadImgBitmapManager.clipOriBitmap.
        Point slowBmpOption = UploadImgBitmapManager.getInstance().getFastBitmapOptions(imgBean);

        if(imgBean.clipRectW == 0 || imgBean.clipRectH == 0) {
            calcClipInfo(imgBean, slowBmpOption.x, slowBmpOption.y);
        }

        float clipOffsetX = imgBean.clipOffsetX;
        float clipOffsetY = imgBean.clipOffsetY;
        float clipRectW = imgBean.clipRectW;
        float clipRectH = imgBean.clipRectH;

        // The RectF takes left, top, right, bottom, so right and bottom are the offsets plus the
        // width and height.
        Bitmap destBitmap =
                UploadImgBitmapManager.getInstance().clipOriBitmap(imgBean, slowBmpOption, new RectF(clipOffsetX, clipOffsetY
                        , clipRectW + clipOffsetX, clipRectH + clipOffsetY));

        if(destBitmap != null) {
            imgBean.uploadWidth = destBitmap.getWidth();
            imgBean.uploadHeight = destBitmap.getHeight();
        }

        String imgUrl = "";
        if(destBitmap != null) {
            File parentFile = UploadImgFileUtil.getClipDir(this);

            File clipImgFile = new File(parentFile, SystemClock.uptimeMillis() + "_" + imgBean.checkedPos + ".jpg");
            // The crop is saved through UploadImgFileUtil with a quality of 100.
            UploadImgFileUtil.saveBitmapToFile(destBitmap, clipImgFile, 100);
            imgUrl = clipImgFile.getAbsolutePath();

            LogHelper.d("wangzixu", "clipimg clipImageSync destBitmap.w = " + destBitmap.getWidth()
                    + ", destBitmap.h = " + destBitmap.getHeight() + ", destBitmap.size = " + destBitmap.getAllocationByteCount() + ", clipImgFile.size = " + clipImgFile.length());

        }

        return imgUrl;

    }

    /**
     * Returns the crop in bitmap pixels as [offsetX, offsetY, width, height], using the same
     * mapping as saveClipInfo but without storing anything.
     */
    public Float[] getClipInfo(ClipZoomImageView clipZoomImageView) {
        Float[] results = new Float[4];
        Matrix imgViewMatrix = clipZoomImageView.getMatrix();
        float[] imgValues = new float[9];
        // In the 3x3 matrix values, index 0 is the x scale, index 2 the x translation and index 5
        // the y translation. The x scale is used for both axes.
        imgViewMatrix.getValues(imgValues);

        RectF clipRectF = clipZoomImageView.getClipRect();

        float scale = imgValues[0];

        // Maps the clip rect's left edge from view space to bitmap space. Example: left 0,
        // translation -150, scale 0.5 gives 300. A negative result, where the image edge lies
        // inside the clip rect, is clamped to 0; width and height are not clamped.
        float ofx = (clipRectF.left - imgValues[2]) / scale;
        ofx = Math.max(0, ofx);

        float ofy = (clipRectF.top - imgValues[5]) / scale;
        ofy = Math.max(0, ofy);

        float targetClipW = clipRectF.width() / scale;
        float targetClipH = clipRectF.height() / scale;

        results[0] = ofx;
        results[1] = ofy;
        results[2] = targetClipW;
        results[3] = targetClipH;

        return results;
    }


    /**
     * 获取剪裁参数，并保存
     */
    private void saveClipInfo(ClipZoomImageView clipZoomImageView, SelectImgBean imgBean) {

        Matrix imgViewMatrix = clipZoomImageView.getMatrix();
        float[] imgValues = new float[9];
        imgViewMatrix.getValues(imgValues);

        // The clip rect is in view coordinates. Dividing by the matrix scale below gives its size
        // in bitmap pixels.
        RectF clipRectF = clipZoomImageView.getClipRect();

        float scale = imgValues[0];

        float ofx = (clipRectF.left - imgValues[2]) / scale;
        ofx = Math.max(0, ofx);

        float ofy = (clipRectF.top - imgValues[5]) / scale;
        ofy = Math.max(0, ofy);

        float targetClipW = clipRectF.width() / scale;
        float targetClipH = clipRectF.height() / scale;

        imgBean.clipOffsetX = ofx;
        imgBean.clipOffsetY = ofy;
        imgBean.clipRectW = targetClipW;
        imgBean.clipRectH = targetClipH;

        // The raw translation and scale are kept so setImageBitmap can hand them back through
        // setClipInitInfo. A positive scale is what marks the bean as restorable.
        imgBean.offsetX = imgValues[2];
        imgBean.offsetY = imgValues[5];
        imgBean.offsetScale = scale;

        LogHelper.d("wangzixu", "clipimg saveClipInfo imgBean = " + imgBean +
                ", clipOffsetX = " + imgBean.clipOffsetX + ", clipOffsetY = " + imgBean.clipOffsetY + ", clipRectW = " + imgBean.clipRectW
                + ", clipRectH = " + imgBean.clipRectH);
    }

    public void calcClipInfo(SelectImgBean imgBean, int reallyW, int reallyH) {
        RectF clipRect = mClipImageView.getClipRect();
        // The larger of the two ratios is the scale at which the image just covers the clip rect.
        // Example: a 1080x1080 clip over a 1000x750 image gives max(1.08, 1.44) = 1.44, so the
        // crop is 750x750 at offset (125, 0).
        float scale = Math.max(clipRect.width() / reallyW, clipRect.height() / reallyH);

        LogHelper.d("wangzixu", "clipimg calcClipInfo selectImgBean = " + imgBean + ", w = " + reallyW + ", h = " + reallyH + ", scale = " + scale);

        float w = clipRect.width() / scale;
        float h = clipRect.height() / scale;

        float x ;
        float y;

        // Half of each leftover margin goes to each side, which centers the crop.
        x = (reallyW - w) * 0.5f;
        y = (reallyH - h) * 0.5f;

        LogHelper.d("wangzixu", "clipimg calcClipInfo offsetX = " + x + ", offsetY = " + y + ", clipW = " + w + ", clipH = " + h);

        imgBean.clipOffsetX = x;
        imgBean.clipOffsetY = y;
        imgBean.clipRectW = w;
        imgBean.clipRectH = h;

        // The crop here was computed, not placed by the user, so the placement fields are zeroed
        // and the view falls back to its default placement.
        imgBean.offsetScale = 0f;
        imgBean.offsetX = 0;
        imgBean.offsetY = 0;
    }

    /**
     * 切图
     *
     * @param imgBean
     */
    public void clipImage(final SelectImgBean imgBean) {
        // Each bean gets its own computation worker, so crops run in parallel and finish in any
        // order.
        Scheduler.Worker worker = Schedulers.computation().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {

                try {
                    // The static helper receives the view's current clip rect, which is read from
                    // this worker thread.
                    String imgUrl = UploadImgBitmapManager.clipImageSyncV2(ClipImgActivity.this, imgBean, mClipImageView.getClipRect());

                    if(!TextUtils.isEmpty(imgUrl)) {
                        // A copy is added so the bean in mData keeps its original path and size.
                        // The copy describes the saved crop: its file, the uploadWidth and
                        // uploadHeight recorded while cropping, and degree 0.
                        SelectImgBean bean = new SelectImgBean(imgBean);
                        bean.imgUrl = imgUrl;
                        bean.width = bean.uploadWidth;
                        bean.height = bean.uploadHeight;
                        bean.degree = 0;

                        //多个线程同时剪裁，添加时需同步
                        synchronized (mClipData) {
                            mClipData.add(bean);
                        }
                    }
                }catch (OutOfMemoryError error) {
                    LogHelper.d("wangzixu", "clipimg---- 加载图片内存溢出");
                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ClipImgActivity.this, "您有图片占用内存太大,可能会导致上传失败,请尝试压缩图片后再次上传", Toast.LENGTH_SHORT).show();
                        }
                    });
                    error.printStackTrace();
                }catch (Exception e) {
                    LogHelper.d("wangzixu", "clipimg---- 加载图片Exception = " + e.getMessage());
                    e.printStackTrace();
                }

                // This runs after both catch blocks, so the latch is counted down on success and
                // on either caught failure. Otherwise the await in clickNext would never return.
                mClipDownLatch.countDown();
                worker.unsubscribe();
            }
        });
    }

    // 此方法获取剪裁图片，已改用新方法
    private Bitmap getClipBitmap(Bitmap oriBitmap, int clipOffsetX, int clipOffsetY, int clipRectW, int clipRectH) {
        if(oriBitmap == null) {
            return null;
        }

        Canvas canvas = new Canvas();
        // A new ARGB_8888 bitmap of the crop size is created, and the src region of the original
        // is drawn into it at full size.
        Bitmap destBitmap = Bitmap.createBitmap(clipRectW, clipRectH, Bitmap.Config.ARGB_8888);
        Rect src = new Rect(clipOffsetX, clipOffsetY, clipRectW + clipOffsetX, clipRectH + clipOffsetY);
        RectF dest = new RectF(0, 0, destBitmap.getWidth(), destBitmap.getHeight());

        // Density, alpha and premultiplied settings are copied from the original so the crop is
        // drawn the same way.
        destBitmap.setDensity(oriBitmap.getDensity());
        destBitmap.setHasAlpha(oriBitmap.hasAlpha());
        destBitmap.setPremultiplied(oriBitmap.isPremultiplied());

        canvas.setBitmap(destBitmap);
        canvas.drawBitmap(oriBitmap, src, dest, null);
        // Detaches the canvas from the finished bitmap.
        canvas.setBitmap(null);

        return destBitmap;
    }

    /**
     * Finishes this screen when an EventUploadImgBegin is posted, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventUploadImgBegin event) {
        finish();
    }

    @Override
    public void onItemAddClick() {
        // Opens the selector for more images. The result arrives in onActivityResult under
        // CODE_STARTACTIVITY_SELECTIMG.
        Intent intent = new Intent(this, SelectImgActivity.class);
        startActivityForResult(intent, CODE_STARTACTIVITY_SELECTIMG);
        startActivityAnim();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == CODE_STARTACTIVITY_SELECTIMG && data != null) {
            ArrayList<SelectImgBean> newImgs = data.getParcelableArrayListExtra(KEY_INTENT_IMGS);
            //新选的图片追加到末尾，选中序号顺延
            if (newImgs != null && newImgs.size() > 0) {
                for (int i = 0; i < newImgs.size(); i++) {
                    SelectImgBean item = newImgs.get(i);
                    // Shifts the new items' checkedPos past the current count so sorting places
                    // them after the existing ones. Example: with 3 images, new positions 0 and 1
                    // become 3 and 4.
                    item.checkedPos += mData.size();
                }
                mData.addAll(newImgs);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press leaves the adapter's edit mode, and only a later one closes the
        // screen.
        if (mAdapter != null && mAdapter.getEditMode()) {
            mAdapter.setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Finishes this screen when an EventFinishSelectImgActivity is posted, delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFinishSelectImgActivity event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the event bus, since it was registered in onCreate.
        EventBus.getDefault().unregister(this);
        mData.clear();

        // Cleanup of the shared bitmap manager is handed to its onDestory method.
        UploadImgBitmapManager.getInstance().onDestory();
        System.gc();

        super.onDestroy();
    }


    /**
     * 功能: 计算把原图缩小到屏幕大小附近的采样率
     *
     * @param screenWidth
     * @param screenHeight
     * @param oriWidth
     * @param oriHeight
     * @return 采样率
     */
    public int getSlowSampleSize(int screenWidth, int screenHeight, int oriWidth, int oriHeight) {
        // Starts from half the original size and doubles the rate while both halves still exceed
        // the screen. Example: 8000x6000 on 1080x1920 goes 4000x3000 to rate 2, then 2000x1500
        // stops because 1500 is not above 1920. The result is always a power of two.
        int outw = (int) (oriWidth * 0.5f);
        int outh = (int) (oriHeight * 0.5f);
        int rate = 1;
        while (true) {
            if (outw > screenWidth && outh > screenHeight) {
                rate *= 2;
                // Compound assignment on an int truncates. Example: 1001 * 0.5 becomes 500.
                outw *= 0.5f;
                outh *= 0.5f;
            } else
                break;
        }

        return rate;
    }

    public void logExif(String imgUrl) {
        ExifInterface exifInterface;
        try {
            // Reads 25 EXIF tags as strings and logs each at error level. A file that cannot be
            // read only prints the IOException.
            exifInterface = new ExifInterface(imgUrl);
            String s1 = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
            String s2 = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
            String s3 = exifInterface.getAttribute(ExifInterface.TAG_MAKE);
            String s4 = exifInterface.getAttribute(ExifInterface.TAG_MODEL);
            String s5 = exifInterface.getAttribute(ExifInterface.TAG_FLASH);
            String s6 = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
            String s7 = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
            String s8 = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String s9 = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String s10 = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String s11 = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            String s12 = exifInterface.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
            String s13 = exifInterface.getAttribute(ExifInterface.TAG_F_NUMBER);
            String s14 = exifInterface.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
            String s15 = exifInterface.getAttribute(ExifInterface.TAG_DATETIME_DIGITIZED);
            String s16 = exifInterface.getAttribute(ExifInterface.TAG_SUBSEC_TIME);
            String s17 = exifInterface.getAttribute(ExifInterface.TAG_SUBSEC_TIME_ORIG);
            String s18 = exifInterface.getAttribute(ExifInterface.TAG_SUBSEC_TIME_DIG);
            String s19 = exifInterface.getAttribute(ExifInterface.TAG_GPS_ALTITUDE);
            String s20 = exifInterface.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF);
            String s21 = exifInterface.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
            String s22 = exifInterface.getAttribute(ExifInterface.TAG_GPS_DATESTAMP);
            String s23 = exifInterface.getAttribute(ExifInterface.TAG_WHITE_BALANCE);
            String s24 = exifInterface.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
            String s25 = exifInterface.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD);
            LogHelper.e("TAG", "## orientation=" + s1);
            LogHelper.e("TAG", "## dateTime=" + s2);
            LogHelper.e("TAG", "## make=" + s3);
            LogHelper.e("TAG", "## model=" + s4);
            LogHelper.e("TAG", "## flash=" + s5);
            LogHelper.e("TAG", "## imageLength=" + s6);
            LogHelper.e("TAG", "## imageWidth=" + s7);
            LogHelper.e("TAG", "## latitude=" + s8);
            LogHelper.e("TAG", "## longitude=" + s9);
            LogHelper.e("TAG", "## latitudeRef=" + s10);
            LogHelper.e("TAG", "## longitudeRef=" + s11);
            LogHelper.e("TAG", "## exposureTime=" + s12);
            LogHelper.e("TAG", "## aperture=" + s13);
            LogHelper.e("TAG", "## isoSpeedRatings=" + s14);
            LogHelper.e("TAG", "## dateTimeDigitized=" + s15);
            LogHelper.e("TAG", "## subSecTime=" + s16);
            LogHelper.e("TAG", "## subSecTimeOrig=" + s17);
            LogHelper.e("TAG", "## subSecTimeDig=" + s18);
            LogHelper.e("TAG", "## altitude=" + s19);
            LogHelper.e("TAG", "## altitudeRef=" + s20);
            LogHelper.e("TAG", "## gpsTimeStamp=" + s21);
            LogHelper.e("TAG", "## gpsDateStamp=" + s22);
            LogHelper.e("TAG", "## whiteBalance=" + s23);
            LogHelper.e("TAG", "## focalLength=" + s24);
            LogHelper.e("TAG", "## processingMethod=" + s25);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
