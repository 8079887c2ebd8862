/*
 * Click listener for the buttons of the guide setup bottom sheet, with the action chosen by mode.
 * Mode 0 opens this app's details page in system settings and shows a long tip toast, falling back
 * to the general settings screen if that fails. Mode 1 runs the sheet's state controller if one is
 * set, mode 2 only closes, and any other mode opens the FAQ web page taken from the environment
 * config. Each branch closes the sheet with dismissAllowingStateLoss, which does not throw after
 * state has been saved.
 */
package com.hk.dordarex.subscribe.view.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.hk.dordarex.base.env.EnvKey;
import com.hk.dordarex.base.env.EnvSelector;
import com.hk.fendarel.AppRouter;
import com.cyberia.gartelin.R;

import kotlin.ResultKt;

public final class GuideSetupClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final GuideSetupBottomSheet sheet;

    public GuideSetupClickListener(GuideSetupBottomSheet guideSetupBottomSheet, int mode) {
        this.mode = mode;
        this.sheet = guideSetupBottomSheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                String packageName = this.sheet.requireContext().getPackageName();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package URI built from the app's own package name selects which app's
                // details page the settings intent shows.
                intent.setData(Uri.fromParts("package", packageName, null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    this.sheet.startActivity(intent);
                    Toast.makeText(this.sheet.requireContext(), R.string.xiaomi_wallpaper_tip_toast, Toast.LENGTH_LONG).show();
                } catch (Exception unused) {
                    Intent intent2 = new Intent("android.settings.SETTINGS");
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        this.sheet.startActivity(intent2);
                    } catch (Throwable th) {
                        ResultKt.createFailure(th);
                    }
                }
                this.sheet.dismissAllowingStateLoss();
                return;
            case 1:
                androidx.work.impl.constraints.controllers.ApplyRetryAction stateController = this.sheet.getStateController();
                if (stateController != null) {
                    stateController.invoke();
                }
                this.sheet.dismissAllowingStateLoss();
                return;
            case 2:
                this.sheet.dismissAllowingStateLoss();
                return;
            default:
                try {
                    // The sheet is dismissed before navigating, and any exception from either step
                    // is swallowed.
                    this.sheet.dismissAllowingStateLoss();
                    AppRouter.INSTANCE.build("/webview").withString("url", EnvSelector.env.get(EnvKey.H5_FAQ_URL)).navigation(this.sheet.requireContext());
                    return;
                } catch (Exception unused2) {
                    return;
                }
        }
    }
}
