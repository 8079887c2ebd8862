package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The group ids of pictures deleted during this run, so lists can leave them out. */
public final class DeletedGroupManager {
    private static final DeletedGroupManager INSTANCE = new DeletedGroupManager();
    private final Set<String> deletedIds = Collections.synchronizedSet(new HashSet<>());

    private DeletedGroupManager() {
    }

    public static DeletedGroupManager getInstance() {
        return INSTANCE;
    }

    public Set<String> getDeletedIds() {
        return deletedIds;
    }
}
