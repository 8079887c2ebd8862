/*
 * Lets the user pick a wallpaper carousel interval and mode, then start the live wallpaper
 * service, and reports success or cancellation to the activity that launched it. On creation it
 * shows values cached in a preference file, then asks the server for the personal config and
 * overwrites the cached values with the reply. Each pick from a dialog updates the screen and
 * CarouselConfigUtil at once, then uploads both values; the cache is written only when the server
 * accepts the change, and an upload failure rolls back to the cached value. Opening the service
 * goes out through LiveWallpaperHelper and comes back through onActivityResult, with a delayed
 * recheck on some devices.
 */
package com.gartelin.pictorial.ninetwo.livewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.http.WorkManagerWrapper;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventUpdateCarouselModeOrder;
import com.gartelin.pictorial.ninetwo.events.EventUpdateTimeInterval;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.CarouselModeBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.CarouselTimeBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.PersonalWallpaperInfoWrapper;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.SettingActivity;
import com.gartelin.pictorial.ninetwo.http.models.PersonCenterModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityStack;
import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.CarouselConfigUtil;
import unnamed.CarouselModeDialog;
import unnamed.CarouselTimeDialog;
import unnamed.ClickUtils;
import unnamed.DebugLog;
import unnamed.DeviceCompat;
import unnamed.JsonUtil;
import unnamed.LiveServiceConfig;
import unnamed.LiveWallpaperUtil;
import unnamed.LiveWallpaperHelper;
import unnamed.LoadingDialog;
import unnamed.MainHandlerHolder;
import unnamed.Tracker;
import unnamed.Prefs;
import unnamed.HttpObserver;
import unnamed.ToastUtil;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;

/**
 * The activity's result is RESULT_OK once the service is confirmed active, or RESULT_CANCELED from
 * the back button; a failed open keeps the screen so the user can retry.
 */
public class GartelinLiveServiceOpenActivity extends Base92Activity {

    public static final String keyAction = "key_action";
    public static final String keyFromType = "key_from_type";
    public static final String keyCollectImageId = "key_collect_image_id";

    /**
     * Request code that start() uses to launch this screen, so the caller can match its own
     * onActivityResult.
     */
    public static int requestCode = 2001;
    private TextView changeTimeText;
    private TextView carouselModeText;

    private int action;
    private String fromType;
    private String collectImageId;

    /**
     * Mode code as a string; the screen recognises "4", "3", "2" and "1", and "4" is the fallback
     * when nothing is cached.
     */
    private String carouselOrder;
    /**
     * Interval value compared against the values in timeBeans; 60 is the fallback when nothing is
     * cached.
     */
    private int carouselTime;
    private String logTag = GartelinLiveServiceOpenActivity.class.getSimpleName();
    //当前请求的状态
    private boolean requestingConfig;
    private LoadingDialog checkingDialog;
    /**
     * The delayed recheck posted by onOpenServiceCanceled; kept so onDestroy can remove it from
     * the shared main handler.
     */
    private Runnable recheckRunnable;
    /**
     * Set whenever an attempt to open the service ends without it being active.
     */
    private boolean openFailed = false;

    private List<CarouselModeBean> modeBeans = new ArrayList<>();
    /**
     * Left null until a time list is parsed from cache or server; showTimePopup falls back to
     * createTimeBeans while it is null or empty.
     */
    private List<CarouselTimeBean> timeBeans;
    private TextView openServiceButton;
    private TextView recommendText;

    /**
     * Launches this screen for a result with requestCode, passing the action, source type and
     * image id as extras.
     */
    public static void start(Activity activity, int action, String fromType, String collectImageId) {
        Intent intent = new Intent(activity, GartelinLiveServiceOpenActivity.class);
        intent.putExtra(keyAction, action);
        intent.putExtra(keyFromType, fromType);
        intent.putExtra(keyCollectImageId, collectImageId);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Steps run in this order because bindViews must run first: updateTimeText and
        // updateModeText return early while the views are null. Cached values are shown before the
        // network request so the screen is filled at once, and the reply overwrites them later.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gartelin_liveservice_open_layout2);
        bindViews();
        readIntentExtras();
        loadCachedConfig();
        requestPersonalTimeConfig();
        bindClickListeners();
    }

