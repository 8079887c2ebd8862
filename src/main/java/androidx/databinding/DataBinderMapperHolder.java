package androidx.databinding;

/**
 * Holds the app's mapper; the bindings' static inflate and bind methods read {@link #mapper} before
 * they inflate, so the mappers are set up first.
 */
public final class DataBinderMapperHolder {
    public static final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    private DataBinderMapperHolder() {
    }
}
