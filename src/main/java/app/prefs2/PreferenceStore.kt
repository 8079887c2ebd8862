/*
 * Opens a private SharedPreferences file by name and brings its stored schema version up to the
 * registry's target during construction. The migrations lambda fills a MigrationRegistry; each
 * step then gets a fresh MigrationSnapshot of the current entries, and its result is written
 * through a PreferenceEditorWrapper and applied. Property delegates are created later through
 * createPropertyDelegate, which needs the finished store, so they read values only after every
 * migration has run.
 */
package app.prefs2

import android.content.Context
import android.os.SystemClock
import androidx.work.impl.model.MigrationStepWriter
import app.base.ApplicationHolder

/**
 * PreferenceStore 负责：
 * - 打开并管理 SharedPreferences 记录版本
 * - 以 migrations 顺序执行直到 version
 * - 每次迁移提供 PreferenceEditor，并记录变更
 *
 * Migration anatomy
 *   - migrations[i] upgrades to (i + 1).
 */
class PreferenceStore(name: String, migrations: (MigrationRegistry) -> Any? = {}) {
    val store = ViewModelBinder(ApplicationHolder.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE))
    // Every delegate produced by this store's factories is appended here under a lock on the
    // store.
    val delegates = mutableListOf<PreferenceDelegate<*>>()

    init {
        val registry = MigrationRegistry().also { migrations.invoke(it) }

        val targetVer = registry.version
        require(targetVer >= 0) { "PreferenceStore version must be >= 0, was $targetVer" }

        // 0 means no migrations. skip.
        if (targetVer != 0) {
            SystemClock.elapsedRealtime()
            // A missing version key counts as 0, so a fresh file runs every step; for example
            // stored 1 with target 3 runs migrations[1] with step target 2, then migrations[2]
            // with step target 3.
            val storedVersion = if (store.contains("__prefs_version")) store.getInt("__prefs_version", 0) else 0

            // 检测到回退时, 直接更新版本
            if (storedVersion > targetVer) {
                // A stored version above the target, say 5 against 3, is lowered to 3 without
                // running any step.
                store.putInt(targetVer, "__prefs_version")
                SystemClock.elapsedRealtime()
            } else {
                var current = storedVersion

                while (current < targetVer) {
                    // A gap in the registry throws IllegalStateException and aborts construction.
                    val migration = registry.migrations[current] ?: error("Missing migration $current -> ${current + 1}")

                    // 单次迁移
                    val targetVersion = ++current
                    val migrationSnapshot = MigrationSnapshot(store)
                    migration.invoke(migrationSnapshot)
                    val changedKeys = migrationSnapshot.changedKeys
                    changedKeys.isEmpty()

                    // 将本次迁移的结果写入 SharedPreferences
                    val editor = store.preferences.edit()
                    MigrationStepWriter(migrationSnapshot, 11, targetVersion).invoke(PreferenceEditorWrapper(editor))
                    // apply updates the in-memory preferences at once, so the next step's snapshot
                    // already sees this step's writes.
                    editor.apply()
                    changedKeys.clear()
                }

                SystemClock.elapsedRealtime()
            }
        }
    }

    fun <T> createPropertyDelegate(default: T, keyName: String? = null, onChange: ((T) -> Any?)? = null, reader: (KeyValueStore, String, T) -> T?, writer: (KeyValueStore, String, T) -> Unit): PreferenceDelegateFactory<T> = PreferenceDelegateFactory(this, default, keyName, reader, writer, onChange)
}
