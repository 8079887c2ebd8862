/*
 * Lets the user choose where wallpapers are set and how many hours pass between changes. onCreate
 * binds views, loads both values stored through ClickUtils, and asks GetWallpaperSettingApi for
 * server values, which overwrite the stored ones when they are non-zero. Each pick in a dialog
 * updates a field, redraws the labels and calls saveSettings, which stores non-zero values and
 * sends both values to the server. Tapping the type row opens the type dialog only when DeviceInfo
 * reports type 201; otherwise it opens the live wallpaper service.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperSettingsConfigBean;
import com.gartelin.pictorial.ninetwo.http.models.GetWallpaperSettingApi;

import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.ClickUtils;
import unnamed.DeviceInfo;
import unnamed.LanguageUtil;
import unnamed.HttpObserver;
import unnamed.LiveWallpaperHelper;
import unnamed.TimeChoseDialog;
import unnamed.TypeChoseDialog;

/**
 * Wallpaper type and change interval, kept locally through ClickUtils and synced with the server
 * API.
 */
public class LockScreenSettingFor92Activity extends Base92Activity {
	/**
	 * Defaults used until loadSettings reads ClickUtils; a type of 2 shows the "both" label in
	 * updateTexts.
	 */
	public int wallpaperType = 2;
	public int changeHours = 1;

	public ImageView backButton;

	public TextView typeChoseText;
	public TextView timeChoseText;

