package androidx.databinding;

/**
 * The component that inflate and bind calls hand to the bindings (data binding generates this
 * interface in the app). The app's bindings use no instance binding adapters, so it declares no
 * getters.
 */
public interface DataBindingComponent {
}
