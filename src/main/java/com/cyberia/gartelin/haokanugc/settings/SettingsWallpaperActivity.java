/*
 * A settings screen for two stored preferences: which screens the wallpaper is applied to and how
 * many hours pass between wallpaper changes. On create it wires the three clickable views, shows
 * the locally stored values and then asks the server for its values, which replace local ones when
 * non-zero. A choice made in either dialog updates the labels, stores the values through
 * ClickUtils, reschedules the periodic change job, closes the dialogs and sends the pair to the
 * server. The fields wallpaperType and changeHours are the shared state that the labels, the
 * dialogs and the save path all read.
 */
package com.cyberia.gartelin.haokanugc.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.main.fragment.wallpapersettings.LiveWallpaperService;
import com.cyberia.gartelin.haokanugc.main.fragment.wallpapersettings.periodwork.SetLiveWallpaperWorker;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.api.GetWallpaperSettingApi;
import com.cyberia.gartelin.http.bean.WallpaperSettingsConfigBean;
import com.cyberia.gartelin.http.exception.ApiException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.AppConfig;
import unnamed.ClickUtils;
import unnamed.DeviceUtils;
import unnamed.LanguageUtil;
import unnamed.Logger;
import unnamed.PageStatsTracker;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import unnamed.TimeChoseDialog;
import unnamed.ToastUtils;
import unnamed.TypeChoseDialog;
import unnamed.WallpaperSetter;
import unnamed.WorkScheduler;
import androidx.work.WorkManager;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;

