package unnamed;

/** The collected pictures kept on the device (a LocalImageDb table). */
public final class CollectLocalDb {
    private static final LocalImageDb TABLE = new LocalImageDb("collect");

    private CollectLocalDb() {
    }

    public static LocalImageDb getInstance() {
        return TABLE;
    }
}
