/*
 * Guide page that asks the user to turn on magazine mode. onCreate reads the scheme flag from the
 * intent, builds policy text with two tappable links to web pages, binds the two buttons and tells
 * PreloadManager the guide was entered. Confirming the go button's popup saves the magazine
 * settings and shows a loading dialog. Two seconds later it opens either the card page or the
 * slide page, depending on the session's show mode, and finishes. The not-appear button opens a
 * dialog whose confirmation stores a preference and closes the page; onDestroy cancels any pending
 * launch and dismisses the loading dialog.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.web.ActivityWebview;
import com.gartelin.pictorial.strategyb.ui.PictorialPlanBActivity;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import unnamed.ClickUtils;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import unnamed.DeviceUtils;
import unnamed.EventBuilder;
import unnamed.AppFlags;
import unnamed.LoadingDialog;
import unnamed.LanguageUtil;
import unnamed.Logger;
import unnamed.MainHandlerHolder;
import unnamed.PopupManager;
import unnamed.Prefs;
import unnamed.PreloadManager;
import unnamed.ShowMode;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import unnamed.Tracker;
import unnamed.UserSessionHolder;
import androidx.annotation.NonNull;

// 开启杂志模式（幻灯片）时的引导页
public class GuideOpenMagazineActivity extends Base92Activity {

    /**
     * This extra is written by start and read by readIntentExtras. If it is missing, the value
     * is false.
     */
    public static final String KEY_IS_FROM_SCHEME_OPEN_HOME = "key_is_fromschemeopenhome";
    /**
     * Guards against a second copy while one is added; reset to null on cancel so the next tap
     * builds a fresh dialog.
     */
    public GuideNotAppearDialog notAppearDialog;
    public LoadingDialog loadingDialog;
    /**
     * Created anew on each confirmation in showLoadingAndOpen; onDestroy clears its queue so the
     * delayed launch cannot run on a destroyed activity.
     */
    private Handler handler;

    /**
     * Set only by readIntentExtras; the delayed launch reads it to decide whether the slide page
     * gets the scheme extra.
     */
    public boolean fromSchemeOpenHome;

    /**
     * When there is no intent, the field keeps its default of false.
     */
    public final void readIntentExtras() {
        if (getIntent() != null) {
            fromSchemeOpenHome = getIntent().getBooleanExtra(KEY_IS_FROM_SCHEME_OPEN_HOME, false);
        }
    }

    /**
     * The flag travels as an intent extra and is read back in onCreate; returns false only if
     * startActivity threw.
     */
    public static boolean start(Context context, boolean isFromSchemeOpenHome) {
        try {
            Intent intent = new Intent(context, GuideOpenMagazineActivity.class);
            intent.putExtra(KEY_IS_FROM_SCHEME_OPEN_HOME, isFromSchemeOpenHome);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String getPageSimpleName() {
        return Tracker.getInstance().pageGuideOpenMagazine;
    }

    @Override
    public void setStatusBarStyle() {
        // Posting defers the transparent status bar until the main thread finishes its current
        // work instead of applying it immediately.
        MainHandlerHolder.handler.post(new Runnable() {
            @Override
            public void run() {
                StatusBarUtil.setStatusBar(GuideOpenMagazineActivity.this.getWindow(), Color.TRANSPARENT, false);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_open_magazine);
        readIntentExtras();
        initPolicyText();
        bindClickListeners();

        // Paired with onGuideLeave, which showLoadingAndOpen calls once the user confirms.
        PreloadManager.getInstance().onGuideEnter();
    }

    public final void bindClickListeners() {
        findViewById(R.id.tv_go_magazine).setOnClickListener(this::onGoMagazineClick);

        findViewById(R.id.tv_not_appear).setOnClickListener(this::showNotAppearDialog);
    }

    public final void initPolicyText() {
        TextView tv = findViewById(R.id.tv_policytips);
        // LinkMovementMethod is what lets the ClickableSpans receive taps; the transparent
        // highlight hides the colored background a tapped span would otherwise get.
        tv.setMovementMethod(new LinkMovementMethod());
        tv.setHighlightColor(Color.TRANSPARENT);
        int leftSlideFlag = Prefs.getLeftSlideFlag(this);
        Logger.d("GuideOpenMagazine",  "leftSlideFlag " + leftSlideFlag);
        TextView tv_notappear = findViewById(R.id.tv_not_appear);
        // Only -1 hides the option; any other value, including 0, shows it. INVISIBLE keeps the
        // view's space, so the layout does not shift.
        if (leftSlideFlag != -1) {
            tv_notappear.setVisibility(View.VISIBLE);
        } else {
            tv_notappear.setVisibility(View.INVISIBLE);
        }
        boolean isPad = DeviceUtils.isPad();
        LinearLayout.LayoutParams padParam = (LinearLayout.LayoutParams) tv_notappear.getLayoutParams();
        // The bottom margin is 50dp on tablets and 15dp elsewhere.
        padParam.setMargins(0, 0, 0, isPad ? DisplayUtil.getDimenPx(this, R.dimen.dp_50) : DisplayUtil.getDimenPx(this, R.dimen.dp_15));
        tv_notappear.setLayoutParams(padParam);

        String guide_policytips = getResources().getString(R.string.guide_policytips);

        // Both link texts must occur inside guide_policytips, otherwise indexOf gives -1 and
        // setSpan throws. Example: if userProtol is "User Agreement" (length 14) and starts at
        // index 5, the span covers [5, 19).
        int userProtolPosi = guide_policytips.indexOf(getString(R.string.userProtol));
        int dataPolicyPosi = guide_policytips.indexOf(getString(R.string.dataPolicy));
        int userProtolLen = getString(R.string.userProtol).length();
        int dataPolicyLen = getString(R.string.dataPolicy).length();

        SpannableStringBuilder text = new SpannableStringBuilder(guide_policytips);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Ignores a tap that ClickUtils counts as too quick, so a double tap does not open
                // two web pages.
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                Intent intent = new Intent(getThisPage(), ActivityWebview.class);
                intent.putExtra("url", new PageFactory().getUserAgreementUrl());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Because super is not called, only the color is applied and the default link
                // underline is not drawn.
                ds.setColor(GuideOpenMagazineActivity.this.getColor(R.color.color_3476FF));
            }
        };
        text.setSpan(clickableSpan1, userProtolPosi, userProtolPosi + userProtolLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                Intent intent = new Intent(getThisPage(), ActivityWebview.class);
                intent.putExtra("url", new PageFactory().getPrivacyPolicyUrl());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(GuideOpenMagazineActivity.this.getColor(R.color.color_3476FF));
            }
        };
        // Same pattern as the first link, pointing at the privacy policy URL instead of the user
        // agreement.
        text.setSpan(clickableSpan2, dataPolicyPosi, dataPolicyPosi + dataPolicyLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        tv.setText(text);
    }

    /**
     * Only onConfirm acts; cancelling or dismissing the popup leaves the user on this page.
     */
    public final void onGoMagazineClick(View v) {
        // 点击开启杂志模式按钮时弹窗，确认后开启杂志模式
        PictorialApp.getSharedHelper().showPopup(this, PopupManager.PopupType.GUIDE_OPEN_MAGAZINE_ACTIVITY, new PopupManager.PopupCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                showLoadingAndOpen();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    public final void showNotAppearDialog(View v) {
        try {
            if (notAppearDialog != null && notAppearDialog.isAdded()) {
                return;
            }
            notAppearDialog = new GuideNotAppearDialog();
            notAppearDialog.setConfirmText(LanguageUtil.getString("guide_not_appear_confirm", R.string.guide_not_appear_confirm));
            notAppearDialog.setContentText(LanguageUtil.getString("guide_not_appear_content", R.string.guide_not_appear_content));
            notAppearDialog.setOnDialogClickListener(new GuideNotAppearDialog.DialogClickListener() {
                @Override
                public void onConfirm() {
                    Tracker.getInstance().reportDialogClick(new EventBuilder()
                            .setDialogName(Tracker.getInstance().dialogGuideNotAppear)
                            .setButtonName("Yes")
                            .build());
                    // Confirming saves the preference and closes the guide without opening any
                    // other page.
                    Prefs.setNotAppear(GuideOpenMagazineActivity.this);
                    finish();
                }

                @Override
                public void onCancel() {
                    notAppearDialog = null;
                    Tracker.getInstance().reportDialogClick(new EventBuilder()
                            .setDialogName(Tracker.getInstance().dialogGuideNotAppear)
                            .setButtonName("No")
                            .build());
                }
            });
            // The show event is reported only after show returns without throwing; any failure
            // here is printed and swallowed by the catch below.
            notAppearDialog.show(getSupportFragmentManager(), "guide_not_appear");
            Tracker.getInstance().reportDialogShow(new EventBuilder()
                    .setDialogName(Tracker.getInstance().dialogGuideNotAppear)
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showLoadingAndOpen() {
        // The preferences and the leave signal are written before the finishing check, so they
        // persist even when no page is opened afterwards.
        Prefs.setMagazineEnabled(this, true);
        Prefs.setOpenMode(this, 3);

        PreloadManager.getInstance().onGuideLeave();
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // If the factory returns null, no dialog is shown and nothing is launched, although the
        // settings above are already saved.
        loadingDialog = LoadingDialog.Factory.create(this);
        if (loadingDialog != null) {
            loadingDialog.show();

            // The no-argument Handler uses the calling thread's looper, here the main thread of
            // the click callback.
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Tracker.getInstance().reportAction(new EventBuilder()
                            .setAction("start")
                            .setPageName(getPageSimpleName())
                            .build());

                        // Read through the getter at run time, so the dismiss uses whatever
                        // loadingDialog holds two seconds after it was shown.
                        if (getLoadingDialog() != null) {
                            getLoadingDialog().dismiss();
                        }
                        // The card page gets no scheme extras. Only the slide page receives
                        // fromtype_scheme, and AppFlags.openFromType is set to match.
                        if (UserSessionHolder.getInstance().getShowMode() == ShowMode.SHOW_CARD) {
                            Intent intent = new Intent(GuideOpenMagazineActivity.this, PictorialPlanBActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(GuideOpenMagazineActivity.this, PictorialSlideActivity.class);
                            if (isFromSchemeOpenHome()) {
                                AppFlags.openFromType = 1;
                                intent.putExtra("fromtype_scheme", true);
                            }
                            startActivity(intent);
                        }
                        // Finishing after either launch keeps Back on the new page from returning
                        // to this guide.
                        finish();
                    }
            }, 2000);
        }
    }

    /**
     * Returns the dialog created by the most recent showLoadingAndOpen, or null before the first
     * one.
     */
    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    private boolean isFromSchemeOpenHome() {
        return fromSchemeOpenHome;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every pending callback cancels a two-second launch that has not run yet.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // A still-open loading dialog is dismissed here so it does not outlive its activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
