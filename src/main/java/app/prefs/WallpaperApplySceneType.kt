/*
 * Subclassing TypeToken captures WallpaperApplyScene as a runtime type for Gson lookups.
 */
package app.prefs

import com.google.gson.reflect.TypeToken
import com.hk.dordarex.base.WallpaperApplyScene

class WallpaperApplySceneType : TypeToken<WallpaperApplyScene>() {}
