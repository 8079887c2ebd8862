/*
 * Binds the album-management layout to a PersonalAlbumVm. The view model's uiState StateFlow sets
 * whether titleView is enabled and what text emptyView shows, and a click on titleView becomes a
 * delete event. Each source of change sets one bit in dirtyFlags: 0x1 for a state emission
 * (onFieldChange), 0x2 for setViewModel and 0x4 for invalidateAll. requestRebind leads to
 * executeBindings, which takes a copy of the bits, clears them and applies only the updates those
 * bits cover. The constructor calls invalidateAll, so the first pass both installs the click
 * listener and reads the state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.ralnevan.ApmClickTrail;
import com.hk.dordarex.BR;
import com.hk.dordarex.album.AlbumEvent;
import com.hk.dordarex.album.vm.AlbumScreenUiState;
import com.hk.dordarex.album.vm.PersonalAlbumVm;
import com.hk.quademex.utils.ClickDebounceUtils;
import com.cyberia.gartelin.R;

import callback.ClickListener;
import kotlinx.coroutines.flow.StateFlow;

public class AlbumManageBinding extends FragmentAlbumBinding implements ClickListener.ClickHandler {
  /**
   * Views found by id rather than by binding tag, each mapped to its slot in the five-slot array
   * that mapBindings fills: rvAlbum goes to slot 3 and layoutManageBar to slot 4.
   */
  public static final SparseIntArray viewsWithIds = new SparseIntArray();

  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x4 before any
   * binding pass runs.
   */
  public long dirtyFlags = -1L;

  public final FrameLayout rootLayout;

  public final ClickListener callback;

  static {
    viewsWithIds.put(R.id.rvAlbum, 3);
    viewsWithIds.put(R.id.layoutManageBar, 4);
  }

  public AlbumManageBinding(DataBindingComponent bindingComponent, View view) {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, viewsWithIds));
  }

  private AlbumManageBinding(DataBindingComponent bindingComponent, View view, Object[] objects) {
    // Slots 1 to 4 become the base class's view fields, and slot 0 is the root FrameLayout kept
    // below.
    super(bindingComponent, view, (TextView)objects[2], (LinearLayout)objects[4], (RecyclerView)objects[3], (TextView)objects[1]);
    this.titleView.setTag(null);
    this.rootLayout = (FrameLayout)objects[0];
    this.rootLayout.setTag(null);
    this.emptyView.setTag(null);
    setRootTag(view);
    // This is the only listener created, built with this binding as its handler and source id 1,
    // which is why onClick never looks at the id.
    this.callback = new ClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public final boolean hasPendingBindings() {
    // Reads the flags under the same lock the setters use, so a bit set from another thread is
    // seen here.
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
      // Copies and clears the bits under the lock. A change that arrives while bindings run then
      // sets a fresh bit and causes another pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    PersonalAlbumVm albumViewModel = this.albumViewModel;
    // Mask 0x7 covers all three sources, so a new emission, a new view model or a full
    // invalidation each re-read the state. For example, setViewModel alone gives 0x2, which passes
    // this mask but fails the 0x4 test further down.
    long uiStateChanged = dirtyFlags & 0x7L;
    String selectedCount = null;
    boolean deleteEnabled = false;
    if (uiStateChanged != 0L) {
      StateFlow uiState = (albumViewModel != null) ? albumViewModel.getUiState() : null;
      // Points local observable 0 at the current view model's flow, and later emissions arrive
      // through onFieldChange with localFieldId 0.
      ViewDataBindingKtx.updateStateFlowRegistration(this, 0, uiState);
      AlbumScreenUiState state = (uiState != null) ? (AlbumScreenUiState)uiState.getValue() : null;
      // With no view model or no state value, the defaults stay in place: the title is disabled
      // and emptyView's text is set to null.
      if (state != null) {
        selectedCount = state.getSelectedCountText();
        deleteEnabled = state.getDeleteEnabled();
      }
    }
    if (uiStateChanged != 0L) {
      this.titleView.setEnabled(deleteEnabled);
      TextViewBindingAdapter.setText(this.emptyView, selectedCount);
    }
    // Only a full invalidation (bit 0x4) installs the click listener. It is therefore set once
    // after construction and not again on state or view-model changes.
    if ((dirtyFlags & 0x4L) != 0L)
      ClickDebounceUtils.hookSetOnClickListener(this.titleView, ApmClickTrail.wrap(this.callback));
  }

  @Override
  public final void onClick(int sourceId) {
    // The view model is read at click time, so a click that comes before setViewModel does
    // nothing.
    PersonalAlbumVm vm = this.albumViewModel;
    if (vm != null) {
      // With nothing selected, no delete event is
      // sent.
      int size = vm.state.getValue().getSelectedIds().size();
      if (size != 0)
        vm.onEvent(new AlbumEvent.DeleteSelected(size));
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // Assigns 0x4 rather than OR-ing it in. Bit 0x4 on its own passes the 0x7 state mask, so a
      // full pass still refreshes the text and the enabled state.
      this.dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId == 0) {
      StateFlow uiState = (StateFlow)object;
      // Only a whole-object change (BR._all) on local field 0 sets bit 0x1, and returning true
      // asks the base class for a rebind. Every other case returns false.
      if (fieldId == BR._all) {
        synchronized (this) {
          this.dirtyFlags = (0x1L | this.dirtyFlags);
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public final void setViewModel(PersonalAlbumVm albumViewModel) {
    // Stores the field before setting the dirty bit, so the next executeBindings reads the new
    // view model.
    this.albumViewModel = albumViewModel;
    synchronized (this) {
      this.dirtyFlags = (0x2L | this.dirtyFlags);
    }
    notifyPropertyChanged(BR.vm);
    requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.vm is accepted; any other id returns false and leaves the binding unchanged.
        if (BR.vm == variableId) {
            setViewModel((PersonalAlbumVm) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
