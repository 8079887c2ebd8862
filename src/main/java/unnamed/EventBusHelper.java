package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tells the open screens that a user was blocked or unblocked: the screens register themselves,
 * and each change calls their @BlockAccountSubscribe methods on the main thread. The user of the
 * last change (and whether it was a block) and the set of blocked users are kept for them to read.
 */
public final class EventBusHelper {

    private static final EventBusHelper INSTANCE = new EventBusHelper();

    private final Set<Object> subscribers = Collections.newSetFromMap(new WeakHashMap<>());
    private final Set<String> blockedUsers = new LinkedHashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String lastUid;
    private boolean lastBlocked;

    public static EventBusHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /** The user of the last block or unblock. */
    public synchronized String getBlockedUid() {
        return lastUid;
    }

    public String getBlockUid() {
        return getBlockedUid();
    }

    public String getBlockedUserId() {
        return getBlockedUid();
    }

    public String getTargetUid() {
        return getBlockedUid();
    }

    public String getUid() {
        return getBlockedUid();
    }

    public String getUserId() {
        return getBlockedUid();
    }

    public String getCurrentUserId() {
        return getBlockedUid();
    }

    /** Whether the last change was a block (not an unblock). */
    public synchronized boolean isBlocked() {
        return lastBlocked;
    }

    public synchronized List<String> getBlockedUsers() {
        return new ArrayList<>(blockedUsers);
    }

    public void addBlock(String uid) {
        change(uid, true);
    }

    public void addBlack(String uid) {
        change(uid, true);
    }

    public void addBlockedUser(String uid) {
        change(uid, true);
    }

    public void removeBlock(String uid) {
        change(uid, false);
    }

    public void removeBlack(String uid) {
        change(uid, false);
    }

    public void removeBlockedUser(String uid) {
        change(uid, false);
    }

    private void change(String uid, boolean blocked) {
        final List<Object> targets;
        synchronized (this) {
            lastUid = uid;
            lastBlocked = blocked;
            if (blocked) {
                blockedUsers.add(uid);
            } else {
                blockedUsers.remove(uid);
            }
            targets = new ArrayList<>(subscribers);
        }
        mainHandler.post(() -> {
            for (Object target : targets) {
                for (Method m : target.getClass().getMethods()) {
                    if (m.isAnnotationPresent(BlockAccountSubscribe.class) && m.getParameterCount() == 0) {
                        try {
                            m.invoke(target);
                        } catch (ReflectiveOperationException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
