package unnamed;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.http.models.AppConfigModel;

/** Fetches the server's config list again (the slide does it every 25 minutes while it lives). */
public final class ConfigRefresher {
    private static final ConfigRefresher INSTANCE = new ConfigRefresher();

    private ConfigRefresher() {
    }

    public static ConfigRefresher getInstance() {
        return INSTANCE;
    }

    public void refresh(Context context) {
        new AppConfigModel().getAllConfigList(ConfigSource.TIMER, context, null);
    }
}
