/*
 * Implements one click listener class serving two actions, chosen by the public constructor used.
 * The photo constructor opens the preview through the adapter's previewAction. The titles
 * constructor applies the wallpaper switch type picked in a bottom sheet. Both store their inputs
 * in the untyped arg0 to arg2 fields and cast them back in onClick, so each constructor's argument
 * order must match the casts in its branch.
 */
package com.hk.dordarex.album

import android.content.Context
import android.view.View
import app.prefs.AppSettings
import com.hk.dordarex.album.AlbumAdapter.PhotoViewHolder
import com.hk.dordarex.base.SwitchWallpaperType
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.dordarex.view.widget.IntervalBottomSheet

class ItemClickListener private constructor(
  private val action: IntFunction,
  private val position: Int,
  private val arg0: Any,
  private val arg1: Any,
  private val arg2: Any
) : View.OnClickListener {

  constructor(
    context: AlbumAdapter,
    holder: PhotoViewHolder,
    model: WallpaperAlbumImage,
    position: Int
  ) : this(IntFunction.DoAction, position, context, holder, model)

  constructor(
    titles: ArrayList<String>,
    position: Int,
    context: Context,
    bottomSheet: IntervalBottomSheet,
  ) : this(IntFunction.SelectAction, position, titles, context, bottomSheet)

  override fun onClick(view: View) {
    when (action) {
      IntFunction.DoAction -> {
        val context = arg0 as AlbumAdapter
        val holder = arg1 as PhotoViewHolder
        val model = arg2 as WallpaperAlbumImage
        context.previewAction.invoke(holder.binding.sharedContainer, model, position)
      }

      IntFunction.SelectAction -> {
        @Suppress("UNCHECKED_CAST")
        val titles = arg0 as ArrayList<String>
        val context = arg1 as Context
        val sheet = arg2 as IntervalBottomSheet

        // The tapped title is matched against each entry's getLabel(context). If nothing matches,
        // the !! throws NullPointerException, so the titles must come from those same labels.
        val currentType = titles[position]
        val desiredType = SwitchWallpaperType.entries
          .asSequence()
          .firstOrNull { it.getLabel(context) == currentType }!!

        // 核心逻辑：只负责更新设置
        AppSettings.switchWallpaperType = desiredType

        // UI 逻辑：只负责更新界面
        sheet.selectedValue = titles[position]
        // The listener receives the label string rather than the enum value and runs before the
        // sheet is dismissed.
        sheet.listener?.invoke(sheet.selectedValue)
        sheet.dismissAllowingStateLoss()
      }
    }
  }

  private enum class IntFunction {
    DoAction, SelectAction
  }
}
