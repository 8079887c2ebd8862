package unnamed;

/** Posted when a picture of a shared album was added to or taken out of the album collection. */
public class NewCollectChangeEvent {
    public String mGroupId;
    public int collectNum;
    public String isCollect;

    public NewCollectChangeEvent(String groupId, String isCollect, int collectNum) {
        this.mGroupId = groupId;
        this.isCollect = isCollect;
        this.collectNum = collectNum;
    }
}
