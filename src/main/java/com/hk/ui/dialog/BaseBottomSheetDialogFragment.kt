package com.hk.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.addCallback
import androidx.annotation.StringRes
import app.binding.UiLayoutBottomSheetBinding
import app.bottomsheet.ConfigChangeListener
import app.bottomsheet.SheetHeaderConfig
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.cyberia.gartelin.R

/**
 * A bottom sheet with the app's header (title, description, close button, from
 * [createSheetStyle]) above the content that [createContent] gives. Subclasses tune the sheet by
 * overriding the open properties and should* functions; [refreshBehavior] applies them again, on
 * every start and every configuration change.
 */
open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    open val isDraggable: Boolean = true

    /** The sheet fills the screen height. */
    open val fullScreen: Boolean = false

    /** Back and a touch outside close the sheet. */
    open val isSheetCancelable: Boolean = true

    /** Closing slides the sheet down before the dialog goes away. */
    open val hideOnDismiss: Boolean = false

    private val configChangeListener = ConfigChangeListener(this)

    /** The header; null shows none. */
    open fun createSheetStyle(): SheetHeaderConfig? = null

    open fun shouldExpandOnShow(): Boolean = false

    open fun shouldSkipCollapsed(): Boolean = true

    open fun shouldCancelOnTouchOutside(): Boolean = isSheetCancelable

    /** The window resizes for the keyboard, so inputs in the sheet stay above it. */
    open fun shouldAdjustResize(): Boolean = false

    /** Back closes a cancelable sheet; override to keep it open. */
    open fun handleOnBackPressed() {
        if (isSheetCancelable) dismissAllowingStateLoss()
    }

    /** The content under the header; null leaves the content area empty. */
    protected open fun createContent(inflater: LayoutInflater, container: ViewGroup): View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireContext().registerComponentCallbacks(configChangeListener)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        isCancelable = isSheetCancelable
        dialog.setCancelable(isSheetCancelable)
        dialog.setCanceledOnTouchOutside(shouldCancelOnTouchOutside())
        dialog.dismissWithAnimation = hideOnDismiss
        if (shouldAdjustResize()) {
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        dialog.onBackPressedDispatcher.addCallback(this) { this@BaseBottomSheetDialogFragment.handleOnBackPressed() }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val sheet = UiLayoutBottomSheetBinding.inflate(inflater, container, false)
        createContent(inflater, sheet.contentContainer)?.let { sheet.contentContainer.addView(it) }
        applyHeader(sheet.root, createSheetStyle())
        return sheet.root
    }

    override fun onStart() {
        super.onStart()
        refreshBehavior()
    }

    override fun onDestroy() {
        context?.unregisterComponentCallbacks(configChangeListener)
        super.onDestroy()
    }

    /**
     * Applies dragging, collapsing, height and the opening state to the sheet; does nothing before
     * the dialog exists.
     */
    fun refreshBehavior() {
        val sheetDialog = dialog as? BottomSheetDialog ?: return
        val behavior = sheetDialog.behavior
        behavior.isDraggable = isDraggable
        behavior.skipCollapsed = shouldSkipCollapsed()
        val sheetView = sheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (fullScreen && sheetView != null) {
            sheetView.layoutParams = sheetView.layoutParams.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }
        }
        if (shouldExpandOnShow() || fullScreen) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /** Shows [res] as the header's description, in place of the one the style gave. */
    fun setDescriptionRes(@StringRes res: Int) {
        val desc = view?.findViewById<TextView>(R.id.ui_tv_sheet_desc) ?: return
        desc.visibility = View.VISIBLE
        desc.setText(res)
    }

    /**
     * Sizes the sheet to the window: full width on phones, at most 600dp wide on windows of 600dp
     * or more (tablets, unfolded phones).
     */
    fun applySheetWidth(sheetView: View) {
        val sheetDialog = dialog as? BottomSheetDialog ?: return
        val resources = sheetView.resources
        sheetDialog.behavior.maxWidth = if (resources.configuration.smallestScreenWidthDp >= 600) {
            (600 * resources.displayMetrics.density).toInt()
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        (sheetView.parent as? View)?.requestLayout()
    }

    private fun applyHeader(root: View, style: SheetHeaderConfig?) {
        val title = root.findViewById<TextView>(R.id.ui_tv_sheet_title)
        val desc = root.findViewById<TextView>(R.id.ui_tv_sheet_desc)
        val close = root.findViewById<View>(R.id.ui_btn_sheet_close)
        applyText(title, style?.titleRes ?: 0, style?.titleTextSizeRes ?: 0, style?.titleColorRes ?: 0)
        applyText(desc, style?.descRes ?: 0, style?.descTextSizeRes ?: 0, style?.descColorRes ?: 0)
        close?.let {
            it.visibility = if (style?.showClose == true) View.VISIBLE else View.GONE
            if (style != null && style.closeIconSizeRes != 0) {
                val size = resources.getDimensionPixelSize(style.closeIconSizeRes)
                it.layoutParams = it.layoutParams.apply {
                    width = size
                    height = size
                }
            }
            it.setOnClickListener { dismissAllowingStateLoss() }
        }
    }

    /** A text of 0 hides the view; a size or colour of 0 keeps the layout's. */
    private fun applyText(view: TextView?, textRes: Int, sizeRes: Int, colorRes: Int) {
        view ?: return
        if (textRes == 0) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        view.setText(textRes)
        if (sizeRes != 0) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(sizeRes))
        if (colorRes != 0) view.setTextColor(view.context.getColor(colorRes))
    }
}
