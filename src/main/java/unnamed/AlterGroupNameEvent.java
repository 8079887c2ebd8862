package unnamed;

/** Posted after a shared album (group) was renamed. */
public class AlterGroupNameEvent {
    public String groupId;
    public String groupName;

    public AlterGroupNameEvent(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }
}
