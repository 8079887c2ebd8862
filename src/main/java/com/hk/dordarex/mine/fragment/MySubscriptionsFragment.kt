/*
 * Lists the user's album subscriptions from MySubscriptionsVm and keeps them in step with
 * AlbumChangedEvent posts on the EventBus. The fragment registers with the bus after binding the
 * carousel in onViewCreated and unregisters in onDestroyView, so events reach it only while a view
 * exists. Each event rewrites the matching item's subscribeStatus in the view model's state and
 * then resubmits the items. Preview lookups and the shared transition are delegated to
 * subscribeAdapter.
 */
package com.hk.dordarex.mine.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.databinding.MySubscriptionsBinding
import app.event.AlbumChangedEvent
import app.router.RouteGroup
import support.registerIfAbsent
import support.unregisterIfPresent
import com.hk.dordarex.base.mvvm.FeatureBaseVmFragment
import com.hk.dordarex.mine.vm.MySubscriptionsVm
import com.hk.dordarex.preview.PreviewCallbacks
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RouteGroup
class MySubscriptionsFragment : FeatureBaseVmFragment<MySubscriptionsBinding>(), PreviewCallbacks {
    private val TAG = "MySubscriptionsFragment"
    private var viewVisible = false

    internal val subscriptionsViewModel by registry.lazyViewModel(MySubscriptionsVm::class.java, { this }, { defaultViewModelProviderFactory })
    override fun getPreviewViewAt(imageId: Int): View? = subscriptionsViewModel.subscribeAdapter.findImageView(imageId)
    override fun runSharedTransition(imageId: Int, onComplete: () -> Unit): Boolean = subscriptionsViewModel.subscribeAdapter.scrollToImage(imageId, onComplete)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.setVm(subscriptionsViewModel)

        binding?.carousel?.let { carousel ->
            subscriptionsViewModel.apply {
                subscribeAdapter.bind(carousel)
                submitItems()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            observeEmptyCta()
        }
        // Registration comes last, after the carousel is bound and items are submitted, so an
        // event cannot arrive before the adapter has a view.
        registerIfAbsent(this)
    }

    override fun onDestroyView() {
        with(subscriptionsViewModel.subscribeAdapter) {
            // The adapter lives on the view model, so its view reference and refresh-layout hookup
            // are dropped here to keep it from holding this destroyed view.
            recyclerView = null
            refreshLayout.detach()
        }
        unregisterIfPresent(this)
        viewVisible = false
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAlbumChanged(event: AlbumChangedEvent) {
        // Only items whose albumId equals event.id change. For example, event id 42 with
        // isSubscribed false sets that item's subscribeStatus to 0 and leaves every other item as
        // it is.
        subscriptionsViewModel.mutableUiState.update { state ->
            state.copy(
                items = state.items.map {
                    if (it.albumId == event.id) {
                        it.copy(subscribeStatus = if (event.isSubscribed) 1 else 0)
                    } else it
                }
            )
        }
        // The items are resubmitted after the state update, so the adapter shows the new status.
        subscriptionsViewModel.submitItems()
    }

    override fun getPageName(): String {
        return TAG
    }
}
