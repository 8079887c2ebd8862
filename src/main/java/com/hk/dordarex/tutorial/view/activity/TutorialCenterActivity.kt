/*
 * Shows a tutorial screen whose one action button reflects whether the wallpaper service is
 * running. onCreate inflates the layout, checks that every required child view exists (throwing a
 * NullPointerException that names the missing resource), builds the binding, wires debounced
 * clicks, sets the button from isWallpaperServiceRunning, and only then registers for EventBus.
 * While registered, each WpServiceStateChangeEvent rewrites the same button state, and onDestroy
 * unregisters.
 */
package com.hk.dordarex.tutorial.view.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView
import app.base.EdgeToEdgeActivity
import com.hk.quademex.utils.ClickDebounceUtils
import com.cyberia.gartelin.R
import databinding.TutorialCenterBinding
import app.event.WpServiceStateChangeEvent
import config.isWallpaperServiceRunning
import device.DeviceUtils
import org.greenrobot.eventbus.Subscribe
import support.registerIfAbsent
import support.unregisterIfPresent
import views.ViewLookup

class TutorialCenterActivity : EdgeToEdgeActivity() {
    private lateinit var binding: TutorialCenterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent. The root is later cast to ConstraintLayout, so any other root
        // type throws ClassCastException before setContentView runs.
        val view = layoutInflater.inflate(R.layout.activity_tutorial_center, null, false)

        // 布局中缺少必需的子 View 时抛出
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // The nullable cast only turns a missing view into null; a view that exists but is not an
        // ImageView throws ClassCastException instead of missingView.
        val btnClose = ViewLookup.findChildView(R.id.btnClose, view) as ImageView?
            ?: throw missingView(R.id.btnClose)
        val btnOpenService = ViewLookup.findChildView(R.id.btnOpenService, view) as TextView?
            ?: throw missingView(R.id.btnOpenService)
        // The result is discarded. This lookup and the others like it only enforce that the layout
        // contains the view, failing before the content is set.
        ViewLookup.findChildView(R.id.ivSelect, view) as ShapeableImageView?
            ?: throw missingView(R.id.ivSelect)
        // Kept as a plain View with no cast, so any view type with this ID passes.
        val lineView = ViewLookup.findChildView(R.id.lineView, view)
            ?: throw missingView(R.id.lineView)
        ViewLookup.findChildView(R.id.tvStep1Badge, view) as TextView?
            ?: throw missingView(R.id.tvStep1Badge)
        ViewLookup.findChildView(R.id.tvStep1SubTitle, view) as TextView?
            ?: throw missingView(R.id.tvStep1SubTitle)
        ViewLookup.findChildView(R.id.tvStep1Title, view) as TextView?
            ?: throw missingView(R.id.tvStep1Title)
        ViewLookup.findChildView(R.id.tvStep2Badge, view) as TextView?
            ?: throw missingView(R.id.tvStep2Badge)
        ViewLookup.findChildView(R.id.tvStep2SubTitle, view) as TextView?
            ?: throw missingView(R.id.tvStep2SubTitle)
        ViewLookup.findChildView(R.id.tvStep2Title, view) as TextView?
            ?: throw missingView(R.id.tvStep2Title)
        ViewLookup.findChildView(R.id.tvStep3Badge, view) as TextView?
            ?: throw missingView(R.id.tvStep3Badge)
        ViewLookup.findChildView(R.id.tvStep3SubTitle, view) as TextView?
            ?: throw missingView(R.id.tvStep3SubTitle)
        ViewLookup.findChildView(R.id.tvStep3Title, view) as TextView?
            ?: throw missingView(R.id.tvStep3Title)
        ViewLookup.findChildView(R.id.tvSubTitle, view) as TextView?
            ?: throw missingView(R.id.tvSubTitle)
        ViewLookup.findChildView(R.id.tvTitle, view) as TextView?
            ?: throw missingView(R.id.tvTitle)
        val vLine1 = ViewLookup.findChildView(R.id.vLine1, view)
            ?: throw missingView(R.id.vLine1)
        val vLine2 = ViewLookup.findChildView(R.id.vLine2, view)
            ?: throw missingView(R.id.vLine2)

        val layout = view as ConstraintLayout
        // binding is lateinit and is read by the click handlers and by onServiceStateChanged. It
        // must be assigned here, before registration at the end of onCreate, or an early event
        // would hit an uninitialized property.
        binding = TutorialCenterBinding(layout, btnClose, btnOpenService, lineView, vLine1, vLine2)
        setContentView(layout)

        ClickDebounceUtils.hookSetOnClickListener(binding.btnClose) {
            finish()
        }
        ClickDebounceUtils.hookSetOnClickListener(binding.btnOpenService) {
            // The activity finishes right after this call, whether or not the service ends up
            // enabled.
            DeviceUtils.openServiceSettings(this)
            finish()
        }

        // Initial UI update
        if (isWallpaperServiceRunning(this)) {
            // A running service disables the button, so settings cannot be reopened from here;
            // this mirrors the true branch of onServiceStateChanged.
            binding.btnOpenService.isEnabled = false
            binding.btnOpenService.setText(getString(R.string.cw_tutorial_service_is_running))
        } else {
            binding.btnOpenService.isEnabled = true
            binding.btnOpenService.setText(getString(R.string.cw_tutorial_go_enable_service))
        }

        // Register EventBus
        registerIfAbsent(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration at the end of onCreate, so no events reach this activity
        // after it is destroyed.
        unregisterIfPresent(this)
    }

    /**
     * No threadMode is given, so EventBus's default delivers on the posting thread. The view
     * updates below are only valid for events posted on the main thread.
     */
    @Subscribe
    fun onServiceStateChanged(event: WpServiceStateChangeEvent) {
        // isOpen true disables the button and shows the running text; false re-enables it with the
        // enable prompt, the same mapping as the initial check.
        if (event.isOpen) {
            binding.btnOpenService.isEnabled = false
            binding.btnOpenService.setText(getString(R.string.cw_tutorial_service_is_running))
        } else {
            binding.btnOpenService.isEnabled = true
            binding.btnOpenService.setText(getString(R.string.cw_tutorial_go_enable_service))
        }
    }

    companion object

}
