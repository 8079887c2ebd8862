/*
 * Gives the banner-list layout that also contains a MaterialCardView with id cardBanner the same
 * rule as BannerBinding: the root is visible only for a non-null, non-empty list. Changes arrive
 * as dirty bits: 0x1 from setItems and 0x2 from invalidateAll, which the constructor calls.
 * executeBindings copies and clears those bits under the lock. It runs the banner setup on 0x2,
 * and on either bit it binds the list and sets the root's visibility.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.card.MaterialCardView;
import com.hk.dordarex.BR;
import com.hk.ui.widget.banner.BannerView;
import com.cyberia.gartelin.R;

import java.util.List;

import adapters.BannerAdapters;
import widget.ViewBinders;

public class CardBannerBinding extends LayoutWallpaperCollapsibleBinding {
  /**
   * Id-only views mapped to their slots in the three-slot array; cardBanner occupies slot 2.
   */
  public static final SparseIntArray viewsWithIds = new SparseIntArray();

  public long dirtyFlags = -1L;

  public final ConstraintLayout rootLayout;

  static {
    viewsWithIds.put(R.id.cardBanner, 2);
  }

  public CardBannerBinding(DataBindingComponent bindingComponent, View view) {
    // Three slots: 0 is the root, 1 the tagged BannerView, and 2 the card located by id.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, viewsWithIds));
  }

  private CardBannerBinding(DataBindingComponent bindingComponent, View view, Object[] objects) {
    super(bindingComponent, view, (BannerView) objects[1]);
    // The card has no field of its own; the cast only checks the bound view's type.
    MaterialCardView cardBanner = (MaterialCardView) objects[2];
    // Clears the tag that mapBindings used to find this view, since it has already been read.
    this.bannerView.setTag(null);
    this.rootLayout = (ConstraintLayout) objects[0];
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
      // Clearing the bits inside the lock means a setItems call during this pass sets 0x1 again
      // and schedules another pass.
      this.dirtyFlags = 0L;
    }
    List items = this.items;
    long itemsChanged = dirtyFlags & 0x3L;
    boolean showBanner = true;
    int visibility = View.VISIBLE;
    boolean hasItems;
    if (itemsChanged != 0L) {
      // Only null counts as "no items" here; emptiness is checked separately below.
      hasItems = items != null;
      if (itemsChanged != 0L) {
        if (hasItems) {
          dirtyFlags |= 0x20L;
        } else {
          dirtyFlags |= 0x10L;
        }
      }
    } else {
      hasItems = false;
    }
    // Example: with a two-item list, 0x20 is set and the size is 2, so showBanner stays true and
    // the root is VISIBLE. With null or an empty list, showBanner becomes false and the root is
    // GONE.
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
      // Only a full invalidation sets 0x2, so setting a new list skips this setup.
      BannerAdapters.initBanner(this.bannerView);
    }
    if ((dirtyFlags & 0x3L) != 0L) {
      ViewBinders.bindBanners(this.bannerView, items);
      // With a null list, bindBanners still receives null before the root is hidden.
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
    // No observables are registered, so this always returns false.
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
        if (BR.banners == variableId) {
            // Any id other than BR.banners is rejected with false.
            setItems((List) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
