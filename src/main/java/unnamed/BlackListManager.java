package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The users the signed-in user blocked in this run, and the pages that follow blocks: a page
 * registers itself, and when someone is blocked its @BlackListSubscribe methods run so that it
 * drops that user's content, and its @OnUnblock methods run when someone is unblocked (the user
 * is getBlockedUserId() in both cases).
 */
public final class BlackListManager {
    private static final BlackListManager INSTANCE = new BlackListManager();

    private final Set<String> blockedIds = new LinkedHashSet<>();
    private final List<Object> subscribers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String blockedUserId;

    private BlackListManager() {
    }

    public static BlackListManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void addListener(Object subscriber) {
        register(subscriber);
    }

    public void removeListener(Object subscriber) {
        unregister(subscriber);
    }

    /** The user blocked or unblocked last. */
    public synchronized String getBlockedUserId() {
        return blockedUserId;
    }

    public String getCurrentUserId() {
        return getBlockedUserId();
    }

    public String getUserId() {
        return getBlockedUserId();
    }

    public String getBlockedAuthorId() {
        return getBlockedUserId();
    }

    public synchronized List<String> getBlackListIds() {
        return new ArrayList<>(blockedIds);
    }

    /** Someone was blocked: the registered pages hear it. */
    public void addBlockedUser(String userId) {
        synchronized (this) {
            blockedIds.add(userId);
        }
        notifyChange(userId, BlackListSubscribe.class);
    }

    /** Someone was unblocked: the registered pages hear it. */
    public void removeBlockedUser(String userId) {
        synchronized (this) {
            blockedIds.remove(userId);
        }
        notifyChange(userId, OnUnblock.class);
    }

    private void notifyChange(String userId, Class<? extends java.lang.annotation.Annotation> kind) {
        List<Object> targets;
        synchronized (this) {
            blockedUserId = userId;
            targets = new ArrayList<>(subscribers);
        }
        for (Object target : targets) {
            mainHandler.post(() -> {
                synchronized (this) {
                    blockedUserId = userId;
                }
                deliver(target, kind);
            });
        }
    }

    public void addToBlackList(String userId) {
        addBlockedUser(userId);
    }

    public void removeFromBlackList(String userId) {
        removeBlockedUser(userId);
    }

    private void deliver(Object target, Class<? extends java.lang.annotation.Annotation> kind) {
        synchronized (this) {
            if (!subscribers.contains(target)) {
                return;
            }
        }
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(kind) && method.getParameterTypes().length == 0) {
                try {
                    method.invoke(target);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
