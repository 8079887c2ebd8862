/*
 * Binds a wallpaper page to a WallpaperVm and its WallpaperUiState flow: a tab strip, a pager, a
 * refresh layout, a page status view and two included header layouts. setViewModel and
 * invalidateAll set bits in mDirtyFlags. executeBindings clears them under the lock and, by mask,
 * pushes state to the views, wires the tab strip to the pager and sets fixed header content. Flow
 * emissions and changes inside the included layouts return through onFieldChange as their own
 * bits. The two callbacks are built with this binding as handler, and it receives them in
 * onRefresh and onClick.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.hk.dordarex.BR
import com.hk.dordarex.subscribe.vm.WallpaperUiState
import com.hk.dordarex.subscribe.vm.WallpaperVm
import com.hk.dordarex.view.widget.CategoryTabView
import com.hk.ui.widget.PageStatusBinder
import com.hk.ui.widget.PageStatusView
import com.hk.ui.widget.refresh.HkRefreshLayout
import com.hk.ui.widget.refresh.bindRefreshSupport
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.StateFlow
import callback.ClickListener
import callback.DetailActions
import adapter.ViewPagerBindingAdapters
import app.ui2.PageChangeListener
import tabs.TabSelectionAction

class WallpaperPageBinding private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : FragmentWallpaperBinding(bindingComponent, root, bindings.get(2) as AppBarLayout?, bindings.get(3) as CategoryTabView?, bindings.get(6) as LayoutWallpaperCollapsibleBinding?, bindings.get(5) as WallpaperPageHeaderBinding?, bindings.get(0) as PageStatusView?, bindings.get(1) as HkRefreshLayout?, bindings.get(4) as ViewPager2?), DetailActions.RefreshHandler, ClickListener.ClickHandler {
    /**
     * Starts with every bit set until init calls invalidateAll, which assigns 16. Bits 1 and 2
     * mark changes inside the two included layouts, 4 a state emission, 8 a new view model, and 16
     * a full rebind.
     */
    var mDirtyFlags: Long = -1L
    val mCallback1: DetailActions
    val mCallback2: ClickListener
    /**
     * Maps the tree into eight slots: the status view, refresh layout, app bar, tab view and pager
     * at 0 to 4, the two includes from sIncludes at 5 and 6, and the coordinator layout from
     * sViewsWithIds at 7.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds))
    init {
        this.appBarLayout.setTag(null)
        this.categoryTabView.setTag(null)
        setContainedBinding(this.layoutSecondary)
        setContainedBinding(this.layoutSearch)
        this.pageStatusView.setTag(null)
        this.refreshLayout.setTag(null)
        this.viewPager.setTag(null)
        setRootTag(root)
        this.mCallback1 = DetailActions(this, 1)
        this.mCallback2 = ClickListener(this, 2)
        invalidateAll()
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        this.layoutSearch.setLifecycleOwner(lifecycleOwner)
        this.layoutSecondary.setLifecycleOwner(lifecycleOwner)
    }

    /**
     * Marks bit 8. That bit re-reads the state and refreshState and re-binds refresh support,
     * while the tab-to-pager wiring and the fixed header text stay as they are.
     */
    override fun setViewModel(viewModel: WallpaperVm?) {
        this.mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 8L
        }
        notifyPropertyChanged(BR.vm)
        requestRebind()
    }

    // Listener Stub Implementations
    // callback impls
    override fun onRefresh(position: Int) {
        // The position argument is ignored; every refresh reloads the home config with true.
        val vm = this.mViewModel
        if (vm != null) {
            vm.loadHomeConfig(true)
        }
    }
    // callback impls
    override fun onClick(index: Int) {
        // Only one ClickListener exists here, so the index is not checked and every tap opens the
        // wallpaper search route.
        val vm = this.mViewModel
        if (vm != null) {
            vm.navigateTo("/wallpaper_search")
        }
    }

    /**
     * Masks: 28 (16, 8 or 4) rebinds the state-driven views, 16 does the one-time wiring, and 24
     * (16 or 8) rebinds the refresh layout. Example: a flow emission alone gives 4, so the state
     * views update but refreshState is not re-read and refresh support is not re-bound.
     */
    override fun executeBindings() {
        var mDirtyFlags = synchronized(this) {
            val dirty = mDirtyFlags
            mDirtyFlags = 0L
            dirty
        }
        val mViewModel = this.mViewModel
        val flag = mDirtyFlags and 28L
        var categoryTabVisibility = 0
        // refreshState is read only for a new view model or a full rebind. With a null model it
        // stays null, and null is what bindRefreshSupport receives.
        val stateRefreshState = if (flag != 0L && (mDirtyFlags and 24L) != 0L) mViewModel?.refreshState else null
        var uiState: WallpaperUiState? = null
        if (flag != 0L) {
            val uiStateFlow = mViewModel?.uiState
            // Registers the state flow as local field id 2, so each emission returns as bit 4
            // through onChangeVmUiState. A null model drops the registration and leaves every
            // state value null.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 2, uiStateFlow)
            uiState = uiStateFlow?.value
        }
        val stateHeaderBanners = uiState?.banners
        val stateHeaderActionHint = uiState?.dateLabel
        val statePlaceholderMessage = uiState?.pageStatusMessage
        val stateSectionChips = uiState?.tabs
        val stateLoadState = uiState?.pageLoadState
        if (flag != 0L) {
            // A null tab list counts as zero tabs.
            val hasTabs = (stateSectionChips?.size ?: 0) > 0
            if (flag != 0L) {
                mDirtyFlags = mDirtyFlags or (if (hasTabs) 64L else 32L)
            }
            categoryTabVisibility = if (hasTabs) 0 else 8
        }
        if ((mDirtyFlags and 28L) != 0L) {
            this.categoryTabView.setVisibility(categoryTabVisibility)
            // Hide the tab strip when there are no tabs; only re-set the tabs when the list changed.
            val tabView = this.categoryTabView
            val tabs = stateSectionChips ?: emptyList()
            if (tabs.isEmpty()) {
                tabView.setVisibility(8)
            } else {
                tabView.setVisibility(0)
                val tag = tabView.getTag(R.id.tag_wallpaper_category_tabs)
                // Compares with equals against the list stored on the previous set. An emission
                // carrying an equal list skips setTabs; a list that differs is set and stored.
                if ((tag as? List<*>) != tabs) {
                    tabView.setTabs(tabs)
                    tabView.setTag(R.id.tag_wallpaper_category_tabs, tabs)
                }
            }
            // With null state, null banners, a null title and a null load state are passed on to
            // the header layouts and PageStatusBinder.
            this.layoutSecondary.setItems(stateHeaderBanners)
            this.layoutSearch.setTitle(stateHeaderActionHint)
            PageStatusBinder.bindState(this.pageStatusView, stateLoadState, statePlaceholderMessage, mCallback1)
        }
        if ((mDirtyFlags and 16L) != 0L) {
            // Attach the tab view to the pager once, replacing any previous pager's callback.
            val tabView = this.categoryTabView
            val viewPager = this.viewPager
            if (viewPager != null) {
                val currentPager = tabView.viewPager
                // Identity check. A repeated full rebind with the same pager leaves the wiring in
                // place. A different pager first has the old page-change callback removed from the
                // old pager, so only one pager drives the tab view.
                if (currentPager !== viewPager) {
                    val currentCallback = tabView.pageChangeCallback
                    if (currentCallback != null && currentPager != null) {
                        currentPager.unregisterOnPageChangeCallback(currentCallback)
                    }
                    tabView.pageChangeCallback = null
                    tabView.viewPager = viewPager
                    tabView.setOnCategorySelectedListener(TabSelectionAction(tabView, 0, viewPager))
                    val pageChangeCallback = PageChangeListener(tabView)
                    viewPager.registerOnPageChangeCallback(pageChangeCallback)
                    tabView.pageChangeCallback = pageChangeCallback
                }
            }
            this.layoutSearch.setClickListener(mCallback2)
            this.layoutSearch.setShowDivider(true)
            this.layoutSearch.setSubtitle(root.getResources().getString(R.string.tab_wallpaper_title))
            this.layoutSearch.setShowBadge(true)
            this.viewPager.setOffscreenPageLimit(1)
            ViewPagerBindingAdapters.setupViewPager(this.viewPager)
            // Swiping is turned off, so the pager only moves when code asks it to.
            this.viewPager.setUserInputEnabled(false)
        }
        if ((mDirtyFlags and 24L) != 0L) {
            bindRefreshSupport(this.refreshLayout, stateRefreshState)
        }
        // Runs the included layouts' pending bindings in this same pass.
        ViewDataBinding.executeBindingsOn(this.layoutSearch)
        ViewDataBinding.executeBindingsOn(this.layoutSecondary)
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        if (this.layoutSearch.hasPendingBindings()) {
            return true
        }
        if (this.layoutSecondary.hasPendingBindings()) {
            return true
        }
        return false
    }

    /**
     * Assigns 16 instead of or-ing it in. 16 lies inside both the 28 and 24 masks, so the full
     * pass still covers the state views and refresh support.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 16L
        }
        this.layoutSearch.invalidateAll()
        this.layoutSecondary.invalidateAll()
        requestRebind()
    }

    /**
     * Local ids 0 and 1 are the included layouts and id 2 is the state flow. Only BR._all changes
     * set a bit and return true.
     */
    override fun onFieldChange(localFieldId: Int, localFieldObject: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
        0 -> return onChangeLayoutHeader(localFieldObject as WallpaperPageHeaderBinding?, fieldId)
        1 -> return onChangeLayoutSearch(localFieldObject as LayoutWallpaperCollapsibleBinding?, fieldId)
        2 -> return onChangeVmUiState(localFieldObject as StateFlow<WallpaperUiState>?, fieldId)
        else -> return false
        }
    }

    private fun onChangeLayoutHeader(childBinding: WallpaperPageHeaderBinding?, fieldId: Int): Boolean {
        when (fieldId) {
        BR._all -> {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 1L
            }
            return true
        }
            else -> return false
        }
    }

    private fun onChangeLayoutSearch(childBinding: LayoutWallpaperCollapsibleBinding?, fieldId: Int): Boolean {
        when (fieldId) {
        BR._all -> {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 2L
            }
            return true
        }
            else -> return false
        }
    }

    private fun onChangeVmUiState(vmUiState: StateFlow<WallpaperUiState>?, fieldId: Int): Boolean {
        when (fieldId) {
        BR._all -> {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 4L
            }
            return true
        }
            else -> return false
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (BR.vm == variableId) {
            setViewModel(variable as WallpaperVm?)
            return true
        }
        return false
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts?
        private val sViewsWithIds: SparseIntArray?
        init {
            // Eight slots, matching mapBindings. The two includes sit under the app bar at slot 2
            // and take slots 5 and 6. The coordinator layout has an id but is not an include, so
            // it is listed separately at slot 7.
            val includes = ViewDataBinding.IncludedLayouts(8)
            includes.setIncludes(2, 
                arrayOf("layout_wallpaper_page_header", "layout_wallpaper_collapsible"), 
                    intArrayOf(5, 6), 
                    intArrayOf(R.layout.layout_wallpaper_page_header, R.layout.layout_wallpaper_collapsible))
            sIncludes = includes
            val viewsWithIds = SparseIntArray()
            viewsWithIds.put(R.id.coordinatorLayout, 7)
            sViewsWithIds = viewsWithIds
        }
    }
}
