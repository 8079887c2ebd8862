package unnamed;

/** Asks the message list to reload from page 1 (type 1) or to scroll back to its top (any other type). */
public class RefreshEvent {
    private int type;

    public RefreshEvent() {
    }

    public RefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
