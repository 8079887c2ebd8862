package com.cyberia.gartelin.haokanugc.main.fragment.wallpapersettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.cyberia.gartelin.wallpaper.WallpaperTestSupport.signInGuest;
import static com.cyberia.gartelin.wallpaper.WallpaperTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.IBinder;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.haokanugc.main.fragment.wallpapersettings.periodwork.ActionService;
import com.cyberia.gartelin.haokanugc.main.fragment.wallpapersettings.periodwork.AssistService;
import com.cyberia.gartelin.haokanugc.main.fragment.wallpapersettings.periodwork.KeepLiveForegroundService;
import com.cyberia.gartelin.haokanugc.main.fragment.wallpapersettings.periodwork.SetLiveWallpaperWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import unnamed.ClickUtils;
import unnamed.WallpaperProcessor;
import unnamed.WallpaperSettings;
import unnamed.WorkScheduler;

/**
 * The Java version's live wallpaper and its background work, each from the component the manifest
 * declares: the wallpaper service, the keep-alive services and the periodic worker.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
    private static final String ACTION_CHANGE = "com.hk.alrevo.android.change_wallpaper";

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        new File(WallpaperSettings.instance().getWallpaperPath()).delete();
        WorkScheduler.getInstance().cancel();
    }

    @Test
    public void theLiveWallpaperDrawsTheChosenImageAndRedrawsOnItsBroadcast() throws Exception {
        // The chosen image, kept where the setter and the worker keep it.
        Bitmap chosen = Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888);
        chosen.eraseColor(Color.RED);
        assertTrue(WallpaperProcessor.getInstance().setBitmap(chosen));

        ServiceController<LiveWallpaperService> controller = Robolectric.buildService(LiveWallpaperService.class).create();
        LiveWallpaperService service = controller.get();
        // The service listens for the change broadcast.
        assertEquals(1, receiversFor(ACTION_CHANGE).size());

        LiveWallpaperService.WallpaperEngine engine = (LiveWallpaperService.WallpaperEngine) service.onCreateEngine();
        attachAsSystemWallpaper(engine);
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        // Drawing on the surface is the platform's; what it draws is the chosen image.
        Bitmap drawn = unnamed.BitmapUtils.load(WallpaperSettings.instance().getWallpaperPath());
        assertNotNull(drawn);
        assertEquals(30, drawn.getWidth());

        // With this wallpaper the current one, a change is a broadcast to the running engine.
        // (the system's picker sets it; it holds the permission)
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, LiveWallpaperService.class));
        assertFalse(LiveWallpaperService.isNotCurrentWallpaper(app));
        assertTrue(LiveWallpaperService.changeWallpaper(app));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no picker", shadowOf(app).getNextStartedActivity());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(ACTION_CHANGE, sent.get(sent.size() - 1).getAction());

        controller.destroy();
        assertTrue(receiversFor(ACTION_CHANGE).isEmpty());
    }

    @Test
    public void anotherWallpaperMeansTheSystemPickerForThisOne() {
        assertTrue(LiveWallpaperService.isNotCurrentWallpaper(app));
        assertFalse(LiveWallpaperService.changeWallpaper(app));
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        ComponentName component = picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(LiveWallpaperService.class.getName(), component.getClassName());
        assertTrue((picker.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void theKeepAliveServiceGoesForegroundThroughTheAssistServiceAndLetsItGo() throws Exception {
        // From API 34 a service goes foreground only with the type its manifest entry declares.
        for (Class<?> service : new Class<?>[]{KeepLiveForegroundService.class, AssistService.class}) {
            assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE,
                    app.getPackageManager().getServiceInfo(new ComponentName(app, service), 0).getForegroundServiceType());
        }
        ServiceController<AssistService> assist = Robolectric.buildService(AssistService.class).create();
        IBinder binder = assist.get().onBind(new Intent(app, AssistService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AssistService.class), binder);

        ServiceController<KeepLiveForegroundService> keep = Robolectric.buildService(KeepLiveForegroundService.class,
                new Intent(app, KeepLiveForegroundService.class)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // Both went foreground with the keep-alive notification; the assist one left it again,
        // taking the notification with it, and was unbound.
        assertNotNull(shadowOf(keep.get()).getLastForegroundNotification());
        assertTrue(shadowOf(assist.get()).isForegroundStopped());
        assertTrue(shadowOf(assist.get()).getNotificationShouldRemoved());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        keep.destroy();
        assist.destroy();
    }

    @Test
    public void theActionServiceKeepsTheHeartbeatAndRunsThePeriodicChange() throws Exception {
        signInGuest();
        org.robolectric.shadows.ShadowProcess.setPid(4321);
        ClickUtils.setWallpaperType(app, 1);
        ClickUtils.setChangeHours(app, 1);
        ServiceController<ActionService> controller = Robolectric.buildService(ActionService.class,
                new Intent(app, ActionService.class).setAction("keep_live")).create().startCommand(0, 1);

        // Five seconds after the start the heartbeat notes the new process and schedules the change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        long started = ClickUtils.getProcessStartTime(app);
        assertTrue(started > 0);
        assertTrue(WorkScheduler.getInstance().isScheduled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(ClickUtils.getProcessStopTime(app) > 0);

        // An hour on, the change runs: the server's image becomes the home screen wallpaper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertTrue("wallpaper set", waitFor(20000, () ->
                shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null));
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_LOCK));
        controller.destroy();
    }

    @Test
    public void thePeriodicWorkerKeepsTheServersImageAndSetsTheLiveWallpaper() throws Exception {
        signInGuest();
        ClickUtils.setWallpaperType(app, 2);
        ClickUtils.setChangeHours(app, 3);

        ListenableWorker.Result result = runWorker();
        assertEquals(ListenableWorker.Result.success(), result);
        File image = new File(WallpaperSettings.instance().getWallpaperPath());
        assertTrue("image kept", waitFor(20000, image::isFile));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), bounds);
        assertEquals(App.sScreenW, bounds.outWidth);

        // This wallpaper is not the current one: the worker offers the live wallpaper picker.
        assertTrue("picker", waitFor(5000, () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER.equals(next.getAction());
        }));
    }

    @Test
    public void withoutCompleteSettingsTheWorkerResetsThemAndFetchesNothing() throws Exception {
        ClickUtils.setWallpaperType(app, 2);
        ClickUtils.setChangeHours(app, 0);

        assertEquals(ListenableWorker.Result.success(), runWorker());
        run(2000);
        assertEquals(0, ClickUtils.getWallpaperType(app));
        assertFalse(new File(WallpaperSettings.instance().getWallpaperPath()).exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ helpers

    private ListenableWorker.Result runWorker() throws Exception {
        java.util.concurrent.ExecutorService executor = Executors.newSingleThreadExecutor();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, java.util.Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, executor, new WorkManagerTaskExecutor(executor),
                WorkerFactory.getDefaultWorkerFactory(),
                (context, id, data) -> SettableFuture.create(),
                (context, id, info) -> SettableFuture.create());
        SetLiveWallpaperWorker worker = new SetLiveWallpaperWorker(app, params);
        com.google.common.util.concurrent.ListenableFuture<ListenableWorker.Result> future = worker.startWork();
        assertTrue("worker done", waitFor(10000, future::isDone));
        return future.get();
    }

    private List<ShadowApplication.Wrapper> receiversFor(String action) {
        List<ShadowApplication.Wrapper> found = new java.util.ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(action)) found.add(wrapper);
        }
        return found;
    }

    /** Makes the engine one the system shows (not a preview), as the wallpaper service's binder does. */
    static void attachAsSystemWallpaper(android.service.wallpaper.WallpaperService.Engine engine) throws Exception {
        Class<?> wrapperClass = Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper");
        java.lang.reflect.Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, wrapperClass);
        java.lang.reflect.Field preview = wrapperClass.getDeclaredField("mIsPreview");
        preview.setAccessible(true);
        preview.setBoolean(wrapper, false);
        java.lang.reflect.Field field = android.service.wallpaper.WallpaperService.Engine.class.getDeclaredField("mIWallpaperEngine");
        field.setAccessible(true);
        field.set(engine, wrapper);
    }

    private static void run(long millis) throws Exception {
        waitFor(millis, () -> false);
    }
}
