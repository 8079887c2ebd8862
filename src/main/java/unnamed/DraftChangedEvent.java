package unnamed;

/**
 * Posted on EventBus when a draft was saved (no id) or removed (its id), so the draft list
 * reloads.
 */
public class DraftChangedEvent {
    public String draftId;

    public DraftChangedEvent() {
    }

    public DraftChangedEvent(String draftId) {
        this.draftId = draftId;
    }
}
