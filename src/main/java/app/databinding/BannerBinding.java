/*
 * Binds a list of banner items to a BannerView and shows the root layout only when the list is
 * non-null and non-empty, setting it to GONE otherwise. setItems, or setVariable with BR.banners,
 * stores the list, sets dirty bit 0x1 and requests a rebind. invalidateAll sets bit 0x2, which
 * also runs the banner setup. executeBindings copies and clears the bits, passes the list to
 * ViewBinders.bindBanners and applies the visibility.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.hk.dordarex.BR;
import com.hk.ui.widget.banner.BannerView;

import java.util.List;

import adapters.BannerAdapters;
import widget.ViewBinders;

public class BannerBinding extends LayoutWallpaperCollapsibleBinding {
  /**
   * Starts with all bits set, but the constructor's invalidateAll replaces it with 0x2.
   */
  public long dirtyFlags = -1L;

  public final ConstraintLayout rootLayout;

  public BannerBinding(DataBindingComponent bindingComponent, View view) {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, null));
  }

  private BannerBinding(DataBindingComponent bindingComponent, View view, Object[] objects) {
    super(bindingComponent, view, (BannerView)objects[1]);
    this.bannerView.setTag(null);
    this.rootLayout = (ConstraintLayout)objects[0];
    this.rootLayout.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags == 0L) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    List items = this.items;
    // Mask 0x3 is non-zero for both a new list and a full invalidation.
    long itemsChanged = dirtyFlags & 0x3L;
    boolean showBanner = true;
    int visibility = View.VISIBLE;
    boolean hasItems;
    if (itemsChanged != 0L) {
      hasItems = items != null;
      if (itemsChanged != 0L) {
        if (hasItems) {
          // Bits 0x4 to 0x20 only record, in this local copy, which branch was taken. They are
          // never written back to the field.
          dirtyFlags |= 0x20L;
        } else {
          dirtyFlags |= 0x10L;
        }
      }
    } else {
      hasItems = false;
    }
    // Worked cases: a list of three items sets 0x20 and has size 3, so showBanner stays true and
    // the root is VISIBLE. An empty list sets 0x20 but has size 0, giving GONE. A null list sets
    // 0x10, also giving GONE.
    if ((dirtyFlags & 0x20L) == 0L || (items != null ? items.size() : 0) <= 0) {
      showBanner = false;
    }
    long visibilityChanged = dirtyFlags & 0x3L;
    if (visibilityChanged != 0L) {
      if (!hasItems) {
        showBanner = false;
      }
      if (visibilityChanged != 0L) {
        dirtyFlags |= showBanner ? 0x8L : 0x4L;
      }
      if (!showBanner) {
        visibility = View.GONE;
      }
    }

    if ((0x2L & dirtyFlags) != 0L) {
      // Runs only on a full invalidation, and it comes before the list is bound, so setup always
      // precedes the first data.
      BannerAdapters.initBanner(this.bannerView);
    }
    if ((dirtyFlags & 0x3L) != 0L) {
      ViewBinders.bindBanners(this.bannerView, items);
      // Visibility is applied to the whole root, not only the banner, so an empty list hides the
      // entire layout.
      this.rootLayout.setVisibility(visibility);
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so field changes never request a rebind.
    return false;
  }

  @Override
  public final void setItems(List items) {
    this.items = items;
    synchronized (this) {
      this.dirtyFlags = (1L | this.dirtyFlags);
    }
    notifyPropertyChanged(BR.banners);
    requestRebind();
  }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any id other than BR.banners returns false.
        if (BR.banners == variableId) {
            setItems((List) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
