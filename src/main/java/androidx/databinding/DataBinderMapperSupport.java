package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;

/**
 * Gives the app's mapper (com.hk.dordarex.DataBinderMapperImpl), which builds some bindings
 * itself, the two ViewDataBinding members a binding's own constructor would use.
 */
public final class DataBinderMapperSupport {
    private DataBinderMapperSupport() {
    }

    /** ViewDataBinding.mapBindings for a mapper outside this package. */
    public static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, ViewDataBinding.IncludedLayouts includes, SparseIntArray viewsWithIds) {
        return ViewDataBinding.mapBindings(bindingComponent, root, numBindings, includes, viewsWithIds);
    }

    /** Links an included binding to the binding that contains it. */
    public static void setContainedBinding(ViewDataBinding containing, ViewDataBinding included) {
        containing.setContainedBinding(included);
    }
}
