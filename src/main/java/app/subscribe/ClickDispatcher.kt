/*
 * A single click listener class serving many screens. type picks the branch, and owner and payload
 * are cast to the pair that branch expects, so a mismatched pair throws ClassCastException only
 * when clicked. Each of types 0 to 7 has a fixed pair, and any other type falls through to the
 * bottom sheet branch.
 */
package app.subscribe

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.core.os.bundleOf
import app.databinding.WallpaperReviewSheetBinding
import app.databinding.WallpaperSearchBarBinding
import app.navigation.FragmentNavigators
import app.wallpaper.album.WallpaperAlbumDetails
import com.chuanglan.shanyan_sdk.r0_2
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hk.dordarex.base.WallpaperApplyScene
import com.hk.dordarex.dialog.SingleWallpaperApplyBottomSheet
import com.hk.dordarex.mine.phone.DialCode
import com.hk.dordarex.preview.BasePreviewFragment
import com.hk.dordarex.subscribe.view.fragment.WallpaperSearchFragment
import com.hk.dordarex.subscribe.view.widget.WallpaperReviewBottomSheet
import com.hk.dordarex.subscribe.vm.WallpaperSearchViewState
import com.hk.dordarex.welfare.adapter.TaskListAdapter
import com.hk.dordarex.welfare.adapter.WelfareMallAdapter
import com.hk.quademex.utils.itemContext
import com.hk.fendarel.AppRouter
import kotlinx.coroutines.flow.update
import welfare.ui.WelfareMallProductUi
import welfare.ui.WelfareTaskUi

/**
 * onClick 事件分发：根据 `type` 类型区分不同业务的按钮点击路由。
 */
internal class ClickDispatcher(private val owner: Any?, private val type: Int, private val payload: Any?) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // Opens the creator page for the item's createUserId; the row holder only supplies
                // the Context.
                val item = owner as WallpaperAlbumDetails
                val holder = payload as AlbumRowViewHolder
                AppRouter.build("/creator_detail").withInt("creator_id", item.createUserId)
                    .navigation(holder.itemContext())
            }
            1 -> ShanYanOneKeyActivity.a(
                owner as ShanYanOneKeyActivity, payload as r0_2, view
            )
            // Here the owner is the callback itself and receives the DialCode bound when the
            // listener was created.
            2 -> (owner as (DialCode) -> Unit).invoke(payload as DialCode)
            3 -> {
                // 从预览跳转到轮播设置
                val fragment = owner as BasePreviewFragment<*>
                val dialog = payload as Dialog
                // A detached fragment has a null context, so the dialog's context is the fallback
                // for the route below.
                var context: Context? = fragment.context
                if (context == null) context = dialog.context
                // The context is captured before dismissing; then the secondary screen opens at
                // the current preview index, and only after that the carousel route starts.
                dialog.dismiss()
                FragmentNavigators.findNavigator(fragment)?.openSecondary(
                    fragment, fragment.getCurrentIndex(), false
                )
                AppRouter.build("/my_carousel").navigation(context)
            }
            4 -> {
                // 清空搜索框
                val binding = owner as WallpaperSearchBarBinding
                val fragment = payload as WallpaperSearchFragment
                binding.etSearch.text?.clear()
                val vm = fragment.viewModel
                // The pending search is cancelled first. State then resets to IDLE with empty
                // strings, an empty list and both flags false, and results are refreshed.
                vm.searchJob?.cancel(null)
                vm._uiState.update {
                    it.copy(
                        "", WallpaperSearchViewState.IDLE, "",
                        emptyList(), false, false
                    )
                }
                vm.refreshResults()
            }
            5 -> {
                // 提交评分结果
                val binding = owner as WallpaperReviewSheetBinding
                val sheet = payload as WallpaperReviewBottomSheet
                // Null text becomes an empty string, so result_content is never null.
                val content = binding.etReview.text?.toString()?.trim() ?: ""
                sheet.parentFragmentManager.setFragmentResult(
                    "wallpaper_review_request",
                    bundleOf("result_stars" to sheet.rating, "result_content" to content)
                )
                // Allowing state loss lets the sheet close even after the host has saved its
                // state.
                sheet.dismissAllowingStateLoss()
            }
            // Types 6 and 7 forward the bound product or task to that holder's click callback.
            6 -> (owner as WelfareMallAdapter.MallViewHolder).onProductClick.invoke(payload as WelfareMallProductUi)
            7 -> (owner as TaskListAdapter.TaskViewHolder).onTaskClick.invoke(payload as WelfareTaskUi)
            else -> {
                // The current dialog closes before the apply sheet opens for the single wallpaper
                // scene.
                val dialog = owner as BottomSheetDialog
                val sheet = payload as SingleWallpaperApplyBottomSheet
                dialog.dismiss()
                sheet.showApplySheet(WallpaperApplyScene.USE_SINGLE)
            }
        }
    }
}
