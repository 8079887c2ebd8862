package unnamed;

/**
 * Whether the third-party SDKs (push among them) were set up for this process; until then
 * FirebasePushService drops tokens and messages.
 */
public final class SdkState {
    public static volatile boolean initialized;

    private SdkState() {
    }
}