    @Override
    public void onDestroy() {
        // The recheck runs one second after it is posted, so it is removed here to keep it from
        // touching a destroyed activity.
        if (recheckRunnable != null) {
            MainHandlerHolder.handler.removeCallbacks(recheckRunnable);
        }
        // Dismissing here keeps a dialog from outliving its window when the activity closes during
        // a recheck.
        dismissCheckingDialog();
        super.onDestroy();
    }

    private void bindViews() {
        changeTimeText = findViewById(R.id.tv_selected_change_time);
        carouselModeText = findViewById(R.id.tv_selected_carousel_mode);
        openServiceButton = findViewById(R.id.btn_open_live_service);
        recommendText = findViewById(R.id.good_wallpaper_recommend_text);
        bindRecommendText();
    }

    private void readIntentExtras() {
        // Missing extras leave action at 0 and the two strings null.
        if (getIntent() != null) {
            action = getIntent().getIntExtra(keyAction, 0);
            fromType = getIntent().getStringExtra(keyFromType);
            collectImageId = getIntent().getStringExtra(keyCollectImageId);
        }
    }

    private void loadCachedConfig() {
        // An empty or missing cached order falls back to "4", matching the default list in
        // createModeBeans.
        carouselOrder = getCacheString("carouselConfigOrder", "");
        if (TextUtils.isEmpty(carouselOrder)) {
            carouselOrder = "4";
        }
        carouselTime = loadIntCache("carouselConfigTime", 60);
        updateTimeText(carouselTime);
        updateModeText(carouselOrder);

        // Rebuilds the four mode entries so only the one equal to carouselOrder is flagged; for
        // example, a cached order "2" flags only the third entry.
        modeBeans.clear();
        modeBeans.add(new CarouselModeBean("4", TextUtils.equals(carouselOrder, "4")));
        modeBeans.add(new CarouselModeBean("3", TextUtils.equals(carouselOrder, "3")));
        modeBeans.add(new CarouselModeBean("2", TextUtils.equals(carouselOrder, "2")));
        modeBeans.add(new CarouselModeBean("1", TextUtils.equals(carouselOrder, "1")));

        // The cached time list is a JSON array of integers; a parse error or an empty array is
        // ignored, leaving timeBeans unchanged.
        String timeListCache = getCacheString("carouselTimeList", "");
        if (!TextUtils.isEmpty(timeListCache)) {
            try {
                Type type = new TypeToken<List<Integer>>() {
                }.getType();
                List<Integer> cacheTimeList = (List<Integer>) JsonUtil.fromJson(timeListCache, type);
                if (cacheTimeList != null && cacheTimeList.size() > 0) {
                    buildTimeBeans(cacheTimeList);
                }
            } catch (Exception e) {
            }
        }
    }

    private void requestPersonalTimeConfig() {
        // Both callbacks clear the flag, so a later call can request again whether the previous
        // one succeeded or failed.
        if (requestingConfig) {
            return;
        }
        requestingConfig = true;
        PersonCenterModel.getPersonalTimeConfig(this, new HttpObserver<PersonalWallpaperInfoWrapper>() {
            @Override
            public void onFailure(ApiException error) {
                requestingConfig = false;
            }

            @Override
            public void onSuccess(PersonalWallpaperInfoWrapper result) {
                requestingConfig = false;
                applyWallpaperInfo(result);
            }
        });
    }

