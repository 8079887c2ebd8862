/*
 * Lets the user crop one of several chosen images to a lock-screen-shaped window and returns the
 * cropped bean. The image list and starting index come from the intent. A bottom strip backed by
 * ClipLockImgAdapter switches images, and each switch loads a bitmap on an io worker and shows it
 * in the zoomable clip view only if it is still the current image. The clip window is sized once,
 * after first layout, from the screen's aspect ratio. Pressing OK converts the on-screen window
 * into original-image pixels, rejects crops under 1440x3040, writes a JPEG of the crop and returns
 * the updated bean with RESULT_OK.
 */
package com.gartelin.haokanugc.uploadimg.clipimg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.clipimage.ClipCoverView;
import com.gartelin.foundation.clipimage.ClipZoomImageView;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;
import com.gartelin.haokanugc.uploadimg.upload.UploadImgBitmapManager;
import com.gartelin.haokanugc.uploadimg.upload.UploadImgFileUtil;

import java.io.File;
import java.util.ArrayList;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 此界面用于剪切锁屏
 *
 */
public class ClipLockImgActivity extends BaseActivity implements View.OnClickListener, onItemClickListener {

    /**
     * Intent keys: the starting index, the parcelable image list, and the result extra that
     * carries the cropped bean back.
     */
    public static final String KEY_EXTRA_SELECT_INTERGER_IMG = "extra_list_select_pos_img";
    public static final String KEY_EXTRA_LIST_PARCEABLE_IMGS = "extra_list_imgs";
    public static final String KEY_EXTRA_SELECTED_BEAN_RESULT = "extras_selected_bean_result";

    //需要的参数
    private ArrayList<SelectImgBean> mData = new ArrayList<>(9);
    /**
     * Index of the image being edited, default 0; the first layout reads mData.get at this index,
     * so it has to be valid for the list passed in.
     */
    private int mSelectedImgPos;

    private ImageView mBackImg;//返回按钮
    private ClipZoomImageView mClipImageView;//图片预览剪切区
    private ClipCoverView mClipCoverView;//四周的蒙板

    private RecyclerView mRecyclerView;//用于展示图片集合的
    private ClipLockImgAdapter mAdapter;//RecycleView 的适配器
    private LinearLayoutManager mManager;


    /**
     * The bean currently shown in the clip view; async loads compare against it to drop stale
     * results.
     */
    private SelectImgBean mSelectImgBean;
    /**
     * Horizontal inset of the clip window in pixels; the initial 46 is replaced once layout
     * supplies the real value.
     */
    private float mClipImageMarginRValue = 46f;


    private ImageView mIvSwichClip;//切换不同剪切版按钮
    private View mLoadingView;//loading框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_clip_lockimg);


        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        StatusBarUtil.statusBarOverrideContent(this);
        StatusBarUtil.hideNavigation(this);

        // With no list extra, mData stays empty.
        ArrayList<SelectImgBean> intentArray = getIntent().getParcelableArrayListExtra(KEY_EXTRA_LIST_PARCEABLE_IMGS);
        mSelectedImgPos = getIntent().getIntExtra(KEY_EXTRA_SELECT_INTERGER_IMG,0);
        if(intentArray != null){
            mData.addAll(intentArray);
        }

