package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.WallpaperSearchBarBinding;
import app.databinding.WallpaperSearchIdleBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.cyberia.gartelin.R;
import com.hk.dordarex.BR;
import com.hk.dordarex.subscribe.vm.WallpaperSearchUiState;
import com.hk.dordarex.subscribe.vm.WallpaperSearchViewState;
import com.hk.dordarex.subscribe.vm.WallpaperSearchVm;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Binding for fragment_wallpaper_search, built by com.hk.dordarex.DataBinderMapperImpl. The search
 * bar include gets the view model; the view state picks which part of the page shows: the idle
 * include and the history list while idle, the loading animation while loading, the hint text for
 * an empty or failed search, and the result group otherwise.
 * Dirty bits: 0x1 idle include, 0x2 search bar include, 0x4 vm state, 0x8 vm, 0x10 full rebind.
 */
public class FragmentWallpaperSearchBinding extends app.databinding.FragmentWallpaperSearchBinding {

    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slot 1, the content ConstraintLayout, includes the search bar into slot 6 and the idle
        // layout into slot 7.
        sIncludes = new IncludedLayouts(11);
        sIncludes.setIncludes(1,
                new String[] {"layout_wallpaper_search_bar", "layout_wallpaper_search_idle"},
                new int[] {6, 7},
                new int[] {R.layout.layout_wallpaper_search_bar, R.layout.layout_wallpaper_search_idle});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvHistoryTitle, 8);
        sViewsWithIds.put(R.id.animLoading, 9);
        sViewsWithIds.put(R.id.rvSearchResults, 10);
    }

    public long mDirtyFlags = -1L;

    public FragmentWallpaperSearchBinding(DataBindingComponent bindingComponent, View root,
            Group groupContent, WallpaperSearchIdleBinding layoutSearchEmpty,
            LinearLayout layoutHistory, WallpaperSearchBarBinding layoutLoading,
            LottieAnimationView animLoading, RecyclerView rvSearchResults, TextView tvEmpty,
            TextView tvSearchHint) {
        super(bindingComponent, root, groupContent, layoutSearchEmpty, layoutHistory, layoutLoading,
                animLoading, rvSearchResults, tvEmpty, tvSearchHint);
    }

    @Override
    public final void setViewModel(WallpaperSearchVm viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setViewModel((WallpaperSearchVm) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutLoading.setLifecycleOwner(lifecycleOwner);
        layoutSearchEmpty.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        layoutLoading.invalidateAll();
        layoutSearchEmpty.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return layoutLoading.hasPendingBindings() || layoutSearchEmpty.hasPendingBindings();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        long bit;
        switch (localFieldId) {
            case 0:
                bit = 0x1L;
                break;
            case 1:
                bit = 0x2L;
                break;
            case 2:
                bit = 0x4L;
                break;
            default:
                return false;
        }
        synchronized (this) {
            mDirtyFlags |= bit;
        }
        return true;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WallpaperSearchVm vm = this.viewModel;
        boolean idle = false;
        boolean loading = false;
        boolean noResult = false;
        String resultHint = null;
        if ((dirtyFlags & 0x1cL) != 0) {
            StateFlow<WallpaperSearchUiState> state = vm != null ? vm.getState() : null;
            ViewDataBindingKtx.updateStateFlowRegistration(this, 2, state);
            WallpaperSearchUiState uiState = state != null ? state.getValue() : null;
            WallpaperSearchViewState viewState = uiState != null ? uiState.getViewState() : null;
            // Without a state the page shows as idle.
            idle = viewState == null || viewState == WallpaperSearchViewState.IDLE;
            loading = viewState == WallpaperSearchViewState.LOADING;
            noResult = viewState == WallpaperSearchViewState.EMPTY
                    || viewState == WallpaperSearchViewState.ERROR;
            resultHint = uiState != null ? uiState.getResultHint() : null;
        }
        if ((dirtyFlags & 0x18L) != 0) {
            layoutLoading.setViewModel(vm);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            boolean results = !idle && !loading && !noResult;
            layoutSearchEmpty.setVisible(idle);
            layoutHistory.setVisibility(idle ? View.VISIBLE : View.GONE);
            tvSearchHint.setVisibility(idle ? View.VISIBLE : View.GONE);
            animLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
            TextViewBindingAdapter.setText(tvEmpty, resultHint);
            tvEmpty.setVisibility(noResult ? View.VISIBLE : View.GONE);
            groupContent.setVisibility(results ? View.VISIBLE : View.GONE);
        }
        executeBindingsOn(layoutLoading);
        executeBindingsOn(layoutSearchEmpty);
    }
}
