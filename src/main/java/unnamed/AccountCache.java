package unnamed;

/**
 * The signed-in account's cached lists (the users it follows, its released posts). A follow or a
 * release makes the cached list stale, so the next screen that shows it loads it again.
 */
public final class AccountCache {

    private static final AccountCache INSTANCE = new AccountCache();

    public volatile boolean followListStale;
    public volatile boolean releaseListStale;

    private AccountCache() {
    }

    public static AccountCache getInstance() {
        return INSTANCE;
    }

    public void refreshFollowList() {
        followListStale = true;
    }

    public void refreshReleaseList() {
        releaseListStale = true;
    }
}
