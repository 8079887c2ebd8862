/*
 * Binds the album preview screen to an AlbumPreviewViewModel through its ui state StateFlow and
 * fills three text views from the current state value. setViewModel, flow emissions and
 * invalidateAll each set a bit in mDirtyFlags and request a rebind. executeBindings then reads the
 * flow again, updates its registration and writes the texts. sViewsWithIds lists views that have
 * an id but no bound expression.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.hk.dordarex.BR;
import com.hk.dordarex.preview.vm.AlbumPreviewUiState;
import com.hk.dordarex.preview.vm.AlbumPreviewViewModel;
import com.cyberia.gartelin.R;

import kotlinx.coroutines.flow.StateFlow;

public class WallpaperPreviewBinding extends AlbumPreviewBinding {
  /**
   * Maps view ids to binding slots 4 through 8 for views that have ids but no bound expressions.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
      sViewsWithIds.put(R.id.vpPreview, 4);
      sViewsWithIds.put(R.id.layoutLockInfo, 5);
      sViewsWithIds.put(R.id.layoutTopControls, 6);
      sViewsWithIds.put(R.id.layoutBottomDynamic, 7);
      sViewsWithIds.put(R.id.tvHint, 8);
  }

  // bit 0: ui state flow, bit 1: view model, bit 2: full rebind
  public long mDirtyFlags;

  /**
   * Passes every view straight to the parent type. This constructor does not mark the binding
   * dirty by itself.
   */
  public WallpaperPreviewBinding(DataBindingComponent bindingComponent, View root,
      LinearLayout linearLayout, LinearLayout secondLinearLayout, FrameLayout frameLayout,
      FrameLayout secondFrameLayout, TextView tvCount, TextView tvIndex, TextView tvTitle,
      ViewPager2 vpPreview) {
    super(bindingComponent, root, linearLayout, secondLinearLayout, frameLayout, secondFrameLayout,
        tvCount, tvIndex, tvTitle, vpPreview);
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0L) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Assigns 4 and drops other bits, since executeBindings only checks 0x7, which covers bit
        // 2.
        mDirtyFlags = 4L;
    }
    requestRebind();
  }

  @Override
  public final void setViewModel(AlbumPreviewViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      // Bit 1 makes the next pass read the flow from the new view model.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.vm);
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the ui state flow registered in executeBindings. Other ids are ignored.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelUiStateFlow((StateFlow) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelUiStateFlow(StateFlow ViewModelUiStateFlow, int fieldId) {
    // Only whole-object changes set bit 1.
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
      // The flags are snapshot and cleared under the lock, so changes made during binding are kept
      // for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    AlbumPreviewViewModel vm = viewModel;
    StateFlow vmUiStateFlow = null;
    AlbumPreviewUiState vmUiStateFlowValue = null;
    String vmUiStateFlowLockTimeText = null;
    String vmUiStateFlowPageIndicator = null;
    String vmUiStateFlowLockDateText = null;

    // Any of the three bits (mask 0x7) triggers the same full state read. For example, a flow
    // emission (0x1) and a new view model (0x2) do identical work.
    if ((dirtyFlags & 0x7L) != 0L) {
                if (vm != null) {
                    // read vm.uiStateFlow
                    vmUiStateFlow = vm.getUiStateFlow();
                }
        // A null flow unregisters the earlier one. A non-null flow replaces it under local id 0.
        ViewDataBindingKtx.updateStateFlowRegistration(this, 0, vmUiStateFlow);

                if (vmUiStateFlow != null) {
                    // read vm.uiStateFlow.getValue()
                    vmUiStateFlowValue = (AlbumPreviewUiState) vmUiStateFlow.getValue();
                }

                // A null view model or state leaves all three texts null, so the text views are
                // cleared.
                if (vmUiStateFlowValue != null) {
                    vmUiStateFlowPageIndicator = vmUiStateFlowValue.getPageIndicator();
                    vmUiStateFlowLockTimeText = vmUiStateFlowValue.getLockTimeText();
                    vmUiStateFlowLockDateText = vmUiStateFlowValue.getLockDateText();
                }
    }
    if ((dirtyFlags & 0x7L) != 0L) {
            // The lock time goes to tvCount, the lock date to tvIndex and the page indicator to
            // tvTitle.
            TextViewBindingAdapter.setText(this.tvCount, vmUiStateFlowLockTimeText);
            TextViewBindingAdapter.setText(this.tvIndex, vmUiStateFlowLockDateText);
            TextViewBindingAdapter.setText(this.tvTitle, vmUiStateFlowPageIndicator);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
      // Only BR.vm is accepted. Other ids return false.
      boolean variableSet = true;
      if (BR.vm == variableId) {
          setViewModel((AlbumPreviewViewModel) variable);
      } else {
          variableSet = false;
      }
      return variableSet;
  }

}
