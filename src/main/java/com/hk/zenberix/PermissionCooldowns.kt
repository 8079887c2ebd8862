package com.hk.zenberix

/**
 * Holds only the CooldownInfo type.
 */
class PermissionCooldowns {

    /** A permission on cooldown and its remaining time. */
    public data class CooldownInfo(
        val permission: String,
        val remainingMillis: Long,
    )
}
