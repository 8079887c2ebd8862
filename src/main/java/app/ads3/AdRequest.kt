package app.ads3

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.hk.valmedex.base.AdContext

/** 单次广告请求。 */
data class AdRequest(
    val activity: AppCompatActivity,
    val scenarioId: String,
    val sessionId: String,
    val config: AdPlacement,
    val container: ViewGroup? = null,
    var ad: AdContext? = null,
    val extras: Map<String, Any?>? = null,
)
