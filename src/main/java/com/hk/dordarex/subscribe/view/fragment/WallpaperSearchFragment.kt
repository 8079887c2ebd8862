/*
 * Runs the wallpaper search page on WallpaperSearchVm. It binds the result adapter to
 * rvSearchResults and refreshes it. Every state emission rebinds the layout and is passed to a new
 * SearchStateCollector. The search icon hides the keyboard and then submits; the IME search action
 * submits without hiding it. The keyboard is hidden on pause and on view destruction, and
 * destruction also drops the adapter's list reference and detaches its refresh layout.
 */
package com.hk.dordarex.subscribe.view.fragment

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.lifecycleScope
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.base.mvvm.FeatureBaseVmFragment
import com.hk.dordarex.subscribe.vm.WallpaperSearchVm
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.hideKeyboard
import app.databinding.FragmentWallpaperSearchBinding
import kotlinx.coroutines.launch
import app.router.RouteGroup

@RouteGroup
class WallpaperSearchFragment : FeatureBaseVmFragment<FragmentWallpaperSearchBinding>() {
    val TAG = "WallpaperSearchFragment"
    override fun getPageName(): String = TAG

    val viewModel: WallpaperSearchVm by registry.lazyViewModel(
        WallpaperSearchVm::class.java,
        { this@WallpaperSearchFragment },
        { defaultViewModelProviderFactory }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.setViewModel(viewModel)

        binding?.rvSearchResults?.let {
            viewModel.resultAdapter.bind(it)
            viewModel.refreshResults()// 手动刷新数据
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect {
                binding?.invalidateAll()
                SearchStateCollector(this@WallpaperSearchFragment).emit(it)
            }
        }
        binding?.layoutLoading?.let { searchBar ->
            ClickDebounceUtils.hookSetOnClickListener(
                searchBar.ivSearch,
                ApmClickTrail.wrap(View.OnClickListener {
                    searchBar.etSearch.hideKeyboard()
                    viewModel.submitSearch()
                })
            )
            ClickDebounceUtils.hookSetOnClickListener(
                searchBar.tvCancel,
                ApmClickTrail.wrap(View.OnClickListener {
                    // Cancel goes through the back dispatcher, so it passes the same registered
                    // callbacks as a system back press.
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                })
            )
            // Only IME_ACTION_SEARCH is consumed; any other action returns false and gets default
            // handling.
            searchBar.etSearch.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    viewModel.submitSearch()
                    true
                } else false
            }
        }
    }

    override fun onPause() {
        binding?.layoutLoading?.let {
            it.etSearch.hideKeyboard()
        }
        super.onPause()
    }

    override fun onDestroyView() {
        binding?.layoutLoading?.let {
            it.etSearch.hideKeyboard()
        }
        // The adapter belongs to the view model, which outlives this view, so its list reference
        // is cleared here.
        val resultAdapter = viewModel.resultAdapter
        resultAdapter.recyclerView = null
        resultAdapter.refreshLayout.detach()
        super.onDestroyView()
    }
}
