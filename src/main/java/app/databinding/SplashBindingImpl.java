/*
 * Concrete splash binding with a single dirty bit: invalidateAll sets it and executeBindings
 * clears it without writing to any view. The static table maps the layout's view IDs to binding
 * slots. The constructor, though, receives its views ready-made instead of calling mapBindings,
 * and it never calls invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyberia.gartelin.R;

public class SplashBindingImpl extends SplashBinding {

    /**
     * Shared by all instances and filled once when the class loads.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags;

    static {
        // Slots 1 to 3 match the order of the logo, title and subtitle constructor parameters, and
        // slot 4 is the background.
        // Slot 0 is the root.
        sViewsWithIds.put(R.id.ivLogo, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.tvSubtitle, 3);
        sViewsWithIds.put(R.id.splashBackground, 4);
    }

    public SplashBindingImpl(DataBindingComponent bindingComponent, View root, ShapeableImageView shapeableImageView, TextView titleView, TextView subtitleView, View splashBackground) {
        super(bindingComponent, root, shapeableImageView, titleView, subtitleView, splashBackground);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Sets the only dirty bit, so hasPendingBindings reports true until the next pass.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that writes the flags, so the answer matches the latest
            // invalidation.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so no external change ever marks this binding dirty.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Clears the flag and nothing more; the views keep whatever the layout set.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id without storing any value.
        return true;
    }

}
