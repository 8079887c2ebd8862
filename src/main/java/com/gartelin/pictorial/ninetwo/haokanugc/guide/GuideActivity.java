/*
 * Runs an onboarding screen where the user can pick items from two horizontal lists: their own
 * uploads in the cloud list, and a paged list of recommended users. Submitting needs at least two
 * picks in total. Cloud picks are kept as isSelected flags in cloudList and recommend picks in
 * selectedRecommends; updateSelection recounts both and updateLockButton redraws the submit
 * button. Submitting posts one UploadEvent per selected upload, counts result events in
 * uploadImageSucc, and then sends the uploads and user ids through GuideMode.setConfigs. Both
 * skipping and a successful submit end in goToMain.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventGuideUploadImgResult;
import com.cyberia.gartelin.http.bean.GuideRecommendBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishSelectActivity;
import com.gartelin.pictorial.ninetwo.http.models.GuideMode;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.AppContext;
import unnamed.ClickUtils;
import unnamed.DebugLog;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import unnamed.AppFlags;
import unnamed.GuideCloudAdapter;
import unnamed.LoadingDialog;
import unnamed.LanguageUtil;
import unnamed.MainHandlerHolder;
import unnamed.OssUploader;
import unnamed.PermissionUtils;
import unnamed.Prefs;
import unnamed.RecommendAdapter;
import unnamed.ServiceStarter;
import unnamed.ThirdPartySdk;
import unnamed.ToastUtil;
import unnamed.Tracker;
import unnamed.UploadCache;
import unnamed.UploadEvent;
import unnamed.WelcomeDialog;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.Subscribe;

public class GuideActivity extends Base92Activity {

    public static final String TAG = "GuideActivity";
    /**
     * onActivityResult only handles a result that carries this request code together with
     * RESULT_OK.
     */
    public static final int REQUEST_CODE_PUBLISH = 104;

    public View skipView;
    public TextView lockButton;
    public RecyclerView cloudRecycler;
    public RecyclerView recommendRecycler;
    public LinearLayout recommendLayout;
    public View placeholderView;

    public GuideCloudAdapter cloudAdapter;
    public List<UploadBean> cloudList;
    public RecommendAdapter recommendAdapter;
    public LinearLayoutManager recommendLayoutManager;
    public List<GuideRecommendBean> recommendList;
    /**
     * Paging state for the recommend list. canLoadMore turns false once a page comes back empty.
     * loading is true from onBegin until any callback. page is the next page to request, starting
     * at 1.
     */
    public boolean canLoadMore = true;
    public boolean loading = false;
    public int page = 1;

    /**
     * Total of selected cloud uploads plus selected recommendations, recomputed by
     * updateSelection. canSubmit becomes true at two or more.
     */
    public int selectedCount = 0;
    /**
     * selectedRecommends changes as recommend items are toggled. selectedUploads and userIds are
     * rebuilt on each submit and read again by submitConfigs.
     */
    public List<GuideRecommendBean> selectedRecommends;
    public List<UploadBean> selectedUploads;
    public StringBuilder userIds;
    public LoadingDialog messageLoadingDialog;
    public boolean canSubmit = false;
    /**
     * Per-batch upload counters, reset in uploadImages. submitConfigs runs once uploadSucceeded
     * reaches uploadTotal, and uploadFailureShown limits the failure toast to one per batch.
     */
    public int uploadTotal = 0;
    public int uploadSucceeded = 0;
    public boolean uploadFailureShown = false;
    /**
     * Counts passed to Tracker.reportGuide after a successful submit.
     */
    public int cloudCount = 0;
    public int recommendCount = 0;
    /**
     * Set to true on the first goToMain call and never reset.
     */
    public boolean activityClosed = false;

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.constraint);
    }

    public static void startGuide(final Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }

    public final void logClick(String key) {
        // no-op
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Takes the image the publish flow left in UploadCache, marks it selected and inserts it
        // into the cloud list. It is skipped when an entry with the same first-image clip URL is
        // already present. With nothing pending, the result is dropped.
        if (requestCode == REQUEST_CODE_PUBLISH && resultCode == RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            UploadBean pending = UploadCache.getInstance().getPending();
            if (pending == null) return;
            pending.isSelected = true;
            if (cloudList == null) {
                cloudList = new ArrayList<>();
            }
            boolean exists = false;
            for (final UploadBean e : cloudList) {
                if (e.imgList.get(0).getClipImgUrl().equals(pending.imgList.get(0).getClipImgUrl())) {
                    exists = true;
                    break;
                }
            }
            // New entries go to index 0, then the adapter is refreshed and the count rises by one.
            // For example, one existing selection plus this image already reaches the two needed
            // to submit.
            if (!exists) {
                cloudList.add(0, pending);
                notifyCloudChanged();
                updateSelection();
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_pictorial);
        // Must follow setContentView because it looks up every view by id; it also starts the
        // first recommend request.
        initViews();
        new WelcomeDialog(this).show();

        final Tracker tracker = Tracker.getInstance();
        tracker.start();

        // An exception from either call is printed and swallowed, so onCreate still completes with
        // the views already set up.
        try {
            ThirdPartySdk.init();
            ServiceStarter.getInstance().start(AppContext.get());
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recounts on each return to the screen, so the button matches list state that changed
        // while the activity was paused.
        updateSelection();
    }

    /**
     * Each result event either counts one success or ends the batch's progress. For example, with
     * uploadTotal 3 the third success calls submitConfigs. A single failure leaves uploadSucceeded
     * below 3, so submitConfigs is never reached for that batch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadImageSucc(final EventGuideUploadImgResult uploadImageSuccess) {
        if (uploadImageSuccess.isSucc) {
            uploadSucceeded++;
            DebugLog.debug(TAG, "uploadImageSucc uploadImgsSuccCount:" + uploadSucceeded);
            if (uploadTotal == uploadSucceeded) submitConfigs();
        } else {
            onUploadFailed();
        }
    }

    /**
     * Views are looked up first because initLists attaches decorations and adapters to the
     * recyclers, and updateLockButton writes to lockButton and placeholderView.
     */
    public final void initViews() {
        skipView = findViewById(R.id.tv_skip);
        lockButton = findViewById(R.id.tv_set_lockscreen);
        cloudRecycler = findViewById(R.id.recycler_cloud);
        recommendLayout = findViewById(R.id.ll_recommend);
        recommendRecycler = findViewById(R.id.recycler_recommend);
        placeholderView = findViewById(R.id.placeholder_view);

        initLists();
        bindListeners();
        updateLockButton();
    }

    public final void initLists() {
        initCloudList();
        initRecommendList();
    }

    public final void initCloudList() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cloudList = new ArrayList<>();
        cloudRecycler.setLayoutManager(layoutManager);
        final int spacing = DisplayUtil.getDimenPx(this, R.dimen.dp_10);
        cloudRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull final Rect outRect,
                                       @NonNull final View view,
                                       @NonNull final RecyclerView parent,
                                       @NonNull final RecyclerView.State state) {
                // Every cloud item gets left spacing. Position cloudList.size(), one past the last
                // list entry, also gets right spacing. For example, with 3 uploads, positions 0 to
                // 2 get left spacing only and position 3 gets both.
                final int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    outRect.set(spacing, 0, 0, 0);
                } else if (pos == cloudList.size()) {
                    outRect.set(spacing, 0, spacing, 0);
                } else {
                    outRect.set(spacing, 0, 0, 0);
                }
            }
        });
        // Adapter callbacks send a toggled upload to updateCloudSelectionItem and onAddClick to
        // openPublish.
        cloudAdapter = new GuideCloudAdapter(this, cloudList,
                new GuideCloudAdapter.Callback() {
                    @Override
                    public void onItemSelectChanged(final UploadBean bean) {
                        updateCloudSelectionItem(bean);
                    }

                    @Override
                    public void onAddClick() {
                        openPublish();
                    }
                });
        cloudRecycler.setAdapter(cloudAdapter);
    }

    public final void initRecommendList() {
        recommendLayoutManager = new LinearLayoutManager(this);
        recommendLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendList = new ArrayList<>();
        recommendRecycler.setLayoutManager(recommendLayoutManager);
        final int edge = DisplayUtil.getDimenPx(this, R.dimen.dp_15);
        final int spacing = DisplayUtil.getDimenPx(this, R.dimen.dp_10);
        recommendRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull final Rect outRect,
                                       @NonNull final View view,
                                       @NonNull final RecyclerView parent,
                                       @NonNull final RecyclerView.State state) {
                // The first item gets the wider edge margin on the left, the last gets spacing on
                // the left and edge on the right, and the rest get spacing only. A single-item
                // list takes the first branch, so it gets no right edge.
                final int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    outRect.set(edge, 0, 0, 0);
                } else if (pos == recommendList.size() - 1) {
                    outRect.set(spacing, 0, edge, 0);
                } else {
                    outRect.set(spacing, 0, 0, 0);
                }
            }
        });
        recommendAdapter = new RecommendAdapter(this, recommendList,
                new RecommendAdapter.Callback() {
                    @Override
                    public void onItemSelectChanged(final GuideRecommendBean bean) {
                        updateRecommendSelection(bean);
                    }
                });
        recommendRecycler.setAdapter(recommendAdapter);
        recommendRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Requests the next page when last + 10 exceeds the list size. With 20 items, last
                // visible position 10 gives 20, which does not trigger; position 11 gives 21,
                // which does. The canLoadMore and loading checks stop overlapping requests. An
                // empty list never triggers here, since the first page comes from reloadRecommend.
                final int last = recommendLayoutManager.findLastVisibleItemPosition();
                //如果状态为静止或者拖拽中，且接近末尾，则加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (recommendList.size() > 0 && last + 10 > recommendList.size()) {
                        if (canLoadMore && !loading) {
                            loadRecommend(false);
                        }
                    }
                }
            }
        });
    }

    public final void bindListeners() {
        skipView.setOnClickListener(v -> onSkipClick(v));
        lockButton.setOnClickListener(v -> onLockClick(v));
        // Starts the first recommend page as part of view setup.
        reloadRecommend();
    }

    public final void reloadRecommend() {
        loadRecommend(true);
    }

    /**
     * isFirst resets paging to page 1. Otherwise the current page value, already advanced by the
     * previous success, is requested.
     */
    public final void loadRecommend(final boolean isFirst) {
        if (isFirst) {
            page = 1;
            canLoadMore = true;
        }

        GuideMode.getGuideRecommend(this, page, new onDataResponseListener<List<GuideRecommendBean>>() {
            @Override
            public void onBegin() {
                loading = true;
            }

            @Override
            public void onDataSucess(final List<GuideRecommendBean> data) {
                loading = false;
                canLoadMore = true;
                if (data != null && data.size() > 0 && recommendAdapter != null) {
                    // A first page replaces the list and later pages append. page only advances
                    // when data arrived, so an empty or failed response does not skip a page.
                    if (page == 1) {
                        recommendList.clear();
                    }
                    recommendLayout.setVisibility(View.VISIBLE);
                    recommendList.addAll(data);
                    recommendAdapter.setData(recommendList);
                    page++;
                } else {
                    // A null or empty list, or a missing adapter, stops further paging, the same
                    // as onDataEmpty.
                    canLoadMore = false;
                }
            }

            @Override
            public void onDataEmpty() {
                loading = false;
                canLoadMore = false;
            }

            // Network and server failures clear loading but keep canLoadMore, so the next
            // qualifying scroll asks for the same page again.
            @Override
            public void onNetError() {
                loading = false;
            }

            @Override
            public void onDataFailed(String msg) {
                loading = false;
            }
        });
    }

    public final void onSkipClick(final View v) {
        logClick("106");
        goToMain(true);
    }

    public final void onLockClick(final View v) {
        // The button stays clickable below two selections but does nothing until updateSelection
        // has set canSubmit.
        if (!canSubmit) {
            return;
        }
        logClick("107");
        submitSelection();
    }

    public final void updateCloudSelectionItem(final UploadBean selected) {
        if (cloudList == null) {
            return;
        }

        // Matches by the first image's id, copies the toggled state onto every entry with that id,
        // then recounts.
        for (int i = 0; i < cloudList.size(); i++) {
            if (cloudList.get(i).imgList.get(0).getId().equals(selected.imgList.get(0).getId())) {
                cloudList.get(i).isSelected = selected.isSelected;
            }
        }

        updateSelection();
    }

    public final void notifyCloudChanged() {
        if (null != cloudAdapter) {
            cloudAdapter.setData(cloudList);
        }
    }

    public final void updateRecommendSelection(final GuideRecommendBean bean) {
        if (recommendList == null) {
            return;
        }

        if (selectedRecommends == null) {
            selectedRecommends = new ArrayList<>();
        }
        // Adds or removes the bean object itself. This list holds only recommend selections; cloud
        // selections stay as flags in cloudList.
        if (bean.isSelected) {
            selectedRecommends.add(bean);
        } else {
            selectedRecommends.remove(bean);
        }

        updateSelection();
    }

    public final void updateSelection() {
        // Cloud selections are counted from flags and recommend selections from the list size. For
        // example, 1 selected upload plus 2 recommends gives 3, which enables submit.
        int count = 0;
        if (cloudList != null) {
            for (final UploadBean bean : cloudList) {
                if (bean.isSelected) {
                    count++;
                }
            }
        }
        if (selectedRecommends != null) {
            count += selectedRecommends.size();
        }

        selectedCount = count;
        canSubmit = selectedCount >= 2;
        updateLockButton();
    }

    public final void submitSelection() {
        if (selectedUploads == null) {
            selectedUploads = new ArrayList<>();
        }
        selectedUploads.clear();
        // Rebuilt from the isSelected flags on every attempt, so uploads deselected since the last
        // attempt are dropped.
        for (UploadBean bean : cloudList) {
            if (bean.isSelected) {
                selectedUploads.add(bean);
            }
        }

        // userIds becomes the selected recommend user ids joined by commas in selection order; for
        // example, ids 12 and 34 give "12,34".
        userIds = new StringBuilder();

        if (selectedRecommends != null) {
            recommendCount = selectedRecommends.size();
            for (int i = 0; i < selectedRecommends.size(); i++) {
                GuideRecommendBean bean = selectedRecommends.get(i);
                userIds.append(bean.userId);
                if (i != selectedRecommends.size() - 1) {
                    userIds.append(",");
                }
            }
        }

        // The offline check comes after the lists and counts are built, so they are set even when
        // this toast stops the submit.
        if (!ClickUtils.isNetworkAvailable()) {
            ToastUtil.show(this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            return;
        }
        showLoading();
        // With no uploads selected, the config is sent at once. Otherwise submitConfigs waits for
        // all upload results.
        if (selectedUploads.size() > 0) {
            uploadImages(selectedUploads);
        } else {
            submitConfigs();
        }
    }

    public final void uploadImages(@NonNull final List<UploadBean> imgUrls) {
        if (! ClickUtils.isNetworkAvailable()) {
            ToastUtil.show(this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            return;
        }
        // Counters are reset before any event is posted, so results are measured against this
        // batch's own size.
        uploadFailureShown = false;
        uploadTotal = imgUrls.size();
        uploadSucceeded = 0;
        OssUploader.getInstance().start();
        DebugLog.debug(TAG, "upLoadToOSS uploadImgsCount:" + uploadTotal);

        for (UploadBean uploadBean : imgUrls) {
            postUploadEvent(uploadBean);
        }
    }

    public final void postUploadEvent(final UploadBean bean) {
        final UploadEvent uploadEvent = new UploadEvent(bean);
        EventBus.getDefault().post(uploadEvent);
    }

    public final void showLoading() {
        // The dialog is built once and reused across submits.
        if (messageLoadingDialog == null) {
            messageLoadingDialog = new LoadingDialog(this, LanguageUtil.getString("loadingTips", R.string.loadingTips));
        }
        messageLoadingDialog.show();
    }

    public final void dismissLoading() {
        // Returns quietly when the dialog was never created or is already hidden, so every failure
        // path can call it.
        if (messageLoadingDialog == null) return;

        if (messageLoadingDialog.isShowing()) {
            messageLoadingDialog.dismiss();
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void updateLockButton() {
        // The filled background appears only when canSubmit is true. The label switches to a
        // different formatted string below two selections; both strings include the current count.
        lockButton.setBackground(canSubmit
                ? getResources().getDrawable(R.drawable.radius_26_blue)
                : getResources().getDrawable(R.drawable.radius_26_blue_40));

        if (selectedCount >= 2) {
            lockButton.setText(LanguageUtil.formatString("guideSetLock", R.string.guideSetLock, String.valueOf(selectedCount)));
        } else {
            lockButton.setText(LanguageUtil.formatString("guideSetnotLock", R.string.guideSetnotLock, String.valueOf(selectedCount)));
        }

        // After 100 ms, so the label set above has had time to be laid out, the placeholder height
        // follows the button's line count. 5 or more lines give dp_170, 4 give dp_140, 3 give
        // dp_120, and fewer give dp_100.
        MainHandlerHolder.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final int line = lockButton.getLineCount();
                final ViewGroup.LayoutParams lp = placeholderView.getLayoutParams();
                if (line > 4) {
                    lp.height = DisplayUtil.getDimenPx(GuideActivity.this, R.dimen.dp_170);
                } else if (line > 3) {
                    lp.height = DisplayUtil.getDimenPx(GuideActivity.this, R.dimen.dp_140);
                } else if (line > 2) {
                    lp.height = DisplayUtil.getDimenPx(GuideActivity.this, R.dimen.dp_120);
                } else {
                    lp.height = DisplayUtil.getDimenPx(GuideActivity.this, R.dimen.dp_100);
                }
                placeholderView.setLayoutParams(lp);
            }
        }, 100);
    }

    /**
     * Goes to the main screen when the KEY_LOCK preference is already true or PermissionUtils
     * reports no rationale. Otherwise it only stores KEY_LOCK as true and stays on the guide.
     */
    public final void requestLockPermission() {
        final Context context = AppContext.get();

        if (Prefs.getBoolean(context, Prefs.KEY_LOCK, false)) {
            goToMain(true);
        } else if (! PermissionUtils.shouldShowRationale(this)) {
            goToMain(true);
        } else {
            logClick("104");
            Prefs.putBoolean(AppContext.get(), Prefs.KEY_LOCK, true);
        }
    }

    public final void openPublish() {
        PublishSelectActivity.startFromGuide(GuideActivity.this);
    }

    /**
     * Relies on submitSelection having built userIds and selectedUploads. cloudCount is the size
     * of selectedUploads, so it is 0 when only recommendations were chosen.
     */
    public final void submitConfigs() {
        DebugLog.info("uploadImageSucc", "Succ");

        if (selectedUploads != null) {
            cloudCount = selectedUploads.size();
        }

        GuideMode.setConfigs(this, selectedUploads, userIds.toString(), new onDataResponseListener<BaseResultBody>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(final BaseResultBody data) {
                onUploadFinished();
            }

            @Override
            public void onDataEmpty() {
                // An empty response is handled as a failure with the generic failure message.
                dismissLoading();
                onDataFailed(LanguageUtil.getString("setFail", R.string.setFail));
            }

            @Override
            public void onNetError() {
                dismissLoading();
                ToastUtil.show(getThisPage(), LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            }

            // Every failure path closes the dialog and shows a toast but stays on the guide, so
            // the button can be pressed again. A blank server message is replaced with the generic
            // failure text.
            @Override
            public void onDataFailed(String msg) {
                dismissLoading();
                if (TextUtils.isEmpty(msg)) msg = LanguageUtil.getString("setFail", R.string.setFail);
                ToastUtil.show(getThisPage(), msg);
            }
        });
    }

    /**
     * Reports the final counts, marks publishing done and leaves with skipped set to false. The
     * dialog is dismissed after goToMain has already called finish.
     */
    public final void onUploadFinished() {
        logClick("105");
        AppFlags.publishDone = true;

        Tracker.getInstance().reportGuide(cloudCount, recommendCount);

        goToMain(false);

        dismissLoading();
    }

    /**
     * Dismisses the progress dialog on a failure and shows the toast only for the first failure of
     * a batch.
     */
    public final void onUploadFailed() {
        DebugLog.info("uploadImageSucc", "Fail");
        dismissLoading();
        if (!uploadFailureShown) {
            uploadFailureShown = true;
            ToastUtil.show(this, LanguageUtil.getString("setFail", R.string.setFail));
        }
    }

    /**
     * Stores the current settings in AppFlags, opens the slide screen with a fade and finishes.
     * skipped decides whether setGuideDone or setGuideSkipped is called; both are passed false.
     */
    public void goToMain(final boolean skipped) {
        // Only leave the guide once
        if (activityClosed) return;
        activityClosed = true;

        AppFlags.settings = Prefs.Companion.get();
        startActivity(new Intent(this, PictorialSlideActivity.class));
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_retain);

        if (skipped) {
            LoginChecker.setGuideDone(false);
        } else {
            LoginChecker.setGuideSkipped(false);
        }
        finish();
    }
}
