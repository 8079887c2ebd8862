package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The Java screens that are open, oldest first, so one can finish others: a given kind, or every
 * screen above the first (the main screen).
 */
public final class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        prune();
        activities.add(new WeakReference<>(activity));
    }

    public void push(Activity activity) {
        addActivity(activity);
    }

    /** Finishes the open screens of that class. */
    public synchronized void finishActivity(Class<?> clazz) {
        prune();
        for (WeakReference<Activity> ref : activities) {
            Activity a = ref.get();
            if (a != null && a.getClass() == clazz) {
                a.finish();
            }
        }
    }

    /** Finishes every open screen above the first one. */
    public synchronized void backToMain() {
        prune();
        for (int i = activities.size() - 1; i >= 1; i--) {
            Activity a = activities.get(i).get();
            if (a != null) {
                a.finish();
            }
        }
    }

    public synchronized void removeActivity(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    /** Drops the screens of that class from the list without finishing them. */
    public synchronized void removeActivity(Class<?> clazz) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a.getClass() == clazz) {
                it.remove();
            }
        }
    }

    /** Finishes every open screen. */
    public synchronized void finishAll() {
        prune();
        for (WeakReference<Activity> ref : activities) {
            Activity a = ref.get();
            if (a != null) {
                a.finish();
            }
        }
    }

    /** The screen opened last that is still open, or null. */
    public synchronized Activity getCurrentActivity() {
        prune();
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    public synchronized List<Activity> getActivities() {
        prune();
        List<Activity> list = new ArrayList<>();
        for (WeakReference<Activity> ref : activities) {
            list.add(ref.get());
        }
        return list;
    }

    private void prune() {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a.isFinishing() || a.isDestroyed()) {
                it.remove();
            }
        }
    }
}
