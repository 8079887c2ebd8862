package unnamed;

/**
 * How far an album's pictures are in (0..1) while the plan-B page starts using it.
 */
public class EventUseAlbumProgress {
    public final int albumId;
    public final float progress;

    public EventUseAlbumProgress(int albumId, float progress) {
        this.albumId = albumId;
        this.progress = progress;
    }
}
