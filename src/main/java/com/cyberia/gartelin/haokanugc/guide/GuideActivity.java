/*
 * Runs a first-run screen where a new user picks images from two horizontal lists, their own
 * picked uploads and a paged list of recommendations, and then submits that choice. onCreate reads
 * the launch intent, clears caches on an IO worker, builds both lists and loads the first
 * recommendation page. Cloud items carry their own isSelected flag, chosen recommendations are
 * kept in selectedRecommends, and updateSelectedCount keeps selectedCount as the sum of both. On
 * submit, each selected image is uploaded through UploadTaskManager, and every
 * EventUploadImgSuccess is counted until the batch is complete. saveConfigs then posts the uploads
 * with the comma-joined recommendation user ids, and success opens MainActivity and finishes.
 */
package com.cyberia.gartelin.haokanugc.guide;

import io.reactivex.Scheduler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.activity.PublishSelectActivity;
import com.cyberia.gartelin.http.HttpStatusManager;
import com.cyberia.gartelin.http.bean.GuideRecommendBean;
import com.cyberia.gartelin.http.bean.SchemeJumpDataBean;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ToastUtils;
import unnamed.CloudUploadAdapter;
import unnamed.Task;
import unnamed.LanguageUtil;
import unnamed.Logger;
import com.bumptech.glide.Glide;
import unnamed.GuideChooseDialog;
import com.cyberia.gartelin.haokanugc.uploadimg.data.PublishLiveData;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadTaskManager;
import unnamed.CacheCleaner;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.publish.UploadImageTask;
import unnamed.RecommendAdapter;
import unnamed.SchemeJumpManager;
import unnamed.WelcomeDialog;
import com.cyberia.gartelin.event.EventUploadImgSuccess;
import androidx.annotation.Nullable;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AppConfig;
import io.reactivex.schedulers.Schedulers;
import unnamed.DensityUtils;
import androidx.annotation.NonNull;
import unnamed.LoadingDialog;

/**
 * 新用户引导浏览界面
 */
public class GuideActivity extends BaseActivity {

    /**
     * onActivityResult ignores any result that does not carry this request code together with
     * RESULT_OK.
     */
    public static final int REQUEST_CODE_PICK = 0x68;
    private RecyclerView cloudRecycler;//我的上传列表
    private RecyclerView recommendRecycler;//推荐列表
    private TextView lockscreenText;//设置用户按钮
    private LinearLayout recommendLayout;

    private CloudUploadAdapter cloudAdapter;
    private RecommendAdapter recommendAdapter;

    private LoadingDialog loadingDialog;
    /**
     * Read from the "key_new_user" extra, defaulting to 0. start(Context) passes -1, and only the
     * value 1 makes readIntent take pending scheme data.
     */
    private int newUserFlag;

    private List<UploadBean> cloudUploads;//上传列表
    private List<GuideRecommendBean> recommendList;//推荐列表
    /**
     * Rebuilt on every submitSelected and read by saveConfigs through toString, so it must be
     * built before saveConfigs runs. Recommendations with userIds 7 and 9 give "7,9", and no
     * chosen recommendation gives an empty builder.
     */
    private StringBuilder selectedUserIds;//选择的用户ID拼接
    private List<UploadBean> selectedUploads;//选择的上传列表
    private String schemeUri;
    private GuideChooseDialog guideDialog;


    /**
     * Called when the cloud adapter reports a toggle. It copies the new isSelected to every entry
     * whose first image id matches, then recounts. It assumes each imgList holds at least one
     * image.
     */
    private void syncCloudSelection(UploadBean guidUploadBean) {
        if (cloudUploads == null) {
            return;
        }

        for (int i = 0; i < cloudUploads.size(); i++) {
            if (cloudUploads.get(i).imgList.get(0).getId().equals(guidUploadBean.imgList.get(0).getId())) {
                cloudUploads.get(i).isSelected = guidUploadBean.isSelected;
            }
        }

        updateSelectedCount();

    }

    /**
     * “推荐”图片选中状态
     */
    private void onRecommendSelected(GuideRecommendBean guideRecommendBean) {
        if (recommendList == null) return;
        // Created lazily on the first toggle, so submitSelected and updateSelectedCount treat null
        // as "none chosen".
        if (selectedRecommends == null) {
            selectedRecommends = new ArrayList<>();
        }
        // The bean's isSelected decides add or remove. remove relies on the bean's equals to find
        // the entry.
        if (guideRecommendBean.isSelected) {
            selectedRecommends.add(guideRecommendBean);
        } else {
            selectedRecommends.remove(guideRecommendBean);
        }
        updateSelectedCount();
    }

