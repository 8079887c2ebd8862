package com.hk.dordarex.guide.activity;

import android.view.View;

import app.databinding.ActivityGuideBinding;

import com.hk.dordarex.launch.GuideResultDispatcher;

import kotlin.collections.CollectionsKt;

public final class GuideNextClickListener implements View.OnClickListener {
    public final int mode;
    public final GuideActivity activity;

    public GuideNextClickListener(GuideActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        GuideActivity activity = this.activity;
        // Mode 0 always ends the guide. Other modes end it only once currentPage reaches the last index
        // of the pages, and otherwise scroll smoothly to currentPage + 1.
        switch (mode) {
            case 0:
                {
                    int defaultIndex = GuideActivity.defaultIndex;
                    // launchTriggered makes completion and finish happen once, even if the button
                    // is clicked again before the activity closes.
                    if (!activity.launchTriggered) {
                        activity.launchTriggered = true;
                        GuideResultDispatcher.INSTANCE.complete(true);
                        activity.finish();
                    }
                    return;
                }
            default:
                // Finish on the last page, otherwise move to the next one
                if (activity.currentPage >= CollectionsKt.getLastIndex(activity.getPages())) {
                    if (!activity.launchTriggered) {
                        activity.launchTriggered = true;
                        GuideResultDispatcher.INSTANCE.complete(true);
                        activity.finish();
                    }
                } else {
                    ((ActivityGuideBinding) activity.requireBinding()).guidePager.setCurrentItem(activity.currentPage + 1, true);
                }
                return;
        }
    }
}
