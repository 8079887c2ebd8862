/*
 * Immutable event value carrying the newly chosen SwitchWallpaperType.
 */
package app.event

import com.hk.dordarex.base.SwitchWallpaperType

data class SwitchWallpaperTypeChangedEvent(val type: SwitchWallpaperType)
