package unnamed;

/**
 * A pull of the pictures of the album in use ended (AlbumManager.pullImages); type is the
 * caller's tag.
 */
public class EventPullImgResult {
    public final int type;
    public final int albumId;

    public EventPullImgResult(int type, int albumId) {
        this.type = type;
        this.albumId = albumId;
    }
}
