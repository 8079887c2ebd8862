/*
 * Subclassing TypeToken captures Boolean as a runtime type for Gson lookups.
 */
package app.prefs

import com.google.gson.reflect.TypeToken

class BooleanType : TypeToken<Boolean>() {}