    private void applyWallpaperInfo(final PersonalWallpaperInfoWrapper mData) {
        // The reply may arrive after the activity is destroyed, in which case nothing is applied
        // or cached.
        if (isDestroyed()) {
            return;
        }
        if (mData == null) {
            return;
        } else {
            // Server values replace the in-memory fields, the labels, CarouselConfigUtil and the
            // preference cache together, so the next launch starts from them.
            if (mData.getWallpaperCarouselConfigBean() != null && mData.getWallpaperCarouselConfigBean().getResult() != null) {
                carouselTime = mData.getWallpaperCarouselConfigBean().getResult().getTime();
                carouselOrder = mData.getWallpaperCarouselConfigBean().getResult().getOrder();
                updateTimeText(carouselTime);
                updateModeText(carouselOrder);
                CarouselConfigUtil.setCarouselTime(carouselTime);
                CarouselConfigUtil.setCarouselOrder(carouselOrder);
                saveIntCache("carouselConfigTime", carouselTime);
                saveStringCache("carouselConfigOrder", carouselOrder);
            }
            // The time list is rebuilt after carouselTime is replaced above, so its chosen flag
            // matches the server's time.
            if (mData.getWallpaperCarouselTimeListBean() != null && mData.getWallpaperCarouselTimeListBean().getList() != null && mData.getWallpaperCarouselTimeListBean().getList().size() > 0) {
                buildTimeBeans(mData.getWallpaperCarouselTimeListBean().getList());
            }
        }
    }

