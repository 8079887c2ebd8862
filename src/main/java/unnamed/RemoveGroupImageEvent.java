package unnamed;

/** Posted after a picture was taken out of a shared album (group). */
public class RemoveGroupImageEvent {
    public String mGroupId;

    public RemoveGroupImageEvent(String groupId) {
        this.mGroupId = groupId;
    }
}
