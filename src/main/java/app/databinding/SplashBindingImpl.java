package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyberia.gartelin.R;

/**
 * Splash binding with no variables or expressions. The static table only maps the three views to
 * slots.
 */
public class SplashBindingImpl extends SplashBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags;

    static {
        // Slots 1 to 3 match the order of the logo, title and subtitle constructor parameters.
        // Slot 0 is the root.
        sViewsWithIds.put(R.id.ivLogo, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.tvSubtitle, 3);
    }

    public SplashBindingImpl(DataBindingComponent bindingComponent, View root, ShapeableImageView shapeableImageView, TextView titleView, TextView subtitleView) {
        super(bindingComponent, root, shapeableImageView, titleView, subtitleView);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Any non-zero value makes hasPendingBindings true until the next pass.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final boolean x(int i, int i1, Object o) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // With nothing to bind, a pass only clears the flags.
            this.dirtyFlags = 0;
        }
    }
}
