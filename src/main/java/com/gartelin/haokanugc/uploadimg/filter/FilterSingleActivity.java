/*
 * Shows one selected image in a GL preview and lets the user pick a filter for it from a
 * horizontal list. onCreate reads the SelectImgBean from the intent and sizes the GLSurfaceView.
 * It binds a MyGpuImage to that view, builds the filter list and applies the bean's current
 * filter. Only then does it start decoding the bitmap. The decode runs on an RxJava io worker and
 * hands the result back through App.sMainHanlder. Tapping a filter changes both the preview and
 * mSelectImgBean.filterType. Confirm returns the bean to the caller only when that type differs
 * from the one the screen opened with.
 */
package com.gartelin.haokanugc.uploadimg.filter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.uploadimg.clipimg.MyBitmapManager;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;
import com.gartelin.pubic.App;
import com.gartelin.pubic.base.BaseActivity;
import com.gartelin.pubic.base.onItemClickListener;
import com.gartelin.pubic.logsys.LogHelper;
import com.gartelin.pubic.util.CommonUtil;
import com.gartelin.pubic.util.DisplayUtil;
import com.gartelin.pubic.util.StatusBarUtil;

import java.util.ArrayList;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class FilterSingleActivity extends BaseActivity implements onItemClickListener, View.OnClickListener {
    public static final String KEY_INTENT_BEAN = "bean";
    public static final String KEY_INTENT_FILTER = "filter";

    private RecyclerView mRecyclerView;
    private GLSurfaceView mGlSurfaceView;
    private MyGpuImage mGpuImage;
    private View mTopBar;

    private LinearLayoutManager mManager;
    private SelectImgBean mSelectImgBean;
    /**
     * Copy of the bean's filter type at launch; onItemClick overwrites mSelectImgBean.filterType,
     * so this is the only record that lets confirm tell whether anything changed.
     */
    private int mOriginalFilterType;
    private FilterAllFilterAdapter mAdapter;
    private ArrayList<FilterBean> mFilterData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        StatusBarUtil.setStatusBarBgColor(this, R.color.bai);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);

        View mLoadingView = findViewById(R.id.progress_bar);
        setPromptLayout(mLoadingView, null, null, null);

        mSelectImgBean = getIntent().getParcelableExtra(KEY_INTENT_BEAN);
        // mSelectImgBean must be set before initFilters runs, because initFilters marks the
        // selected entry by comparing against its filterType.
        mOriginalFilterType = mSelectImgBean.filterType;
        // A missing "ratio" extra defaults to 1, which gives a square preview as wide as the
        // screen; any other value is height divided by width for a 225dp-wide view.
        float ratio = getIntent().getFloatExtra("ratio", 1);
        mGlSurfaceView = findViewById(R.id.glsurfaceview);
        if (ratio == 1) {
            ViewGroup.LayoutParams params = mGlSurfaceView.getLayoutParams();
            params.width = App.sScreenW;
            params.height = App.sScreenW;
            mGlSurfaceView.setLayoutParams(params);
        } else {
            int itemW = DisplayUtil.dip2px(this, 225);
            // For example, if 225dp converts to 450 px and ratio is 1.5, the view becomes 450 x
            // 675 px; the cast truncates any fraction.
            int itemH = (int)(itemW * ratio);
            ViewGroup.LayoutParams params = mGlSurfaceView.getLayoutParams();
            params.width = itemW;
            params.height = itemH;
            mGlSurfaceView.setLayoutParams(params);
        }

        mGpuImage = new MyGpuImage(FilterSingleActivity.this);
        mGpuImage.setGLSurfaceView(mGlSurfaceView);

        initFilters();

        // The starting filter is set before the image arrives, so the first frame drawn for the
        // bitmap already shows the bean's current filter.
        mGpuImage.setFilter(FilterFactory.getFilter(this, mOriginalFilterType));

        setImageBitmap(mSelectImgBean);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // GLSurfaceView has to be told about activity pause and resume so its render thread stops
        // and its GL context can be rebuilt.
        if (mGlSurfaceView != null) {
            mGlSurfaceView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGlSurfaceView != null) {
            mGlSurfaceView.onResume();
        }
    }

    public void initFilters() {
        // The isSelected flags below are written straight onto the beans returned by the factory;
        // exactly the entry whose type matches the bean ends up flagged.
        mFilterData = FilterFactory.getInstance().getData();
        for (int i = 0; i < mFilterData.size(); i++) {
            FilterBean filterBean = mFilterData.get(i);
            if (filterBean.filterType == mSelectImgBean.filterType) {
                filterBean.isSelected = true;
            } else {
                filterBean.isSelected = false;
            }
        }

        mRecyclerView = findViewById(R.id.bottomrecy);
        mRecyclerView = findViewById(R.id.bottomrecy);
        mManager = new LinearLayoutManager(FilterSingleActivity.this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // An 8dp inset is applied only to position 0, so the row starts indented and the items
        // after it sit flush against each other.
        final int left = DisplayUtil.dip2px(FilterSingleActivity.this, 8);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.set(left, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });

        mAdapter = new FilterAllFilterAdapter(this, mFilterData);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(Object data) {
        // The adapter hands back the clicked FilterBean. The preview changes at once, and the type
        // is stored on the bean that confirm returns.
        FilterBean bean = (FilterBean) data;
        mGpuImage.setFilter(FilterFactory.getFilter(this, bean.filterType));
        mSelectImgBean.filterType = bean.filterType;
    }

    private void setImageBitmap(@NonNull final SelectImgBean selectImgBean) {
        showLoadingLayout();
        // Decoding runs on an io worker so the UI thread is not blocked, and the loading layout
        // stays up until the main-thread post finishes.
        Scheduler.Worker worker = Schedulers.io().createWorker();
        Action0 action1 = new Action0() {
            @Override
            public void call() {
                // The bitmap may be null; logging is then skipped, and null is still passed on to
                // setImage.
                Bitmap bitmap = MyBitmapManager.getInstance().getBitmapFast(selectImgBean, selectImgBean.imgUrl);
                if (bitmap != null) {
                    LogHelper.d("sampleuser", "clipimg setImageBitmap w = " + bitmap.getWidth() + ", h = " + bitmap.getHeight() + ", bitmap = " + bitmap);
                }
                // mGpuImage and the prompt layout are view-side objects, so they are updated on
                // the main thread through the shared handler.
                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        mGpuImage.setImage(bitmap);
                        dismissAllPromptLayout();
                    }
                });
                // The worker is unsubscribed once its single task has posted its result, which
                // releases it after this one use.
                worker.unsubscribe();
            }
        };
        worker.schedule(action1);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view within the quick-click window are ignored.
        if (CommonUtil.isQuickClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.cancel:
                onBackPressed();
                break;
            case R.id.confirm:
                // If the filter is unchanged, the screen closes without calling setResult.
                if (mOriginalFilterType == mSelectImgBean.filterType) {
                    onBackPressed();
                } else {
                    // The launching intent is reused as the result data, with the updated bean
                    // stored under KEY_INTENT_BEAN; -1 is the value of RESULT_OK.
                    Intent intent = getIntent();
                    intent.putExtra(KEY_INTENT_BEAN, mSelectImgBean);
                    setResult(-1, intent);
                    onBackPressed();
                }
                break;
        }
    }

}
