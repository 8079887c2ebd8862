/*
 * Shows lock-screen switches and a recommend-rate choice, all stored in Prefs. onCreate reads the
 * stored values into boolean fields with loadSettings, binds views in initViews, then draws them
 * with refreshViews. After that, each click flips one field, redraws its row and writes the new
 * value straight back. The pictorial switch governs the rest: while it is off, auto update, show
 * more, the rate item and the resume row are hidden. onResume re-reads the pictorial and resume
 * values and redraws those two rows.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.setting;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;

import androidx.appcompat.app.AlertDialog;
import unnamed.Analytics;
import unnamed.AppContext;
import unnamed.ClickUtils;
import unnamed.DebugLog;
import unnamed.EventBuilder;
import unnamed.EventTracker;
import unnamed.Prefs;
import unnamed.SingleChoiceAdapter;

/**
 * Lock-screen toggles (pictorial, resume magazine, auto update, show more) plus a recommend-rate
 * choice. Fields mirror Prefs and are saved on each click.
 */
public class LockScreenSettingActivity extends Base92Activity implements View.OnClickListener {
	public View rlResumeMagazine;
	public View rlAutoUpdate;
	public View rlShowMore;
	public RadioButton radioPictorial;
	public RadioButton radioResumeMagazine;
	public RadioButton radioAutoUpdate;
	public RadioButton radioShowMore;

	public View pictorialDesc;
	public View rlRateItem;
	public TextView rateContent;
	/**
	 * Index of the checked rate entry, 0 to 3. It is reloaded from Prefs each time the dialog
	 * opens and overwritten by the picked position.
	 */
	public int rateChoice = 0;
	/**
	 * Kept in a field so the list click listener, which is created before the dialog, can dismiss
	 * it.
	 */
	public androidx.appcompat.app.AlertDialog dialog = null;

	public boolean pictorialEnabled, resumeMagazineEnabled, autoUpdateEnabled, showMoreEnabled;

	@Override
	public View getTopOverlayView() {
		return findViewById(R.id.constraint);
	}

	public final void loadSettings() {
		pictorialEnabled = Prefs.isPictorialEnabled(this, true);
		autoUpdateEnabled = Prefs.isAutoUpdateEnabled(this, false);
		showMoreEnabled = Prefs.isShowMoreEnabled(this, true);
		// Resume magazine counts as enabled only when the pictorial switch is also on; with the
		// defaults (pictorial true, resume false) it is false.
		resumeMagazineEnabled = Prefs.isPictorialEnabled(this, true) && Prefs.isResumeMagazineEnabled(this, false);
	}

	public final void refreshViews() {
		// updatePictorial hides the resume row, so updateResumeMagazine must run after it to show
		// the row again when enabled. Passing false, false keeps Prefs and analytics untouched on
		// a plain redraw.
		updatePictorial(false, false);
		updateAutoUpdate();
		updateShowMore();
		updateResumeMagazine();
	}

