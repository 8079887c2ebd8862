package unnamed;

/** Asks the main screen to show the person tab; path names the part of the user centre wanted. */
public class SkipToUserCenterEvent {
    private String path;

    public SkipToUserCenterEvent() {
    }

    public SkipToUserCenterEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
