/*
 * Runnable that fills one guide text view from a page and fades it in: mode 0 targets the
 * description and any other mode the title. It reads the activity's binding through requireBinding
 * at run time, so the binding must exist when the task runs.
 */
package com.hk.dordarex.guide.activity;

import app.databinding.ActivityGuideBinding;

import com.hk.quademex.mvvm.BaseVmActivity;

public final class GuideTextUpdater implements Runnable {
    public final int mode;
    public final GuideActivity activity;
    public final GuidePage page;

    public GuideTextUpdater(GuideActivity activity, GuidePage page, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        GuidePage page = this.page;
        // The activity is held as BaseVmActivity, which is why each requireBinding result is cast
        // to ActivityGuideBinding.
        BaseVmActivity activity = this.activity;
        // Mode 0 writes descRes into introDesc, and any other mode writes titleRes into
        // introTitle. Either way the view then fades to full opacity over 260 ms.
        switch (mode) {
            case 0:
                {
                    int defaultIndex = GuideActivity.defaultIndex;
                    ((ActivityGuideBinding) activity.requireBinding()).introDesc.setText(page.descRes);
                    ((ActivityGuideBinding) activity.requireBinding()).introDesc.animate().alpha(1.0F).setDuration(260L).start();
                    // The animation only raises alpha to 1, so a visible fade depends on the
                    // view's alpha having been lowered before this runs.
                    return;
                }
            default:
                {
                    int defaultIndex = GuideActivity.defaultIndex;
                    ((ActivityGuideBinding) activity.requireBinding()).introTitle.setText(page.titleRes);
                    ((ActivityGuideBinding) activity.requireBinding()).introTitle.animate().alpha(1.0F).setDuration(260L).start();
                    // The title branch mirrors the description branch with the same 260 ms
                    // duration, so both texts fade in at the same speed.
                    return;
                }
        }
    }
}
