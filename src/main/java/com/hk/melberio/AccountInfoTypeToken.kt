/*
 * Keeps AccountInfo available as a runtime Type, which Gson needs for reading.
 */
package com.hk.melberio

import com.google.gson.reflect.TypeToken

class AccountInfoTypeToken : TypeToken<AccountInfo>()
