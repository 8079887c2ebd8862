package unnamed;

/**
 * The main process's handler of uncaught exceptions: logs the crash, then hands it on to the
 * handler that was installed before (which ends the process).
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler installed;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static synchronized void init() {
        if (installed != null) {
            return;
        }
        installed = new CrashHandler(Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(installed);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        android.util.Log.e("CrashHandler", "uncaught exception in " + thread.getName(), throwable);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
