package unnamed;

/**
 * A unit of background work of the Java screens: run() calls call().
 */
public abstract class Task implements Runnable {
    public abstract void call();

    @Override
    public void run() {
        call();
    }
}
