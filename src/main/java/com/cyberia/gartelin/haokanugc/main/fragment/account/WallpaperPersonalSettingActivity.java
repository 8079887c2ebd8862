/*
 * Shows and edits a user's personal wallpaper settings: an on/off switch plus range and order
 * choices, each held as an int flag. On start it reads the user id from the intent, fetches the
 * stored flags from the server and renders them. Each change first updates the local flag and
 * view, then sends all three flags back. Only a switch toggle, once the server accepts it, posts a
 * WallpaperSettingEvent with the new show flag. The range and order rows are visible only while
 * the switch is on.
 */
package com.cyberia.gartelin.haokanugc.main.fragment.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.api.GetPersonalWallpaperSettingsApi;
import com.cyberia.gartelin.http.bean.PersonalWallpaperSettingsBean;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import com.cyberia.gartelin.http.exception.ApiException;

import unnamed.ClickUtils;
import unnamed.LanguageUtil;
import unnamed.Logger;
import unnamed.PersonalPickerDialog;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import unnamed.WallpaperSettingEvent;
import org.greenrobot.eventbus.EventBus;

public class WallpaperPersonalSettingActivity extends BaseActivity {
    private ImageView backButton;
    private ImageView onOffImage;
    private View rangeContainer;
    private View orderContainer;
    private TextView rangeText;
    private TextView orderText;
    /**
     * Built on first use and reused afterwards for both picker types.
     */
    private PersonalPickerDialog pickerDialog;
    /**
     * Shared by loading and saving; whichever runs first creates it.
     */
    private GetPersonalWallpaperSettingsApi personalSettingsApi;

    /**
     * The three flags start at 0 and change only through a successful load or a user action.
     */
    private int showFlag;
    /**
     * 1 selects the recent range; any other value selects the full range.
     */
    private int rangeFlag;
    /**
     * 1 selects reverse order; any other value selects random order.
     */
    private int orderFlag;

