package com.hk.dordarex.base

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's stand-alone pages. Back presses go to [onBackNavigate] first; when it returns
 * false the system's back handling runs.
 */
abstract class BaseActivity : AppCompatActivity() {

    /** Handles back navigation; true when handled. The default leaves it to the system. */
    open fun onBackNavigate(): Boolean = false

    /** Whether the page may be closed with a swipe from its edge. */
    open fun isSwipeBackEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (onBackNavigate()) return
                // Let the next handler (or the system) take this press, then listen again.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        })
    }
}
