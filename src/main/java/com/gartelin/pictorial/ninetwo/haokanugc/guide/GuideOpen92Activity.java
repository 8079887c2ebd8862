/*
 * The banner gets the values 1 and 2, with no auto-play or looping, and BannerItemFactory turns
 * each value into a page layout. Both exits lead to goToSlide, which records launch state 1 and
 * finishes. When AppFlags.policyAgreed is false, onCreate also opens the policy dialog. Agreeing
 * initializes the application and sends a page event; declining opens a reused confirmation dialog
 * whose confirm button ends the process.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.gartelin.libbanner.Banner;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerViewCreator;
import unnamed.EventBuilder;
import unnamed.ExitDialog;
import unnamed.AppFlags;
import unnamed.LanguageUtil;
import unnamed.Tracker;
import unnamed.MainHandlerHolder;
import unnamed.Prefs;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;

/**
 * Two-page intro banner. Skip, or the button on the second page, leads to the slide screen. Before
 * that, a policy dialog appears while the policy is not yet agreed.
 */
public class GuideOpen92Activity extends Base92Activity {

    public ExitDialog exitDialog;

    private void applyWindowStyle() {
        Window window = getWindow();
        StatusBarUtil.setStatusBar(window, 0, false);
    }

    /**
     * Returns false instead of throwing when the activity cannot be started. isStartTask adds
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting from a context that is not an
     * activity.
     */
    public static boolean launch(Context context, boolean isStartTask) {
        try {
            Intent intent = new Intent(context, GuideOpen92Activity.class);
            if (isStartTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();

            return false;
        }
    }

    @Override
    public String getPageSimpleName() {
        return Tracker.getInstance().pageGuideOpen92;
    }

    @Override
    public void setStatusBarStyle() {
        // Styling is posted to the main handler, so it runs after the current message instead of
        // inside this call.
        MainHandlerHolder.handler.post(() -> applyWindowStyle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_open_92);

        // Each value selects a page layout in BannerItemFactory, so the list length sets the page
        // count.
        List<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(2);

        Banner banner = findViewById(R.id.guide_banner);
        banner.setAutoPlay(false).setLoop(false)
                .setIndicatorDrawables(R.drawable.shape_banner_checked_with_bai,
                        R.drawable.shape_banner_unchecked_with_bai_40)
                .setPages(list, new BannerItemFactory()).start();

        findViewById(R.id.tv_skip_92).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSlide();
            }
        });
        if (!AppFlags.policyAgreed) {
            showPolicyDialog(new PolicyCallback() {
                @Override
                public void onAgree() {
                    // Application setup and the page event only run when the app instance exists.
                    PictorialApp app = PictorialApp.instance;
                    if (app != null) {
                        app.initApp();
                        new EventBuilder().setPage("94").send();
                    }
                }

                @Override
                public void onDisagree() {
                    // The exit dialog is built on the first refusal and reused afterwards. It is
                    // shown only when not already visible, so repeated refusals don't stack it.
                    if (exitDialog == null) {
                        exitDialog = new ExitDialog(GuideOpen92Activity.this, "", LanguageUtil.getString(
                                "exitAfterClose", R.string.exitAfterClose), LanguageUtil.getString("cancel",
                                R.string.cancel), LanguageUtil.getString("sure", R.string.sure), true,
                                new ExitDialog.Listener() {

                                    @Override
                                    public void onConfirm(View v) {
                                        // Confirming terminates the whole process; cancel does
                                        // nothing.
                                        System.exit(0);
                                    }

                                    @Override
                                    public void onCancel(View v) {

                                    }
                                });
                    }
                    if (!exitDialog.isShowing()) {
                        exitDialog.show();
                    }
                }
            });
        }
    }


    public class BannerItemFactory implements BannerViewCreator<Integer> {

        @Override
        public View createView(Context context, int position, Integer data) {

            View view;
            // Value 1 gets the first layout. Any other value gets the second, whose button also
            // calls goToSlide.
            if (data == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.guide_open_92_item1, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.guide_open_92_item2, null);
                view.findViewById(R.id.rl_go_select_wallpaper).setOnClickListener(v ->
                        onSelectWallpaperClick(v));
            }
            return view;
        }

        private void onSelectWallpaperClick(View v) {
            goToSlide();
        }
    }

    public final void goToSlide() {
        // Launch state is stored before leaving. The zero-argument transition override after
        // finish makes the switch run without animation.
        Prefs.setLaunchState(getApplicationContext(), 1);

        Intent intent = new Intent(this, PictorialSlideActivity.class);
        startActivity(intent);

        finish();
        overridePendingTransition(0, 0);
    }
}
