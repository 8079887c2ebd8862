/*
 * Receives incoming links and forwards them. An intent with a data URI goes to handleUri; one
 * without is passed to the push router, whether it arrives in onCreate or onNewIntent. handleUri
 * sends the URI to MainActivity when MainActivity.isRunning, after storing any eid query value in
 * AttributionState. Otherwise it starts SplashActivity with the same URI. After forwarding a URI
 * this activity finishes.
 */
package com.hk.dordarex.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.room.support.MergedArgFunction
import com.hk.dordarex.attribution.AttributionState
import com.hk.dordarex.base.env.EnvKey
import com.hk.dordarex.base.env.EnvSelector
import com.hk.dordarex.splash.SplashActivity
import com.hk.dordarex.view.activity.MainActivity
import app.push.DeeplinkHandler
import app.push.DeeplinkRouter
import app.push.PushRegistry

/**
 * deeplink 路由中转页。
 */
class DeeplinkActivity : AppCompatActivity() {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this runs during
     * construction, before router below is built.
     */
    init {
        PushRegistry.requireProvider()
    }

    /**
     * Used only when the intent has no data URI: the push extras' "info" link is resolved and
     * handled like a data URI.
     */
    private val router: DeeplinkHandler = DeeplinkRouter(
        onExtrasCallback = { extras -> MergedArgFunction(16, this).invoke(extras) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data
        if (uri != null) {
            handleUri(uri)
        } else {
            router.onCreate(this, intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val uri = intent.data
        if (uri != null) {
            // Only intents that carry a URI replace getIntent; data-less intents leave the
            // previous one in place.
            setIntent(intent)
            handleUri(uri)
        } else {
            router.onNewIntent(intent)
        }
    }

    fun handleUri(uri: Uri) {
        if (MainActivity.isRunning) {
            // 空的 eid 回退为环境默认值
            uri.getQueryParameter("eid")?.let { raw ->
                val target = raw.trim().ifEmpty {
                    EnvSelector.env.get(EnvKey.DEFAULT_EID)
                }
                // Runs only when eid is present: an absent parameter leaves AttributionState.eid
                // unchanged, while a blank value such as "  " trims to empty and takes the
                // environment default. On a cold start eid is not stored here.
                AttributionState.eid = target
            }

            // 已经在运行中：原样交给 MainActivity
            val mainIntent = Intent(this, MainActivity::class.java).apply {
                data = uri
                // CLEAR_TOP with SINGLE_TOP clears activities above an existing MainActivity and
                // hands it the URI through onNewIntent rather than creating a second instance.
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
            }
            startActivity(mainIntent)
        } else {
            // 冷启动场景：交给 SplashActivity 处理
            val splashIntent = Intent(this, SplashActivity::class.java).apply {
                data = uri
            }
            startActivity(splashIntent)
        }

        // Finishing in both branches keeps this pass-through screen from staying behind the
        // target.
        finish()
    }
}
