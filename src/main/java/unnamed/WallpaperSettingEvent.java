package unnamed;

/** Posted when the personal wallpaper switch was saved: showFlag 1 on, 0 off. */
public class WallpaperSettingEvent {
    private final int showFlag;

    public WallpaperSettingEvent(int showFlag) {
        this.showFlag = showFlag;
    }

    public int getShowFlag() {
        return showFlag;
    }
}
