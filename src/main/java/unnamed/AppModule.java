package unnamed;

import android.app.Application;
import android.content.res.Configuration;

/**
 * A part of the pictorial's start that com.gartelin.base.BaseApplication creates by reflection (it
 * needs a no-argument constructor), attaches to the application, initialises, and forwards the
 * configuration, low-memory and terminate callbacks to.
 */
public abstract class AppModule {
    protected Application application;

    public void attach(Application application) {
        this.application = application;
    }

    public abstract void init();

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onLowMemory() {
    }

    public void onTerminate() {
    }
}
