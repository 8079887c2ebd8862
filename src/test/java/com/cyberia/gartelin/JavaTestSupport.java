package com.cyberia.gartelin;

import com.cyberia.gartelin.foundation.database.MyDatabaseHelper;

import java.lang.reflect.Field;

import unnamed.UserManager;

/**
 * Robolectric gives each test a new application (new data folder) in the same class loader, so
 * the Java version's process-wide singletons are dropped before each test, as a new process would
 * have them.
 */
public final class JavaTestSupport {
    private JavaTestSupport() {
    }

    public static void freshProcess() throws Exception {
        Field f = MyDatabaseHelper.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
        UserManager.getInstance().clearUser(null);
    }
}
