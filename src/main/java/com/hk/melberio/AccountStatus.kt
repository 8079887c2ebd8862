/*
 * Maps integer account status codes to enum constants, with a fallback for missing or unknown
 * codes.
 */
package com.hk.melberio

enum class AccountStatus(val value: Int) {
    INVALID(0),
    VALID(1),
    DELETED(2),
    /** 注销中 */
    DEACTIVATING(3),
    /** 冻结 */
    FROZEN(4);

    companion object {
        fun fromValue(value: Int?, default: AccountStatus = VALID): AccountStatus {
            if (value == null) return default
            // An unmatched code also yields default, so fromValue(7) returns VALID.
            return AccountStatus.entries.firstOrNull { it.value == value } ?: default
        }
    }
}
