/*
 * Base activity for the app's screens. onCreate checks whether the process was force-killed and,
 * if so, restarts SplashActivity in a cleared task; it then registers with ActivityStack and
 * EventBus, re-initialises static app state once, starts the streaming context and push agent when
 * tracking is enabled, and registers a screen-state receiver, and onDestroy undoes these steps.
 * Activity results and permission results are forwarded to ActivityResultDispatcher, the
 * DialogManager and the top view of mBaseViewContainer. It also supplies bottom dialogs for saving
 * or deleting drafts and for cancelling uploads, a fading cloud-success tip, and prompt layouts
 * switched through a main-looper Handler. It also provides SharedPreferences helpers and
 * push-token binding on EMUI devices, and it shares mResumed, mIsDestory, sCurrentTopActivityName
 * and many GarteLinApplication statics with other code.
 */
package com.cyberia.gartelin.foundation.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OSUtils;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.meicam.sdk.NvsStreamingContext;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.Manifest;
import com.cyberia.gartelin.PushActivity;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.SplashActivity;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.main.SchemeJumpActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftDBUploadBean;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftUploadModel;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.api.PushTokenBindApi;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.pushmessage.PushTokenBindModel;
import com.cyberia.gartelin.pushmessage.bean.ResponseBody_PushBind;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ScreenStateHelper;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import unnamed.Logger;
import org.greenrobot.eventbus.EventBus;
import unnamed.PushResumeEvent;
import com.cyberia.gartelin.haokanugc.uploadimg.data.PublishLiveData;
import androidx.lifecycle.Observer;
import unnamed.ActivityStack;
import androidx.annotation.IdRes;
import org.greenrobot.eventbus.Subscribe;
import unnamed.DialogManager;
import unnamed.AppStatusManager;
import unnamed.AppConfig;
import com.cyberia.gartelin.foundation.values.PreferenceKey;
import unnamed.PageStatsTracker;
import unnamed.PreferenceUtils;
import unnamed.PushTokenBindEvent;
import unnamed.DensityUtil;
import unnamed.GuideDialog;
import unnamed.UserManager;
import unnamed.ResultCallback;
import unnamed.UserPolicyDialog;
import unnamed.CloudPageEvent;
import unnamed.ActivityResultDispatcher;
import androidx.annotation.NonNull;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;

public class BaseActivity extends AppCompatActivity {
	/**
	 * Created lazily by getDialogManager or showGuideDialog; onActivityResult forwards to it only
	 * if one already exists.
	 */
	private DialogManager mDialogManager;
	/**
	 * Filled in onCreate only when GarteLinApplication.isTrackingEnabled is set; otherwise it
	 * stays null until getStreamingContext is called.
	 */
	public NvsStreamingContext mStreamingContext;

	/**
	 * True from the end of onResume until onPause; showTip drops guide-dialog events while it is
	 * false.
	 */
	public boolean mResumed;
	public boolean mHasFragment = false;
	/**
	 * Whole seconds between the last onResume and onPause. For example, resuming at 10,000 ms and
	 * pausing at 13,500 ms gives 3,500 / 1000 = 3 by integer division.
	 */
	public long mStayTime;
	public long mResumeTime;
	/**
	 * Holds the running subclass's full name, because getClass() is evaluated on each instance.
	 */
	public  String mPageName = getClass().getName();

	/**
	 * Set in onDestroy and marked volatile so that reads through isDestory on other threads see
	 * the write.
	 */
	public volatile boolean mIsDestory; //是否被销毁
	public boolean shouldShowPrivacyDialog = true;
	private UserPolicyDialog mDialogUserPolicy;

	//获取推送Token
	private PushTokenBindApi mBindApi;

	/**
	 * After readyUpLoadBean_Draft is called, this is replaced by each non-null UploadBean that
	 * PublishLiveData emits.
	 */
	public UploadBean uploadBean_draft;//草稿箱用的

