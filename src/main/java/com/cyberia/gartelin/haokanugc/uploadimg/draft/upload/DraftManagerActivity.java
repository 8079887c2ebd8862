/*
 * Shows saved upload drafts in a three-column grid. Tapping a tile outside edit mode opens that
 * draft for publishing; in edit mode, taps mark tiles for deletion and a bottom delete button
 * slides into view. Drafts come from DraftUploadModel.getDraftUploadDataList and go into the
 * nested DraftImgAdapter. The list reloads on creation and whenever an EventUploadImgBegin or
 * DraftChangedEvent arrives through EventBus, which the activity registers for in onCreate and
 * unregisters from in onDestroy. The delete button is shown and hidden by animating its bottom
 * margin between zero and minus its own height, and both animations share currentMarginBottom.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.draft.upload;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.util.WrapContentGridLayoutManager;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;
import com.cyberia.gartelin.haokanugc.uploadimg.activity.PublishUploadActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.DraftChangedEvent;
import com.cyberia.gartelin.event.EventUploadImgBegin;
import unnamed.DensityUtil;
import unnamed.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.Glide;
import com.cyberia.gartelin.haokanugc.gpuimageplus.GpuImageManager;
import unnamed.ItemFadeAnimator;
import com.cyberia.gartelin.haokanugc.uploadimg.data.PublishLiveData;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ClickUtils;
import androidx.annotation.NonNull;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import unnamed.LanguageUtil;

/**
 * 草稿箱列表页
 */
