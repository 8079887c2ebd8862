package contract

import android.content.Context
import com.hk.bravavia.core.manager.WallpaperEvent
import com.hk.bravavia.service.AbstractDynamicWallpaperService

/**
 * A wallpaper strategy decides which media the bound engine shows: it is bound to an engine,
 * started with a context, receives the engine's events and is cleaned up when replaced.
 */
interface WallpaperStrategy {
    fun bind(engine: AbstractDynamicWallpaperService.DynamicEngine?)
    fun start(context: Context)
    fun onEvent(event: WallpaperEvent)
    fun cleanup()
}
