/*
 * Keeps the current account in a StateFlow backed by a preference delegate that reads with Gson
 * and writes JSON. Writes go through setPersistedAccount, which assigns the delegate, and the
 * delegate's onChange callback pushes the value into accountState, so readers only need the flow.
 * clearAccount wipes the whole preference file and a separate unique-id file, then resyncs the
 * cache of each delegate.
 */
package com.hk.melberio

import android.content.Context
import app.base.ApplicationHolder
import app.prefs2.PreferenceDelegate
import app.prefs2.PreferenceStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * AccountRepository 持久化层: 封装 SharedPreferences 委托 + 内存 StateFlow.
 *
 * 持久化: "account_prefs" SP, 键 "key_account_json"
 */
public class AccountStorage {

    private val prefs = PreferenceStore(USERR_SP_NAME)

    /**
     * Apart from clearAccount, the onChange callback here is the only place that sets
     * accountState.
     */
    private var storedAccount: AccountInfo? by prefs.createPropertyDelegate(
        default = null,
        keyName = KEY_PERSISTED_ACCOUNT,
        onChange = { account: AccountInfo? -> accountState.value = account },
        reader = AccountInfoGsonReader(AccountInfoTypeToken().type),
        writer = AccountInfoJsonWriter,
    )

    /**
     * A stored account with userId 0 starts as null, so it is treated as logged out.
     */
    internal val accountState: MutableStateFlow<AccountInfo?> = MutableStateFlow<AccountInfo?>(
        storedAccount?.takeIf { it.userId != 0 },
    )

    /** Account StateFlow. */
    public val accountFlow: StateFlow<AccountInfo?> = accountState.asStateFlow()

    /** 清除持久化 account 及 uniqueId (登出). */
    public fun clearAccount() {
        val oldAccount = getPersistedAccount()

        // clear() removes every key in account_prefs, not only the account key.
        val editor = prefs.store.preferences.edit()
        editor.clear()
        editor.apply()
        // 清空后重新读取所有委托的缓存值
        synchronized(prefs) {
            for (item in prefs.delegates) {
                @Suppress("UNCHECKED_CAST")
                val delegate = item as PreferenceDelegate<Any?>
                // Re-runs each getter so the cached delegate values match the emptied file;
                // without this, storedAccount could still return the old account.
                delegate.value = delegate.getter(delegate.preferences, delegate.key, delegate.defaultValue)
            }
        }

        val sharedPreferencesUniqueId =
            ApplicationHolder.getApplication().getSharedPreferences(
                "pref_unique_id",
                Context.MODE_PRIVATE,
            )
        sharedPreferencesUniqueId.edit().clear().apply()

        if (oldAccount == null) return

        accountState.value = null
    }

    public fun getPersistedAccount(): AccountInfo? = accountState.value

    /** 写持久化 account. account 相同时不写入. */
    public fun setPersistedAccount(account: AccountInfo?) {
        // Equality is checked against the in-memory state, not the file, so an equal account is
        // not rewritten.
        if (getPersistedAccount() == account) return
        storedAccount = account
    }

    private companion object {
        const val USERR_SP_NAME = "account_prefs"
        const val KEY_PERSISTED_ACCOUNT = "key_account_json"
    }
}