	/**
	 * Builds a full-width, 50dp-tall, centred button row for the draft dialog. The string id
	 * selects both the view id and the localised text; any other id leaves the view with no id or
	 * text. The view starts GONE, so callers must make it VISIBLE after adding it.
	 */
	@SuppressLint("NonConstantResourceId")
	private TextView getTextViewForDialog(@IdRes int id) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 50));
		TextView tv = new TextView(BaseActivity.this);
		switch (id) {
			case R.string.draftSave:
				tv.setId(R.id.dialog_draft_save);
				tv.setText(LanguageUtil.getString("draftSave", R.string.draftSave));
				break;
			case R.string.draftGiveup:
				tv.setId(R.id.dialog_draft_giveup);
				tv.setText(LanguageUtil.getString("draftGiveup", R.string.draftGiveup));
				break;
			case R.string.sureDelete:
				tv.setId(R.id.dialog_draft_delete);
				tv.setText(LanguageUtil.getString("sureDelete", R.string.sureDelete));
				break;
		}
		tv.setLayoutParams(lp);
		tv.setBackgroundResource(R.drawable.click_gray);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(getResources().getColor(R.color.black_333333));
		tv.setTextSize(16f);
		tv.setVisibility(View.GONE);
		return tv;
	}

	/**
	 * Reused across calls; the click listener on tv_stop_upload is replaced on every
	 * showCancelUploadDialog call, so only the latest runnable runs.
	 */
	private Dialog cancelUploadDialog;
	private View tv_stop_upload;


	//存储草稿数据项
	private Dialog mDraftDialog;
	/**
	 * The save and delete variants share one dialog; mDraftDialog_ll_btns is emptied before each
	 * variant adds its own buttons.
	 */
	private View mDraftDialog_rootView;
	private TextView tv_draft_tips;
	private LinearLayout mDraftDialog_ll_btns;

	public enum DraftTipType {
		TIPS_SAVE,
		TIPS_DELETE
	}

	/**
	 * Records which variant was shown last; hiddenDraftDialog finishes the activity only for
	 * TIPS_SAVE.
	 */
	private DraftTipType type;

	/**
	 * Closes the draft dialog and resets GarteLinApplication statics. After the save prompt it
	 * also finishes the activity, so both the give-up and save buttons leave the screen. The
	 * cancel button and a tap on the root view call dismiss directly instead, which keeps the
	 * activity open and the statics untouched.
	 */
	public void hiddenDraftDialog() {
		if (mDraftDialog != null)
			mDraftDialog.dismiss();

		resetStatusForDraft();

		if (type != null && type == DraftTipType.TIPS_SAVE) {
			finish();
		}
	}

	/**
	 * Sets fourteen GarteLinApplication fields to false, "" or null. Any later reader therefore
	 * sees no login, no location, no POI, splash not finished and every listed feature flag off.
	 */
	private void resetStatusForDraft() {
		GarteLinApplication.isPermissionGranted = false;
		GarteLinApplication.isLoggingIn = false;
		GarteLinApplication.isLoggedIn = false;
		GarteLinApplication.currentCity = "";
		GarteLinApplication.isLocationReady = false;
		GarteLinApplication.currentPoi = null;
		GarteLinApplication.isSplashFinished = false;
		GarteLinApplication.isNetworkAvailable = false;
		GarteLinApplication.isFirstRun = false;
		GarteLinApplication.isPushRegistered = false;
		GarteLinApplication.isStatAllowed = false;
		GarteLinApplication.isUpdateRequired = false;
		GarteLinApplication.isRecommendOn = false;
		GarteLinApplication.isNightMode = false;
	}

	/**
	 * The dialog is built on first use. If it is already showing the method returns before
	 * rebuilding buttons, so they are not duplicated, but type has already been set to TIPS_SAVE
	 * by then.
	 */
	public void showDraftDialog(UploadBean uploadBean) {
		type = DraftTipType.TIPS_SAVE;
		if (mDraftDialog == null) {
			initDraftDialog();
		} else if (mDraftDialog.isShowing()) return;

		// The buttons are rebuilt on every call because the same container also holds the delete
		// variant's single button.
		mDraftDialog_ll_btns.removeAllViews();

		tv_draft_tips.setText(LanguageUtil.getString("returnNow", R.string.returnNow));

		TextView giveup = getTextViewForDialog(R.string.draftGiveup);
		TextView save = getTextViewForDialog(R.string.draftSave);

		mDraftDialog_ll_btns.addView(giveup);
		mDraftDialog_ll_btns.addView(save);

		giveup.setVisibility(View.VISIBLE);
		save.setVisibility(View.VISIBLE);
		giveup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hiddenDraftDialog();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Save fills desc with the current city only when logged in, and fills the
				// location fields only when location is ready and a POI exists. It then stores the
				// bean in database form. A null bean skips storage but still closes the dialog and
				// finishes the activity.
				if (uploadBean != null) {
					if (GarteLinApplication.isLoggedIn)
						uploadBean.desc = GarteLinApplication.currentCity;
					if (GarteLinApplication.isLocationReady && GarteLinApplication.currentPoi != null) {
						uploadBean.latlong = GarteLinApplication.currentPoi.latlong;
						uploadBean.addr = GarteLinApplication.currentPoi.address;
						uploadBean.poiTitle = GarteLinApplication.currentPoi.poiTitle;

						uploadBean.province = GarteLinApplication.currentPoi.province;
						uploadBean.city = GarteLinApplication.currentPoi.city;
						uploadBean.county = GarteLinApplication.currentPoi.county;
					}
					DraftUploadModel.addDraftUploadData(getApplicationContext(), uploadBean.transformToDBData(getApplicationContext()));
				}
				hiddenDraftDialog();
			}
		});

		mDraftDialog.show();
	}

	/**
	 * Unlike the save variant there is no early return while the dialog is showing; the new button
	 * replaces the old ones and show is skipped if the dialog is already visible.
	 */
	public void showDraftDialog_Delete(ArrayList<DraftDBUploadBean> draftList
			, final onDataResponseListener<Object> callback) {
		type = DraftTipType.TIPS_DELETE;
		if (mDraftDialog == null) {
			initDraftDialog();
		}

		mDraftDialog_ll_btns.removeAllViews();

		tv_draft_tips.setText(LanguageUtil.getString("draftDeleteMakesure", R.string.draftDeleteMakesure));

		TextView ok = getTextViewForDialog(R.string.sureDelete);

		mDraftDialog_ll_btns.addView(ok);

		ok.setVisibility(View.VISIBLE);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Deletion runs only with a non-empty list and a non-null callback; otherwise the
				// button just closes the dialog. Because type is TIPS_DELETE, the activity stays
				// open either way.
				if (draftList != null && draftList.size() > 0) {
					if (callback != null) {
						DraftUploadModel.removeBatchDraftUploadList(getApplicationContext(),
								draftList, callback);
					}
				}
				hiddenDraftDialog();
			}
		});

		if (!mDraftDialog.isShowing())
			mDraftDialog.show();

	}

	/**
	 * Creates a cancelable dialog anchored to the bottom, full width and wrapping its height, from
	 * dialog_type_0. The root view and the cancel text both dismiss it without going through
	 * hiddenDraftDialog.
	 */
	private void initDraftDialog() {

		mDraftDialog = new Dialog(this, R.style.MyDialog);
		mDraftDialog.setCanceledOnTouchOutside(true);
		mDraftDialog.setCancelable(true);
		mDraftDialog_rootView = View.inflate(this, R.layout.dialog_type_0, null);
		mDraftDialog_rootView.setId(R.id.dialog_type_0);

		TextView cancel = (TextView) mDraftDialog_rootView.findViewById(R.id.tv_draft_cancel);
		cancel.setText(LanguageUtil.getString("cancel", R.string.cancel));
		tv_draft_tips = mDraftDialog_rootView.findViewById(R.id.tv_draft_tips);
		mDraftDialog_ll_btns = mDraftDialog_rootView.findViewById(R.id.ll_btns);

		mDraftDialog_rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDraftDialog.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDraftDialog.dismiss();
			}
		});

		Window dialogWindow = mDraftDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.AnimationDialogBottom);
		dialogWindow.setContentView(mDraftDialog_rootView);
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * The observer is bound to this activity's lifecycle, so updates stop when it is destroyed.
	 * Null emissions are ignored, which keeps the last non-null bean. Each call starts a fresh
	 * empty UploadBean and adds another observer.
	 */
	public void readyUpLoadBean_Draft() {
		uploadBean_draft = new UploadBean();
		PublishLiveData.getInstance().observe(BaseActivity.this, new Observer<UploadBean>() {
			@Override
			public void onChanged(UploadBean uploadBean) {
				if (uploadBean != null) {
					uploadBean_draft = uploadBean;
				}
			}
		});
	}

	public boolean needShowDialogForDraft() {
		boolean needShow = false;

		return needShow;
	}

	public BaseViewContainer mBaseViewContainer;

	public PromptLayoutHelper mPromptLayoutHelper;

	/**
	 * Set once in onCreate. getWeakActivity returns null before that, or once the referent has
	 * been collected.
	 */
	private WeakReference<BaseActivity> mWeakReference;

	public BaseActivity getWeakActivity() {
		if (mWeakReference != null && mWeakReference.get() != null)
			return mWeakReference.get();
		return null;
	}

	/**
	 * Each call starts a new thread, so two saves made back to back may be applied in either
	 * order. apply() persists asynchronously, and the log line reads the value back from memory.
	 */
	public void saveStringWithSPName(final String name, final String key, final String val) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				SharedPreferences sharedPreferences = getSPwithName(name);
				if (sharedPreferences == null) return;
				sharedPreferences.edit().putString(key, val).apply();

				Logger.d("=======--=-=-=-=--=-=", "SAVE------- " + key + " =----= " + sharedPreferences.getString(key, "def"));
			}
		}.start();
	}

	/**
	 * Runs on the caller's thread; returns def when no preferences object is returned or the key
	 * is absent.
	 */
	public String getStringWithSPName(String name, String key, String def) {
		SharedPreferences sharedPreferences = getSPwithName(name);
		if (sharedPreferences == null) return def;

		Logger.d("=======--=-=-=-=--=-=", "GET------- " + key + " =----= " + sharedPreferences.getString(key, "def"));

		return sharedPreferences.getString(key, def);
	}

	//清除SP文件内容，不删除文件
	public void clearSPwithName(String name) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				SharedPreferences sharedPreferences = getSPwithName(name);
				if (sharedPreferences == null) return;
				SharedPreferences.Editor editor = sharedPreferences.edit();
				if (editor == null) return;
				editor.clear();
				editor.apply();
			}
		}.start();

		Logger.d("=======--=-=-=-=--=-=", "CLEAR------- " + name);

	}

	/**
	 * Opens the file through the application instance, so a name refers to the same private file
	 * from every activity.
	 */
	private SharedPreferences getSPwithName(String name) {
		return GarteLinApplication.instance.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Every startActivity through this class plays the right-to-left slide;
	 * overridePendingTransition takes effect because it follows the start call directly.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent, null);
		startActivityAnim();
	}

	/**
	 * startActivityAnim and startActivityBottomTopAnim change only the transition; the caller must
	 * invoke them right after starting or finishing an activity.
	 */
	public void startActivityAnim() {
		overridePendingTransition(R.anim.activity_in_right2left,
				R.anim.activity_out_right2left);
	}

	public void startActivityBottomTopAnim() {
		overridePendingTransition(R.anim.activity_in_bottom2top,
				R.anim.activity_out_top2bottom);
	}

	/**
	 * The left-to-right counterpart of startActivityAnim.
	 */
	public void closeActivityAnim() {
		overridePendingTransition(R.anim.activity_in_left2right,
				R.anim.activity_out_left2right);
	}

	/**
	 * Swaps the shown custom view inside the container; does nothing when no container has been
	 * set.
	 */
	public void startNavitorView(BaseCustomView view) {
		if (mBaseViewContainer != null) {
			mBaseViewContainer.replaceInContainer(view);
		}
	}

	/**
	 * All three setContentView overloads reapply initStatusBar right after the content is
	 * attached, so subclasses get the bar styling without calling it themselves.
	 */
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initStatusBar();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initStatusBar();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initStatusBar();
	}

	/**
	 * reset() drops any earlier ImmersionBar settings for this activity before applying the shared
	 * top-bar colours, dark icons, and fitsSystemWindows so content is laid out clear of the
	 * system bars.
	 */
	public void initStatusBar() {
		Logger.d("initStatus", "initStatusBar:------->");
		ImmersionBar.with(this)
				.reset()
				.statusBarColor(R.color.topbarbgcolor)
				.navigationBarColor(R.color.topbarbgcolor)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarDarkIcon(true, 0.2f)
                .fitsSystemWindows(true).init();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// checkAppStatus runs first so a force-killed process starts the splash task before
		// anything else; the rest of onCreate still runs afterwards.
		super.onCreate(savedInstanceState);
		checkAppStatus();

		ActivityStack.getInstance().addActivity(this);

		registerEventBus();

		if (mWeakReference == null) {
			mWeakReference = new WeakReference<>(this);
		}

		// debugLogging is set true by checkAppStatus after a forced kill. This block reloads
		// preferences and the user manager and then clears the flag, so the re-initialisation
		// happens only once.
		if (GarteLinApplication.debugLogging) {
			GarteLinApplication app = (GarteLinApplication) getApplication();
			GarteLinApplication.loadPreferences(GarteLinApplication.instance);
			UserManager.getInstance().init(GarteLinApplication.instance);

			Logger.d("------APPStatus------", " BaseActivity onCreate init static values");

			GarteLinApplication.debugLogging = false;
		}

		// The streaming context and push agent start only after tracking has been enabled, which
		// showPrivacyDialog does on confirm.
		if (GarteLinApplication.isTrackingEnabled) {
			mStreamingContext = getStreamingContext();
			PushAgent.getInstance(this).onAppStart();
		}

		// SplashActivity and SchemeJumpActivity skip receiver registration; onDestroy uses the
		// same test, so registration and unregistration stay paired.
		if (!(this instanceof SplashActivity) && !(this instanceof SchemeJumpActivity)) {
			registerReceiver();
		}

	}

	private void checkAppStatus() {

		// On STATUS_FORCE_KILLED it sets the two static flags and starts SplashActivity with
		// NEW_TASK and CLEAR_TASK, which removes the current task's activities. The overridden
		// startActivity also plays the slide transition.
		int status = AppStatusManager.getInstance().getAppStatus();
		// 0: 应用进程被强制杀死
		if (status == AppStatusManager.STATUS_FORCE_KILLED) {

			Logger.d("------APPStatus------", "APP_FORCE_KILLED");

			GarteLinApplication.debugLogging = true;
			GarteLinApplication.featureEnabled = true;
			//进入相关页面 意外被后台杀死的情况
			Intent intent = new Intent(this, SplashActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		} else {
			Logger.d("------APPStatus------", "APP_NORMAL");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go first to the dispatcher, then to the DialogManager (only for RESULT_OK with
		// AppConfig's request code), then to the top custom view, and finally to UMShareAPI when
		// tracking is on. Errors from UMShareAPI are caught.
		ActivityResultDispatcher.getInstance().onActivityResult(this, requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == AppConfig.instance.getRequestCode()) {
			if (mDialogManager != null) {
				mDialogManager.onActivityResultOk();
			}
		}
		if (mBaseViewContainer != null) {
			BaseCustomView customView = mBaseViewContainer.getTopView();
			if (customView != null) {
				customView.onActivityResult(requestCode, resultCode, data);
			}
		}

		if (GarteLinApplication.isTrackingEnabled) {
			try {
				UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Permission results follow the same route: dispatcher first, then the container's top
		// custom view.
		ActivityResultDispatcher.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		if (mBaseViewContainer != null) {
			BaseCustomView customView = mBaseViewContainer.getTopView();
			if (customView != null) {
				customView.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// The container gets the first chance to consume back. Any exception from it or from
			// the default back handling is swallowed; superBackPressed skips both the container
			// and this catch.
			if (mBaseViewContainer != null) {
				boolean handled = mBaseViewContainer.onBackPressed();
				if (handled) {
					return;
				}
			}
			super.onBackPressed();
		} catch (Exception e) {
			// ignored
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();
		// MainActivity is left out of the onPageStart/onPageEnd pair, but onResume and onPause
		// tracking run for every subclass.
		if (!(this instanceof MainActivity)) {
			PageStatsTracker.onPageStart(getClass().getSimpleName());
		}

		PageStatsTracker.onResume(getClass().getSimpleName(), this);
		mResumeTime = System.currentTimeMillis();//page onResume时记录当前时间

		if (mBaseViewContainer != null) {
			mBaseViewContainer.onResume();
		}
		mResumed = true;

		// 记录当前顶部Activity的名称
		BaseActivity.sCurrentTopActivityName = this.getClass().getSimpleName();

		// The top name is updated just before this check, so a pending push is announced on any
		// screen except the splash. The event is posted to the main handler and therefore fires
		// after onResume returns.
		if (PushActivity.pendingPush != null && !"SplashActivity".equals(BaseActivity.sCurrentTopActivityName)) {
			GarteLinApplication.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					EventBus.getDefault().post(new PushResumeEvent());
				}
			});
		}
	}

	@Override
	public void onPause() {
		// The container pauses before super.onPause, the reverse of onResume, where it resumes
		// after super.
		if (mBaseViewContainer != null) {
			mBaseViewContainer.onPause();
		}
		super.onPause();
		if (!(this instanceof MainActivity)) {
			PageStatsTracker.onPageEnd(getClass().getSimpleName());
		}
		PageStatsTracker.onPause(getClass().getSimpleName(), this);
		// Skipped while mResumeTime is still 0, meaning no onResume has recorded a time.
		if (mResumeTime > 0) {
			mStayTime = (System.currentTimeMillis() - mResumeTime) / 1000;//单位s秒
		}

		mResumed = false;
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroy() {

		if (mBaseViewContainer != null) {
			mBaseViewContainer.destroy();
		}
		// getDialogManager creates a manager if none exists, so this call always has one to ask
		// for its dialog.
		getDialogManager().getDialog().dismiss();
		// Set before super.onDestroy so that code running during teardown already sees the
		// activity as destroyed.
		mIsDestory = true;
		if (!(this instanceof SplashActivity) && !(this instanceof SchemeJumpActivity)) {
			unregisterReceiver(mBroadcastReceiver);
		}
		super.onDestroy();
		if (GarteLinApplication.isTrackingEnabled) {
			try {
				UMShareAPI.get(this).release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// EventBus is unregistered last, so subscriber methods may still be invoked during the
		// earlier teardown steps.
		unRegisterEventBus();
	}

	/**
	 * Finishes and returns true in two cases: the intent is a launcher MAIN intent and this
	 * activity is not the task root, meaning the task already exists; or the intent has
	 * FLAG_ACTIVITY_BROUGHT_TO_FRONT. Otherwise it returns false and leaves the activity running.
	 */
	public boolean cannotStartSplashWithCategory() {

		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
					Intent.ACTION_MAIN.equals(action)) {
				finish();
				return true;
			}
		}

		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return true;
		}
		return false;

	}

	/**
	 * This and the four methods below each start a thread only to send a code to the main-looper
	 * handler, so the prompt layout changes on the UI thread whatever the caller's thread. Two
	 * calls made back to back are not guaranteed to arrive in call order.
	 */
	public void showLoadingLayout() {
		new Thread() {
			@Override
			public void run() {
				super.run();

				Message message = Message.obtain();
				message.what = MSG_LoadingLayout_show;
				if (handler_PromptLayoutHelper != null) {
					handler_PromptLayoutHelper.sendMessage(message);
				}
			}
		}.start();
	}

	public void dismissAllPromptLayout() {
		new Thread() {
			@Override
			public void run() {
				super.run();

				Message message = Message.obtain();
				message.what = MSG_LoadingLayout_dismiss;
				if (handler_PromptLayoutHelper != null) {
					handler_PromptLayoutHelper.sendMessage(message);
				}
			}
		}.start();
	}

	public void showDataErrorLayout() {
		new Thread() {
			@Override
			public void run() {
				super.run();

				Message message = Message.obtain();
				message.what = MSG_DATA_ERROR_SHOW;
				if (handler_PromptLayoutHelper != null) {
					handler_PromptLayoutHelper.sendMessage(message);
				}
			}
		}.start();
	}

	public void showNetErrorLayout() {
		new Thread() {
			@Override
			public void run() {
				super.run();

				Message message = Message.obtain();
				message.what = MSG_NET_ERROR_SHOW;
				if (handler_PromptLayoutHelper != null) {
					handler_PromptLayoutHelper.sendMessage(message);
				}
			}
		}.start();

	}

	public void showNoContentLayout() {
		new Thread() {
			@Override
			public void run() {
				super.run();

				Message message = Message.obtain();
				message.what = MSG_NO_CONTENT_SHOW;
				if (handler_PromptLayoutHelper != null) {
					handler_PromptLayoutHelper.sendMessage(message);
				}
			}
		}.start();

	}

	public BaseViewContainer getBaseViewContainer() {
		return mBaseViewContainer;
	}

	public void setBaseViewContainer(BaseViewContainer mBaseViewContainer) {
		this.mBaseViewContainer = mBaseViewContainer;
	}

	/**
	 * A null context leaves any existing helper in place.
	 */
	public void setPromptLayoutHelper(Context context, ViewGroup viewGroup, PromptLayoutHelper.onPromptListener onPromptListener) {
		if (context == null) {
			return;
		}
		this.mPromptLayoutHelper = new PromptLayoutHelper(context, viewGroup, onPromptListener);
	}

	public void setPromptLayoutHelper(PromptLayoutHelper promptLayoutHelper) {
		this.mPromptLayoutHelper = promptLayoutHelper;
	}

	/**
	 * The footer error click is forwarded to whatever helper is current when it is clicked, not
	 * when the listener was set.
	 */
	public void setAdapterToPromptLayout(DefaultHFRecyclerAdapter adapter_footloader) {
		if (adapter_footloader == null) {
			return;
		}
		adapter_footloader.setOnFootErrorClickListener(new DefaultHFRecyclerAdapter.OnFootErrorClickListener() {
			@Override
			public void onFootErrorClick() {
				if (mPromptLayoutHelper != null) {
					mPromptLayoutHelper.onErrorFooterClick();
				}
			}
		});
	}

	public void setHasFragment(boolean hasFragment) {
		this.mHasFragment = hasFragment;
	}

	/**
	 * Message codes understood by handler_PromptLayoutHelper.
	 */
	private static final int MSG_LoadingLayout_show = 0x0;
	private static final int MSG_LoadingLayout_dismiss = 0x1;
	private static final int MSG_NO_CONTENT_SHOW = 0x2;
	private static final int MSG_NET_ERROR_SHOW = 0x3;
	private static final int MSG_DATA_ERROR_SHOW = 0x4;

	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread. Each case does nothing
	 * while no PromptLayoutHelper is set.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler handler_PromptLayoutHelper = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case MSG_LoadingLayout_show:
					if (mPromptLayoutHelper != null) {
						mPromptLayoutHelper.showLoadingLayout();
					}
					break;
				case MSG_LoadingLayout_dismiss:
					if (mPromptLayoutHelper != null) {
						mPromptLayoutHelper.dismissAllPromptLayout();
					}
					break;
				case MSG_NO_CONTENT_SHOW:
					if (mPromptLayoutHelper != null) {
						mPromptLayoutHelper.showNoContentLayout();
					}
					break;
				case MSG_NET_ERROR_SHOW:
					if (mPromptLayoutHelper != null) {
						mPromptLayoutHelper.showNetErrorLayout();
					}
					break;
				case MSG_DATA_ERROR_SHOW:
					if (mPromptLayoutHelper != null) {
						mPromptLayoutHelper.showDataErrorLayout();
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Creates the manager on first request and returns the same instance after that.
	 */
	public DialogManager getDialogManager() {
		if (mDialogManager == null) {
			mDialogManager = new DialogManager(this);
		}
		return mDialogManager;
	}

	public boolean isDestory() {
		return mIsDestory;
	}

	public boolean isOnResume() {
		return mResumed;
	}

	/**
	 * Double-checked creation locked on NvsStreamingContext.class. It reuses an existing global
	 * instance and initialises one from the bundled licence asset only when none exists yet.
	 */
	public NvsStreamingContext getStreamingContext() {
		if (mStreamingContext == null) {
			synchronized (NvsStreamingContext.class) {
				if (mStreamingContext == null) {
					mStreamingContext = NvsStreamingContext.getInstance();
					if (mStreamingContext == null) {
						//创建NvsStreamingContext需要版权认证
						String licPath = "assets:/gartelin_meishe.lic";
						mStreamingContext = NvsStreamingContext.init(getApplicationContext(), licPath, 1);
					}
				}
			}
		}
		return mStreamingContext;
	}

	/**
	 * Ignored while a fade-in is running. isShowing stays true from start() until the 200 ms fade
	 * ends, and a hide is always posted 5000 ms later. The parent matters only on the first call,
	 * because later calls reuse the view already attached.
	 */
	public void showCloudeSuccTip(ViewGroup parent) {
		if (isShowing) return;
		//懒加载
		initCloudeSuccTipView(parent);
		cloudeSuccTipView.setAlpha(0f);
		cloudeSuccTipView.setVisibility(View.VISIBLE);
		ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
		va.setDuration(200L);
		va.addUpdateListener(animation -> {
			Float f = (Float) animation.getAnimatedValue();
			cloudeSuccTipView.setAlpha(f);
		});
		va.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				isShowing = false;
			}
		});
		va.start();
		isShowing = true;

		GarteLinApplication.mainHandler.postDelayed(this::hideCloudeSuccTip, 5000L);
	}

	/**
	 * Does nothing if the tip was never created or a fade-out is already running; otherwise it
	 * fades over 300 ms and then sets the tip to GONE.
	 */
	public void hideCloudeSuccTip() {
		if (cloudeSuccTipView == null) return;
		if (isHiding) return;
		ValueAnimator va = ValueAnimator.ofFloat(1f, 0f);
		va.setDuration(300L);
		va.addUpdateListener(animation -> {
			Float f = (Float) animation.getAnimatedValue();
			cloudeSuccTipView.setAlpha(f);
		});
		va.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				cloudeSuccTipView.setVisibility(View.GONE);
				isHiding = false;
			}
		});
		va.start();
		isHiding = true;
	}

	private View cloudeSuccTipView = null;
	private boolean isShowing = false;//标志位
	private boolean isHiding = false;

	/**
	 * The tip is inflated and attached only once, hidden and fully transparent. A tap on the card
	 * is ignored during either animation; otherwise it hides the tip and navigates to the cloud
	 * page.
	 */
	private void initCloudeSuccTipView(ViewGroup parent) {
		if (cloudeSuccTipView != null) return;
		cloudeSuccTipView = View.inflate(this, R.layout.view_cloude_succ_tip, null);
		cloudeSuccTipView.findViewById(R.id.card_tip).setOnClickListener(v -> {
			if (isShowing || isHiding) return;
			hideCloudeSuccTip();
			goToCloudePage();
		});
		parent.removeView(cloudeSuccTipView);
		cloudeSuccTipView.setVisibility(View.GONE);
		cloudeSuccTipView.setAlpha(0f);
		parent.addView(cloudeSuccTipView);
	}

	private void goToCloudePage() {
		// The stack is unwound to the main screen before CloudPageEvent is posted, so subscribers
		// that are still registered can react to it.
		ActivityStack.getInstance().backToMain();

		EventBus.getDefault().post(new CloudPageEvent());
	}

	/**
	 * Builds the same kind of bottom dialog as initDraftDialog from dialog_type_1; the root view
	 * and the cancel text only dismiss it.
	 */
	private void initCancelUploadDialog() {

		cancelUploadDialog = new Dialog(this, R.style.MyDialog);
		cancelUploadDialog.setCanceledOnTouchOutside(true);
		cancelUploadDialog.setCancelable(true);
		// 获取Dialog布局
		View mRootView = View.inflate(this, R.layout.dialog_type_1, null);
		mRootView.setId(R.id.dialog_type_1);

		TextView tv_tips = (TextView) mRootView.findViewById(R.id.tv_tips);
		tv_stop_upload = mRootView.findViewById(R.id.tv_stop_upload);
		TextView tv_cancele = (TextView) mRootView.findViewById(R.id.tv_cancele);
		tv_cancele.setText(LanguageUtil.getString("cancel", R.string.cancel));

		mRootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelUploadDialog.dismiss();
			}
		});

		tv_cancele.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelUploadDialog.dismiss();
			}
		});

		Window dialogWindow = cancelUploadDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.AnimationDialogBottom);
		dialogWindow.setContentView(mRootView);
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Built on first use; a second call while it is showing returns without changing the stop
	 * action. Stop runs r, if it is non-null, and then dismisses the dialog.
	 */
	public void showCancelUploadDialog(Runnable r) {
		if (cancelUploadDialog == null) {
			initCancelUploadDialog();
		} else if (cancelUploadDialog.isShowing()) return;

		tv_stop_upload.setOnClickListener(v -> {
			if (r != null)
				r.run();

			cancelUploadDialog.dismiss();
		});

		cancelUploadDialog.show();
	}

	/**
	 * Both registration helpers check the current state, so calling either twice is harmless.
	 */
	public void registerEventBus() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	public void unRegisterEventBus() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Delivered on the main thread; ignored in MainActivity, and dropped (not queued) while the
	 * activity is not resumed.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void showTip(final GuideDialog event) {

		if (this instanceof MainActivity) {
			return;
		}
		if (mResumed) {
			showGuideDialog(event);
		}
	}

	/**
	 * Has no thread mode, so it runs on the thread that posted the event.
	 */
	@Subscribe
	public void bindPushToken(PushTokenBindEvent eventBindPushToken) {
		if (eventBindPushToken != null) {
			getFirebaseBindToken(eventBindPushToken.getAction());
		}
	}

	/**
	 * 根据条件，判断是否符合token绑定条件
	 */
	public void getFirebaseBindToken(int type) {
		// Only EMUI devices act. Action 1 stores bind state 1 and requests a token with option 1,
		// action 2 stores 0 and uses option 0, and any other value does nothing.
		if (OSUtils.isEMUI()) {
			SharedPreferences sp = PreferenceUtils.getDefaultPreferences(getApplicationContext());
			if (type == 1) {
				sp.edit().putInt(PreferenceKey.INSTANCE.getPushBindState(), 1).apply();
				getToken(1);
			} else if (type == 2) {
				sp.edit().putInt(PreferenceKey.INSTANCE.getPushBindState(), 0).apply();
				getToken(0);
			}
		}
	}

	/**
	 * 获取token
	 */
	private void getToken(final int option) {
		// 创建一个新线程
		new Thread() {
			// The token request runs on a new thread. An empty token skips the server call, and an
			// ApiException only prints its stack trace.
			@Override
			public void run() {
				try {
					String appId = "YOUR_HMS_APP_ID";
					// "HCM"表示获取Token的类型为HCM。
					String tokenScope = "HCM";
					String token = HmsInstanceId.getInstance(BaseActivity.this).getToken(appId, tokenScope);
					String msg = "get token: " + token;

					if (!TextUtils.isEmpty(token)) {

						sendRegTokenToServer(token, option);
					}
				} catch (ApiException e) {
					String msg = "get token e: " + e.toString();
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 将token值上传至应用服务器。
	 *
	 * @param token  获取到的token值。
	 * @param option 上报或删除标识，用来指定上报token或删除token。
	 */
	private void sendRegTokenToServer(String token, int option) {
		// Runs on the token thread. The bind API object is created once and reused, and both
		// success and error results are ignored.
		String msg = "sendRegTokenToServer: " + token;
		if (mBindApi == null) {
			mBindApi = new PushTokenBindApi(this);
		}

		mBindApi.bindTokenToServer(option, token, new HttpCallback<BaseResultBody>() {
			@Override
			public void onSuccess(BaseResultBody result) {
			}

			@Override
			public void onError(com.cyberia.gartelin.http.exception.ApiException e) {
			}
		});
	}

	private void uploadTokenToServer(String token, final int option) {
		Logger.d("-----ping-----", "uploadTokenToServer");

		new PushTokenBindModel(this).pushTokenBind(token, option, new onDataResponseListener<ResponseBody_PushBind>() {
			@Override
			public void onDataSucess(ResponseBody_PushBind body) {
				Logger.d("MainView", "onNext:" + body.isResult());
			}

			@Override
			public void onDataFailed(String errmsg) {
			}

			@Override
			public void onDataEmpty() {

			}

			@Override
			public void onNetError() {
			}

			@Override
			public void onBegin() {

			}
		});
	}

	@Override
	public Resources getResources() {
		//fix 系统字体大小修改
		Resources resources = super.getResources();
		// Example: with a system font scale of 1.3 the check passes and the configuration is
		// replaced with defaults, whose fontScale is 1, so sp text renders as if the scale were 1.
		if (resources.getConfiguration().fontScale != 1) {
			Configuration configuration = new Configuration();
			configuration.setToDefaults();
			resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		}
		return resources;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		//fix 系统字体大小修改
		if (newConfig.fontScale != 1)
			getResources();
		// The resources are normalised before super handles the change, so the new font scale
		// never reaches the views.
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Both checks report false when no PromptLayoutHelper is set.
	 */
	public boolean isShowErrorLayout() {
		if (mPromptLayoutHelper != null) {
			return mPromptLayoutHelper.isShowErrorLayout();
		}
		return false;
	}

	public boolean isShowLoadingLayout() {
		if (mPromptLayoutHelper != null) {
			return mPromptLayoutHelper.isShowLoadingLayout();
		}
		return false;
	}

	/**
	 * A null event is ignored; the manager is created inline in the same way getDialogManager does
	 * it.
	 */
	public void showGuideDialog(GuideDialog event) {
		if (event != null) {
			if (mDialogManager == null)
				mDialogManager = new DialogManager(this);
			mDialogManager.showGuideDialog(event);
		}
	}

	/**
	 * 注册广播接收器，监听屏幕状态变化
	 */
	public void registerReceiver() {
		// The same receiver is registered three times, each with one action and a required
		// broadcaster permission; the single unregisterReceiver call removes all three filters.
		registerReceiver(mBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF), Manifest.permission.SIGNATURE_OR_SYSTEM_FROM92, null);
		// 屏幕亮了
		registerReceiver(mBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON), Manifest.permission.SIGNATURE_OR_SYSTEM_FROM92, null);
		registerReceiver(mBroadcastReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT), Manifest.permission.SIGNATURE_OR_SYSTEM_FROM92, null);
	}

	/**
	 * 解除注册广播接收器
	 */
	public void unregisterReceiver() {
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Screen off marks ScreenStateHelper as off; screen on and user present both mark it as on. An
	 * empty action is ignored.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (TextUtils.isEmpty(action)) {
				return;
			}
			switch (action) {
				case Intent.ACTION_SCREEN_OFF:
					ScreenStateHelper.getInstance(GarteLinApplication.instance).setScreenOff(true);
					break;
				case Intent.ACTION_SCREEN_ON:
					ScreenStateHelper.getInstance(GarteLinApplication.instance).setScreenOff(false);
					break;
				case Intent.ACTION_USER_PRESENT:
					ScreenStateHelper.getInstance(GarteLinApplication.instance).setScreenOff(false);
					break;
			}
		}
	};

	// 记录当前顶部Activity的名称
	static public String sCurrentTopActivityName = null;

	public void showPrivacyDialog(PrivacyPolicyListener listener) {
		// The dialog is marked as shown before it is displayed. Confirm turns tracking on and
		// isAnalyticsOn off, starts third-party SDKs, stores the agreement, dismisses the dialog
		// and calls onAgree. Close calls onDecline without dismissing here, and the listener must
		// be non-null.
		AppConfig.instance.setPrivacyDialogShown(true);
		mDialogUserPolicy = new UserPolicyDialog(BaseActivity.this, new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (v.getId() == R.id.btn_confirm) {
					GarteLinApplication.isTrackingEnabled = true;
					GarteLinApplication.isAnalyticsOn = !GarteLinApplication.isTrackingEnabled;
					if (GarteLinApplication.isTrackingEnabled) {
						GarteLinApplication.initThirdPartySdks(getApplicationContext());
					}
                    PreferenceUtils.getDefaultPreferences(GarteLinApplication.instance).edit().putBoolean(PreferenceKey.INSTANCE.getPrivacyAgreed(), true).apply();
                    mDialogUserPolicy.dismiss();
                    listener.onAgree();
				}
				if (v.getId() == R.id.tv_close_policy) {
                    listener.onDecline();
				}
			}
		});
		mDialogUserPolicy.show();
	}

	public void hidePrivacyDialog() {
		if (mDialogUserPolicy != null) {
			mDialogUserPolicy.dismiss();
		}
	}

	public interface PrivacyPolicyListener {
		void onAgree();
		void onDecline();
	}

	/**
	 * Calls the framework back handling directly, skipping the container and the exception catch
	 * in onBackPressed.
	 */
	public void superBackPressed() {
		super.onBackPressed();
	}
}