	public final void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.rl_pictorial).setOnClickListener(this);
		rlResumeMagazine = findViewById(R.id.rl_resume_magzine);
		rlResumeMagazine.setOnClickListener(this);
		rlAutoUpdate = findViewById(R.id.rl_auto_update);
		rlAutoUpdate.setOnClickListener(this);
		rlShowMore = findViewById(R.id.rl_show_more);
		rlShowMore.setOnClickListener(this);

		radioPictorial = findViewById(R.id.radiobtn_pictorial);
		radioResumeMagazine = findViewById(R.id.radiobtn_resume_magzine);
		radioAutoUpdate = findViewById(R.id.radiobtn_auto_update);
		radioShowMore = findViewById(R.id.radiobtn_show_more);
		radioPictorial.setOnClickListener(this);
		radioResumeMagazine.setOnClickListener(this);
		radioAutoUpdate.setOnClickListener(this);
		radioShowMore.setOnClickListener(this);

		pictorialDesc = findViewById(R.id.tv_pictorial_desc);

		rlRateItem = findViewById(R.id.recommend_wallpaper_rate_item);
		// The rate item has its own listener, so it does not pass through the fast-click guard in
		// onClick.
		rlRateItem.setOnClickListener(this::onRateItemClick);
		rateContent = findViewById(R.id.recommend_wallpaper_content);
		showRateItem();
		// Sets the label from the stored rate before any dialog is opened.
		int curRate = Prefs.getRate(AppContext.get());
		updateRateText(curRate);
	}

	public final void showRateItem() {
		// Guards calls made before initViews has bound the row.
		if (rlRateItem==null) {
			return;
		}
		rlRateItem.setVisibility(View.VISIBLE);
	}

	public final void updateResumeMagazine() {
		// When the row is shown, its radio starts unselected; when it is hidden, the selection is
		// left as it was.
		if (resumeMagazineEnabled) {
			radioResumeMagazine.setSelected(false);
		}
		rlResumeMagazine.setVisibility(resumeMagazineEnabled ? View.VISIBLE : View.GONE);
	}

	public final void updateAutoUpdate() {
		radioAutoUpdate.setSelected(autoUpdateEnabled);
	}

	public final void updatePictorial(boolean updateSelected, boolean trackAnalytics) {
		// The pictorial description is visible only while the switch is off.
		pictorialDesc.setVisibility(pictorialEnabled ? View.GONE : View.VISIBLE);
		radioPictorial.setSelected(pictorialEnabled);
		if (pictorialEnabled) {
			// Resume state 1 is written only on a user toggle (updateSelected): when turning on,
			// if the stored resume flag is set; when turning off, if it is not.
			if (updateSelected && Prefs.isResumeMagazineEnabled(AppContext.get(), false)) {
				Prefs.setResumeMagazineState(AppContext.get(), 1);
			}
			rlAutoUpdate.setVisibility(View.VISIBLE);
			rlShowMore.setVisibility(View.VISIBLE);
			showRateItem();
			if (trackAnalytics) {
				Analytics.getInstance().track("open");
			}
		} else {
			if (updateSelected && !Prefs.isResumeMagazineEnabled(AppContext.get(), false)) {
				Prefs.setResumeMagazineState(AppContext.get(), 1);
			}
			rlAutoUpdate.setVisibility(View.GONE);
			rlShowMore.setVisibility(View.GONE);
			rlRateItem.setVisibility(View.GONE);
			if (trackAnalytics) {
				Analytics.getInstance().track("close");
			}
		}
		// This always hides the resume row; callers that may need it shown call
		// updateResumeMagazine afterwards.
		rlResumeMagazine.setVisibility(View.GONE);
	}

	public final void updateShowMore() {
		radioShowMore.setSelected(showMoreEnabled);
	}

	public final void updateRateText(int rate) {
		if (rateContent == null) {
			return;
		}
		// Rates 0 to 3 match the four dialog entries in order; any other value leaves the current
		// text unchanged.
		switch (rate) {
			case 0:
				rateContent.setText(getString(R.string.recommend_default_rate));
				break;
			case 1:
				rateContent.setText(getString(R.string.recommend_wallpaper_dialog_count_three));
				break;
			case 2:
				rateContent.setText(getString(R.string.recommend_wallpaper_dialog_count_five));
				break;
			case 3:
				rateContent.setText(getString(R.string.recommend_wallpaper_dialog_content_none));
				break;
			default:
				break;
		}
	}

	public final void showRateDialog() {
		String[] strings = new String[]{
				getString(R.string.recommend_default_rate),
				getString(R.string.recommend_wallpaper_dialog_count_three),
				getString(R.string.recommend_wallpaper_dialog_count_five),
				getString(R.string.recommend_wallpaper_dialog_content_none)
		};

		// The stored rate must be 0 to 3 because it indexes the four-entry selected array; any
		// other value throws here.
		int ind = Prefs.getRate(AppContext.get());
		rateChoice = ind;

		boolean[] selected = new boolean[]{
				false, false, false, false
		};
		selected[ind] = true;
		SingleChoiceAdapter singleChoiceAdapter = new SingleChoiceAdapter(this, R.layout.coui_select_dialog_singlechoice,
				strings, null, selected, false);

		DialogInterface.OnClickListener singleChoiceListItemClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int position) {
				// position is the tapped entry's index, 0 to 3, so it can be saved directly as the
				// rate.
				rateChoice = position;
				DebugLog.w(TAG, "singleChoiceListItemClickListener click:" + position);
				setRate(position);
				EventTracker.getInstance().reportDialogClick(new EventBuilder()
						.setDialogName(EventTracker.getInstance().rateDialogName)
						.setAction("Yes")
						.setValue(String.valueOf(position))
						.build());
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(LockScreenSettingActivity.this, R.style.COUIAlertDialog_BottomAssignment);
		builder.setTitle(getString(R.string.recommend_wallpaper_dialog_title));

		// rateChoice marks the current entry as checked when the list opens.
		builder.setSingleChoiceItems(singleChoiceAdapter, rateChoice, singleChoiceListItemClickListener);
		dialog = builder.create();
		// getWindow can return null, so gravity and animation are set only when a window exists.
		if (dialog.getWindow() != null) {
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.getWindow().setWindowAnimations(R.style.Animation_COUI_Dialog);
		}
		// Runs on every dismissal, whether from picking an entry or from closing the dialog
		// another way, so a close event is reported in both cases.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				EventTracker.getInstance().reportClose(new EventBuilder()
						.setPageName(getPageSimpleName())
						.build());
			}
		});
		dialog.show();
		EventTracker.getInstance().reportDialogShow(new EventBuilder()
				.setDialogName(EventTracker.getInstance().rateDialogName)
				.build());
	}

	public final void setRate(int rate) {
		updateRateText(rate);
		Prefs.saveRate(AppContext.get(), rate);
	}

	private void onRateItemClick(View v) {
		showRateDialog();
	}

	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View view) {
		// Rapid repeat taps are dropped before any toggle, so a fast double tap does not flip a
		// switch twice.
		if (ClickUtils.isFastClick(view)) {
			return;
		}
		switch (view.getId()) {
			case R.id.back:
				onBackPressed();
				break;
			case R.id.radiobtn_pictorial:
			case R.id.rl_pictorial: {
				// The field is flipped first so updatePictorial draws and tracks the new state;
				// Prefs receives the same value afterwards.
				pictorialEnabled = !pictorialEnabled;
				updatePictorial(true, true);
				Prefs.setPictorialEnabled(LockScreenSettingActivity.this, pictorialEnabled);
			}
			break;
			case R.id.radiobtn_resume_magzine:
			case R.id.rl_resume_magzine: {
				// This toggles only the radio's look and stores resume state 2;
				// resumeMagazineEnabled itself is not changed here.
				radioResumeMagazine.setSelected(!radioResumeMagazine.isSelected());
				Prefs.setResumeMagazineState(this, 2);
			}
			break;
			case R.id.radiobtn_auto_update:
			case R.id.rl_auto_update: {
				autoUpdateEnabled = !autoUpdateEnabled;
				updateAutoUpdate();
				Prefs.setAutoUpdateEnabled(this, autoUpdateEnabled);
			}
			break;
			case R.id.radiobtn_show_more:
			case R.id.rl_show_more: {
				showMoreEnabled = !showMoreEnabled;
				updateShowMore();
				Prefs.setShowMoreEnabled(this, showMoreEnabled);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting_lockscreen);
		// loadSettings must run before refreshViews, which draws from the fields, and initViews
		// must bind the views that refreshViews touches.
		loadSettings();
		initViews();
		refreshViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads both values from Prefs and redraws in the same order as refreshViews: pictorial
		// first, which hides the resume row, then updateResumeMagazine decides whether to show it.
		pictorialEnabled = Prefs.isPictorialEnabled(this, true);
		updatePictorial(false, false);
		resumeMagazineEnabled = Prefs.isPictorialEnabled(this, true) && Prefs.isResumeMagazineEnabled(this, false);
		updateResumeMagazine();
	}
}
