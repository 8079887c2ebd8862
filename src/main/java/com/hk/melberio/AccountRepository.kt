/*
 * Wraps the account operations: it reads the persisted account, creating a guest account remotely
 * when none is cached, edits the author profile, builds request parameters, validates phone
 * numbers and reacts to account-status headers. All methods share the remoteSource and localCache
 * pair, and the local cache is the source of the current user. As a result, updateAuthorInfo and
 * hasBoundMobile depend on an account already being persisted. Each flow-returning operation is
 * cold and runs upstream on Dispatchers.IO, so nothing happens until it is collected.
 * cancelAccount and updateUserName wait for the first value and turn any exception into an
 * AccountResult.
 */
package com.hk.melberio

import com.hk.dordarex.base.CurrentActivityTracker
import com.hk.dordarex.mine.widget.ProfileAccountErrorBottomSheet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * 用户仓库，封装用户相关的数据获取逻辑。
 *
 * @property remoteSource 远程数据源
 * @property localCache 本地缓存
 */
object AccountRepository {

    internal val remoteSource: AccountRemoteSource = AccountRemoteSource()
    internal val localCache: AccountStorage = AccountStorage()

    /**
     * 获取用户信息。
     *
     * 优先从本地缓存获取当前用户信息，缓存不存在时从远程获取并写入缓存。
     *
     * @return 用户信息
     */
    suspend fun getAccountInfo(): AccountInfo {
        // A cache hit returns immediately. On a miss, a remote guest account is created and
        // persisted before it is returned, so later calls read it from the cache.
        return localCache.getPersistedAccount() ?: run {
            val accountInfo = remoteSource.createGuestAccount()
            localCache.setPersistedAccount(accountInfo)
            accountInfo
        }
    }

    /**
     * 更新用户信息。
     *
     * 更新用户昵称和头像，并同步到本地缓存。
     *
     * @param nickname 昵称（可选，为 null 时不更新）
     * @param avatarUrl 头像 URL（可选，为 null 时不更新）
     * @throws IllegalStateException 当用户信息不存在时
     */
    suspend fun updateAuthorInfo(nickname: String?, avatarUrl: String?) {
        // With nothing cached, this throws IllegalStateException before any network request is
        // made.
        val currentUser = localCache.getPersistedAccount()
            ?: error("账号信息不存在")

        val userIdStr = currentUser.userId.toString()
        val selectParams = hashMapOf(
            "authorId" to userIdStr
        )

        // Fetching the remote author record lets the fields not being edited, such as sign, region
        // and sex, be sent back unchanged in the update.
        val authorInfo = remoteSource.getApi().getAuthorInfo(selectParams)
        // A null argument keeps the remote value. For example, updateAuthorInfo("Ann", null)
        // changes only authorName.
        val updateResp = authorInfo.copy(
            authorName = nickname ?: authorInfo.authorName,
            authorUrl = avatarUrl ?: authorInfo.authorUrl
        )

        val token = currentUser.token
        // The token comes from the cached account, not from the remote record. A null bgImage is
        // sent as an empty string.
        val params = hashMapOf(
            "authorName" to updateResp.authorName,
            "authorSign" to updateResp.authorSign,
            "authorUrl" to updateResp.authorUrl,
            "bgImage" to (updateResp.bgImage ?: ""),
            "region" to updateResp.region,
            "sex" to updateResp.sex,
            "signExtra" to updateResp.signExtra,
            "userId" to userIdStr,
            "token" to token
        )

        remoteSource.getApi().updateUser(params)

        // The cache is rewritten only after updateUser returns without throwing, so a failed
        // request leaves the cached name and avatar untouched.
        localCache.setPersistedAccount(
            currentUser.copy(
                name = nickname ?: currentUser.name,
                avatarUrl = avatarUrl ?: currentUser.avatarUrl,
            )
        )
    }

    /**
     * 组装账号相关请求参数。
     *
     * @param info 账号信息
     * @param unionId 同时作为 unionid 和 userCode 提交
     * @param pass 密码
     * @param verifyCode 作为 valiCode 提交
     */
    fun toParamMap(
        info: AccountInfo,
        unionId: String?,
        pass: String?,
        verifyCode: String?
    ): HashMap<String, Any?> {
        // unionId is sent under both unionid and userCode. deviceOs, source, flag, opFlag and
        // accessToken are fixed values.
        return hashMapOf(
            "userId" to info.userId.toString(),
            "token" to info.token,
            "username" to info.name,
            "userUrl" to info.avatarUrl,
            "deviceOs" to 0,
            "accessToken" to "",
            "flag" to "1",
            "opFlag" to "1",
            "pass" to pass,
            "source" to 10,
            "unionid" to unionId,
            "userCode" to unionId,
            "valiCode" to verifyCode
        )
    }

    /** 当前缓存账号是否已绑定手机号。 */
    fun hasBoundMobile(): Boolean {
        // An empty cache counts as not bound.
        return localCache.getPersistedAccount()?.hasBoundMobile == true
    }

