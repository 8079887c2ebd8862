package unnamed;

/**
 * ThirdSdkManager's set-up of the outside SDKs, from places without a context at hand.
 */
public final class ThirdPartySdk {
    private ThirdPartySdk() {
    }

    public static void init() {
        new ThirdSdkManager().init(AppContext.get());
    }
}
