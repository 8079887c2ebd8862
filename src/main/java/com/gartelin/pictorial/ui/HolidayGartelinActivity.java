/*
 * Screen that asks the user to turn a holiday feature on, with a policy line whose two linked
 * phrases open a web page. Tapping open stores the holiday flag as enabled and finishes. Tapping
 * close first shows a bottom sheet, whose accept and reject callbacks lead to acceptHoliday or
 * rejectHoliday. Rejecting also resets the holiday count and, when the history switch is on, the
 * history tip count. Both paths dismiss the sheet, then finish after a short delay; the overridden
 * finish dismisses any sheet again and drops the helper.
 */
package com.gartelin.pictorial.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.web.ActivityWebview;

import unnamed.Tracker;
import unnamed.ClickUtils;
import unnamed.HolidaySheetHelper;
import unnamed.Prefs;
import unnamed.NavigationBarUtils;
import androidx.annotation.NonNull;

public class HolidayGartelinActivity extends Base92Activity {

    private static final String BOTTOM_SHEET_TAG = "bottom sheet";

    /**
     * The sheet currently shown, if any. It is replaced on each showBottomSheet call and dismissed
     * in finish.
     */
    private com.garberex.appcompat.panel.COUIBottomSheetDialogFragment bottomSheet;

    private boolean isAgreed = false;
    private boolean isRejected = false;
    /**
     * Panel content of the sheet; it receives the user's choice and reports it back through the
     * callback built in showBottomSheet.
     */
    private HolidaySheetHelper sheetHelper;


    private void setupPolicyText(){
        TextView tv = findViewById(R.id.tv_holiday_policytips);

        // ClickableSpan only receives taps when the TextView uses a LinkMovementMethod. The
        // transparent highlight hides the press background on the linked text.
        tv.setMovementMethod(new LinkMovementMethod());
        tv.setHighlightColor(Color.TRANSPARENT);

        // 创建带格式的文本
        String fullText = getResources().getString(R.string.holiday_policytips_text);

        SpannableStringBuilder ssb = new SpannableStringBuilder(fullText);

        // 1. 找到并设置"用户协议"的点击事件
        int userProStart = fullText.indexOf(getString(R.string.user_pro));
        // The policy text must contain both phrases. Otherwise indexOf returns -1, and setSpan is
        // given a negative start, which SpannableStringBuilder rejects with an exception.
        int userProEnd = userProStart + getString(R.string.user_pro).length();
        int userPrivacyStart = fullText.indexOf(getString(R.string.user_privacy));
        int userPrivacyEnd = userPrivacyStart + getString(R.string.user_privacy).length();

        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 处理"用户协议"点击事件

                if(ClickUtils.isFastClick(widget))
                    return;

                // Rapid repeated taps are dropped by the isFastClick check above. Otherwise the
                // user protocol address from PageFactory is opened in ActivityWebview through the
                // "url" extra.
                Intent intent = new Intent(getThisPage(), ActivityWebview.class);
                intent.putExtra("url", new PageFactory().getUserProtocolUrl());
                startActivity(intent);

            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Only the colour is set and the base method is not called, so the default link
                // underline is not applied.
                ds.setColor(getColor(R.color.color_3476FF));
            }
        }, userProStart, userProEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // 2. 找到并设置"隐私政策"的点击事件
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 处理"隐私政策"点击事件

                if(ClickUtils.isFastClick(widget))
                    return;

                // Same flow as the user protocol link, but with the privacy policy address.
                Intent intent = new Intent(getThisPage(), ActivityWebview.class);
                intent.putExtra("url", new PageFactory().getPrivacyUrl());
                startActivity(intent);

            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getColor(R.color.color_3476FF));
            }
        }, userPrivacyStart, userPrivacyEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tv.setText(ssb);
    }

    private void finishFromBack() {
        finish();
    }

    private void finishAfterReject() {
        finish();
    }

    private void finishAfterAccept() {
        finish();
    }

    private void rejectHoliday() {

        // The history tip count is reset to 0 only when the history switch is on; otherwise it is
        // left alone.
        boolean historySwitch = Prefs.isHistorySwitchOn(getApplicationContext());
        if (historySwitch) {
            Prefs.setHistoryTipCount(getApplicationContext(), 0);
        }

        Prefs.setHolidayEnabled(getApplicationContext(), false);

        Prefs.setHolidayCount(getApplicationContext(), 0);


        if(bottomSheet != null)
            bottomSheet.dismiss();

        // The 300 ms delay lets the sheet dismissal start before the activity closes. The
        // no-argument Handler posts to the looper of the calling thread.
        new Handler().postDelayed(() -> finishAfterReject(), 300);
    }

    /**
     * Static bridges the sheet callback calls to reach the private accept and reject paths of this
     * activity.
     */
    public static void acceptFromSheet(HolidayGartelinActivity activity) {
        activity.acceptHoliday();
    }

    public static void rejectFromSheet(HolidayGartelinActivity activity) {
        activity.rejectHoliday();
    }

    private void acceptHoliday() {
        Prefs.setHolidayEnabled(getApplicationContext(), true);

        if(bottomSheet != null)
            bottomSheet.dismiss();

        new Handler().postDelayed(() -> finishAfterAccept(), 300);
    }

    /**
     * Dismisses any earlier sheet before a new sheet and helper replace it, so at most one is
     * shown.
     */
    private void showBottomSheet() {
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }

        bottomSheet = new com.garberex.appcompat.panel.COUIBottomSheetDialogFragment();
        sheetHelper = new HolidaySheetHelper(new HolidaySheetHelper.HolidaySheetCallback() {
            @Override
            public void onShown() {

            }

            @Override
            public void onAccept() {
                acceptFromSheet(HolidayGartelinActivity.this);
            }

            @Override
            public void onReject() {
                rejectFromSheet(HolidayGartelinActivity.this);
            }

            @Override
            public void onDismissed() {

            }
        });
        bottomSheet.setMainPanelFragment(sheetHelper);

        bottomSheet.show(getSupportFragmentManager(), BOTTOM_SHEET_TAG);
    }


    @Override
    public String getPageName() {
        return Tracker.getInstance().holidayPageName;
    }

    @Override
    public void finish() {
        // The three finishing helpers and the early exit in onCreate all call this, so the sheet
        // is dismissed and the helper dropped on every one of those paths.
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
        sheetHelper = null;
        super.finish();
    }

    /**
     * Open accepts straight away without a sheet. Close does not reject: it only shows the sheet,
     * where the user confirms. Back finishes after 100 ms. Each tap first reports its label,
     * "Yes", "No" or "Back".
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_holiday_open: {
                reportEvent("Yes");
                acceptHoliday();
                break;
            }

            case R.id.tv_holiday_close: {
                reportEvent("No");
                showBottomSheet();
                break;
            }
            case R.id.iv_holiday_back: {
                reportEvent("Back");

                new Handler().postDelayed(() -> finishFromBack(), 100);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When PageFactory says this page should not show, it finishes before any layout is set
        // and returns, so the findViewById calls below never run.
        if (new PageFactory().shouldFinish(this, false)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_holiday);

        // The navigation bar is painted white only when it is visible.
        if (!NavigationBarUtils.isNavigationBarHidden()) {
            getWindow().setNavigationBarColor(Color.WHITE);
        }

        setupPolicyText();

        findViewById(R.id.tv_holiday_open).setOnClickListener(this::onClick);
        findViewById(R.id.tv_holiday_close).setOnClickListener(this::onClick);
        findViewById(R.id.iv_holiday_back).setOnClickListener(this::onClick);
    }
}
