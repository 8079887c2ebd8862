/*
 * Backs the main three-pane screen with a binding that owns one included nav-rail binding in
 * contentBinding. The view model set here is not read by this layout's own views; executeBindings
 * passes it down to the included NavRailCompactTabsBinding, which does the tab work. Each call
 * that marks or queries pending work, and the lifecycle owner, also reaches the included binding,
 * so rebinding the outer layout refreshes the nav rail too.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;

import app.main.MainViewModel;

import com.hk.dordarex.BR;
import com.cyberia.gartelin.R;

/**
 * 主界面三栏布局 DataBinding Impl（generated）。
 * 嵌入式 NavRailCompactTabsBinding 通过 contentBinding 转发变量赋值。
 */
@SuppressWarnings("unchecked")
public class MainLayoutBindingImpl extends ActivityMainBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
    // Slot layout: index 1 is the parent of the include, index 2 the included nav-rail binding,
    // and indices 3 to 6 the guideline and the main, detail and secondary fragment containers
    // mapped below; 7 slots in all.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(
        1,
        new String[] { "view_main_nav_rail_compact_tabs" },
        new int[] { 2 },
        new int[] { R.layout.view_main_nav_rail_compact_tabs });
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.cyberia.gartelin.R.id.paneGuideline, 3);
    sViewsWithIds.put(com.cyberia.gartelin.R.id.mainFragmentContainer, 4);
    sViewsWithIds.put(com.cyberia.gartelin.R.id.detailFragmentContainer, 5);
    sViewsWithIds.put(com.cyberia.gartelin.R.id.secondaryFragmentContainer, 6);
  }

  // 0x4: full rebind, 0x2: vm changed, 0x1: included binding changed
  public long dirtyFlags;

  public MainLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      FragmentContainerView detailContainer,
      FragmentContainerView mainContainer,
      ViewDataBinding wrappedBinding, ConstraintLayout rootLayout,
      LinearLayout navLayout,
      FragmentContainerView secondaryContainer) {
    super(bindingComponent, root, detailContainer, mainContainer, wrappedBinding, rootLayout, navLayout, secondaryContainer);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x4L;
    }
    this.contentBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included binding counts as pending here, so a caller waiting for
    // hasPendingBindings to turn false also waits for the nav rail.
    if (this.contentBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public final void setViewModel(MainViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.vm);
    requestRebind();
  }

  @Override
  public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    this.contentBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeContentBinding((ViewDataBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeContentBinding(ViewDataBinding contentBinding, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and cleared under the lock, so a setViewModel that races with this
      // pass sets a fresh bit and requests another rebind instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    MainViewModel vm = this.mViewModel;
    // Example: after setViewModel the flags are 0x2, 0x2 & 0x6 is non-zero, and the view model is
    // pushed into the nav rail; the cast requires contentBinding to be a
    // NavRailCompactTabsBinding.
    if ((dirtyFlags & 0x6L) != 0) {
      ((NavRailCompactTabsBinding) this.contentBinding).setViewModel(vm);
    }
    executeBindingsOn(this.contentBinding);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
      boolean variableSet = true;
      if (BR.vm == variableId) {
          setViewModel((MainViewModel) variable);
      } else {
          variableSet = false;
      }
      return variableSet;
  }

}
