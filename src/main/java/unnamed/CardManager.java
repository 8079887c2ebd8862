package unnamed;

import com.gartelin.pictorial.http.WorkManagerWrapper;

/**
 * The plan-B album cards on the lock screen; refresh() fetches their pictures again
 * (WorkManagerWrapper's update job).
 */
public final class CardManager {
    private static final CardManager INSTANCE = new CardManager();

    private CardManager() {
    }

    public static CardManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        new WorkManagerWrapper().executeJob(WorkManagerWrapper.Worker_Manager_Type_Update);
    }
}
