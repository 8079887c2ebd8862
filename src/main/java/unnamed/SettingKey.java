package unnamed;

/** Keys of SettingsManager's per-user settings. */
public final class SettingKey {
    /** The user's pictures are shown as the lock screen's own (origin) view. */
    public static final String SHOW_ORIGIN = "show_origin";

    private SettingKey() {
    }
}
