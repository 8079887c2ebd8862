package com.hk.dordarex.base.env

/**
 * The environment switch; value is what AppSettings.env stores.
 */
enum class EnvType(val value: String) {
    ONLINE("online"),
    TEST("test");

    companion object {
        val all: List<EnvType> = entries
    }
}
