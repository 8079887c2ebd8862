package com.gartelin.pictorial.start;

import com.gartelin.pictorial.R;

import app.start.AppLauncher;

/** The first start from the icon, as PictorialStartTest checks it: guide, agreement, slide. */
public final class FirstStart {
    private FirstStart() {
    }

    public static AppLauncher done() throws Exception {
        AppLauncher launcher = new AppLauncher().installProviders();
        launcher.start(launcher.launcherIntent());
        launcher.run(2000);
        launcher.clickInDialog("btn_confirm");
        launcher.top().findViewById(R.id.button).performClick();
        launcher.run(2000);
        return launcher;
    }
}
