/*
 * Lets the user position and zoom a chosen photo inside a fixed 9:16 frame, then crops it and
 * moves on to the release screen. setup must run first: it stores the activity and image, wires
 * the buttons, schedules the tips dialog and waits for the first layout pass. That pass sizes the
 * gap views, sets clipRect and only then starts loadClipBitmap, which decodes on an io worker and
 * sets the bitmap and its maximum zoom on the main handler. Pressing next maps the frame into
 * bitmap coordinates on a worker thread, writes the crop to a JPEG and replaces this view with a
 * ReleaseWallpaperView.
 */
package com.cyberia.gartelin.wallpaper.wallupload;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import com.cyberia.gartelin.foundation.util.GpsUtil;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgBitmapManager;
import com.cyberia.gartelin.foundation.clipimage.ClipZoomImageView;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;

import java.io.File;

import unnamed.ClickUtils;
import unnamed.DensityUtils;
import unnamed.ImageFileUtils;
import unnamed.LanguageUtil;
import unnamed.WallpaperSize;
import io.reactivex.Scheduler;
import unnamed.PreferenceUtils;
import io.reactivex.schedulers.Schedulers;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 壁纸发布 -- 裁剪
 */

public class ClipWallpaperView extends BaseCustomView implements View.OnClickListener {
    /**
     * Set by setup; used for the tips preference, the EXIF coordinate conversion, the upload
     * directory and the next screen.
     */
    public UploadWallpaperActivity activity;
    public SelectImgBean selectImg;
    /**
     * Non-null only while the tips dialog is open, so hasActiveChild can close it; cleared when it
     * is closed there or clicked.
     */
    private ClipWallTipsDialog tipsDialog;
    private ClipZoomImageView clipImageView;
    private View gapTop, gapBottom, gapLeft, gapRight, clipOutline;
    /**
     * Frame in screen coordinates, assigned only in the layout listener.
     */
    private Rect clipRect;
    private int whereFromState;

