package unnamed;

/** Posted when a shared album (group) changed and its lists should reload; type says what changed (4: joined). */
public class GroupRefreshEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
