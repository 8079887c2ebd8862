package com.gartelin.pictorial.start;

import static org.junit.Assert.assertEquals;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;

/** The first start's agreement starts the app, which schedules the periodic lock-screen update. */
@RunWith(PictorialTestRunner.class)
public class UpdateScheduleTest {

    @Test
    public void firstStartSchedulesThePeriodicUpdate() throws Exception {
        AppLauncher launcher = FirstStart.done();
        List<WorkInfo> work = WorkManager.getInstance(launcher.getApplication())
                .getWorkInfosForUniqueWork("UPDATE_WORK").get(10, TimeUnit.SECONDS);
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }
}
