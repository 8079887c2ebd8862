package com.gartelin.pictorial.wallpaper;

import static org.junit.Assert.assertTrue;

import com.gartelin.pictorial.R;

import apiserver.SharedServer;
import app.start.AppLauncher;

/** The pictorial started from its icon with its agreement accepted (guest account made, slide on top). */
final class Started {

    private Started() {
    }

    static AppLauncher app() throws Exception {
        SharedServer.get();
        AppLauncher launcher = new AppLauncher().installProviders();
        launcher.start(launcher.launcherIntent());
        launcher.run(1000);
        assertTrue(launcher.clickInDialog("btn_confirm"));
        launcher.top().findViewById(R.id.button).performClick();
        launcher.run(2000);
        return launcher;
    }
}