public class DraftManagerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_close;
    private TextView tv_edit;
    private TextView tv_title;
    private TextView tv_bottom_delete;

    private RecyclerView recycler_draft;

    /**
     * Tracks the activity's edit state; the adapter keeps its own flag, so enterEditMode and
     * quitEditMode always set both together.
     */
    private boolean isEditMode = false;
    private WrapContentGridLayoutManager mManager;
    private DraftImgAdapter adapter;
    /**
     * Set in initDatas to 44dp converted to pixels; its negative is the margin that moves the
     * delete button down by its own height.
     */
    private int height_bottom_btn = 0;
    /**
     * Holds the last margin written by either animation and starts at -height_bottom_btn, so a new
     * animation can begin from wherever the button currently is.
     */
    private int currentMarginBottom = 0;
    private final int animDuration = 200;

    /**
     * The cast requires the delete button's parent to be a RelativeLayout.
     */
    private void changeBottomBtnMarginBottom() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_bottom_delete.getLayoutParams();
        params.bottomMargin = currentMarginBottom;
        tv_bottom_delete.setLayoutParams(params);
    }

    /**
     * Only success is acted on: it posts a DraftChangedEvent with a null payload, which reaches
     * onEvent(DraftChangedEvent) below and reloads the grid. Failure and empty callbacks leave the
     * screen as it is.
     */
    private void clearDrafts(ArrayList<DraftDBUploadBean> mdata) {
        showDraftDialog_Delete(mdata, new onDataResponseListener<Object>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataEmpty() {

            }

            @Override
            public void onDataSucess(Object data) {
                EventBus.getDefault().post(new DraftChangedEvent(null));
            }

            @Override
            public void onDataFailed(String msg) {

            }

            @Override
            public void onNetError() {

            }
        });
    }


    private void enterEditMode() {
        isEditMode = true;
        img_close.setVisibility(View.GONE);
        tv_title.setVisibility(View.GONE);
        tv_edit.setText(LanguageUtil.getString("cancel",R.string.cancel));
        // Starting from currentMarginBottom instead of the hidden value means that if a hide
        // animation is still running, the slide begins from the button's current position.
        showBottomBtn(currentMarginBottom);
        if (adapter != null) {
            adapter.openEditMode();
        }
    }

    private void hiddenBottomBtn() {

        // Runs a 200 ms linear animation from the current margin down to minus the button height.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(currentMarginBottom, -height_bottom_btn);
        valueAnimator.setDuration(animDuration);
        valueAnimator.setInterpolator(new LinearInterpolator());

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();

                currentMarginBottom = animatedValue;
                // If edit mode is entered again before this animation ends, it keeps updating
                // currentMarginBottom but stops moving the button, so the show animation alone
                // positions it.
                if (!isEditMode) {
                    changeBottomBtnMarginBottom();
                }
            }
        });
        valueAnimator.start();

    }

    private void initDatas() {
        height_bottom_btn = DensityUtil.dip2px(this, 44f);
        currentMarginBottom = -height_bottom_btn;

        // The column count here must stay in step with the divisor 3f and the 2dp allowance in
        // DraftImgAdapter's tile size.
        int column = 3;
        mManager = new WrapContentGridLayoutManager(this, column);
        mManager.setOrientation(RecyclerView.VERTICAL);
        recycler_draft.setLayoutManager(mManager);

        recycler_draft.setItemAnimator(new ItemFadeAnimator());

        int div = DensityUtils.dp2px(this, 1f);
        // Every tile gets a 1dp bottom gap, and every tile except the last column gets a 1dp right
        // gap, so each row has two horizontal gaps in total.
        recycler_draft.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int spanIndex = ((GridLayoutManager.LayoutParams) (view.getLayoutParams())).getSpanIndex();
                if (spanIndex != column - 1) {
                    outRect.right = div;
                }
                outRect.bottom = div;
            }
        });

        loadDatasForRecycler();
    }


    private void initViews() {
        img_close = findViewById(R.id.img_close);
        tv_edit = findViewById(R.id.tv_edit);
        tv_edit.setText(LanguageUtil.getString("edit",R.string.edit));
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(LanguageUtil.getString("draft",R.string.draft));
        tv_bottom_delete = findViewById(R.id.tv_bottom_delete);
        tv_bottom_delete.setText(LanguageUtil.getString("draftDelete", R.string.draftDelete));

        recycler_draft = findViewById(R.id.recycler_draft);

        img_close.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        tv_bottom_delete.setOnClickListener(this);

    }

    /**
     * An empty result hides the grid and disables and dims the edit button. A successful result
     * shows the grid and enables the edit button. Failure and network error only hide the grid.
     */
    private void loadDatasForRecycler() {
        DraftUploadModel.getDraftUploadDataList(this, new onDataResponseListener<List<UploadBean>>() {

            @Override
            public void onBegin() {

            }

            @Override
            public void onDataEmpty() {

                recycler_draft.setVisibility(View.GONE);
                tv_edit.setEnabled(false);
                tv_edit.setAlpha(0.6f);
            }

            @Override
            public void onDataSucess(List<UploadBean> data) {
                recycler_draft.setVisibility(View.VISIBLE);
                tv_edit.setEnabled(true);
                tv_edit.setAlpha(1f);
                // The adapter is created once, with the application context, and attached to the
                // grid. Later loads swap in the new list and redraw every item.
                if (adapter == null) {
                    adapter = new DraftImgAdapter(getApplicationContext());
                    adapter.setDatas(data);
                    recycler_draft.setAdapter(adapter);
                } else {
                    adapter.setDatas(data);
                    adapter.notifyDataSetChanged();
                }

                // The listener is set again on every successful load. PublishLiveData receives the
                // bean before PublishUploadActivity is launched.
                adapter.setOnSelectListener(new DraftImgAdapter.OnDraftSelectListener() {
                    @Override
                    public void onSelectChange(UploadBean bean) {

                        PublishLiveData.getInstance().setValue(bean);
                        PublishUploadActivity.launchWithFlag(DraftManagerActivity.this);

                    }
                });
            }

            @Override
            public void onDataFailed(String msg) {
                recycler_draft.setVisibility(View.GONE);
            }

            @Override
            public void onNetError() {
                recycler_draft.setVisibility(View.GONE);
            }

        });

    }

    /**
     * Reverses enterEditMode: restores the close button, title and edit label, hides the check
     * marks and slides the delete button out.
     */
    private void quitEditMode() {
        isEditMode = false;
        img_close.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        tv_edit.setText(LanguageUtil.getString("edit", R.string.edit));
        hiddenBottomBtn();
        if (adapter != null) {
            adapter.closeEditMode();
        }
    }

    private void showBottomBtn(int startValue) {

        // Animates from startValue up to a margin of 0, which is the button's resting position.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, 0);
        valueAnimator.setDuration(animDuration);
        valueAnimator.setInterpolator(new LinearInterpolator());

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();

                currentMarginBottom = animatedValue;
                if (isEditMode) {
                    changeBottomBtnMarginBottom();
                }
            }
        });
        valueAnimator.start();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_edit:
                if (isEditMode) {
                    quitEditMode();
                } else {
                    enterEditMode();
                }
                break;
            // Edit mode is left first. The marked beans are then converted into a new list before
            // the selection is cleared, so clearing does not empty choosed. The redraw resets the
            // check marks, and clearDrafts runs only when something was marked.
            case R.id.tv_bottom_delete:
                quitEditMode();
                ArrayList<DraftDBUploadBean> choosed = adapter.getDraftDatasChoosedToDelete();
                adapter.datas_selected_delete.clear();
                adapter.notifyDataSetChanged();
                if (choosed.size() > 0) {
                    clearDrafts(choosed);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft_manager);
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it already happened.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initViews();
        initDatas();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because reloading touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventUploadImgBegin event) {
        loadDatasForRecycler();
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DraftChangedEvent event) {
        loadDatasForRecycler();
    };

    /**
     * Binds one square tile per UploadBean. It keeps its own edit flag and a shared list of beans
     * marked for deletion, and remembers every holder it creates so that switching edit mode can
     * update check marks without a rebind.
     */
    public static class DraftImgAdapter extends DefaultHFRecyclerAdapter {
        private Context mContext;
        private List<UploadBean> datas = new ArrayList<>();
        private GpuImageManager gpuImageManager;
        private OnDraftSelectListener mOnSelectListener;
        /**
         * Tile height in pixels, worked out once from the screen width. Example: a 1080px screen
         * with a 6px 2dp allowance gives (1080 − 6) / 3 = 358.
         */
        private int mItemH;
        private boolean isEditMode = false;
        /**
         * Beans marked for deletion. Membership checks use List.contains and remove, so they
         * depend on UploadBean's equals. The list survives setDatas, so marks carry across reloads
         * for entries that compare equal.
         */
        private List<UploadBean> datas_selected_delete = new ArrayList<>();

        /**
         * Holders are added here as they are created and are never removed, so this list covers
         * recycled off-screen holders too.
         */
        private List<DraftImgHolder> mHolders = new ArrayList<>();

        public interface OnDraftSelectListener {

            void onSelectChange(UploadBean bean);
        }

        public DraftImgAdapter(Context mContext) {
            super();
            this.mContext = mContext;
            int widthPx = mContext.getResources().getDisplayMetrics().widthPixels;
            mItemH = (int) ((widthPx - DensityUtils.dp2px(mContext, 2f)) / 3f);
            gpuImageManager = GpuImageManager.getInstance(mContext);
        }

        public void setDatas(List<UploadBean> datas) {
            // Stores the caller's list reference; callers that reuse the adapter must call
            // notifyDataSetChanged afterwards, as loadDatasForRecycler does.
            this.datas = datas;
        }

        @Override
        public int getContentItemCount() {
            // A null list is treated as having no items.
            return datas != null ? datas.size() : 0;
        }

        @Override
        public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_draftmanager, parent, false);
            DraftImgHolder holder = new DraftImgHolder(view);
            return holder;
        }


        public void setOnSelectListener(OnDraftSelectListener mOnSelectListener) {
            this.mOnSelectListener = mOnSelectListener;
        }

        public void closeEditMode() {
            isEditMode = false;
            changEditMode();
        }

        /**
         * Changes only the check mark's visibility on each known holder; renderView sets the same
         * visibility again on every bind.
         */
        private void changEditMode() {
            for (DraftImgHolder holder : mHolders) {
                holder.changeSelectedStatus(isEditMode);
            }
        }


        public class DraftImgHolder extends DefaultViewHolder {
            private ImageView img_draft;
            private ImageView img_choose;

            private ImageView img_tyoe_group;
            private ImageView img_type_video;
            private ImageView img_type_wp_or_story;

            private RelativeLayout rl_draftmanager_item;
            private boolean isChoosed = false;//删除模式下的选中状态
            private UploadBean boundBean;

            public DraftImgHolder(View itemView) {
                super(itemView);
                // Only the height is forced to mItemH. A new square params object is made only
                // when inflation left none.
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(mItemH, mItemH);
                }
                layoutParams.height = mItemH;
                itemView.setLayoutParams(layoutParams);

                rl_draftmanager_item = itemView.findViewById(R.id.rl_draftmanager_item);
                img_draft = itemView.findViewById(R.id.img_draft);
                img_tyoe_group = itemView.findViewById(R.id.img_tyoe_group);
                img_type_video = itemView.findViewById(R.id.img_type_video);
                img_type_wp_or_story = itemView.findViewById(R.id.img_type_wp_or_story);
                img_choose = itemView.findViewById(R.id.img_choose);

                // Registers the holder so changEditMode can reach it.
                mHolders.add(this);
            }

            private void changeSelectedStatus(boolean isEditMode) {
                img_choose.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            }

            @Override
            public void renderView(final int position) {

                final UploadBean uploadBean = datas.get(position);
                // Remembers which bean this holder shows now. The bitmap callback compares against
                // it, so a late result for a holder that has since been rebound is dropped.
                boundBean = uploadBean;
                // The first image decides the thumbnail, the filter and the type badge, so imgList
                // must not be empty.
                SelectImgBean mBean = uploadBean.imgList.get(0);
                if (uploadBean.isVideo) {
                    Glide
                            .with(mContext)
                            .load(uploadBean.videoLocalCoverUrl)
                            .into(img_draft);
                } else {
                    // SimpleTarget is not tied to img_draft, so any earlier request on the view is
                    // cleared before loading the photo.
                    Glide.with(mContext).clear(img_draft);
                    Glide
                            .with(mContext)
                            .asBitmap()
                            .load(mBean.getImgUrl())
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                                    // The scaling and filtering are posted to the main handler so
                                    // the final setImageBitmap runs on the main thread.
                                    GarteLinApplication.mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (boundBean != uploadBean) {
                                                return;
                                            }
                                            // Each side over BITMAP_MAX_WH gets a scale rounded
                                            // down to two decimals, and the smaller scale wins.
                                            // Example: 4000x3000 gives 0.27 and 0.36, so 0.27 is
                                            // used, yielding 1080x810. Rounding down keeps both
                                            // sides at or under 1080.
                                            float widthScale = 1f;
                                            int width = resource.getWidth();
                                            if (width > BITMAP_MAX_WH) {
                                                widthScale = new BigDecimal(BITMAP_MAX_WH).divide(
                                                        new BigDecimal(width), 2, RoundingMode.DOWN).floatValue();
                                            }
                                            int height = resource.getHeight();
                                            float heightScale = 1f;
                                            if (height > BITMAP_MAX_WH) {
                                                heightScale = new BigDecimal(BITMAP_MAX_WH).divide(
                                                        new BigDecimal(height), 2, RoundingMode.DOWN).floatValue();
                                            }

                                            float scail_final = Math.min(widthScale, heightScale);

                                            int final_w = (int) (resource.getWidth() * scail_final);
                                            int final_h = (int) (resource.getHeight() * scail_final);
                                            // extractThumbnail crops to the centre at the
                                            // requested size. Since both sides use the same scale,
                                            // the aspect ratio is kept apart from rounding, so
                                            // this mainly shrinks the image.
                                            Bitmap mBitmap = ThumbnailUtils.extractThumbnail(resource, final_w, final_h);

                                            // Applies the filter type stored on the first image to
                                            // the shrunk bitmap before it is shown.
                                            mBitmap = GpuImageManager.filterBitmapByType(mBitmap, mBean.getGpuFilterType());
                                            img_draft.setImageBitmap(mBitmap);
                                        }
                                    });

                                }
                            });
                }

                // The group badge appears only when the draft holds more than one image.
                img_tyoe_group.setVisibility(uploadBean.imgList.size() > 1 ? View.VISIBLE : View.GONE);
                // Both type badges are reset on each bind because holders are reused; the switch
                // below then turns on only those that fit.
                img_type_video.setVisibility(View.GONE);
                img_type_wp_or_story.setVisibility(View.GONE);

                img_choose.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
                // Selection is recomputed from the shared list on each bind, so a recycled holder
                // does not keep the previous tile's mark.
                isChoosed = datas_selected_delete.contains(uploadBean);
                img_choose.setBackgroundResource(isChoosed ? R.drawable.draft_choosed : R.drawable.draft_choosed_no);

                int localthumbnail_type = mBean.getType();

                // Types 2, 3 and 4 each show their own badges; any other value leaves both badges
                // hidden.
                switch (localthumbnail_type) {
                    case 2:
                        img_type_video.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        img_type_wp_or_story.setVisibility(View.VISIBLE);
                        img_type_wp_or_story.setBackgroundResource(R.drawable.icon_big_flow_wallpaper);

                        break;
                    case 4:
                        img_type_video.setVisibility(View.VISIBLE);

                        img_type_wp_or_story.setVisibility(View.VISIBLE);
                        img_type_wp_or_story.setBackgroundResource(R.drawable.icon_big_flow_story);

                        break;
                }

                rl_draftmanager_item.setOnClickListener(new View.OnClickListener() {
                    /** 防止快速点击 */

                    @Override
                    public void onClick(View v) {
                        // Clicks that ClickUtils.isFastDoubleClick flags as too fast are ignored.
                        if (ClickUtils.isFastDoubleClick(v)) {
                            return;
                        }
                        // In edit mode a tap toggles this bean in the shared selection and updates
                        // only this holder's icon. Outside edit mode it is forwarded to the
                        // listener, if one is set.
                        if (isEditMode) {
                            if (isChoosed) {
                                isChoosed = false;
                                datas_selected_delete.remove(uploadBean);
                            } else {
                                isChoosed = true;
                                // The contains check keeps the selection free of duplicates, so
                                // one remove always clears a bean's mark.
                                if (!datas_selected_delete.contains(uploadBean)) {
                                    datas_selected_delete.add(uploadBean);
                                }
                            }
                            img_choose.setBackgroundResource(isChoosed ?
                                    R.drawable.draft_choosed : R.drawable.draft_choosed_no);
                        } else {
                            if (mOnSelectListener != null) {
                                mOnSelectListener.onSelectChange(uploadBean);
                            }
                        }

                    }
                });
            }
        }

        public void openEditMode() {
            isEditMode = true;
            // The null check makes sure the selection list exists before marks are shown.
            if (datas_selected_delete == null) {
                datas_selected_delete = new ArrayList<>();
            }
            changEditMode();
        }

        /**
         * Converts each marked bean with transformToDBData into a new list, which is empty when
         * nothing is marked. The selection itself is left untouched.
         */
        public ArrayList<DraftDBUploadBean> getDraftDatasChoosedToDelete() {
            ArrayList<DraftDBUploadBean> mBeans = new ArrayList<>();

            if (datas_selected_delete.size() > 0) {
                for (int i = 0; i < datas_selected_delete.size(); i++) {
                    DraftDBUploadBean temp = datas_selected_delete.get(i).transformToDBData(mContext);
                    mBeans.add(temp);
                }
            }
            return mBeans;
        }
    }

    /**
     * Upper bound in pixels for each side of a photo thumbnail before filtering.
     */
    private static final int BITMAP_MAX_WH = 1080;
}
