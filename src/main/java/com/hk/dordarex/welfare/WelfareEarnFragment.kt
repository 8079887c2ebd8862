/*
 * Hosts the earn-points tab. It binds the ViewModel, attaches the check-in and task lists to
 * adapters owned by the ViewModel's adapters holder, then starts the first load. Because the
 * holder outlives the view, onDestroyView detaches its refresh controller. EventBus registration
 * spans the view's lifetime and reloads the page when the account switches to another user.
 */
package com.hk.dordarex.welfare

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.hk.dordarex.base.mvvm.FeatureBaseVmFragment
import com.hk.dordarex.base.mvvm.TopSystemBarMode
import com.hk.dordarex.welfare.vm.WelfareEarnViewModel
import com.hk.quademex.utils.dpToPx
import com.hk.ui.widget.refresh.RefreshSource
import app.databinding.FragmentWelfareEarnBinding
import app.event.AccountInfoChangedEvent
import listener.ColorDividerDecoration
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import support.registerIfAbsent
import support.unregisterIfPresent

/** 赚积分页（FeatureBaseVmFragment + vmDelegate）。 */
class WelfareEarnFragment : FeatureBaseVmFragment<FragmentWelfareEarnBinding>() {

    override fun getPageName(): String = TAG

    override fun getTopBarMode(): TopSystemBarMode = TopSystemBarMode.EdgeToEdge

    private val viewModel: WelfareEarnViewModel by registry.lazyViewModel(
        WelfareEarnViewModel::class.java,
        { this },
        { defaultViewModelProviderFactory }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.setViewModel(viewModel)
        // Subscribes before the binding null check, and unregisterIfPresent in onDestroyView
        // undoes it either way.
        registerIfAbsent(this)
        val b = binding ?: return
        val checkinList = b.earnList
        val taskList = b.taskList
        val listHolder = viewModel.adapters
        // 签到列表横向排列
        if (checkinList.layoutManager == null) {
            checkinList.layoutManager =
                LinearLayoutManager(checkinList.context, LinearLayoutManager.HORIZONTAL, false)
        }
        // Item animations are off for both lists, so reloads redraw rows without animating them.
        checkinList.itemAnimator = null
        checkinList.adapter = listHolder.checkinAdapter
        if (taskList.layoutManager == null) {
            taskList.layoutManager = LinearLayoutManager(taskList.context)
        }
        taskList.itemAnimator = null
        taskList.isNestedScrollingEnabled = false
        if (taskList.itemDecorationCount == 0) {
            taskList.addItemDecoration(
                ColorDividerDecoration(1.dpToPx().toInt(), Color.parseColor("#F1F5F9"))
            )
        }
        taskList.adapter = listHolder.taskAdapter
        // Runs on every view creation, after both adapters are attached, so results land in lists
        // that are already visible.
        viewModel.loadInitial()
    }

    override fun onDestroyView() {
        // The refresh controller lives in the ViewModel and is detached before super tears the
        // view down.
        viewModel.adapters.refreshController.detach()
        unregisterIfPresent(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountChanged(event: AccountInfoChangedEvent) {
        // Only a change of user triggers a reload, and other account updates are ignored; the
        // reload is marked non-initial with a programmatic refresh source.
        if (event.isUserChanged) {
            viewModel.loadPage(isInit = false, refreshSource = RefreshSource.Programmatic)
        }
    }

    companion object {
        private const val TAG = "WelfareEarnFragment"
    }
}
