package app.prefs

import com.google.gson.reflect.TypeToken

/**
 * Gson reads Boolean from this subclass's generic superclass, so Boolean is kept as the type for
 * deserialising.
 */
class BooleanTypeTokenB: TypeToken<Boolean>()