	public View typeChoseContainer;
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Rapid repeat taps are dropped before the view id is dispatched.
			if (ClickUtils.isFastClick(v)) {
				return;
			}
			switch (v.getId()) {
				case R.id.back:
					finish();
					break;
				case R.id.type_chose_container:
					// Only device type 201 gets the in-app type dialog; every other type goes to
					// the live wallpaper flow.
					if (DeviceInfo.instance.getType() == 201) {
						showWallpaperTypeDialog();
					} else {
						openWallpaperPicker();
					}
					break;
				case R.id.time_choose_container:
					showTimeDialog();
					break;
				default:
					break;
			}
		}
	};

	public View timeChoseContainer;

	public GetWallpaperSettingApi wallpaperApi;

	public final void loadSettings() {
		wallpaperType = ClickUtils.getWallpaperType(this);
		changeHours = ClickUtils.getChangeHours(this);
		// initViews must run first, otherwise the null checks in updateTexts skip both labels.
		updateTexts();
	}

	public final void initViews() {
		backButton = findViewById(R.id.back);
		typeChoseText = findViewById(R.id.typeChoseContent);
		timeChoseText = findViewById(R.id.timeChoseContent);

		typeChoseContainer = findViewById(R.id.type_chose_container);
		timeChoseContainer = findViewById(R.id.time_choose_container);

		backButton.setOnClickListener(clickListener);
		typeChoseContainer.setOnClickListener(clickListener);
		timeChoseContainer.setOnClickListener(clickListener);
		initGuide(this, (ViewGroup) getWindow().getDecorView(), new Base92Callbacks.Callback() {
			public void onRootViewClick() {

			}

			public boolean onBackPressed() {
				return false;
			}

			public void onLoad() {

			}

			public void onScrollStart() {

			}

			public void onScroll(int scrollPos) {

			}

			public void onScrollIdle() {

			}
		});
	}

	public final void fetchSettings() {
		if (wallpaperApi == null) {
			wallpaperApi = new GetWallpaperSettingApi();
		}
		wallpaperApi.getWallpaperSettings(new HttpObserver<WallpaperSettingsConfigBean>() {
			@Override
			public void onSuccess(WallpaperSettingsConfigBean result) {
				// A zero from the server is treated as no value and leaves the local setting
				// alone.
				if (result.getSetupAs() != 0) {
					ClickUtils.setWallpaperType(LockScreenSettingFor92Activity.this, result.getSetupAs());
				}
				if (result.getChangeTime() != 0) {
					ClickUtils.setChangeHours(LockScreenSettingFor92Activity.this, result.getChangeTime());
				}
				// The fields are re-read from ClickUtils so they match whatever is stored after
				// the optional overwrite.
				wallpaperType = ClickUtils.getWallpaperType(LockScreenSettingFor92Activity.this);
				changeHours = ClickUtils.getChangeHours(LockScreenSettingFor92Activity.this);
				updateTexts();
			}

			@Override
			public void onFailure(ApiException error) {
			}
		});
	}

	public final void saveSettings() {
		// A zero is not stored locally, but it is still sent to the server below.
		if (wallpaperType != 0) {
			ClickUtils.setWallpaperType(this, wallpaperType);
		}
		if (changeHours != 0) {
			ClickUtils.setChangeHours(this, changeHours);
		}

		// Closes the type dialog once a choice has been saved.
		if (timeDialog != null && timeDialog.isShowing()) {
			timeDialog.dismiss();
		}
		if (wallpaperApi == null) {
			wallpaperApi = new GetWallpaperSettingApi();
		}
		// The third argument is null, so no result callback is registered.
		wallpaperApi.setWallpaperConfig(wallpaperType, changeHours, null);
	}

	public final void updateTexts() {
		if (typeChoseText != null) {
			// 1 shows the home label, 3 the lock label, and any other value, including the default
			// 2, the "both" label.
			if (wallpaperType == 1) {
				typeChoseText.setText(LanguageUtil.getString("wallpaerTypeHome", R.string.wallpaerTypeHome));
			} else if (wallpaperType == 3) {
				typeChoseText.setText(LanguageUtil.getString("setWallpaperTypeLock", R.string.setWallpaperTypeLock));
			} else {
				typeChoseText.setText(LanguageUtil.getString("wallpaperTypeBoth", R.string.wallpaperTypeBoth));
			}
		}
		if (timeChoseText != null) {
			// Only exactly 1 uses the singular string; for example, 3 becomes "3" followed by the
			// plural text.
			if (changeHours == 1) {
				timeChoseText.setText(changeHours + LanguageUtil.getString("hour", R.string.hour));
			} else {
				timeChoseText.setText(changeHours + LanguageUtil.getString("hours", R.string.hours));
			}
		}
	}

	/**
	 * Despite its name, this holds the TypeChoseDialog; saveSettings dismisses it.
	 */
	public TypeChoseDialog timeDialog;

	public final void showWallpaperTypeDialog() {
		// The dialog is built once, with the type that is current at the first open; later opens
		// reuse it and only replace the listener.
		if (timeDialog == null) {
			timeDialog = new TypeChoseDialog(this, wallpaperType);
		}
		timeDialog.setListener(new TypeChoseDialog.Listener() {
			@Override
			public void onChosen(int type) {
				LockScreenSettingFor92Activity.this.wallpaperType = type;
				LockScreenSettingFor92Activity.this.updateTexts();
				LockScreenSettingFor92Activity.this.saveSettings();
			}
		});
		if (!timeDialog.isShowing()) {
			timeDialog.show();
		}
	}

	public final void showTimeDialog() {
		// Unlike the type dialog, a new time dialog is built on each open, seeded with the current
		// hours.
		TimeChoseDialog dialog = new TimeChoseDialog(this, changeHours);
		dialog.setListener(new TimeChoseDialog.Listener() {
			@Override
			public void onTimeChosen(int choseTime) {
				LockScreenSettingFor92Activity.this.changeHours = choseTime;
				LockScreenSettingFor92Activity.this.updateTexts();
				LockScreenSettingFor92Activity.this.saveSettings();
			}
		});
		dialog.show();
	}

	@Override
	public View getTopOverlayView() {
		return findViewById(R.id.rootView);
	}

	public final void openWallpaperPicker() {
		// Mode 1 is set before the service is opened with 201; both values are passed to
		// LiveWallpaperHelper unchanged.
		LiveWallpaperHelper.setMode(this, 1);
		LiveWallpaperHelper.openLiveService(this, 201);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_wallpaper_layout);

		// initViews runs first so loadSettings can fill the labels; fetchSettings refreshes them
		// later, when the server answers.
		initViews();
		loadSettings();
		fetchSettings();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
