/*
 * Binds the welfare screen. It has no bound values of its own: it passes the WelfareViewModel into
 * the included page header binding and sets up the view pager once on a full rebind. The header is
 * a child binding, so invalidation, lifecycle owner, pending checks and execution are all passed
 * on to it. Dirty bits in mDirtyFlags decide which of the two steps runs in executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import adapter.ViewPagerBindingAdapters;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.hk.dordarex.BR;
import com.hk.dordarex.welfare.vm.WelfareViewModel;
import com.hk.dordarex.welfare.widget.WelfareTabView;
import com.cyberia.gartelin.R;

public class WelfarePageBinding extends WelfareBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  public static final SparseIntArray sViewsWithIds;
  static {
    // Four view slots. Slot 0 includes layout_welfare_page_header, whose binding goes to slot 2.
    // welfareTabView takes slot 3.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0, 
      new String[] {"layout_welfare_page_header"},
      new int[] {2},
      new int[] {R.layout.layout_welfare_page_header});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.welfareTabView, 3);
  }

  // bit 0: header, bit 1: view model, bit 2: full rebind
  public long mDirtyFlags;

  /**
   * Only hands the views to the parent type. It sets no dirty bits itself.
   */
  public WelfarePageBinding(DataBindingComponent bindingComponent, View root,
      WelfarePageHeaderBinding header, ViewPager2 viewPager, WelfareTabView welfareTabView) {
    super(bindingComponent, root, header, viewPager, welfareTabView);
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0L) {
            return true;
        }
    }
    // Pending work in the header counts as pending for this binding too.
    if (header.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Assigns 4 (full rebind), which matches both the 0x6 and the 0x4 checks in
        // executeBindings.
        mDirtyFlags = 4L;
    }
    header.invalidateAll();
    requestRebind();
  }

  @Override
  public final void setViewModel(WelfareViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      // Bit 1 causes the header to receive the new view model on the next pass.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.vm);
    requestRebind();
  }

  @Override
  public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The header gets the same lifecycle owner so its own observations follow this screen.
    this.header.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the included header. Only its whole-object changes are tracked.
    switch (localFieldId) {
      case 0 :
        return onChangeHeader((WelfarePageHeaderBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeHeader(WelfarePageHeaderBinding Header, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // The snapshot and the clear happen under one lock, so later changes go to the next pass.
      mDirtyFlags = 0L;
    }
    WelfareViewModel vm = viewModel;
    // Example: setViewModel sets 0x2. 0x2 & 0x6 is non-zero, so the header gets vm. 0x2 & 0x4 is
    // zero, so the pager is not set up again.
    if ((dirtyFlags & 0x6L) != 0L) {
            this.header.setVm(vm);
    }
    if ((dirtyFlags & 0x4L) != 0L) {
            // Runs only on a full rebind, so the pager is set up once and not on every view model
            // change.
            ViewPagerBindingAdapters.setupViewPager(this.viewPager);
    }
    // Flushes the header after it has been given the view model, so the new vm is applied in the
    // same pass.
    executeBindingsOn(this.header);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
      // Only BR.vm is accepted. Any other id returns false.
      boolean variableSet = true;
      if (BR.vm == variableId) {
          setViewModel((WelfareViewModel) variable);
      } else {
          variableSet = false;
      }
      return variableSet;
  }

}