        initView();

    }

    private void initView() {
        findViewById(R.id.tv_ok).setOnClickListener(this);//完成剪切按钮

        mBackImg = (ImageView) findViewById(R.id.back);
        mBackImg.setOnClickListener(this);

        mClipImageView = (ClipZoomImageView) findViewById(R.id.clip_image_view);
        mClipCoverView = (ClipCoverView) findViewById(R.id.clip_cover_view);


        //底部的recycleView布局
        mRecyclerView = (RecyclerView) findViewById(R.id.bottom_recycle);
        mManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the same list and starting index, so its check starts on the image that
        // is shown.
        mAdapter = new ClipLockImgAdapter(this, mData,mSelectedImgPos);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);


        mClipImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the window is sized only on the first layout pass.
                mClipImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                mSelectImgBean = mData.get(mSelectedImgPos);

                //剪切区按屏幕宽高比例计算
                float clipViewW = (float) App.sScreenW * mClipImageView.getMeasuredHeight() / App.sScreenH;
                mClipImageMarginRValue = (App.sScreenW - clipViewW) / 2.0f;

                // Cover and clip view get the same left and right gap so the dimmed mask frames
                // exactly the area that is later cut out.
                mClipCoverView.setGap((int) mClipImageMarginRValue, 0, (int) mClipImageMarginRValue, 0);
                mClipImageView.setClipRect((int) mClipImageMarginRValue,0,(int) mClipImageMarginRValue,0);

                setImageBitmap(mSelectImgBean);//此时mClipImageView的宽高一定已获得到
            }
        });


    }


    /**
     * 在io线程加载bitmap，然后在主线程显示
     * @param selectImgBean
     */
    private void setImageBitmap(@NonNull final SelectImgBean selectImgBean) {
        showLoadingLayout();
        // A fresh io worker is used for each load; it unsubscribes itself after posting the
        // result.
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                // Decoding runs off the main thread; the bitmap is then handed to the main handler
                // because views may only be touched there.
                final Bitmap finalBitmap = UploadImgBitmapManager.getInstance().getBitmapFastForLockScreen(selectImgBean,
                        selectImgBean.rootImgUrl);
                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        // A dropped result leaves the loading view up; the load for the newer
                        // image dismisses it.
                        if(selectImgBean != mSelectImgBean){//用户快速切换图片的时候，不再显示前面的图片
                            return;
                        }

                    mClipImageView.setImageBitmap(finalBitmap);
                    dismissAllPromptLayout();
                    }
                });
                worker.unsubscribe();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (CommonUtil.isQuickClick(v)) return;
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_ok:
                LogHelper.e("times","---onclick R.id.tv_ok");
                onOkAction();

                break;
        }
    }





    /**
     * 点击完成后 将图片保存到指定目录
     */
    private void onOkAction() {
        // Leaves the screen only when saving succeeds; on the empty-bitmap or too-small failures
        // saveClipInfo has already shown a toast and the user stays to adjust the crop.
        if(saveClipInfo(mClipImageView, mSelectImgBean)){
            Intent intent = new Intent();
            if (mSelectImgBean != null) {
                intent.putExtra(KEY_EXTRA_SELECTED_BEAN_RESULT, mSelectImgBean);
            }

            setResult(Activity.RESULT_OK, intent);
            onBackPressed();
        }

    }

    /**
     *
     * @param clipImageView 保存剪切的边界数据到selectImgBean
     * @param selectImgBean
     * @return true表示保存成功，可退出，false表示完整大小小于1440x3040
     */
    private boolean saveClipInfo(ClipZoomImageView clipImageView, SelectImgBean selectImgBean) {
        if(clipImageView == null || selectImgBean == null){
            return false;
        }
        // Translation and scale of the displayed bitmap come from this matrix; clipRect is the
        // window in view pixels.
        Matrix matrix = clipImageView.getMatrix();
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        RectF clipRect = clipImageView.getClipRect();


        //结合matrix得到原图的offsetX,offsetY,offsetScale
        float temp_scale = matrixValues[Matrix.MSCALE_X];//认为宽高缩放一样
        // The window's left and top minus the bitmap's translation give its offset into the drawn
        // bitmap in view pixels. Dividing by the scale turns that into loaded-bitmap pixels,
        // clamped at 0 when the window starts left of or above the image. Example: window left 90,
        // translation 40 and scale 0.5 give an offset of 100.
        float offsetX = clipRect.left - matrixValues[Matrix.MTRANS_X];
        float offsetY = clipRect.top - matrixValues[Matrix.MTRANS_Y];
        float clipOffsetX = Math.max(0, offsetX / temp_scale);
        float clipOffsetY = Math.max(0, offsetY / temp_scale);
        float clipRectW = clipRect.width() / temp_scale;
        float clipRectH = clipRect.height() / temp_scale;


        // The bean keeps the raw view transform, alongside the clip rect in original pixels that
        // is set further down.
        selectImgBean.offsetX = matrixValues[Matrix.MTRANS_X];
        selectImgBean.offsetY = matrixValues[Matrix.MTRANS_Y];
        selectImgBean.offsetScale = temp_scale;

        LogHelper.d("cliplog", "clipimg saveClipInfo imgBean = " + selectImgBean
                + ", clipOffsetX = " + selectImgBean.clipOffsetX
                + ", clipOffsetY = " + selectImgBean.clipOffsetY
                + ", clipRectW = " + selectImgBean.clipRectW
                + ", clipRectH = " + selectImgBean.clipRectH);

        RectF temp = new RectF(clipOffsetX, clipOffsetY, clipOffsetX + clipRectW, clipOffsetY + clipRectH);
        RectF finalF = new RectF();//根据原图得到的原图的实际分辨率，得到剪切的结果
        Rect aimRect = new Rect();


        int rootWidth = selectImgBean.rootWidth;
        int rootHeight = selectImgBean.rootHeight;

        // A 90 or 270 degree rotation swaps the original's sides so that its width matches the
        // upright bitmap on screen.
        if (selectImgBean.rootDegree == 90 || selectImgBean.rootDegree == 270) {
            rootWidth = selectImgBean.rootHeight;
            rootHeight = selectImgBean.rootWidth;
        }


        Bitmap lastBitmap;//剪切后生成的bitmap
        Bitmap cashMid = clipImageView.getCurrentBmp();
        // Without a current bitmap there is nothing to cut, so saving is refused with a toast.
        if(cashMid == null){
            ToastManager.showShort(this,"当前加载的图片为空或者被销毁");
            return false;
        }

        // Truncated to whole pixels; Bitmap.createBitmap needs this rect inside cashMid's bounds,
        // which holds while the window lies over the image.
        int firstClip_offsetX = (int) clipOffsetX;
        int firstClip_offsetY = (int) clipOffsetY;
        int firstClip_rectW = (int) clipRectW;
        int firstClip_rectH = (int) clipRectH;


        lastBitmap = Bitmap.createBitmap(cashMid, firstClip_offsetX, firstClip_offsetY, firstClip_rectW, firstClip_rectH);
        //按原图宽度换算出原图上的剪切区域
        float rate = (float) rootWidth / cashMid.getWidth();
        finalF.left = temp.left * rate;
        finalF.top = temp.top * rate;
        finalF.right = temp.right * rate;
        finalF.bottom = temp.bottom * rate;
        // roundOut widens to the enclosing integer rect, so fractional edges never shrink the size
        // tested next.
        finalF.roundOut(aimRect);


        int temp_w = aimRect.width();
        int temp_h = aimRect.height();

        // Both sides must meet the minimum on the original; a rejected crop leaves the bean's clip
        // fields unchanged, though its offset and scale were already written above.
        if (temp_w < 1440 || temp_h < 3040) {//还需要照片满足大小要求
            ToastManager.showCenter(this,"剪切图片至少需要1440x3040");
            return false;
        }

        selectImgBean.clipOffsetX = aimRect.left;
        selectImgBean.clipOffsetY = aimRect.top;
        selectImgBean.clipRectW = aimRect.width();
        selectImgBean.clipRectH = aimRect.height();

        if (lastBitmap != null) {
            // The file is named by uptime millis with a _lock.jpg suffix and saved at quality 50;
            // imgUrl then points at the crop, so views bound from this bean afterwards show the
            // cut image.
            File clipFile = new File(UploadImgFileUtil.getClipDir(this), SystemClock.uptimeMillis() + "_lock.jpg");
            UploadImgFileUtil.saveBitmapToFile(lastBitmap, clipFile, 50);
            selectImgBean.imgUrl = clipFile.getAbsolutePath();
        }





        return true;
    }

    /**
     * 选择的图片变化了
     *
     * @param view
     */
    @Override
    public void onItemClick(Object view) {
        // Re-selecting the image already shown does nothing.
        if (view == mSelectImgBean) return;

        showLoadingLayout();
        mSelectImgBean = (SelectImgBean) view;
        setImageBitmap(mSelectImgBean);
        // The strip's check moves to the new index, and mSelectedImgPos follows so it keeps naming
        // the shown image.
        mAdapter.refreshCheckItem(mData.indexOf(view));
        mSelectedImgPos = mData.indexOf(mSelectImgBean);
    }



}
