package unnamed;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

/**
 * The application context for code that has none at hand: the one set by the application, else
 * the running process's application.
 */
public final class AppContext {
    private static Context context;

    private AppContext() {
    }

    public static void set(Context c) {
        context = c == null ? null : c.getApplicationContext();
    }

    public static Context get() {
        if (context == null) {
            Application app = ActivityThread.currentApplication();
            if (app != null) {
                context = app;
            }
        }
        return context;
    }
}
