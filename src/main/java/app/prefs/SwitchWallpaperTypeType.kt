/*
 * Subclassing TypeToken captures SwitchWallpaperType as a runtime type for Gson lookups.
 */
package app.prefs

import com.google.gson.reflect.TypeToken
import com.hk.dordarex.base.SwitchWallpaperType

class SwitchWallpaperTypeType : TypeToken<SwitchWallpaperType>() {}
