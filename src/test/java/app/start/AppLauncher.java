package app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Runs the app in Robolectric the way Android does: the manifest's content providers are created
 * (Robolectric only creates the manifest's application), an activity is started from an intent
 * resolved against the manifest, and every activity the app starts afterwards is started in turn
 * (an activity that is already running and is asked for with CLEAR_TOP or SINGLE_TOP gets the
 * intent through onNewIntent), while the main looper runs and the clock moves on.
 */
public final class AppLauncher {

    private final Application app;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private Intent lastStarted;
    private final List<Intent> started = new ArrayList<>();

    public AppLauncher() {
        app = ApplicationProvider.getApplicationContext();
        // the manifest's network permissions, which a phone grants at install
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
    }

    public Application getApplication() {
        return app;
    }

    /**
     * Creates the content providers the manifest declares, highest initOrder first, as the system
     * does when the process starts.
     */
    public AppLauncher installProviders() throws Exception {
        PackageInfo info = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) return this;
        ProviderInfo[] providers = info.providers.clone();
        Arrays.sort(providers, Comparator.comparingInt((ProviderInfo p) -> p.initOrder).reversed());
        for (ProviderInfo provider : providers) {
            @SuppressWarnings("unchecked")
            Class<? extends ContentProvider> type =
                    (Class<? extends ContentProvider>) Class.forName(provider.name);
            // With the manifest's own info (exported, permissions), which some providers check.
            Robolectric.buildContentProvider(type).create(provider);
        }
        return this;
    }

    /** The intent the home screen sends: the manifest's MAIN/LAUNCHER activity. */
    public Intent launcherIntent() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        return intent;
    }

    /** Starts the activity [intent] resolves to (explicitly named or found by its intent filter). */
    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = resolve(intent);
        for (ActivityController<? extends Activity> controller : controllers) {
            Activity running = controller.get();
            boolean reuse = (intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)) != 0;
            if (reuse && running.getClass() == type && !running.isFinishing() && !running.isDestroyed()) {
                controller.newIntent(intent);
                return running;
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private boolean isOwnActivity(Intent intent) {
        if (intent.getComponent() != null) {
            return app.getPackageName().equals(intent.getComponent().getPackageName());
        }
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        return resolved != null && resolved.activityInfo != null
                && app.getPackageName().equals(resolved.activityInfo.packageName);
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> resolve(Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() != null) {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        }
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        if (resolved == null || resolved.activityInfo == null) {
            throw new IllegalStateException("no activity of the manifest handles " + intent);
        }
        ActivityInfo activity = resolved.activityInfo;
        intent.setClassName(activity.packageName, activity.name);
        return (Class<? extends Activity>) Class.forName(activity.name);
    }

    /**
     * Lets the app run for [millis] of app time: the main looper runs its due tasks in 50 ms steps,
     * background work (network calls to the API stand-in, disk) gets real time to finish, started
     * activities are started, and finished ones are taken through to onDestroy.
     */
    public AppLauncher run(long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
            awaitBackgroundWork();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            followStartedActivities();
        }
        shadowOf(Looper.getMainLooper()).idle();
        followStartedActivities();
        return this;
    }

    /**
     * Gives the app's background threads real time, up to 2 s, to finish what they are doing (a
     * call to the API stand-in and its reply, a decode) before the clock moves on: on a slow or
     * loaded machine app time would otherwise run past work that has not come back. A thread is
     * busy while it runs Java code; one that waits in a native call (a socket, a file, a poll) or
     * has no Java stack (the JVM's own) is not.
     */
    private static void awaitBackgroundWork() throws InterruptedException {
        long end = System.currentTimeMillis() + 2000;
        while (hasBusyThread() && System.currentTimeMillis() < end) Thread.sleep(5);
    }

    private static boolean hasBusyThread() {
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = entry.getValue();
            if (entry.getKey() != Thread.currentThread() && entry.getKey().getState() == Thread.State.RUNNABLE
                    && stack.length > 0 && !stack[0].isNativeMethod()) return true;
        }
        return false;
    }

    private void followStartedActivities() throws Exception {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            lastStarted = next;
            started.add(next);
            // Activities of other apps (the permission controller, a browser, the store) are not
            // run here; the app only hands them the intent.
            if (!isOwnActivity(next)) continue;
            start(next);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
            Activity activity = controller.get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                controller.pause().stop().destroy();
                controllers.remove(controller);
            }
        }
    }

    /** The last intent the app started an activity with. */
    public Intent getLastStarted() {
        return lastStarted;
    }

    /** Every intent the app started an activity with, oldest first. */
    public List<Intent> getStarted() {
        return new ArrayList<>(started);
    }

    /** The activity on top: the last started one that is not finishing. */
    public Activity top() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity activity = controllers.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) return activity;
        }
        return null;
    }

    /** The dialog on screen, if any. */
    public Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Taps the button of the dialog on screen whose id name contains [idPart] (e.g. "accept").
     * Returns false when no dialog shows such a button.
     */
    public boolean clickInDialog(String idPart) {
        Dialog dialog = shownDialog();
        if (dialog == null || dialog.getWindow() == null) return false;
        View button = findByIdName(dialog.getWindow().getDecorView(), idPart);
        if (button == null) return false;
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    static View findByIdName(View view, String idPart) {
        String name = idName(view);
        if (name != null && name.toLowerCase().contains(idPart.toLowerCase()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByIdName(group.getChildAt(i), idPart);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String idName(View view) {
        // Generated ids (View.generateViewId) have no package part and no resource name.
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) == 0) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
