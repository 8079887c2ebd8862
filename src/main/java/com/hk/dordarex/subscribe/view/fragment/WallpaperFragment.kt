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

    val viewModel: WallpaperVm by viewModelDelegates().lazyViewModel(
        WallpaperVm::class.java,
        { this@WallpaperFragment },
        { defaultViewModelProviderFactory }
    )

    override fun onDestroyView() {
        // Cleared while there is no view; onViewCreated sets the loader again.
        viewModel.mLoader = null
        viewModel.refreshState.release()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The date is recomputed on every resume, so the header moves to the new day after the
        // page sat paused across midnight.
        viewModel.mutableState.update {
            it.copy(dateLabel = DateHeaderFormatter.formatTodayDate())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.viewModel = viewModel
        viewModel.mLoader = {
            viewModel.loadWallpapers()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Only changes in the section count pass through. With no sharedViewModel, nothing is
            // collected.
            viewModel.sharedViewModel?.catalogState?.map { it.sections.size }
                ?.distinctUntilChanged()
                ?.collectLatest { size ->
                    val oldCount = viewModel.mutableState.value.startPageSize
                    // An unchanged count leaves the state alone.
                    if (size != oldCount) {
                        viewModel.mutableState.update {
                            it.copy(
                                startPageSize = size,
                            )
                        }
                    }
                }
        }
    }

    /**
     * Reopens the main route with the wallpaper tab selected.
     */
    override fun createPageTask(): TaskPageSnapshot {
        return TaskPageSnapshot(
            "/main",
            mapOf("tab" to "wallpaper")
        )
    }
}