    private void bindClickListeners() {

        // Each click handler drops taps that ClickUtils.isFastClick reports as repeated, so one
        // tap cannot open two dialogs or two service requests.
        findViewById(R.id.select_time_interval_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                showTimePopup();
            }
        });

        findViewById(R.id.select_turn_mode_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                showModePopup();
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                // Cancelling explicitly tells the caller that the user left without opening the
                // service.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        openServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                reportOpen();
            }
        });
    }

    private void reportOpen() {
        // The outcome comes back through onActivityResult, which matches it against
        // LiveServiceConfig's request code.
        reportEvent("Open");
        LiveWallpaperHelper.openLiveService(this, 201);
    }

    private void bindRecommendText() {
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the pressed-state background.
        recommendText.setMovementMethod(new LinkMovementMethod());
        recommendText.setHighlightColor(Color.TRANSPARENT);
        recommendText.setText(buildRecommendSpan());
    }

    @NonNull
    private SpannableStringBuilder buildRecommendSpan() {
        // The tips string must contain the clickable substring; if indexOf returns -1, setSpan is
        // given a negative start, which SpannableStringBuilder rejects. Only the characters from
        // indexStart to indexEnd are clickable and coloured, and tapping them opens
        // SettingActivity.
        String content = getResources().getString(R.string.recommend_good_wallpaper_tips);
        String clickText = getString(R.string.recommend_good_wallpaper_tips_s);
        int indexStart = content.indexOf(getString(R.string.recommend_good_wallpaper_tips_s));
        int indexEnd = indexStart + clickText.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(GartelinLiveServiceOpenActivity.this, SettingActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getColor(R.color.color_5E9EFF));
            }
        };
        spannableStringBuilder.setSpan(clickableSpan, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }


    private void showCheckingDialog() {
        // getCheckingDialog creates the dialog on first use; the isShowing check avoids showing it
        // twice.
        if (!getCheckingDialog().isShowing()) {
            getCheckingDialog().show();
        }
    }

    public LoadingDialog getCheckingDialog() {
        if (checkingDialog == null) {
            checkingDialog = new LoadingDialog(this, getString(R.string.open_live_service_checking));
        }
        return checkingDialog;
    }

    private void dismissCheckingDialog() {
        // Checks the field directly instead of calling getCheckingDialog, so dismissing never
        // creates a dialog just to close it.
        if (checkingDialog != null && checkingDialog.isShowing()) {
            checkingDialog.dismiss();
        }
    }

    @Override
    public void onOpenServiceCanceled() {
        // On devices DeviceCompat flags, a cancel result is not taken as final: after 1000 ms the
        // service state is checked again, and the screen closes with RESULT_OK if the service
        // turns out to be active. Other devices treat the cancel as final at once.
        if (DeviceCompat.needRecheckLiveService()) {
            showCheckingDialog();
            recheckRunnable = new Runnable() {
                @Override
                public void run() {
                    dismissCheckingDialog();
                    if (LiveWallpaperUtil.isServiceActive(GartelinLiveServiceOpenActivity.this)) {
                        finishSuccessfully();
                    } else {
                        ToastUtil.showWarning(GartelinLiveServiceOpenActivity.this, getString(R.string.open_service_failed));
                        openFailed = true;
                    }
                }
            };
            MainHandlerHolder.handler.postDelayed(recheckRunnable, 1000);
        } else {
            ToastUtil.showWarning(this, getString(R.string.open_service_cancel));
            openFailed = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View getTopOverlayView() {
        // Returns the view with id rootView to Base92Activity.
        return findViewById(R.id.rootView);
    }

    private CarouselModeDialog modePopup;
    private CarouselTimeDialog timePopup;

    private void showModePopup() {
        // The list is rebuilt from carouselOrder on every open, so the dialog always flags the
        // current mode, even after a rollback.
        modeBeans = new ArrayList<>();
        modeBeans.add(new CarouselModeBean("4", TextUtils.equals(carouselOrder, "4")));
        modeBeans.add(new CarouselModeBean("3", TextUtils.equals(carouselOrder, "3")));
        modeBeans.add(new CarouselModeBean("2", TextUtils.equals(carouselOrder, "2")));
        modeBeans.add(new CarouselModeBean("1", TextUtils.equals(carouselOrder, "1")));
        if (modeBeans == null || modeBeans.size() == 0) {
            modeBeans = new ArrayList<>();
            modeBeans.addAll(createModeBeans());
        }
        if (modePopup == null) {
            modePopup = new CarouselModeDialog(this, modeBeans);
            modePopup.setOnModeSelectListener(new CarouselModeDialog.OnModeSelectListener() {
                @Override
                public void onModeSelected(String mode) {
                    modePopup.dismiss();
                    applyCarouselOrder(mode);
                }
            });
        } else {
            // The dialog is created once and reused; later opens only pass it the fresh list.
            modePopup.setData(modeBeans);
        }
        if (!modePopup.isShowing()) {
            modePopup.show();
        }
    }

    private void showTimePopup() {
        // The list from cache or server is reused as it is, and its chosen flags come from
        // buildTimeBeans.
        if (timeBeans == null || timeBeans.size() == 0) {
            timeBeans = new ArrayList<>();
            timeBeans.addAll(createTimeBeans());
        }
        if (timePopup == null) {
            timePopup = new CarouselTimeDialog(this, timeBeans);
            timePopup.setOnTimeSelectListener(new CarouselTimeDialog.OnTimeSelectListener() {
                @Override
                public void onTimeSelected(int time) {
                    timePopup.dismiss();
                    applyCarouselTime(time);
                }
            });
        } else {
            timePopup.setData(timeBeans);
        }
        if (!timePopup.isShowing()) {
            timePopup.show();
        }
    }

    /**
     * Flags each entry whose value equals carouselTime: with [0, 60, 1440] and carouselTime 60,
     * only the middle entry is chosen; a value not in the list flags none, and duplicates of it
     * are all flagged. Call it after carouselTime is set.
     */
    private void buildTimeBeans(List<Integer> cacheTimeList) {
        List<CarouselTimeBean> list = new ArrayList<>();
        for (int i = 0; i < cacheTimeList.size(); i++) {
            int time = cacheTimeList.get(i);
            CarouselTimeBean timeBean = new CarouselTimeBean();
            timeBean.setTime(time);
            if (time == carouselTime) {
                timeBean.setChoose(true);
            } else {
                timeBean.setChoose(false);
            }
            list.add(timeBean);
        }

        // Refills the existing list object instead of assigning a new one, so the field keeps the
        // same list.
        if (timeBeans == null) {
            timeBeans = new ArrayList<>();
        } else {
            timeBeans.clear();
        }
        timeBeans.addAll(list);

    }

    /**
     * Fallback list of 0, 60 and 60 * 24 = 1440, with 60 always flagged, whatever carouselTime
     * holds.
     */
    private List<CarouselTimeBean> createTimeBeans() {
        List<CarouselTimeBean> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            CarouselTimeBean timeBean = new CarouselTimeBean();
            if (i == 0) {
                timeBean.setChoose(false);
                timeBean.setTime(0);
            } else if (i == 1) {
                timeBean.setChoose(true);
                timeBean.setTime(60);
            } else {
                timeBean.setChoose(false);
                timeBean.setTime(60 * 24);
            }
            list.add(timeBean);
        }

        return list;
    }

    private List<CarouselModeBean> createModeBeans() {
        List<CarouselModeBean> list = new ArrayList<>();
        list.add(new CarouselModeBean("4", true));
        list.add(new CarouselModeBean("3", false));
        list.add(new CarouselModeBean("2", false));
        list.add(new CarouselModeBean("1", false));
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.log(logTag, "onActivityResult requestCode:" + requestCode + "，resultCode：" + resultCode);
        // Only results for LiveServiceConfig's request code are handled; any result code other
        // than OK or CANCELED is treated as a failure.
        if (requestCode == LiveServiceConfig.INSTANCE.getRequestCode()) {

            if (resultCode == Activity.RESULT_OK) {
                DebugLog.log(logTag, "onActivityResult RESULT_OK:");
                finishSuccessfully();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                DebugLog.log(logTag, "onActivityResult RESULT_CANCELED:");
                onOpenServiceCanceled();
            } else {
                ToastUtil.showWarning(this, getString(R.string.open_service_failed));
                openFailed = true;
            }
        }
    }


    /**
     * All four cache helpers use the same preference file, under the keys carouselConfigTime,
     * carouselConfigOrder and carouselTimeList.
     */
    private void saveIntCache(String cacheType, int time) {
        Prefs.putInt(this, "wallpaper_info_cache_file", cacheType, time);
    }

    private void saveStringCache(String cacheType, String value) {
        Prefs.putString(this, "wallpaper_info_cache_file", cacheType, value);
    }

    private String getCacheString(String key, String defValue) {
        return Prefs.getString(this, "wallpaper_info_cache_file", key, defValue);
    }

    private int loadIntCache(String key, int defaultValue) {
        return Prefs.getInt(this, "wallpaper_info_cache_file", key, defaultValue);
    }

    private void applyCarouselOrder(String order) {
        // Without a network nothing changes; with one, the screen and CarouselConfigUtil change
        // before the upload, which sends the new order with the current time.
        if (ClickUtils.isNetworkAvailable()) {
            this.carouselOrder = order;
            updateModeText(order);
            CarouselConfigUtil.setCarouselOrder(order);
            // Type 1 marks an order change for uploadPersonalConfig, which uses it to choose what
            // to save or roll back.
            uploadPersonalConfig(1, order, this.carouselTime);
        } else {
            ToastUtil.show(this, getString(R.string.netErrorTips));
        }
    }

    private void applyCarouselTime(int time) {
        // Like applyCarouselOrder, but for the interval (type 2), and it also reruns the carousel
        // job at once with the new value.
        if (ClickUtils.isNetworkAvailable()) {
            this.carouselTime = time;
            updateTimeText(time);
            // The new interval is stored before the job reads it, before the upload result is
            // known.
            CarouselConfigUtil.setCarouselTime(time);
            runCarouselJob(time);
            uploadPersonalConfig(2, this.carouselOrder, time);
        } else {
            ToastUtil.show(this, getString(R.string.netErrorTips));
        }
    }

    /**
     * The preference cache and the update event are written only when the server answers with
     * status 0. On a failure a toast is shown and the in-memory and CarouselConfigUtil values are
     * restored from the cache.
     */
    private void uploadPersonalConfig(final int type, final String order, final int time) {
        PersonCenterModel.operatePersonalWpConfig(this, order, time, new HttpObserver<BaseResultBody>() {
            @Override
            public void onFailure(ApiException error) {
                ToastUtil.show(GartelinLiveServiceOpenActivity.this, getString(R.string.netErrorTips));
                // Rollback reads the last cached value, which the success path writes. For
                // example, with 60 cached and 0 picked, a failure restores 60 in memory, on screen
                // and in CarouselConfigUtil, and reruns the job.
                if (type == 2) {
                    carouselTime = loadIntCache("carouselConfigTime", 60);
                    updateTimeText(carouselTime);
                    CarouselConfigUtil.setCarouselTime(carouselTime);
                    runCarouselJob(carouselTime);
                } else if (type == 1) {
                    String cachedOrder = getCacheString("carouselConfigOrder", "");
                    // Uses the same "4" fallback as loadCachedConfig, so a missing cache rolls
                    // back to the default mode.
                    carouselOrder = TextUtils.isEmpty(cachedOrder) ? "4" : cachedOrder;
                    updateModeText(carouselOrder);
                    CarouselConfigUtil.setCarouselOrder(carouselOrder);
                }
            }

            @Override
            public void onSuccess(BaseResultBody result) {
                // A null result or a nonzero status writes no cache and posts no event; the values
                // set before the upload stay in memory and in CarouselConfigUtil.
                if (result != null) {
                    if (result.status == 0) {
                        if (type == 2) {
                            reportEventWithLabel(getPageSimpleName(), "Time");
                            ToastUtil.show(GartelinLiveServiceOpenActivity.this, getString(R.string.set_success));
                            saveIntCache("carouselConfigTime", time);
                            // Other screens learn of the new interval through this EventBus event,
                            // posted only after the server accepts it.
                            EventBus.getDefault().post(new EventUpdateTimeInterval(time));
                        } else if (type == 1) {
                            reportEventWithLabel(getPageSimpleName(), "Mode");
                            ToastUtil.show(GartelinLiveServiceOpenActivity.this, getString(R.string.set_success));
                            saveStringCache("carouselConfigOrder", order);
                            EventBus.getDefault().post(new EventUpdateCarouselModeOrder(order));
                        }
                    }
                }
            }
        });
    }

    private void updateModeText(String mode) {
        // Runs before bindViews would otherwise find a null view. An empty mode hides the label;
        // "4", "3" and "2" each have their own text, and any other value, including "1", shows the
        // carousel_mode_single text.
        if (carouselModeText == null) {
            return;
        }
        if (TextUtils.isEmpty(mode)) {
            carouselModeText.setVisibility(View.INVISIBLE);
        } else {
            carouselModeText.setVisibility(View.VISIBLE);
            if (String.valueOf(mode).equals("4")) {
                carouselModeText.setText(R.string.carousel_mode_rec);
            } else if (String.valueOf(mode).equals("3")) {
                carouselModeText.setText(R.string.carousel_mode_order);
            } else if (String.valueOf(mode).equals("2")) {
                carouselModeText.setText(R.string.carousel_mode_random);
            } else {
                carouselModeText.setText(R.string.carousel_mode_single);
            }

        }
    }

    private void updateTimeText(int time) {
        if (changeTimeText == null) {
            return;
        }
        // Also called from network callbacks, which may come after the activity is destroyed.
        if (isDestroyed()) {
            return;
        }
        // Negative intervals hide the label; 0 and positive values are shown as formatted by
        // CarouselConfigUtil.formatInterval.
        if (time < 0) {
            changeTimeText.setVisibility(View.INVISIBLE);
        } else {
            changeTimeText.setVisibility(View.VISIBLE);
            changeTimeText.setText(CarouselConfigUtil.formatInterval(this, time));
        }
    }

    private void runCarouselJob(int carouselTime) {
        // Job 1002 runs at once: it schedules the carousel work, or cancels it for an interval of
        // 0 or less (each screen-off), which leaves the last sync time untouched.
        WorkManagerWrapper workManagerWrapper = new WorkManagerWrapper();
        workManagerWrapper.executeJob(1002);
        if (carouselTime > 0) {
            CarouselConfigUtil.setLastSyncTime(this, System.currentTimeMillis());
        }
    }

    private void finishSuccessfully() {
        LogHelper.log(logTag, "finishThisActivity:");
        // The result is set before finish so the caller receives RESULT_OK; the ActivityStack
        // entry is removed before the activity closes.
        setResult(RESULT_OK);
        ActivityStack.getInstance().removeActivity(GartelinLiveServiceOpenActivity.class);
        finish();
    }


    @Override
    public String getPageSimpleName() {
        // Page name passed to reportEventWithLabel when an upload succeeds.
        return Tracker.getInstance().liveServiceOpenPage;
    }


}
