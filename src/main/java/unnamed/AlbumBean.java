package unnamed;

/**
 * One album card of the plan-B page. Type 1 is the camera album (the user's own pictures);
 * useState 1 marks the album the lock screen uses.
 */
public class AlbumBean {
    public int id;
    public int type;
    public String name;
    public String desc;
    public String coverUrl;
    /** The picture the card shows (the camera album's first picked picture). */
    public String imgUrl;
    public int useState;
    public float progress;
    /** Its cover was preloaded already (PictorialPlanBActivity.preloadImages). */
    public transient boolean preloaded;
}
