package unnamed;

import android.text.TextUtils;

/** A link's eid (the campaign it came from) becomes the app's eid for later reports. */
public final class EidHandler {
    public static final EidHandler INSTANCE = new EidHandler();

    private EidHandler() {
    }

    public void handle(String eid) {
        if (!TextUtils.isEmpty(eid)) {
            AppConfig.INSTANCE.setEid(eid);
        }
    }
}
