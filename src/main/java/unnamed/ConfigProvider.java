package unnamed;

import com.gartelin.pictorial.BuildConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/** The pictorial build's ids (its BuildConfig): what ConfigParser turns into the app's config. */
public final class ConfigProvider {
    private ConfigProvider() {
    }

    public static Map<String, String> get() {
        Map<String, String> config = new LinkedHashMap<>();
        config.put("appid", String.valueOf(BuildConfig.appid));
        config.put("pid", String.valueOf(BuildConfig.pid));
        config.put("cid", String.valueOf(BuildConfig.cid));
        config.put("osid", String.valueOf(BuildConfig.osid));
        config.put("flavor", BuildConfig.FLAVOR);
        config.put("version", BuildConfig.VERSION_NAME);
        return config;
    }
}