public class SettingsWallpaperActivity extends BaseActivity {
    /**
     * Both labels are rewritten only by updateLabels, which skips any label that is still null.
     */
    private TextView typeChoseText, timeChoseText;
    private int wallpaperType = 2;//type=1表示主页，=2表示主页+锁屏， =3表示锁屏
    /**
     * Hours between changes, also used as the period of the scheduled job; the default of 1 holds
     * only until loadLocalSettings reads the stored value.
     */
    private int changeHours = 1;
    /**
     * Each dialog is built on first use with the value current at that moment, and later openings
     * reuse the same instance.
     */
    private TypeChoseDialog typeDialog;
    private TimeChoseDialog timeDialog;
    /**
     * Built lazily by showSetWallpaperTask; onActivityResult reuses it when it exists instead of
     * creating a setter with no callback.
     */
    private WallpaperSetter setWallpaperTask;
    private GetWallpaperSettingApi wallpaperSettingApi;
    private ImageView backButton;
    private View typeChoseContainer, timeChoseContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_wallpaper_layout);
        initViews();
        // Local values fill the labels at once; the asynchronous fetch below may overwrite them
        // once the server answers.
        loadLocalSettings();
        fetchRemoteSettings();
    }

    private void initViews() {
        backButton = findViewById(R.id.back_button);
        typeChoseText = findViewById(R.id.typeChoseContent);
        timeChoseText = findViewById(R.id.timeChoseContent);
        typeChoseContainer = findViewById(R.id.type_chose_container);
        timeChoseContainer = findViewById(R.id.time_choose_container);

        // All three views share one listener that dispatches on the view id.
        backButton.setOnClickListener(clickListener);
        typeChoseContainer.setOnClickListener(clickListener);
        timeChoseContainer.setOnClickListener(clickListener);

        // Every footer callback is empty and isFooterPrompt returns false, so no footer or
        // prompt-click handling happens on this screen.
        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void showFooterLoading() {

            }

            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void hideFooter() {

            }

            @Override
            public void onPromptClick(int state) {

            }

            @Override
            public void showFooterError() {

            }

            @Override
            public void showFooterNoMore() {

            }
        });
    }

    private void showTypeDialog() {
        if (typeDialog == null) {
            typeDialog = new TypeChoseDialog(this, wallpaperType);
        }
        // The listener is set again on every opening; a choice updates the field and label and
        // then persists and applies it through saveAndApplySettings.
        typeDialog.setListener(new TypeChoseDialog.Listener() {
            @Override
            public void onChosen(int choseType) {
                wallpaperType = choseType;
                updateLabels();
                saveAndApplySettings();
            }
        });
        // Guards against showing a dialog that is already visible when the row is tapped again.
        if (!typeDialog.isShowing()) {
            typeDialog.show();
        }
    }

    private void showSetWallpaperTask() {
        // The loading layout shown here is dismissed in onSuccess, onError and onComplete alike,
        // so whichever outcome arrives clears it.
        showLoadingLayout();
        if (setWallpaperTask == null) {
            setWallpaperTask = new WallpaperSetter(this, new WallpaperSetter.Callback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess() {
                    dismissAllPromptLayout();
                    setWallpaperTask.execute(SettingsWallpaperActivity.this, "SettingsWallpaperActivity");
                }

                @Override
                public void onError(int errCode, String msg) {
                    dismissAllPromptLayout();
                    // Only ERROR_NETWORK gets the network message; every other error code shows
                    // the generic set-failed message.
                    if (errCode == WallpaperSetter.ERROR_NETWORK) {
                        ToastUtils.show(SettingsWallpaperActivity.this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
                    } else {
                        ToastUtils.show(SettingsWallpaperActivity.this, LanguageUtil.getString("setFail", R.string.setFail));
                    }
                }

                @Override
                public void onComplete() {
                    dismissAllPromptLayout();
                }
            });
        }
        // Task id and start are applied on each call, including when the setter from an earlier
        // tap is reused.
        setWallpaperTask.setTaskId(304);
        setWallpaperTask.start(true, "SettingsWallpaperActivity1");
    }

    private void loadLocalSettings() {
        wallpaperType = ClickUtils.getWallpaperType(this);
        changeHours = ClickUtils.getChangeHours(this);
        updateLabels();
    }

    private void fetchRemoteSettings() {
        if (wallpaperSettingApi == null) {
            wallpaperSettingApi = new GetWallpaperSettingApi(this);
        }
        wallpaperSettingApi.getWallpaperSettings(new HttpCallback<WallpaperSettingsConfigBean>() {
            @Override
            public void onSuccess(WallpaperSettingsConfigBean wallpaperConfigBean) {
                // A zero from the server counts as unset and leaves the stored value alone.
                if (wallpaperConfigBean.getSetupAs() != 0) {
                    ClickUtils.setWallpaperType(SettingsWallpaperActivity.this, wallpaperConfigBean.getSetupAs());
                }
                if (wallpaperConfigBean.getChangeTime() != 0) {
                    ClickUtils.setChangeHours(SettingsWallpaperActivity.this, wallpaperConfigBean.getChangeTime());
                }
                // Values are read back from storage instead of from the bean so that zero fields
                // keep the stored ones; for example setupAs 3 with changeTime 0 gives type 3 and
                // the old hour count.
                wallpaperType = ClickUtils.getWallpaperType(SettingsWallpaperActivity.this);
                changeHours = ClickUtils.getChangeHours(SettingsWallpaperActivity.this);
                updateLabels();
            }

            // A failed request changes nothing, so the local values stay on screen.
            @Override
            public void onError(ApiException e) {

            }
        });
    }

    private void saveAndApplySettings() {
        // Zero is never stored, matching how the server values are treated in fetchRemoteSettings.
        if (wallpaperType != 0) {
            ClickUtils.setWallpaperType(this, wallpaperType);
        }
        if (changeHours != 0) {
            ClickUtils.setChangeHours(this, changeHours);
        }
        // scheduleWallpaperWork reads the hour count back from ClickUtils, so the store above must
        // happen first or the job would use the old period.
        scheduleWallpaperUpdate();
        if (typeDialog != null && typeDialog.isShowing()) {
            typeDialog.dismiss();
        }
        if (timeDialog != null && timeDialog.isShowing()) {
            timeDialog.dismiss();
        }
        if (wallpaperSettingApi == null) {
            wallpaperSettingApi = new GetWallpaperSettingApi(this);
        }
        // No callback is passed, so this screen never sees whether the server accepted the values.
        wallpaperSettingApi.setWallpaperConfig(wallpaperType, changeHours, null);
    }

    private void scheduleWallpaperUpdate() {
        scheduleWallpaperWork();
    }

    private void scheduleWallpaperWork() {
        // Taken from storage rather than the field, so it reflects what saveAndApplySettings just
        // stored.
        int hour = ClickUtils.getChangeHours(this);
        TimeUnit timeUnit = TimeUnit.HOURS;
        // Cleared here because this call is the one doing the scheduling.
        ClickUtils.setNeedReschedule(this, false);
        // Legacy devices run the set task in-process through WorkScheduler. Others enqueue
        // SetLiveWallpaperWorker under the fixed name "setWallpaperx", so each call replaces the
        // earlier entry instead of adding another.
        if (DeviceUtils.isLegacy()) {
            // Only the application context is captured, and runSetWallpaperWork is static, so the
            // scheduled work holds no reference to this activity.
            Context appContext = getApplicationContext();
            WorkScheduler.getInstance().schedule(() -> {
                runSetWallpaperWork(appContext);
            }, appContext, hour, timeUnit);
        } else {
            // The period is the stored hour count; for example a choice of 6 gives a request that
            // repeats every 6 hours.
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(SetLiveWallpaperWorker.class, hour, timeUnit).build();
            WorkManager.getInstance(getApplicationContext()).enqueueUniquePeriodicWork("setWallpaperx", ExistingPeriodicWorkPolicy.REPLACE, request);
        }
        // Records the chosen interval under the key changeTime with the page-stats event.
        Map<String, Object> changeTime = new HashMap<>();
        changeTime.put("changeTime", hour);
        PageStatsTracker.trackEvent(getApplicationContext(), "hk_setting_activity", changeTime);
    }

    /**
     * Runs without a callback, so nothing is shown to the user when the scheduled change succeeds
     * or fails.
     */
    private static void runSetWallpaperWork(Context appContext) {
        Logger.debug("SetWallpaperHelper", "PeriodicWorkManager doWork()");
        WallpaperSetter task = new WallpaperSetter(appContext, null);
        task.setTaskId(303);
        task.start(false, "SettingsWallpaperActivity2");
    }

    private void updateLabels() {
        if (typeChoseText != null) {
            // Any value other than 1 or 3, including 2 and 0, shows the home-plus-lock label.
            if (wallpaperType == 1) {
                typeChoseText.setText(LanguageUtil.getString("wallpaerTypeHome", R.string.wallpaerTypeHome));
            } else if (wallpaperType == 3) {
                typeChoseText.setText(LanguageUtil.getString("setWallpaperTypeLock", R.string.setWallpaperTypeLock));
            } else {
                typeChoseText.setText(LanguageUtil.getString("wallpaperTypeBoth", R.string.wallpaperTypeBoth));
            }
        }
        if (timeChoseText != null) {
            // Exactly 1 takes the singular unit, so 1 shows as 1 plus "hour" and 6 shows as 6 plus
            // "hours"; the number and unit are joined with no space added here.
            if (changeHours == 1) {
                timeChoseText.setText(changeHours + LanguageUtil.getString("hour", R.string.hour));
            } else {
                timeChoseText.setText(changeHours + LanguageUtil.getString("hours", R.string.hours));
            }
        }
    }

    private void showTimeDialog() {
        if (timeDialog == null) {
            timeDialog = new TimeChoseDialog(this, changeHours);
        }
        // Same pattern as showTypeDialog: listener reset on each opening, then label update and
        // save on a choice.
        timeDialog.setListener(new TimeChoseDialog.Listener() {
            @Override
            public void onTimeChosen(int choseTime) {
                changeHours = choseTime;
                updateLabels();
                saveAndApplySettings();
            }
        });
        if (!timeDialog.isShowing()) {
            timeDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Acts only on an OK result for the request code kept in AppConfig, and only when the live
        // wallpaper service is the current wallpaper.
        if (resultCode == RESULT_OK && requestCode == AppConfig.INSTANCE.getRequestCode()) {
            if (!LiveWallpaperService.isNotCurrentWallpaper(this)) {
                WallpaperSetter task = setWallpaperTask != null ? setWallpaperTask : new WallpaperSetter(this, null);
                task.applyMode(WallpaperSetter.MODE_LIVE, null);
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that ClickUtils judges too quick are dropped before any dialog or task starts.
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            switch (v.getId()) {
                case R.id.back_button:
                    finish();
                    break;
                case R.id.time_choose_container:
                    showTimeDialog();
                    break;
                case R.id.type_chose_container:
                    // With source type 201 the user picks a target first; with any other source
                    // type the row starts the wallpaper setter directly.
                    if (AppConfig.INSTANCE.getSourceType() == 201) {
                        showTypeDialog();
                    } else {
                        showSetWallpaperTask();
                    }
                    break;
            }
        }
    };
}