    /**
     * Stays null if the intent lacks key_user_id, and is then sent as null to both API calls.
     */
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_personal_setting_layout);
        // Must run before loadSettings, which sends userId with its request.
        readUserId();
        initViews();
        loadSettings();
    }

    private void initViews() {
        backButton = findViewById(R.id.title_back);
        onOffImage = findViewById(R.id.iv_wallpaper_setting_onOff);
        rangeContainer = findViewById(R.id.post_range_chose_container);
        orderContainer = findViewById(R.id.post_order_container);
        rangeText = findViewById(R.id.postRangeChoseContent);
        orderText = findViewById(R.id.postOrderChoseContent);

        backButton.setOnClickListener(clickListener);
        onOffImage.setOnClickListener(clickListener);
        rangeContainer.setOnClickListener(clickListener);
        orderContainer.setOnClickListener(clickListener);
        // Attaches a prompt helper to the whole decor view; every callback here does nothing, and
        // isFooterPrompt answers false.
        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void showFooterLoading() {

            }

            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void onPromptClick(int i) {

            }

            @Override
            public void showFooterNoMore() {

            }

            @Override
            public void showFooterError() {

            }

            @Override
            public void hideFooter() {

            }
        });
    }

    private void readUserId() {
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("key_user_id");
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick(v)) {
                // 不允许快速点击
                return;
            }
            // Each case matches one of the four views given this listener in initViews.
            switch (v.getId()) {
                case R.id.title_back:
                    finish();
                    break;

                case R.id.iv_wallpaper_setting_onOff: {
                    // Toggles between 1 and 0; any value other than 1, such as 2 from the server,
                    // becomes 1.
                    if (showFlag == 1) {
                        showFlag = 0;
                    } else {
                        showFlag = 1;
                    }
                    // The view updates before the server answers, and onError only logs, so the
                    // switch is not reverted after a failed save.
                    updateSwitchState();
                    // Passing true makes a successful save post a WallpaperSettingEvent.
                    saveSettings(true, showFlag, rangeFlag, orderFlag);
                }
                    break;

                case R.id.post_range_chose_container: {
                    showChoicePicker(PersonalPickerDialog.PickType.TYPE_CHOSE_RANGE, rangeFlag);
                }
                    break;

                case R.id.post_order_container: {
                    showChoicePicker(PersonalPickerDialog.PickType.TYPE_CHOSE_ORDER, orderFlag);
                }
                    break;

                default:
                    break;
            }
        }
    };

    private void updateSwitchState() {
        if (showFlag == 1) {
            onOffImage.setImageResource(R.drawable.ic_personal_recommed_on);
            orderContainer.setVisibility(View.VISIBLE);
            rangeContainer.setVisibility(View.VISIBLE);
        } else {
            onOffImage.setImageResource(R.drawable.ic_personal_recommed_off);
            orderContainer.setVisibility(View.GONE);
            rangeContainer.setVisibility(View.GONE);
        }
    }

    private void showChoicePicker(PersonalPickerDialog.PickType pageType, int currentFlag) {
        if (pickerDialog == null) {
            // Later calls reuse this instance and rely on update to switch the type and current
            // flag.
            pickerDialog = new PersonalPickerDialog(this, pageType, currentFlag);
        }
        pickerDialog.update(pageType, currentFlag);
        // The listener is replaced on every call; one listener serves both types by branching on
        // the type the dialog reports.
        pickerDialog.setOnPickListener(new PersonalPickerDialog.OnPickListener() {
            @Override
            public void onPicked(PersonalPickerDialog.PickType pageType, int status) {
                Logger.log("wallpaperPersonal", "onChose pageType:" + pageType + ",status:" + status);
                if (pageType == PersonalPickerDialog.PickType.TYPE_CHOSE_ORDER) {
                    orderFlag = status;
                    updateOrderText();
                } else if (pageType == PersonalPickerDialog.PickType.TYPE_CHOSE_RANGE) {
                    rangeFlag = status;
                    updateRangeText();
                }
                // Picker choices save with false, so no event is posted; all three current flags
                // are sent, not only the changed one.
                saveSettings(false, showFlag, rangeFlag, orderFlag);
            }
        });
        // Skips show when the dialog is already visible.
        if (!pickerDialog.isShowing()) {
            pickerDialog.show();
        }
    }

    private void loadSettings() {
        if (personalSettingsApi == null) {
            personalSettingsApi = new GetPersonalWallpaperSettingsApi(this);
        }
        personalSettingsApi.getPersonalWallpaperSettings(userId, new HttpCallback<PersonalWallpaperSettingsBean>() {
            // A failed load is ignored, so the flags keep their current values and the views stay
            // as initially laid out.
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(PersonalWallpaperSettingsBean wallpaperSettingsBean) {
                // All three flags are replaced before any view refresh, so each update method
                // reads the server values.
                showFlag = wallpaperSettingsBean.getShowFlag();
                rangeFlag = wallpaperSettingsBean.getRangeFlag();
                orderFlag = wallpaperSettingsBean.getOrderFlag();
                Logger.log("wallpaperPersonal", "onSuccess:" + wallpaperSettingsBean.toString());
                updateSwitchState();
                updateRangeText();
                updateOrderText();
            }
        });
    }

    /**
     * The parameters shadow the fields, and the callback captures them, so the event carries the
     * show flag that was sent even if the field changes before the response.
     */
    private void saveSettings(boolean shouldRefreshWallpaper, final int showFlag, int rangeFlag, int orderFlag) {
        if (personalSettingsApi == null) {
            personalSettingsApi = new GetPersonalWallpaperSettingsApi(this);
        }
        personalSettingsApi.optionPersonalWallpaperSettings(userId, showFlag, rangeFlag, orderFlag, new HttpCallback<BaseResultBody>() {
            @Override
            public void onError(ApiException e) {
                Logger.log("wallpaperPersonal", "onError:" + e.toString());
            }

            @Override
            public void onSuccess(BaseResultBody baseResultBody) {
                Logger.log("wallpaperPersonal", "onSuccess result:" + baseResultBody.getStatus());
                // Only switch toggles pass true here.
                if (shouldRefreshWallpaper) {
                    EventBus.getDefault().post(new WallpaperSettingEvent(showFlag));
                }
            }
        });
    }

    private void updateOrderText() {
        // 1 shows reverse order; 0 or any other value shows random.
        if (orderFlag == 1) {
            orderText.setText(LanguageUtil.getString("postOrderReverse", R.string.postOrderReverse));
        } else {
            orderText.setText(LanguageUtil.getString("postOrderRandom", R.string.postOrderRandom));
        }
    }

    private void updateRangeText() {
        // 1 shows the recent range; 0 or any other value shows all.
        if (rangeFlag == 1) {
            rangeText.setText(LanguageUtil.getString("postRangeChoseRecent", R.string.postRangeChoseRecent));
        } else {
            rangeText.setText(LanguageUtil.getString("postRangeChoseAll", R.string.postRangeChoseAll));
        }
    }

    /**
     * The extra key must match the one readUserId reads.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, WallpaperPersonalSettingActivity.class);
        intent.putExtra("key_user_id", userId);
        context.startActivity(intent);
    }
}