    private void onSetSuccess() {
        trackEvent("105");
        // The flag is set before navigating. Loading is dismissed after openMainAndFinish, which
        // only calls finish, so the dialog is still alive at that point.
        GarteLinApplication.hasShownGuide = true;
        openMainAndFinish();
        dismissLoading();
    }

    private void onUploadFailed() {
        Logger.log("uploadImageSucc", "Fail");
        dismissLoading();
        //多图上传只提示一次
        if (!failureShown) {
            failureShown = true;
            ToastUtils.show(GuideActivity.this, LanguageUtil.getString("setFail", R.string.setFail));
        }
    }

    private GuideChooseDialog getGuideDialog() {
        // Built once and reused. Close only tracks an event, skip goes straight to MainActivity
        // without saving, and next submits whatever is selected. With nothing selected, next leads
        // directly to saveConfigs.
        if (guideDialog == null) {
            guideDialog = new GuideChooseDialog(this, new GuideChooseDialog.Listener() {
                @Override
                public void onClose() {
                    trackEvent("114");
                }

                @Override
                public void onSkip() {
                    trackEvent("116");
                    onGuideSkipped(null);
                }

                @Override
                public void next() {
                    trackEvent("115");
                    submitSelected();
                }
            });
        }
        return guideDialog;
    }

    //分页加载
    private int page = 1;
    //是否还有更多的数据
    private boolean hasMore = true;
    //是否在请求数据中
    private boolean loading = false;

