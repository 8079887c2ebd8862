package unnamed;

import android.text.TextUtils;

import java.util.Map;

/** Takes the build's ids (ConfigProvider) into the app's config (AppConfig: pid, cid). */
public final class ConfigParser {
    private ConfigParser() {
    }

    public static AppConfig parse(Map<String, String> config) {
        AppConfig appConfig = AppConfig.INSTANCE;
        if (config != null) {
            if (!TextUtils.isEmpty(config.get("pid"))) {
                appConfig.setPid(config.get("pid"));
            }
            if (!TextUtils.isEmpty(config.get("cid"))) {
                appConfig.setCid(config.get("cid"));
            }
        }
        return appConfig;
    }
}
