package unnamed;

/** Whether PictorialApp.initApp has run in this process (it runs once). */
public final class InitState {
    private InitState() {
    }

    public static boolean initialized;
}