    public ClipWallpaperView(@NonNull Context context) {
        this(context, null);
    }
    public ClipWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ClipWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.clipwallpaperview, this, true);
    }

    @Override
    public boolean hasActiveChild() {
        // An open tips dialog is closed and true is returned, so this call consumes it; closing it
        // this way does not write the clipwalltips flag, so the tip is offered again next time.
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
            tipsDialog = null;
            return true;
        } else {
            return super.hasActiveChild();
        }
    }

    /**
     * Runs on a worker thread from onClick. Found EXIF GPS is stored as "lat,long" from the
     * GpsUtil.gps2Gaode result, and no GPS stores an empty string. Any exception, including a null
     * location, is swallowed and leaves shootXY unchanged.
     */
    public void fillShootLocation(final SelectImgBean selectImgBean) {
        try {
            ExifInterface exifInterface = new ExifInterface(selectImgBean.getImgUrl());
            float[] latLong = new float[2];
            boolean hasLatLong = exifInterface.getLatLong(latLong);
            if (hasLatLong) {
                GpsUtil.LatLonPoint locationBean = GpsUtil.gps2Gaode(activity.getApplicationContext(), latLong[0], latLong[1]);
                selectImgBean.setShootXY(locationBean.getLatitude() + "," + locationBean.getLongitude());
            } else {
                selectImgBean.setShootXY("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before the view is used, since the layout listener, bitmap loading and click
     * handling all read the activity and image it stores.
     */
    public void setup(UploadWallpaperActivity activity, SelectImgBean selectImgBean, int whereFromState) {
        this.activity = activity;
        this.whereFromState = whereFromState;

        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);

        TextView caijian = findViewById(R.id.caiJian);
        caijian.setText(LanguageUtil.getString("caiJian", R.string.caiJian));
        TextView nextBtn = findViewById(R.id.next_btn);
        nextBtn.setText(LanguageUtil.getString("carryOn", R.string.carryOn));

        selectImg = selectImgBean;
        clipImageView = findViewById(R.id.clip_imageview);
        clipImageView.setHasClipRect(true);

        initPromptLayout(activity, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public void showFooterError() {
            }

            @Override
            public void hideFooter() {
            }

            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void onPromptClick(int action) {
            }

            @Override
            public void showFooterLoading() {
            }

            @Override
            public void showFooterNoMore() {
            }
        });

        // Runs 500 ms later on the main handler; the dialog appears unless clipwalltips is already
        // false, and only the dialog's own click listener writes false, so the tip keeps returning
        // until it is clicked.
        GarteLinApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final SharedPreferences sharedPreferences = PreferenceUtils.getPreferences(ClipWallpaperView.this.activity);
                boolean show = sharedPreferences.getBoolean("clipwalltips", true);
                if (show) {
                    tipsDialog = new ClipWallTipsDialog(ClipWallpaperView.this.activity, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sharedPreferences.edit().putBoolean("clipwalltips", false).apply();
                            tipsDialog = null;
                        }
                    });
                    tipsDialog.show();
                }
            }
        }, 500);

        // 根据左右间隙算出 9:16 的裁剪区域，再把剩余高度平分给上下间隙
        gapTop = findViewById(R.id.gap_top);
        gapBottom = findViewById(R.id.gap_bottom);
        gapLeft = findViewById(R.id.gap_left);
        gapRight = findViewById(R.id.gap_right);
        clipOutline = findViewById(R.id.iv_wallpaper_clipoutline);
        final int topBarH = activity.getResources().getDimensionPixelSize(R.dimen.clipwallpaper_topbarh);
        // Gap widths are only known after layout, so the frame is computed in the first global
        // layout callback, which unregisters itself so it runs once.
        gapLeft.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                gapLeft.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int gapLeftWidth = gapLeft.getWidth();
                int gapRightWidth = gapRight.getWidth();
                // Example: a short side of 1080 with 60 px gaps gives clipW 960 and clipH 960*16/9
                // = 1706 by integer division. With a long side of 2340, a top bar of 150 and a
                // navigation bar of 130, 2340-150-130-1706 leaves 354, halved to 177 for the
                // bottom gap, and the top gap becomes 150+177 = 327.
                int clipW = GarteLinApplication.screenShortSide - gapLeftWidth - gapRightWidth;
                int clipH = clipW * 16 / 9;
                int gapBottomHeight = GarteLinApplication.screenLongSide - topBarH - ImmersionBar.getNavigationBarHeight(activity) - clipH;
                // If the 9:16 frame is taller than the free height, no gaps are resized, clipRect
                // stays null and loadClipBitmap is not reached.
                if (gapBottomHeight < 0) {
                    return;
                }
                gapBottomHeight /= 2;
                gapBottom.getLayoutParams().height = gapBottomHeight;
                gapBottom.invalidate();
                gapTop.getLayoutParams().height = topBarH + gapBottomHeight;
                gapTop.invalidate();

                // Each outline margin is its gap minus 2 dp, so the outline view extends 2 dp
                // beyond the frame on every side.
                int outlineWidth = DensityUtils.dip2px(activity, 2.0F);
                ConstraintLayout.LayoutParams clipOutlineParent = (ConstraintLayout.LayoutParams) clipOutline.getLayoutParams();
                clipOutlineParent.leftMargin = gapLeftWidth - outlineWidth;
                clipOutlineParent.rightMargin = gapRightWidth - outlineWidth;
                clipOutlineParent.topMargin = gapBottomHeight + topBarH - outlineWidth;
                clipOutlineParent.bottomMargin = gapBottomHeight - outlineWidth;

                // The rect and the image view's clip padding are derived from the same gaps,
                // keeping the drawn frame and the zoom bounds aligned.
                clipRect = new Rect(gapLeftWidth, gapBottomHeight + topBarH,
                        GarteLinApplication.screenShortSide - gapRightWidth,
                        GarteLinApplication.screenLongSide - gapBottomHeight);
                clipImageView.setClipPadding(gapLeftWidth, gapBottomHeight + topBarH, gapRightWidth, gapBottomHeight);
                // Loading starts only here because the maximum-zoom calculation reads clipRect.
                loadClipBitmap();
            }
        });
    }

    /**
     * The worker is disposed from its own task after posting to the main handler; the posted
     * runnable still runs, because the handler does not depend on the worker.
     */
    private void loadClipBitmap() {
        showPromptContent();
        Scheduler schedule = Schedulers.io();
        Scheduler.Worker worker = schedule.createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                UploadImgBitmapManager photoUtil = UploadImgBitmapManager.getInstance();
                final Bitmap bitmap = photoUtil.getBitmapFast(selectImg, selectImg.getImgUrl());
                GarteLinApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        clipImageView.setImageBitmap(bitmap);
                        showLoadingPrompt();

                        // 按原图尺寸和裁剪框计算最大缩放比例
                        int originW = selectImg.getWidth();
                        int originH = selectImg.getHeight();
                        // At 90 or 270 degrees width and height are swapped, so originW is the
                        // width after rotation.
                        if (selectImg.getDegree() == 90 || selectImg.getDegree() == 270) {
                            originW = selectImg.getHeight();
                            originH = selectImg.getWidth();
                        }
                        int originBitmapWidth = bitmap.getWidth();
                        // Original pixels per bitmap pixel; e.g. a 4000 px wide original decoded
                        // to a 1000 px wide bitmap gives 4.
                        float originToBitmapRatio = originW / (float) originBitmapWidth;
                        // Each limit converts the frame size into original pixels, then divides by
                        // the target wallpaper size and by the view's minimum zoom. With ratio 4
                        // and a 960 px frame the width limit is 3840 / WallpaperSize.width /
                        // getZoomMinScale(). The smaller of the two limits is used, so neither
                        // dimension goes past its own cap.
                        float widthLimit = clipRect.width() * originToBitmapRatio / WallpaperSize.width / clipImageView.getZoomMinScale();
                        float hegithLimit = clipRect.height() * originToBitmapRatio / WallpaperSize.height / clipImageView.getZoomMinScale();
                        float maxScale = Math.min(hegithLimit, widthLimit);
                        clipImageView.setZommMaxScale(maxScale);
                    }
                });
                worker.dispose();
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.back_btn:
                if(activity != null){
                    activity.onBackPressed();
                }
                break;
            case R.id.next_btn:
                showPromptContent();
                Scheduler schedule = Schedulers.io();
                Scheduler.Worker worker = schedule.createWorker();
                worker.schedule(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on the io worker, so the EXIF lookup stays off the main
                        // thread, and the shoot location is set on selectImg before imageItem is
                        // built from it below.
                        fillShootLocation(selectImg);
                        Matrix m = clipImageView.getMatrix();
                        float[] matrixValue = new float[9];
                        m.getValues(matrixValue);
                        RectF clipRect = clipImageView.getClipRect();
                        //clipRect修正
                        float beishu = matrixValue[0];
                        float w = clipRect.width();
                        float h = clipRect.height();
                        float offsetX = clipRect.left - matrixValue[Matrix.MTRANS_X];
                        float offsetY = clipRect.top - matrixValue[Matrix.MTRANS_Y];
                        offsetX = offsetX / beishu;
                        offsetY = offsetY / beishu;
                        offsetX = Math.max(0, offsetX);
                        offsetY = Math.max(0, offsetY);
                        w = w / beishu;
                        h = h / beishu;
                        selectImg.setClipOffsetX(offsetX);
                        selectImg.setClipOffsetY(offsetY);
                        selectImg.setClipRectW(w);
                        selectImg.setClipRectH(h);

                        selectImg.setOffsetX(matrixValue[Matrix.MTRANS_X]);
                        selectImg.setOffsetY(matrixValue[Matrix.MTRANS_Y]);
                        selectImg.setOffsetScale(beishu);
                        // Built after the offsets and scale are set on selectImg; the clip size is
                        // set on both objects later because it is known only after clipping.
                        final SelectImgBean imageItem = new SelectImgBean(selectImg);

                        File uploadPhotoDir = ImageFileUtils.getUploadPhotoDir(activity);
                        File clipPhoto = new File(uploadPhotoDir, "wallpaper_" + SystemClock.uptimeMillis() + ".jpg");

                        // The rect is in the coordinates of the displayed bitmap, whose size is
                        // passed along with it.
                        Bitmap dstSize = clipImageView.getCurrentBmp();
                        int displayW = dstSize.getWidth();
                        int displayH = dstSize.getHeight();
                        UploadImgBitmapManager photoUtil = UploadImgBitmapManager.getInstance();
                        Bitmap clipBitmap = photoUtil.clipOriBitmap(selectImg, new Point(displayW, displayH), new RectF(offsetX, offsetY, w + offsetX, h + offsetY));
                        // When clipping returns null, showLoadingPrompt is posted to the main
                        // thread and the worker ends without saving a file or leaving this screen.
                        if (clipBitmap == null) {
                            GarteLinApplication.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showLoadingPrompt();
                                }
                            });
                            worker.dispose();
                            return;
                        }
                        selectImg.setClipWidth(clipBitmap.getWidth());
                        selectImg.setClipHeight(clipBitmap.getHeight());
                        imageItem.setClipWidth(clipBitmap.getWidth());
                        imageItem.setClipHeight(clipBitmap.getHeight());
                        // The file is written before any navigation; its absolute path becomes
                        // both the image URL and the clip image URL of imageItem, so the next
                        // screen works from the cropped file.
                        ImageFileUtils.saveBitmap(clipBitmap, clipPhoto, 100);//质量100

                        String clipImgUrl = clipPhoto.getAbsolutePath();
                        imageItem.setImgUrl(clipImgUrl);
                        imageItem.setClipImgUrl(clipImgUrl);
                        GarteLinApplication.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // View work is posted to the main handler because this code runs
                                // on the io worker; the release view receives imageItem, not
                                // selectImg, and replaces this view in the container.
                                showLoadingPrompt();
                                ReleaseWallpaperView releaseWallpaperView = new ReleaseWallpaperView(activity);
                                releaseWallpaperView.bind(activity, imageItem, whereFromState);
                                replaceInContainer(releaseWallpaperView);
                            }
                        });

                        worker.dispose();
                    }
                });
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets black status and navigation bars with light icons and turns fitsSystemWindows off
        // so content draws under the bars; the gap calculation in setup works from full screen
        // sizes and subtracts the navigation bar height itself.
        ImmersionBar.with(activity)
                .statusBarColor(R.color.hei)
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(false)
                .navigationBarColor(R.color.hei)
                .fitsSystemWindows(false)
                .init();
    }
}
