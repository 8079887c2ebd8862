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

import unnamed.ApiError;
import unnamed.ClickGuard;
import unnamed.DeviceInfo;
import unnamed.LocaleStrings;
import unnamed.ResponseCallback;
import unnamed.WallpaperHelper;
import unnamed.WallpaperHourDialog;

/**
 * Wallpaper type and change interval, kept locally through ClickGuard and synced with the server
 * API.
 */
public class LockScreenSettingFor92Activity extends Base92Activity {
	/**
	 * Defaults until loadSettings reads the stored values.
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
			if (ClickGuard.isFastClick(v)) {
				return;
			}
			switch (v.getId()) {
				case R.id.back:
					finish();
					break;
				case R.id.type_chose_container:
					// Device type 201 gets the in-app chooser. Every other type goes to the system
					// wallpaper picker.
					if (DeviceInfo.instance.getType() == 201) {
						showWallpaperTypeDialog();
					} else {
						openWallpaperPicker();
					}
					break;
				default:
					break;
			}
		}
	};

	public View timeChoseContainer;

	public GetWallpaperSettingApi wallpaperApi;

	public final void loadSettings() {
		wallpaperType = ClickGuard.getWallpaperType(this);
		changeHours = ClickGuard.getChangeHours(this);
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
			@Override
			public void onRootViewClick() {

			}

			@Override
			public boolean onBackPressed() {
				return false;
			}

			@Override
			public void onLoad() {

			}

			@Override
			public void onScrollStart() {

			}

			@Override
			public void onScroll(int scrollPos) {

			}

			@Override
			public void onScrollIdle() {

			}
		});
	}

	public final void fetchSettings() {
		if (wallpaperApi == null) {
			wallpaperApi = new GetWallpaperSettingApi();
		}
		wallpaperApi.getWallpaperSettings(new ResponseCallback<WallpaperSettingsConfigBean>() {
			@Override
			public void onSuccess(WallpaperSettingsConfigBean result) {
				// A zero from the server counts as unset and keeps the local value. Fields are
				// then re-read so they match what is stored.
				if (result.getSetupAs() != 0) {
					ClickGuard.setWallpaperType(LockScreenSettingFor92Activity.this, result.getSetupAs());
				}
				if (result.getChangeTime() != 0) {
					ClickGuard.setChangeHours(LockScreenSettingFor92Activity.this, result.getChangeTime());
				}
				wallpaperType = ClickGuard.getWallpaperType(LockScreenSettingFor92Activity.this);
				changeHours = ClickGuard.getChangeHours(LockScreenSettingFor92Activity.this);
				updateTexts();
			}

			// On failure the locally loaded values stay on screen.
			@Override
			public void onFailure(ApiError error) {
			}
		});
	}

	public final void saveSettings() {
		if (wallpaperType != 0) {
			ClickGuard.setWallpaperType(this, wallpaperType);
		}
		if (changeHours != 0) {
			ClickGuard.setChangeHours(this, changeHours);
		}

		if (timeDialog != null && timeDialog.isShowing()) {
			timeDialog.dismiss();
		}
		if (wallpaperApi == null) {
			wallpaperApi = new GetWallpaperSettingApi();
		}
		wallpaperApi.setWallpaperConfig(wallpaperType, changeHours, null);
	}

	public final void updateTexts() {
		if (typeChoseText != null) {
			// 1 is home, 3 is lock, anything else, including the default 2, shows "both".
			if (wallpaperType == 1) {
				typeChoseText.setText(LocaleStrings.getString("wallpaerTypeHome", R.string.wallpaerTypeHome));
			} else if (wallpaperType == 3) {
				typeChoseText.setText(LocaleStrings.getString("setWallpaperTypeLock", R.string.setWallpaperTypeLock));
			} else {
				typeChoseText.setText(LocaleStrings.getString("wallpaperTypeBoth", R.string.wallpaperTypeBoth));
			}
		}
		if (timeChoseText != null) {
			// Singular only for exactly 1. Example: 1 gives "1" + hour, 3 gives "3" + hours.
			if (changeHours == 1) {
				timeChoseText.setText(changeHours + LocaleStrings.getString("hour", R.string.hour));
			} else {
				timeChoseText.setText(changeHours + LocaleStrings.getString("hours", R.string.hours));
			}
		}
	}

	public WallpaperHourDialog timeDialog;

	public final void showWallpaperTypeDialog() {
		// Built once with the type current at that moment and reused afterwards. The listener is
		// replaced on every call.
		if (timeDialog == null) {
			timeDialog = new WallpaperHourDialog(this, wallpaperType);
		}
		timeDialog.setOnHourSelectedListener(new WallpaperHourDialog.OnHourSelectedListener() {
			@Override
			public void onHourSelected(int type) {
				LockScreenSettingFor92Activity.this.wallpaperType = type;
				LockScreenSettingFor92Activity.this.updateTexts();
				LockScreenSettingFor92Activity.this.saveSettings();
			}
		});
		if (!timeDialog.isShowing()) {
			timeDialog.show();
		}
	}

	@Override
	public View getTopOverlayView() {
		return findViewById(R.id.rootView);
	}

	public final void openWallpaperPicker() {
		WallpaperHelper.setWallpaper(this, 1);
		WallpaperHelper.openPicker(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_wallpaper_layout);

		// Views first, so updateTexts in loadSettings finds its text views. fetchSettings may
		// overwrite these values when its callback arrives.
		initViews();
		loadSettings();
		fetchSettings();
	}

	@Override
	public void onActivityResult(int i, int i1, Intent intent) {
		super.onActivityResult(i, i1, intent);
	}

}