    private void loadRecommend(boolean isRefresh) {
        // A refresh restarts paging at page 1 and re-enables loading more. The list itself is
        // cleared only once the new first page arrives.
        if (isRefresh) {
            page = 1;//每次刷新都重置数据
            hasMore = true;
        }
        int group = 0;
        // The group stays 0 unless the scheme uri has host "wallpaper" and a numeric groupid query
        // value. For example, a uri whose host is wallpaper with groupid=12 requests group 12,
        // while groupid=abc falls back to 0.
        if (!TextUtils.isEmpty(schemeUri)) {
            //如果存在schemeUri，则采用schemeUri中的groupID
            Uri uri = Uri.parse(schemeUri);
            if (uri != null) {
                //获取请求的host
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host)) {
                    if ("wallpaper".equals(host)) {
                        String groupId = uri.getQueryParameter("groupid");
                        group = parseGroupId(groupId);
                    }
                }
            }
        }
        //加载推荐列表
        GuideMode guideMode = new GuideMode(this);
        guideMode.getGuideRecommend(page, group, new onDataResponseListener<List<GuideRecommendBean>>() {

            @Override
            public void onDataSucess(List<GuideRecommendBean> guideRecommendBeans) {
                //请求完毕：用于更新loadMore状态，也解决不能连续加载
                loading = false;
                hasMore = true;
                // Results are appended only when the page is non-empty and the adapter exists.
                // Otherwise hasMore turns false and paging stops until the next refresh.
                if (guideRecommendBeans != null && guideRecommendBeans.size() > 0
                        && recommendAdapter != null) {
                    //刷新数据时清空数据
                    if (page == 1) {
                        recommendList.clear();
                    }
                    recommendLayout.setVisibility(View.VISIBLE);
                    recommendList.addAll(guideRecommendBeans);
                    recommendAdapter.setData(recommendList);
                    // The page advances only after a non-empty page has been stored, so a failed
                    // or empty request repeats the same page next time.
                    page++;
                } else {
                    //没有数据
                    hasMore = false;
                }
            }

            @Override
            public void onDataEmpty() {
                hasMore = false;
                loading = false;
            }

            @Override
            public void onDataFailed(String msg) {
                loading = false;
            }

            @Override
            public void onNetError() {
                loading = false;
            }

            @Override
            public void onBegin() {
                // loading is true from onBegin until any of the other callbacks run. This keeps
                // the scroll listener from starting a second request while one is pending.
                loading = true;
            }

        });
    }

    private void openPublishSelect() {
        PublishSelectActivity.start(this);
    }

    private void dismissLoading() {
        if (loadingDialog == null) return;
        if (!loadingDialog.isShowing()) return;
        loadingDialog.dismiss();
    }

    private void initCloudList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cloudUploads = new ArrayList<>();
        cloudRecycler.setLayoutManager(linearLayoutManager);
        // Every item gets 10dp on its left. The position equal to cloudUploads.size(), one past
        // the last upload, also gets 10dp on its right.
        final int padding = DensityUtils.dp2px(this, 10.0F);
        cloudRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@Nullable @NonNull Rect outRect, @Nullable @NonNull View view, @Nullable @NonNull RecyclerView parent, @Nullable @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.set(padding, 0, 0, 0);
                } else if (position == cloudUploads.size()) {
                    outRect.set(padding, 0, padding, 0);
                } else {
                    outRect.set(padding, 0, 0, 0);
                }
            }
        });
        // The adapter shares the cloudUploads list instance. Its add-more action opens the publish
        // picker, whose result returns through onActivityResult.
        cloudAdapter = new CloudUploadAdapter(this, cloudUploads, new CloudUploadAdapter.Listener() {
            @Override
            public void onAddMore() {
                openPublishSelect();
            }

            @Override
            public void onItemChanged(UploadBean guidUploadBean) {
                syncCloudSelection(guidUploadBean);
            }
        });
        cloudRecycler.setAdapter(cloudAdapter);
    }

    private void bindListeners() {
        //点击设置用户
        lockscreenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With at least one image selected the choice is submitted at once. With none, the
                // dialog offers close, skip or next instead.
                if (selectedCount > 0) {
                    trackEvent("107");
                    submitSelected();
                } else {
                    trackEvent("113");
                    getGuideDialog().show();
                }
            }
        });
        // The first recommendation page is requested only after the views, lists and click handler
        // are ready.
        initDatas();
    }

    private void initRecommendList() {
        recommendLayoutManager = new LinearLayoutManager(this);
        recommendLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendList = new ArrayList<>();
        recommendRecycler.setLayoutManager(recommendLayoutManager);
        // The first item gets 15dp on the left, the last item gets 10dp on the left and 15dp on
        // the right, and every other item gets 10dp between neighbours.
        final int padding = DensityUtils.dp2px(this, 15.0F);
        final int center = DensityUtils.dp2px(this, 10.0F);
        recommendRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@Nullable @NonNull Rect outRect, @Nullable @NonNull View view, @Nullable @NonNull RecyclerView parent, @Nullable @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.set(padding, 0, 0, 0);
                } else if (position == recommendList.size() - 1) {
                    outRect.set(center, 0, padding, 0);
                } else {
                    outRect.set(center, 0, 0, 0);
                }
            }
        });

        recommendAdapter = new RecommendAdapter(this, recommendList, guideRecommendBean -> onRecommendSelected(guideRecommendBean));
        recommendRecycler.setAdapter(recommendAdapter);
        recommendRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@Nullable @NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItemPosition = recommendLayoutManager.findLastVisibleItemPosition();
                // Preloading is checked when scrolling stops or a drag begins, and only when the
                // list is non-empty.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) && recommendList.size() > 0) {
                    //预加载10张
                    if (lastVisibleItemPosition + 10 > recommendList.size()) {
                        if (hasMore && !loading) {
                            loadRecommend(false);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@Nullable @NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initLists() {
        //初始化两个列表
        initCloudList();
        initRecommendList();
    }


    private void trackEvent(String action) {
        // All events on this screen share view id "68" and differ only by action code.
        new EventTrackLogBuilder().viewId("68").action(action).sendLog();
    }

    //上传选择后的图片
    private void submitSelected() {
        // The selected cloud images are gathered again on each call, so toggles made since the
        // last submit are taken into account.
        if (selectedUploads == null) {
            selectedUploads = new ArrayList<>();
        }
        selectedUploads.clear();
        for (UploadBean upload : cloudUploads) {
            if (upload.isSelected) {
                selectedUploads.add(upload);
            }
        }
        selectedUserIds = new StringBuilder();
        if (selectedRecommends != null) {//为空则不处理
            // Ids are joined with commas and no trailing separator. A null selectedRecommends
            // leaves the builder empty.
            for (int i = 0; i < selectedRecommends.size(); i++) {
                GuideRecommendBean guideRecommendBean = selectedRecommends.get(i);
                selectedUserIds.append(guideRecommendBean.userId);
                if (i != selectedRecommends.size() - 1) {
                    selectedUserIds.append(",");
                }
            }
        }
        // The selection fields are already built when this check fails, but nothing is sent and no
        // loading dialog is shown.
        if (!HttpStatusManager.checkNetWorkConnect(this)) {
            ToastUtils.show(this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            return;
        }
        showLoading();
        // Selected images must finish uploading before the configuration is saved, through
        // uploadImageSucc. Without images, the configuration is saved right away.
        if (selectedUploads.size() > 0) {
            uploadSelected(selectedUploads);
        } else {
            saveConfigs();
        }
    }


    public static void start(Context context) {
        start(context, -1);
    }

    /**
     * A null context is ignored. The channel code is copied into the application before the
     * activity is launched.
     */
    public static void start(Context context, int newUserFlag) {
        if (null == context) {
            return;
        }
        GarteLinApplication.channelCode = AppConfig.INSTANCE.getChannelCode();
        context.startActivity(new Intent(context, GuideActivity.class).putExtra("key_new_user", newUserFlag));
    }

    /**
     * 显示加载dialog
     */
    private void showLoading() {
        // One dialog is created lazily and reused for each submit.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, LanguageUtil.getString("loadingTips", R.string.loadingTips));
        }
        loadingDialog.show();
    }

    /**
     * The view argument is unused, and the dialog's skip passes null. The flag is set before
     * leaving for MainActivity.
     */
    private void onGuideSkipped(View v) {
        GarteLinApplication.hasRequestedPermission = true;
        openMainAndFinish();
    }

    /**
     * Null, empty, non-numeric or out-of-int-range text all yield 0. For example, "12" gives 12,
     * and "99999999999" throws NumberFormatException and gives 0.
     */
    private int parseGroupId(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return 0;
        }
        int group = 0;
        try {
            group = Integer.parseInt(groupId);
        } catch (NumberFormatException e) {
        }
        return group;
    }


    /**
     * 提交配置
     */
    private void saveConfigs() {
        Logger.log("uploadImageSucc", "Succ");
        //保存设置
        GuideMode guideMode = new GuideMode(this);
        guideMode.setConfigs(selectedUploads, selectedUserIds.toString(), new onDataResponseListener<BaseResultBody>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(BaseResultBody bodyBean) {
                //设置成功之后
                onSetSuccess();
            }

            @Override
            public void onDataEmpty() {
                dismissLoading();
                // This delegates to onDataFailed with the generic failure text. dismissLoading
                // checks isShowing, so calling it a second time there does nothing.
                onDataFailed(LanguageUtil.getString("setFail", R.string.setFail));
            }

            @Override
            public void onDataFailed(String msg) {
                dismissLoading();
                // A failure without a server message falls back to the localized generic failure
                // text.
                if (TextUtils.isEmpty(msg)) {
                    msg = LanguageUtil.getString("setFail", R.string.setFail);
                }
                ToastUtils.show(getWeakActivity(), msg);
            }

            @Override
            public void onNetError() {
                dismissLoading();
                ToastUtils.show(getWeakActivity(), LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            }
        });
    }

    /**
     * 多图上传的总数与已完成数
     */
    private int totalUploadCount = 0;
    private int uploadedCount = 0;

    private void uploadSelected(@NonNull List<UploadBean> uploadBeans) {
        // The network is checked again here. On failure only a toast is shown, and the loading
        // dialog opened by submitSelected stays up.
        if (!HttpStatusManager.checkNetWorkConnect(this)) {
            ToastUtils.show(GuideActivity.this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
        } else {
            failureShown = false;
            totalUploadCount = uploadBeans.size();
            uploadedCount = 0;
            //队列中数据清空
            UploadTaskManager.getInstance().clearUploadTask();
            for (UploadBean upload : uploadBeans) {
                uploadOne(upload);
            }
        }

    }

    /**
     * 防止失败弹窗显示多次
     */
    private boolean failureShown = false;


    private void uploadOne(UploadBean uploadBean) {
        // Each upload reports back through events handled in uploadImageSucc, not through a return
        // value.
        UploadTaskManager.getInstance().startUpload(getWeakActivity(), uploadBean);
    }


    private void initDatas() {
        loadRecommend(true);
    }

    private LinearLayoutManager recommendLayoutManager;
    private List<GuideRecommendBean> selectedRecommends;
    /**
     * This is a cached sum of selected cloud images and chosen recommendations. The lock-screen
     * button reads it to choose between submitting and showing the dialog.
     */
    private int selectedCount = 0;

    private void refreshCloudAdapter() {
        if (cloudAdapter != null) {
            // The same cloudUploads instance is handed back, so the adapter redraws after the list
            // is changed in place.
            cloudAdapter.setData(cloudUploads);
        }
    }

    private void updateSelectedCount() {
        int cloudCount = 0;
        if (cloudUploads != null) {
            for (UploadBean bean : cloudUploads) {
                if (bean.isSelected) {
                    cloudCount++;
                }
            }
        }
        int recommendCount = selectedRecommends != null ? selectedRecommends.size() : 0;
        // For example, 2 selected cloud images and 3 chosen recommendations give selectedCount 5.
        this.selectedCount = cloudCount + recommendCount;
    }

    private void initViews() {
        // The views must be found before initLists, which configures the two recyclers, and
        // bindListeners runs last because it starts the first load.
        lockscreenText = (TextView) findViewById(R.id.tv_set_lockscreen);
        cloudRecycler = (RecyclerView) findViewById(R.id.recycler_cloud);
        recommendLayout = (LinearLayout) findViewById(R.id.ll_recommend);
        recommendRecycler = (RecyclerView) findViewById(R.id.recycler_recommend);
        initLists();
        bindListeners();
    }

    public void openMainAndFinish() {
        // mIsDestory makes a second call do nothing, so MainActivity is started at most once even
        // if both the skip and success paths run.
        if (mIsDestory) {
            return;
        }
        mIsDestory = true;
        GarteLinApplication.channelCode = AppConfig.INSTANCE.getChannelCode();
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_retain);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is called only for this request code with RESULT_OK, and every other result is
        // dropped here.
        if (requestCode == REQUEST_CODE_PICK && resultCode == RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            // The picked image arrives through PublishLiveData rather than the result intent, and
            // a null value is ignored.
            UploadBean uploadBean = PublishLiveData.getInstance().getValue();
            if (uploadBean == null) {
                return;
            }
            uploadBean.isSelected = true;
            if (cloudUploads == null) {
                cloudUploads = new ArrayList();
            }
            // Duplicates are detected by the first image id. An image already in the list is not
            // added again and keeps its own selection state.
            boolean hasSameImage = false;
            for (UploadBean bean : cloudUploads) {
                if (bean.imgList.get(0).getId().equals(uploadBean.imgList.get(0).getId())) {
                    hasSameImage = true;
                    break;
                }
            }
            if (hasSameImage) {
                return;
            }

            // New picks are inserted at the front and counted as selected right away.
            cloudUploads.add(0, uploadBean);
            refreshCloudAdapter();
            updateSelectedCount();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // readIntent runs first, so schemeUri is set before initViews triggers the first
        // loadRecommend.
        readIntent();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide_java);
        //上报页面打开数据
        trackEvent("104");
        // Cache and Glide disk-cache clearing run on an IO worker, because Glide requires
        // disk-cache clearing off the main thread. The worker disposes itself after this single
        // job.
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                //清理缓存数据
                CacheCleaner.getInstance(GarteLinApplication.instance).clearCache(GarteLinApplication.instance);
                Glide.get(GarteLinApplication.instance).clearDiskCache();
                worker.dispose();
            }
        });
        initViews();
        // The welcome dialog is shown over the screen after the lists are built and the first load
        // has started.
        new WelcomeDialog(this).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is recomputed whenever the screen returns to the foreground.
        updateSelectedCount();
    }

    private void readIntent() {
        if (null != getIntent()) {
            // Scheme data is consumed only when the flag is 1. The manager is then cleared, so the
            // same uri is not used again elsewhere.
            newUserFlag = getIntent().getIntExtra("key_new_user", 0);
            if (newUserFlag == 1) {
                SchemeJumpDataBean mSchemeJumpDataBean = SchemeJumpManager.getInstance().getSchemeJumpData();
                if (mSchemeJumpDataBean != null) {
                    schemeUri = mSchemeJumpDataBean.getUriStr();
                    Logger.log("test", "guide mSchemeUriStr:" + schemeUri);
                }
                SchemeJumpManager.getInstance().clear();
            }

        }
    }

    /**
     * This handler runs on the main thread, so the counters are only touched from that thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadImageSucc(final EventUploadImgSuccess uploadEvent) {
        // A null event counts as a failure. Each non-null event adds one, and saving starts
        // exactly when the count reaches the batch total.
        if (uploadEvent != null) {
            uploadedCount++;
            if (totalUploadCount == uploadedCount) {
                saveConfigs();
            }
        } else {
            onUploadFailed();
        }
    }
}
