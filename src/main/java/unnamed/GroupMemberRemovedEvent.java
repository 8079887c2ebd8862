package unnamed;

/** Posted after a member was removed from a shared album (group), so its screens drop the member. */
public class GroupMemberRemovedEvent {
    public final String groupId;
    public final String userId;

    public GroupMemberRemovedEvent(String groupId, String userId) {
        this.groupId = groupId;
        this.userId = userId;
    }
}
