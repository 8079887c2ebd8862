/*
 * Shows the profile tab, binding its layout to MineVm and turning that view model's effects into
 * bottom sheets, the photo picker, customer service or a wallpaper service restart. Refreshes come
 * from EventBus events while the view exists, from onResume while the fragment is not hidden, and
 * from onHiddenChanged. Hiding the fragment clears infoLoaded, so the next onScreenShown loads
 * again. An account change reloads the view model, while a VIP change only rebuilds the VIP card
 * from the current state.
 */
package com.hk.dordarex.mine

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.hk.dordarex.base.env.EnvSelector
import com.hk.dordarex.base.env.Region
import com.hk.dordarex.base.mvvm.FeatureBaseVmFragment
import com.hk.dordarex.mine.vm.MineVm
import com.hk.dordarex.mine.widget.ProfileEditNicknameBottomSheet
import com.hk.dordarex.task.TaskPageSnapshot
import com.hk.dordarex.view.widget.IntervalBottomSheet
import com.hk.quademex.mvvm.UiEffect
import com.hk.quademex.utils.showIfNotStateSaved
import com.cyberia.gartelin.R
import app.databinding.FragmentProfileBinding
import app.event.AccountInfoChangedEvent
import event.VipInfoChangedEvent
import kotlinx.coroutines.flow.update
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import support.registerIfAbsent
import support.unregisterIfPresent
import app.ui.CustomerServiceHelper
import app.ui.WallpaperRestarter

/**
 * “我的”页。副作用经 [handleEffect] 消费；账号 / VIP 变更经 EventBus 通知刷新。
 */
class MineFragment : FeatureBaseVmFragment<FragmentProfileBinding>() {

    override fun getPageName() = "MineFragment"
    /**
     * The owner and the factory are passed as lambdas, so neither is read until the view model is
     * first accessed.
     */
    val viewModel: MineVm by registry.lazyViewModel(MineVm::class.java, { this }, { defaultViewModelProviderFactory })

    /** 选取相册图。注册必须在 onCreate 之前。 */
    val pickMediaLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) viewModel.uploadAvatar(uri)
        }


    /**
     * Identifies this page by the route /main and the query tab=profile.
     */
    override fun createPageTask() = TaskPageSnapshot(
        routePath = "/main",
        query = mapOf("tab" to "profile")
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hands the view model to the layout so that its binding expressions can read it.
        binding?.setVm(viewModel)

        // 国外版图标换成 email。
        if (EnvSelector.region == Region.OVERSEA) {
            // Both tints are replaced together with the image, so the email icon gets the indigo
            // background and tint instead of the layout's defaults.
            binding?.sectionMore?.sectionItem3?.iconView?.apply {
                setImageResource(R.drawable.ic_email)
                backgroundTintList = ColorStateList.valueOf(requireContext().getColor(R.color.cw_icon_bg_indigo))
                imageTintList = ColorStateList.valueOf(requireContext().getColor(R.color.cw_icon_tint_indigo))
            }
        }

        // This is paired with the unregister in onDestroyView, so events are delivered only while
        // the view exists.
        registerIfAbsent(this)
    }

    override fun onDestroyView() {
        unregisterIfPresent(this)
        super.onDestroyView()
    }

    override fun handleEffect(effect: UiEffect) {
        // Any effect that is not matched here goes to the base class handler.
        when (effect) {
            is MineEffect.ShowEditNicknameSheet ->
                ProfileEditNicknameBottomSheet().showIfNotStateSaved(parentFragmentManager, "profile_edit_nickname_sheet")

            is MineEffect.PickAvatar ->
                pickMediaLauncher.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                )

            is MineEffect.ShowIntervalSheet -> {
                // The current label travels in the arguments bundle under "selected", so the
                // fragment manager restores it if it recreates the sheet.
                val sheet = IntervalBottomSheet()
                val bundle = Bundle()
                bundle.putString("selected", effect.currentLabel)
                sheet.arguments = bundle
                // The sheet has already saved the chosen interval; the view model shows its label.
                sheet.listener = { _ ->
                    viewModel.refreshNotifySettings(null)
                }
                sheet.showIfNotStateSaved(parentFragmentManager, "interval_sheet")
            }

            is MineEffect.OpenCustomerService ->
                CustomerServiceHelper.showCustomerService(this)

            is MineEffect.RestartWallpaperService ->
                WallpaperRestarter.restartWallpaperService(requireActivity())

            else -> super.handleEffect(effect)
        }
    }

    /**
     * 账号信息变更：刷新页面数据。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountInfoChanged(event: AccountInfoChangedEvent) {
        viewModel.refresh()
    }

    /**
     * VIP 变更事件：只重建 vipCard，不重拉 API。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipInfoChanged(event: VipInfoChangedEvent) {
        // update applies buildVipCard to the latest state in a compare-and-set loop, so a
        // concurrent write to uiState is not overwritten.
        viewModel.uiState.update { MineVm.buildVipCard(it) }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // 隐藏：重置首刷标志，下次回来再拉一次
            viewModel.infoLoaded = false
        } else {
            // 重新可见时刷新
            viewModel.onScreenShown()
        }
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment is skipped here; when it becomes visible again, onHiddenChanged(false)
        // calls onScreenShown instead, so every return to the screen goes through one of these two
        // paths.
        if (!isHidden) viewModel.onScreenShown()
    }
}
