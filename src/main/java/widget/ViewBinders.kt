/*
 * Extension functions that push bound values into views, exposed to Java as ViewBinders. Each
 * binder keeps its current watcher, listener, list or adapter in a view tag so that a later call
 * can replace it or skip the work. bindSwitch also sets the suppress tag that
 * SwitchCheckedListener checks.
 */
@file:JvmName("ViewBinders")

package widget

import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.hk.dordarex.subscribe.view.adapter.BannerAdapter
import com.hk.ui.widget.banner.BannerView
import com.cyberia.gartelin.R
import androidx.viewpager2.widget.ViewPager2
import com.hk.dordarex.model.BannerItem
import kotlin.math.abs

fun View.setSelectedRecursive(selected: Boolean?) {
    // A null argument counts as unselected.
    val selectedValue = selected == true
    isSelected = selectedValue
    if (this !is ViewGroup) {
        return
    }
    // Reaches only direct children and, for child ViewGroups, their own children. A view three
    // levels down keeps its old state.
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        child.isSelected = selectedValue
        if (child is ImageView || child is TextView) {
            continue
        }
        if (child is ViewGroup) {
            for (j in 0 until child.childCount) {
                child.getChildAt(j).isSelected = selectedValue
            }
        }
    }
}

fun EditText.bindTextWatcher(callback: StringCallback?) {
    // Removing the stored watcher first keeps repeated binding from stacking watchers that would
    // each fire on every edit.
    val oldWatcher = getTag(R.id.tag_edit_text_changed_listener) as? TextWatcher
    if (oldWatcher != null) {
        removeTextChangedListener(oldWatcher)
        setTag(R.id.tag_edit_text_changed_listener, null)
    }
    // Passing null only unbinds.
    if (callback == null) {
        return
    }
    val watcher = TextChangeWatcher(callback)
    addTextChangedListener(watcher)
    setTag(R.id.tag_edit_text_changed_listener, watcher)
}

fun SwitchMaterial.bindSwitch(checked: Boolean?, callback: BooleanCallback?) {
    // A null callback leaves any existing listener attached.
    if (callback != null) {
        val listener = SwitchCheckedListener(this, callback)
        val oldListener = getTag(R.id.tag_switch_checked_listener) as? CompoundButton.OnCheckedChangeListener
        if (oldListener !== listener) {
            setTag(R.id.tag_switch_checked_listener, listener)
            setOnCheckedChangeListener(listener)
        }
    }

    // A null value leaves the state unchanged, and an equal value skips the write, so no change
    // event fires.
    if (checked != null && isChecked != checked) {
        // 代码设置选中状态时屏蔽回调
        setTag(R.id.tag_switch_suppress_callback, true)
        isChecked = checked
        setTag(R.id.tag_switch_suppress_callback, false)
    }
}

fun BannerView.bindBanners(banners: List<*>?) {
    // A smallest width of 600dp or more selects tablet mode.
    val isTablet = resources.configuration.smallestScreenWidthDp >= 600
    if (isTablet) {
        setTabletMode(true)
        // The pages beside the current one are drawn smaller.
        setPageTransformer(ViewPager2.PageTransformer { page, position ->
            val scale = 1f - 0.1f * abs(position).coerceAtMost(1f)
            page.scaleX = scale
            page.scaleY = scale
        })
    } else {
        setTabletMode(false)
        setPageTransformer(null)
    }

    val safeBanners = banners ?: emptyList<Any>()
    val oldBanners = getTag(R.id.tag_wallpaper_banners) as? List<*>
    // The mode and transformer above are reapplied on every call, but an identical or equal list
    // returns before the adapter is rebuilt.
    if (oldBanners === safeBanners || oldBanners == safeBanners) {
        return
    }

    setTag(R.id.tag_wallpaper_banners, safeBanners)
    @Suppress("UNCHECKED_CAST")
    val adapter = BannerAdapter(safeBanners as List<BannerItem>)
    val oldAdapter = getTag(R.id.tag_banner_adapter) as? RecyclerView.Adapter<*>
    if (oldAdapter !== adapter) {
        setTag(R.id.tag_banner_adapter, adapter)
        setAdapter(adapter)
    }
}