    /**
     * 校验手机号格式，不合法时抛出 [IllegalArgumentException]。
     *
     * 号码需全为数字；区号为 +86 时须为 1 开头的 11 位数字，其余区号为 6 到 15 位。
     */
    fun validatePhoneNumber(phoneCode: String, phoneNumber: String) {
        val trimmed = phoneNumber.trim()
        // Only the trimmed digits are checked. With +86, "13800138000" passes, but "1380013800"
        // (10 digits) and "23800138000" (no leading 1) fail. With any other code, "123456" passes
        // and "12345" fails.
        val valid = trimmed.isNotEmpty() && trimmed.all { it.isDigit() } &&
            if (CountryCodeUtil.getCountryCode(phoneCode) == "+86") {
                Regex("^1\\d{10}$").matches(trimmed)
            } else {
                trimmed.length in 6..15
            }
        require(valid) { "Enter a valid phone number" }
    }

    // 以下接口均在 IO 线程执行

    fun loginByVerifyCode(phoneCode: String, phoneNumber: String?, verifyCode: String) = flow<AccountInfo> {
        // The flow's collector is handed to the flow object, which does the emitting itself.
        LoginBySmsCodeFlow(phoneCode, phoneNumber.orEmpty(), verifyCode).run(this)
    }.flowOn(Dispatchers.IO)

    fun resetPassword(phoneNumber: String?, password: String, verifyCode: String) = flow<Unit> {
        ChangePasswordFlow(phoneNumber.orEmpty(), verifyCode, password).run(this)
    }.flowOn(Dispatchers.IO)

    fun fetchAccountInfo() = flow {
        emit(getAccountInfo())
    }.flowOn(Dispatchers.IO)

    fun sendVerifyCode(phoneNumber: String, phoneCode: String?) = flow {
        emit(remoteSource.sendSmsCode(phoneCode.orEmpty(), phoneNumber, "3"))
    }.flowOn(Dispatchers.IO)

    fun bindMobile(phoneCode: String, phoneNumber: String?, verifyCode: String) = flow<Unit> {
        ChangeBindPhoneFlow(phoneCode, phoneNumber.orEmpty(), verifyCode).run(this)
    }.flowOn(Dispatchers.IO)

    fun updateNickname(name: String?) = flow {
        emit(updateAuthorInfo(name, null))
    }.flowOn(Dispatchers.IO)

    fun updateAvatar(avatarUrl: String?) = flow {
        emit(updateAuthorInfo(null, avatarUrl))
    }.flowOn(Dispatchers.IO)

    fun deleteAccount() = flow<Unit> {
        DelAccountFlow().run(this)
    }.flowOn(Dispatchers.IO)

    fun checkMobile(phoneCode: String, phoneNumber: String?) = flow<Unit> {
        // This forwards every value the inner flow emits. Note that the argument order is number
        // first, then code, which is the reverse of this method's own parameters.
        emitAll(sendBindPhoneCode(phoneNumber.orEmpty(), phoneCode))
    }.flowOn(Dispatchers.IO)

    fun loginByPassword(phoneCode: String, phoneNumber: String?, password: String?) = flow<AccountInfo> {
        // Code and number are joined with no separator into a single account string. A null number
        // or password becomes an empty string.
        LoginByPasswordFlow(phoneCode + phoneNumber.orEmpty(), password.orEmpty()).run(this)
    }.flowOn(Dispatchers.IO)

    /** 注销账号（[DelAccountFlow]），结果以 [AccountResult] 返回。 */
    suspend fun cancelAccount(accessToken: String): AccountResult = try {
        // Collection stops after the first emission. Any exception thrown while collecting is
        // turned into a failed result carrying its message.
        deleteAccount().first()
        AccountResult(true, null)
    } catch (e: Exception) {
        AccountResult(false, e.message)
    }

    /** 修改昵称（[modifyNickname]），结果以 [AccountResult] 返回。 */
    suspend fun updateUserName(token: String, nickname: String): AccountResult = try {
        modifyNickname(nickname).first()
        AccountResult(true, null)
    } catch (e: Exception) {
        AccountResult(false, e.message)
    }

    /**
     * 接口响应头里的账号状态（ApiResponseInterceptor 在主线程转交）。已绑定手机号的账号注销中时弹出恢复账号面板，
     * 已删除或冻结时提示账号已失效；面板同一时间只弹一个。
     */
    fun onUserStatusChanged(userStatus: Int?) {
        // Accounts without a bound mobile are ignored entirely, whatever their status.
        if (!hasBoundMobile()) return
        // The when covers every status. VALID and INVALID return without showing anything.
        val mode = when (AccountStatus.fromValue(userStatus)) {
            AccountStatus.DEACTIVATING -> ProfileAccountErrorBottomSheet.Mode.LOGGED_OUT_AND_DELETED
            AccountStatus.DELETED, AccountStatus.FROZEN -> ProfileAccountErrorBottomSheet.Mode.ONLY_LOGGED_OUT
            AccountStatus.VALID, AccountStatus.INVALID -> return
        }
        // If no AppCompatActivity is in the foreground, the status change is dropped without
        // showing the sheet.
        val activity = CurrentActivityTracker.currentAppCompatActivity() ?: return
        ProfileAccountErrorBottomSheet.show(activity, mode)
    }
}
