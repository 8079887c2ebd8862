package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.s0_2;
import androidx.databinding.j0_2;
import androidx.databinding.l_2;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.ralnevan.ApmClickTrail;
import com.hk.dordarex.BR;
import com.hk.dordarex.album.AlbumEvent;
import com.hk.dordarex.album.vm.AlbumScreenUiState;
import com.hk.dordarex.album.vm.PersonalAlbumVm;
import com.hk.quademex.utils.ClickDebounceUtils;
import com.cyberia.gartelin.R;

import callback.ClickListener;
import kotlinx.coroutines.flow.t9;

/**
 * dirtyFlags bits: 0x1 a new uiState value, 0x2 a new vm, 0x4 the setup pass from t().
 */
public class AlbumManageBinding extends FragmentAlbumBinding implements ClickListener.Listener {
  public static final SparseIntArray viewsWithIds = new SparseIntArray();

  public long dirtyFlags = -1L;

  public final FrameLayout rootLayout;

  public final ClickListener callback;

  static {
    // rvAlbum and layoutManageBar go to slots 3 and 4, matching the constructor's casts.
    viewsWithIds.put(R.id.rvAlbum, 3);
    viewsWithIds.put(R.id.layoutManageBar, 4);
  }

  public AlbumManageBinding(l_2 bindingComponent, View view) {
    this(bindingComponent, view, ViewDataBinding.w(bindingComponent, view, 5, null, viewsWithIds));
  }

  private AlbumManageBinding(l_2 bindingComponent, View view, Object[] objects) {
    super(bindingComponent, view, (TextView)objects[2], (LinearLayout)objects[4], (RecyclerView)objects[3], (TextView)objects[1]);
    this.titleView.setTag(null);
    this.rootLayout = (FrameLayout)objects[0];
    this.rootLayout.setTag(null);
    this.emptyView.setTag(null);
    B(view);
    // This must be assigned before t(), because the 0x4 pass that t() starts wraps this.callback
    // as the click listener.
    this.callback = new ClickListener(this, 1);
    t();
  }

  @Override
  public final boolean q() {
    synchronized (this) {
      if (this.dirtyFlags == 0L) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final void j() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    PersonalAlbumVm albumViewModel = this.mVm;
    // Any of the three bits re-reads the state, so a vm swap shows its current value.
    long uiStateChanged = dirtyFlags & 0x7L;
    String selectedCount = null;
    boolean deleteEnabled = false;
    if (uiStateChanged != 0L) {
      t9 uiState = (albumViewModel != null) ? albumViewModel.uiState : null;
      j0_2.a(this, 0, uiState);
      AlbumScreenUiState state = (uiState != null) ? (AlbumScreenUiState)uiState.getValue() : null;
      // With no vm or no value yet, the count stays null and delete stays disabled.
      if (state != null) {
        selectedCount = state.selectedCountText;
        deleteEnabled = state.deleteEnabled;
      }
    }
    if (uiStateChanged != 0L) {
      this.titleView.setEnabled(deleteEnabled);
      s0_2.a(this.emptyView, selectedCount);
    }
    if ((dirtyFlags & 0x4L) != 0L)
      ClickDebounceUtils.hookSetOnClickListener(this.titleView, ApmClickTrail.wrap(this.callback));
  }

  @Override
  public final void onCallbackClick(int sourceId) {
    PersonalAlbumVm vm = this.mVm;
    if (vm != null) {
      // This reads mutableUiState rather than uiState. With nothing selected, no delete event is
      // sent.
      int size = ((AlbumScreenUiState)vm.mutableUiState.getValue()).selectedIds.size();
      if (size != 0)
        vm.onEvent(new AlbumEvent.DeleteSelected(size));
    }
  }

  @Override
  public final void t() {
    synchronized (this) {
      this.dirtyFlags = 0x4L;
    }
    z();
  }

  @Override
  public final boolean x(int localFieldId, int fieldId, Object object) {
    // Only field 0 with BR._all counts as a change. Any other id returns false and marks nothing.
    if (localFieldId == 0) {
      t9 uiState = (t9)object;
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
  public final void setVm(PersonalAlbumVm albumViewModel) {
    this.mVm = albumViewModel;
    synchronized (this) {
      this.dirtyFlags = (0x2L | this.dirtyFlags);
    }
    e(BR.vm);
    z();
  }
}
