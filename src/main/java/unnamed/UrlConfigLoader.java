package unnamed;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.http.models.AppConfigModel;

/**
 * Fetches the server's config list again (AppConfigModel.getAllConfigList), as KeepAliveService
 * does when validated Wi-Fi comes back.
 */
public final class UrlConfigLoader {
    private static final UrlConfigLoader INSTANCE = new UrlConfigLoader();

    private UrlConfigLoader() {
    }

    public static UrlConfigLoader getInstance() {
        return INSTANCE;
    }

    public void load() {
        Context context = AppContext.get();
        new AppConfigModel().getAllConfigList(ConfigSource.NETWORK, context, null);
    }
}
