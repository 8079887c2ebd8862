package androidx.databinding;

/**
 * Holds the app's mapper; the bindings' static inflate and bind methods read {@link #a} before they
 * inflate, so the mappers are set up first.
 */
public final class m_2 {
    public static final DataBinderMapperImpl a = new DataBinderMapperImpl();

    private m_2() {
    }
}
