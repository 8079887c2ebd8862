/*
 * Hosts the wallpaper tab, bound to WallpaperVm. While a view exists, it installs a loader that
 * reloads the home config with true and reports true. It starts observeCategoryPager in the view's
 * lifecycle scope. onDestroyView clears the loader and detaches refreshState, so the view model
 * keeps nothing tied to the destroyed view.
 */
package com.hk.dordarex.subscribe.view.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.hk.dordarex.base.mvvm.FeatureBaseVmFragment
import com.hk.dordarex.subscribe.vm.DateHeaderFormatter
import com.hk.dordarex.subscribe.vm.WallpaperVm
import com.hk.dordarex.task.TaskPageSnapshot
import app.databinding.FragmentWallpaperBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WallpaperFragment : FeatureBaseVmFragment<FragmentWallpaperBinding>() {
    val TAG = "WallpaperFragment"
    override fun getPageName(): String = TAG

    val viewModel: WallpaperVm by registry.lazyViewModel(
        WallpaperVm::class.java,
        { this@WallpaperFragment },
        { defaultViewModelProviderFactory }
    )

    override fun onDestroyView() {
        viewModel.loader = null
        viewModel.refreshState.detach()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The date label is recomputed on every resume, so it follows a change of day while the
        // page was in the background.
        viewModel.mutableState.update {
            it.copy(dateLabel = DateHeaderFormatter.formatTodayDate())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.setViewModel(viewModel)
        viewModel.loader = {
            viewModel.loadHomeConfig(true)
            true
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The tab pages follow the loaded tabs.
            observeCategoryPager()
        }
    }

    /**
     * The snapshot points back to the /main route with the wallpaper tab selected.
     */
    override fun createPageTask(): TaskPageSnapshot {
        return TaskPageSnapshot(
            "/main",
            mapOf("tab" to "wallpaper")
        )
    }
}
