package com.gartelin.pictorial.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import androidx.work.WorkManager;

import com.gartelin.pictorial.base.PictorialApp;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.Prefs;

/** After the mobile-data update switch changes, the next start reschedules the update once; later starts keep it. */
@RunWith(PictorialTestRunner.class)
public class UpdatePolicyTest {

    @Test
    public void mobileSwitchReschedulesTheUpdateOnce() throws Exception {
        AppLauncher launcher = FirstStart.done();
        PictorialApp app = (PictorialApp) launcher.getApplication();
        UUID first = updateWork(app);
        Prefs.setAutoUpdateEnabled(app, true);
        app.startWorkManager();
        launcher.run(500);
        UUID replaced = updateWork(app);
        assertNotEquals(first, replaced);
        app.startWorkManager();
        launcher.run(500);
        assertEquals(replaced, updateWork(app));
    }

    private static UUID updateWork(Application app) throws Exception {
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("UPDATE_WORK").get(10, TimeUnit.SECONDS).get(0).getId();
    }
}
