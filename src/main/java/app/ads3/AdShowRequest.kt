package app.ads3

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity

/** 展示请求。 */
data class AdShowRequest(
    val activity: AppCompatActivity,
    val config: AdPlacement,
    val scenarioId: String,
    val container: ViewGroup? = null,
    val extras: Map<String, Any?>? = null,
)
