package unnamed;

/**
 * The database form of a live-wallpaper work: a DetailPageDbBean with its LiveInfo as JSON text.
 */
public class DetailPageLiveDbBean extends DetailPageDbBean {
    public String liveInfo;
}
