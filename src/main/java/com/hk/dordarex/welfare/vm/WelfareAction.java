/*
 * Runs a welfare-screen action whose payload type depends on kind. Kind 0 starts sign-in on a
 * WelfareEarnViewModel. Kind 1 opens the URI of a TaskItem that is not yet completed. Any other
 * kind sends a WelfareViewModel to the score ledger route. A payload of the wrong type throws
 * ClassCastException.
 */
package com.hk.dordarex.welfare.vm;

import android.content.ContextWrapper;
import android.net.Uri;

import app.base.ApplicationHolder;
import com.hk.dordarex.base.CurrentActivityTracker;
import com.hk.dordarex.task.TaskItem;
import com.hk.dordarex.task.TaskManager;
import com.hk.fendarel.AppRouter;

import functions.VoidCallback;
import kotlin.Unit;

public final class WelfareAction implements VoidCallback {
    public final int kind;
    public final Object payload;

    public WelfareAction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object payload = this.payload;
        switch (this.kind) {
            case 0: {
                final WelfareEarnViewModel welfareEarnViewModel = (WelfareEarnViewModel) payload;
                welfareEarnViewModel.launchSignIn();
                return unit;
            }
            case 1: {
                final TaskItem taskItem = (TaskItem) payload;
                TaskManager taskManager = TaskManager.INSTANCE;
                // Completed tasks are ignored, so tapping them opens nothing.
                if (!taskItem.getCompleted()) {
                    // Navigation prefers the current activity as its context and falls back to the
                    // Application when no AppCompat activity is tracked.
                    ContextWrapper currentAppCompatActivity = CurrentActivityTracker.INSTANCE.currentAppCompatActivity();
                    if (currentAppCompatActivity == null) {
                        currentAppCompatActivity = ApplicationHolder.getApplication();
                    }
                    AppRouter.INSTANCE.build(Uri.parse(taskItem.getUri())).navigation(currentAppCompatActivity);
                }
                return unit;
            }
            default:
                ((WelfareViewModel) payload).navigateTo("/score_ledger", request -> unit);
                return unit;
        }
    }
}
