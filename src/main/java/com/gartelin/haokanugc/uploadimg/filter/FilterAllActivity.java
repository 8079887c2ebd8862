/*
 * Shows every selected image as a GPU-rendered preview in a horizontal strip, with a filter picker
 * at the bottom whose choice applies to all images at once. Each preview's edit button opens a
 * single-image editor, and that editor's result updates only the matching image. The images come
 * from the intent extra "images", the draft id from "draftid", and the ratio from
 * KEY_INTENT_RATIO. Each chosen filterType is written into the image's own SelectImgBean, so the
 * same list handed to UploadImgActivity carries the choices. Bitmaps are decoded on an RxJava io
 * worker and applied on the main handler, and EventBus events about upload or draft saving close
 * the screen.
 */
package com.gartelin.haokanugc.uploadimg.filter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.gartelin.event.EventSaveDraftSuccess;
import com.gartelin.event.EventUploadImgBegin;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.uploadimg.clipimg.MyBitmapManager;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;
import com.gartelin.haokanugc.uploadimg.upload.UploadImgActivity;
import com.gartelin.pubic.App;
import com.gartelin.pubic.base.BaseActivity;
import com.gartelin.pubic.base.onItemClickListener;
import com.gartelin.pubic.logsys.LogHelper;
import com.gartelin.pubic.util.CommonUtil;
import com.gartelin.pubic.util.DisplayUtil;
import com.gartelin.pubic.util.StatusBarUtil;
import com.gartelin.pubic.util.ToastManager;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class FilterAllActivity extends BaseActivity implements View.OnClickListener, onItemClickListener {

    /**
     * Request code for FilterSingleActivity. FilterAllImgHolder starts that activity with it, and
     * onActivityResult only acts on a result carrying this code.
     */
    public static final int STARTCODE_SINGL_EFILTER = 100;
    private RecyclerView mBottomRecyclerView;

    /**
     * Replaced in onCreate by the intent's list. Each holder keeps a reference to the same bean
     * objects, so filter changes made through a holder show up in this list when it is forwarded.
     */
    private ArrayList<SelectImgBean> mImgData = new ArrayList<>();
    private ArrayList<FilterBean> mFilterData = new ArrayList<>();

    private ArrayList<SelectImgBean> mData;
    /**
     * One holder per image, in mImgData order. It is used both to apply a filter to every image
     * and to find the one image a FilterSingleActivity result refers to.
     */
    private ArrayList<FilterAllImgHolder> mImgViewList = new ArrayList<>();
    private String mDraftId;

    /**
     * Height-to-width factor used in initImgRecy, so that imgH = imgW * mImgRatio. The value 1.0
     * selects the larger square layout.
     */
    public float mImgRatio = 1.0f;
    public static final String KEY_INTENT_RATIO = "ratio";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filterall);
        StatusBarUtil.setStatusBarTxtColorDark(FilterAllActivity.this, true);
        StatusBarUtil.setStatusBarBgColor(FilterAllActivity.this, R.color.bai);

        View mLoadingView = findViewById(R.id.progress_bar);
        setPromptLayout(mLoadingView, null, null, null);

        // Needed for the two @Subscribe onEvent methods to be called. It is balanced by the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);

        mDraftId = getIntent().getStringExtra("draftid");
        mImgRatio = getIntent().getFloatExtra(KEY_INTENT_RATIO, 1.0f);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);

        // This list must hold at least one image, because both initImgRecy and initFiltersRecy
        // read element 0.
        mImgData = getIntent().getParcelableArrayListExtra("images");
        // Building the views is deferred to a later main-thread message, so it runs after onCreate
        // has returned.
        App.sMainHanlder.post(new Runnable() {
            @Override
            public void run() {
                initImgRecy();
                initFiltersRecy();
            }
        });
    }

    /**
     * Adds one preview card per image to the container. A ratio of exactly 1.0 gives 320dp
     * squares; any other ratio gives 210dp-wide cards. For example, a ratio of 1.5 gives cards
     * 210dp wide and 315dp tall, converted to pixels.
     */
    public void initImgRecy() {
        int imgW;
        int imgH;
        // An 8dp gap. The first of several cards gets twice this as its left margin, and each
        // later card gets it once.
        int w = DisplayUtil.dip2px(this, 8);
        if (mImgRatio == 1.0f) {
            imgW = DisplayUtil.dip2px(this, 320);
            imgH = imgW;
        } else {
            imgW = DisplayUtil.dip2px(this, 210);
            imgH = (int) (imgW * mImgRatio);
        }

        LinearLayout mContainer = (LinearLayout) findViewById(R.id.itemcontainer);
        if (mImgData.size() > 1) {
            for (int i = 0; i < mImgData.size(); i++) {
                SelectImgBean bean = mImgData.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.activity_filterall_imgitem, mContainer, false);
                FilterAllImgHolder imageHolder = new FilterAllImgHolder(this, view, bean);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgW, imgH);
                if (i == 0) {
                    lp.leftMargin = 2 * w;
                } else {
                    lp.leftMargin = w;
                }

                view.setLayoutParams(lp);

                mContainer.addView(view);

                // Runs after addView and returns at once. The bitmap and filter are attached to
                // the preview later, from the io worker.
                setImageBitmap(imageHolder.mGpuImage, bean);
                mImgViewList.add(imageHolder);
            }
        } else {
            SelectImgBean bean = mImgData.get(0);

            View view = LayoutInflater.from(this).inflate(R.layout.activity_filterall_imgitem, mContainer, false);
            FilterAllImgHolder imageHolder = new FilterAllImgHolder(this, view, bean);

            imageHolder.mEdit.setVisibility(View.GONE);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgW, imgH);
            lp.leftMargin = (int) ((App.sScreenW - imgW) * 0.5f);

            view.setLayoutParams(lp);

            mContainer.addView(view);

            setImageBitmap(imageHolder.mGpuImage, bean);
            mImgViewList.add(imageHolder);
        }
    }

    /**
     * getData returns new beans on every call. The loop marks only the first filter whose type
     * equals the first image's filterType, so the picker starts on that image's filter. If no type
     * matches, no filter is marked.
     */
    public void initFiltersRecy() {
        mFilterData = FilterFactory.getInstance().getData();

        SelectImgBean firstBean = mImgData.get(0);
        for (int i = 0; i < mFilterData.size(); i++) {
            FilterBean tmp = mFilterData.get(i);
            if (tmp.filterType == firstBean.filterType) {
                tmp.isSelected = true;
                break;
            }
        }

        mBottomRecyclerView = (RecyclerView) findViewById(R.id.bottomrecy);
        mBottomRecyclerView = (RecyclerView) findViewById(R.id.bottomrecy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mBottomRecyclerView.setLayoutManager(layoutManager);
        mBottomRecyclerView.setHasFixedSize(true);

        mBottomRecyclerView.setItemAnimator(new DefaultItemAnimator());
        int left = DisplayUtil.dip2px(this, 8);
        // Insets only the item at adapter position 0 by 8dp on the left, which gives the list a
        // leading gap without adding space between items.
        mBottomRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    outRect.set(left, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });

        // The activity is the adapter's listener, so picking a filter in the list calls
        // onItemClick below.
        FilterAllFilterAdapter mAdapter = new FilterAllFilterAdapter(this, mFilterData);
        mBottomRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that CommonUtil.isQuickClick reports are dropped before any navigation
        // happens.
        if (CommonUtil.isQuickClick(v))
            return;

        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            // Forwards the same bean list, which now holds the chosen filterType values, together
            // with the draft id.
            case R.id.tv_next:
                Intent intent = new Intent(this, UploadImgActivity.class);
                intent.putParcelableArrayListExtra("images", mImgData);
                intent.putExtra("draftid", mDraftId);
                startActivity(intent);
                startActivityAnim();
                break;
            default:
                break;
        }
    }

    /**
     * If the loading prompt is already showing, only a toast is shown. Otherwise the loading
     * prompt is shown, the work runs on an io worker, and the main handler hides the prompt and
     * opens UploadImgActivity.
     */
    public void clickNext() {
        if (isShowLoadingLayout()) {
            ToastManager.showShort(this, "处理图片中, 请稍后...");
            return;
        }

        showLoadingLayout();

        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                try {

                    for (int i = 0; i < mImgViewList.size(); i++) {
                        FilterAllImgHolder holder = mImgViewList.get(i);
                    }

                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            System.gc();
                            dismissAllPromptLayout();

                            Intent intent = new Intent(FilterAllActivity.this, UploadImgActivity.class);
                            intent.putParcelableArrayListExtra("images", mImgData);
                            intent.putExtra("draftid", mDraftId);
                            startActivity(intent);

                            startActivityAnim();
                        }
                    });

                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                    ToastManager.showShort(FilterAllActivity.this, "您有图片太大, 请尝试压缩图片,或者去除滤镜后再次上传");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Releases the worker once its single task has run, whether that task succeeded or
                // threw.
                worker.unsubscribe();
            }
        });
    }

    /**
     * Returns the "fiterdir" folder inside the external cache directory, creating it and any
     * missing parents first if it does not exist.
     */
    public File getFiterDir() {
        File path = getExternalCacheDir();
        File file = new File(path, "fiterdir");
        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    /**
     * Every image gets its own filter object from FilterFactory.getFilter. Each image's bean
     * records the new type, so a later edit or upload sees the same filter.
     */
    @Override
    public void onItemClick(Object o) {
        FilterBean filterBean = (FilterBean) o;

        for (int i = 0; i < mImgViewList.size(); i++) {
            MyGpuImage gpuImage = mImgViewList.get(i).mGpuImage;
            gpuImage.setFilter(FilterFactory.getFilter(this, filterBean.filterType));

            SelectImgBean imgBean = mImgViewList.get(i).mBean;
            imgBean.filterType = filterBean.filterType;
        }
    }

    /**
     * The bitmap is decoded on an io worker. The main thread then sets the bean's filter before
     * the image, so the first frame is drawn with that filter. setImage is called even when
     * getBitmapFast returns null.
     */
    private void setImageBitmap(MyGpuImage gpuImage, @NonNull SelectImgBean selectImgBean) {
        showLoadingLayout();

        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                Bitmap bitmap = MyBitmapManager.getInstance().getBitmapFast(selectImgBean, selectImgBean.imgUrl);

                if (bitmap != null) {
                    LogHelper.d("devtag", "clipimg setImageBitmap w = " + bitmap.getWidth() + ", h = " + bitmap.getHeight()
                            + ", bitmap = " + bitmap);
                }

                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        gpuImage.setFilter(FilterFactory.getFilter(FilterAllActivity.this, selectImgBean.filterType));
                        gpuImage.setImage(bitmap);

                        dismissAllPromptLayout();
                    }
                });

                worker.unsubscribe();
            }
        });
    }

    /**
     * Only the first holder whose bean has the returned checkedPos is updated. The returned bean
     * is a separate object from the holder's bean, so its filterType is copied onto the holder's
     * bean, which is the one stored in mImgData. If no holder matches, nothing changes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == STARTCODE_SINGL_EFILTER) {

            SelectImgBean selectImgBean = data.getParcelableExtra("bean");

            int checkedPos = selectImgBean.checkedPos;

            FilterAllImgHolder targetHolder = null;

            for (int i = 0; i < mImgViewList.size(); i++) {
                FilterAllImgHolder vh = mImgViewList.get(i);
                if (vh.mBean.checkedPos == checkedPos) {
                    targetHolder = vh;
                    break;
                }
            }

            if (targetHolder != null) {
                targetHolder.mBean.filterType = selectImgBean.filterType;
                targetHolder.mGpuImage.setFilter(FilterFactory.getFilter(this, targetHolder.mBean.filterType));
            }
        }
    }

    /**
     * The holders are dropped before unregistering from EventBus, and super.onDestroy runs last.
     */
    @Override
    protected void onDestroy() {
        mImgViewList.clear();

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where finish() may be called. The
     * EventSaveDraftSuccess handler below works the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventUploadImgBegin event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventSaveDraftSuccess event) {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
