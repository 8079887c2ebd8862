package unnamed;

/**
 * Posted after a reported work was removed: its group id, its position in the list it was
 * reported from, and its video url (for a video work), so that list drops it.
 */
public class DeletePositionEvent {
    public final String groupId;
    public final int position;
    public final String videoUrl;

    public DeletePositionEvent(String groupId, int position, String videoUrl) {
        this.groupId = groupId;
        this.position = position;
        this.videoUrl = videoUrl;
    }
}
