/*
 * Holds the profile screen's state in one MutableStateFlow and updates different parts of it from
 * three sources. refreshUserInfo reads the locally stored account, refreshNotifySettings reads
 * AppSettings and whether the wallpaper service is running, and loadMyInfo fetches from the
 * network. The switch listeners write AppSettings first and then update the state; the loop switch
 * and the photo carousel switch also start coroutines in viewModelScope. onScreenShown sets
 * infoLoaded before it loads, so only fetches that finish after that point rewrite the
 * message-settings summary. Logout asks for confirmation in a dialog and then reports its result
 * through AuthStateCollector.
 */
package com.hk.dordarex.mine.vm

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.base.ApplicationHolder
import config.isWallpaperServiceRunning
import app.prefs.AppSettings
import app.ui.CustomerServiceHelper
import com.hk.melberio.AccountInfo
import com.hk.melberio.AccountRepository
import app.wallpaper.album.AlbumInfo
import com.hk.dordarex.api.myInfoFlow
import com.hk.dordarex.login.logout as logoutFlow
import com.hk.dordarex.base.mvvm.NavigationViewModel
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.flow.asResult
import com.hk.quademex.utils.getAppVersionName
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import viewmodel.DialogViewModel
import widget.BooleanCallback

class MineVm : NavigationViewModel() {

    /**
     * Starts with placeholder values, such as zero counts and empty texts. The init block then
     * fills in the title, version, account fields and switches.
     */
    val uiState = MutableStateFlow(
        MineUiState(
            pageTitle = "",
            isLogin = false,
            avatarUrl = "",
            userName = "",
            userIdText = "",
            subscribeCountText = "0",
            carouselCountText = "0",
            imageCountText = "0",
            wallpaperLoopChecked = false,
            notifySettingsDesc = "",
            subscribeUpdateChecked = true,
            reviewCommentChecked = true,
            reviewReplyChecked = true,
            photoCarouselChecked = false,
            desktopBlurChecked = false,
            intervalEnabled = false,
            intervalLabel = "",
            intervalLabelAlpha = 1f,
            versionName = "",
            vipCardActive = false,
            vipCardTitle = "",
            vipCardSubtitle = "",
            vipCardCtaText = "",
            vipCardCtaOutline = false
        )
    )
    /**
     * Read-only view for observers; every change goes through uiState.update so each copy replaces
     * the whole state at once.
     */
    val uiStateFlow: StateFlow<MineUiState> = uiState.asStateFlow()

    /** 为 true 时，个人信息拉取成功后按返回的数量刷新「消息设置」文案 */
    internal var infoLoaded = false

    /**
     * Holds the most recent fetch so loadMyInfo can cancel it before starting another; when calls
     * overlap, only the last one writes state.
     */
    private var loadJob: Job? = null

    /**
     * Order: static texts first, then the account, then the switches. Count null leaves
     * notifySettingsDesc empty until a fetch runs after infoLoaded is set.
     */
    init {
        uiState.update {
            it.copy(
                pageTitle = getFormattedString(R.string.cw_profile_tab_title),
                versionName = getAppVersionName(ApplicationHolder.getApplication())
            )
        }
        refreshUserInfo()
        refreshNotifySettings(count = null)
    }

    /**
     * @param count 为 null 时保留当前「消息设置」文案，仅刷新开关与轮播间隔显示。
     */
    fun refreshNotifySettings(count: Int?) {
        // The loop shows as on only when the saved switch is on and the service is running. For
        // example, if the switch is saved as on but the service is stopped, the switch shows off,
        // the interval row is disabled and its label is drawn at 0.5 alpha.
        val loopRunning = AppSettings.wallpaperLoopSwitch &&
            isWallpaperServiceRunning(ApplicationHolder.getApplication())
        uiState.update { current ->
            current.copy(
                wallpaperLoopChecked = loopRunning,
                notifySettingsDesc = count?.let { c ->
                    if (c > 0) {
                        // A count of 3 gives the "on" summary formatted with 3; a count of 0 or
                        // less gives the "off" summary.
                        getFormattedString(R.string.cw_notify_settings_summary_on, c)
                    } else {
                        getFormattedString(R.string.cw_notify_settings_summary_off)
                    }
                } ?: current.notifySettingsDesc,
                photoCarouselChecked = AppSettings.photoCarousel,
                desktopBlurChecked = AppSettings.desktopBlur,
                intervalEnabled = loopRunning,
                intervalLabel = AppSettings.switchWallpaperType.getLabel(ApplicationHolder.getApplication()),
                intervalLabelAlpha = if (loopRunning) 1f else 0.5f
            )
        }
    }

    /**
     * Unlike refreshNotifySettings, this does not check the service. A later refreshNotifySettings
     * call shows the switch as off again if the service is not running.
     */
    fun setWallpaperLoopEnabled(enabled: Boolean) {
        AppSettings.wallpaperLoopSwitch = enabled
        uiState.update { current ->
            current.copy(
                wallpaperLoopChecked = enabled,
                intervalEnabled = enabled,
                intervalLabelAlpha = when {
                    enabled -> 1f
                    else -> 0.5f
                }
            )
        }
    }

    /**
     * The local account is applied right away; the network fetch updates counts and switches
     * later.
     */
    fun refresh() {
        refreshUserInfo()
        loadMyInfo()
    }

    fun onScreenShown() {
        // Set before loadMyInfo so that the unread count from this fetch also rewrites the
        // summary. Passing null refreshes the switches and keeps the current text.
        infoLoaded = true
        refreshNotifySettings(null)
        loadMyInfo()
    }

    /** 拉取个人信息，更新计数、通知开关与本地开关设置 */
    fun loadMyInfo() {
        // Cancelling first means a slower earlier request cannot overwrite the state from a newer
        // one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // myInfoFlow runs on IO inside the flow builder, and asResult wraps the outcome. Only
            // Success is handled, so Loading and Error leave the state unchanged.
            flow<AlbumInfo> { myInfoFlow() }.flowOn(Dispatchers.IO)
                .asResult()
                .collectLatest { result ->
                    if (result is FlowResult.Success) {
                        val info = result.data
                        // An empty URL keeps the value the helper already holds.
                        info.feedbackUrl.takeIf { it.isNotEmpty() }?.let {
                            CustomerServiceHelper.customerServiceUrl = it
                        }
                        info.dstyAwardUrl.takeIf { it.isNotEmpty() }?.let {
                            CustomerServiceHelper.qrCodeImageUrl = it
                        }
                        AppSettings.photoCarousel = info.autoSaveEnabled
                        // The server's flag is saved only if the service is also running. The UI
                        // switch follows it only through the refreshNotifySettings call below.
                        AppSettings.wallpaperLoopSwitch = info.autoWallpaperEnabled &&
                            isWallpaperServiceRunning(ApplicationHolder.getApplication())
                        uiState.update {
                            it.copy(
                                subscribeCountText = info.subscribeCount.toString(),
                                carouselCountText = info.collectCount.toString(),
                                imageCountText = info.imageCount.toString(),
                                subscribeUpdateChecked = info.subscribeAlarm,
                                reviewCommentChecked = info.historyAlarm,
                                reviewReplyChecked = info.replyEvaluationAlarm
                            )
                        }
                        // Before onScreenShown, a fetch updates the counts and alarm switches but
                        // not the summary or the loop row.
                        if (infoLoaded) {
                            refreshNotifySettings(info.unreadNoticeCount)
                        }
                    }
                }
        }
    }

    internal var avatarUploading = false

    fun uploadAvatar(uri: Uri) {
        // Taps made while an upload is in flight are dropped. The flag clears when the upload and
        // the account update finish, whether they succeed or fail.
        if (avatarUploading) return
        avatarUploading = true
        viewModelScope.launch {
            AvatarPickSuspend(this@MineVm, uri)()
        }
    }

    fun refreshUserInfo() {
        // The account may be null. Login is decided separately by hasBoundMobile, so a cached
        // account can exist while the user counts as logged out.
        val info = AccountRepository.localCache.getPersistedAccount()
        val isLogin = AccountRepository.hasBoundMobile()
        uiState.update { applyLoggedInState(it, info, isLogin) }
    }

    val wallpaperLoopListener = BooleanCallback(::onWallpaperLoopChanged)

    private fun onWallpaperLoopChanged(open: Boolean) {
        // Errors from switching the loop are shown, and the handler puts the switch back to the
        // value it had before this toggle.
        viewModelScope.launch(MineVmExceptionHandler(this, open)) {
            wallpaperLoopChangedCoroutine(open, this@MineVm)
            // The switch shows as on only while the saved switch is set and the service runs.
            refreshNotifySettings(null)
        }
    }

    val desktopBlurListener = BooleanCallback(::onDesktopBlurChanged)

    private fun onDesktopBlurChanged(open: Boolean) {
        // Local only: unlike the photo carousel switch, this sends nothing to the server.
        AppSettings.desktopBlur = open
        uiState.update { it.copy(desktopBlurChecked = open) }
    }

    val photoCarouselListener = BooleanCallback(::onPhotoCarouselChanged)

    /** 保存轮播开关并同步到服务端 */
    private fun onPhotoCarouselChanged(open: Boolean) {
        AppSettings.photoCarousel = open
        uiState.update { it.copy(photoCarouselChecked = open) }
        // The server call takes 1 for on and 0 for off. The local setting and the UI have already
        // changed before the call.
        val switchValue = if (open) 1 else 0
        viewModelScope.launch {
            syncSwitchCoroutine(switchValue)
        }
    }

    /**
     * Both handlers use the same listener class and are told apart only by the second argument, 0
     * or 1.
     */
    val primaryClickHandler = MineClickListener(this, 0)
    val secondaryClickHandler = MineClickListener(this, 1)

    /** 弹出退出登录二次确认框，确认后执行 [logout]。 */
    fun confirmLogout() {
        showDialog(
            title = getFormattedString(R.string.cw_confirm_logout_title),
            message = getFormattedString(R.string.cw_confirm_logout_message),
            positiveText = getFormattedString(R.string.cw_logout),
            negativeText = getFormattedString(R.string.cw_cancel),
            callback = ::logout
        )
    }

    private fun logout() {
        viewModelScope.launch {
            // AuthStateCollector shows the loading effect, closes the dialog and shows a toast,
            // and on success refreshes the account.
            logoutFlow().asResult().collect(AuthStateCollector(this@MineVm))
        }
    }

    companion object {

        /**
         * Chooses one of three card layouts. A guest gets the guest texts with a filled "open"
         * button. A logged-in VIP gets the expiry date as subtitle and an outlined "renew" button.
         * A logged-in non-VIP gets the inactive texts with a filled "open" button. It reads
         * isLogin from r, so r must already hold the login state.
         */
        fun buildVipCard(r: MineUiState): MineUiState {
            val vip = AppSettings.vipInfo
            if (!r.isLogin) {
                return r.copy(
                    vipCardActive = false,
                    vipCardTitle = getFormattedString(R.string.cw_vip_card_guest_title),
                    vipCardSubtitle = getFormattedString(R.string.cw_vip_card_guest_sub),
                    vipCardCtaText = getFormattedString(R.string.cw_vip_card_open_cta),
                    vipCardCtaOutline = false
                )
            }
            // VIP status comes from AppSettings.vipInfo, not from the account passed to
            // applyLoggedInState.
            return if (vip.isVipActive) {
                r.copy(
                    vipCardActive = true,
                    vipCardTitle = getFormattedString(R.string.cw_vip_card_active_title),
                    vipCardSubtitle = vip.expireDate,
                    vipCardCtaText = getFormattedString(R.string.cw_vip_card_renew_cta),
                    vipCardCtaOutline = true
                )
            } else {
                r.copy(
                    vipCardActive = false,
                    vipCardTitle = getFormattedString(R.string.cw_vip_card_inactive_title),
                    vipCardSubtitle = getFormattedString(R.string.cw_vip_card_inactive_sub),
                    vipCardCtaText = getFormattedString(R.string.cw_vip_card_open_cta),
                    vipCardCtaOutline = false
                )
            }
        }
    }

    private fun applyLoggedInState(base: MineUiState, info: AccountInfo?, isLogin: Boolean): MineUiState {
        // Logged in with a non-blank name shows that name. Not logged in, or no stored account,
        // shows the guest text. Logged in with a blank name, such as "  ", shows the default
        // display name.
        val uName = when {
            isLogin && info != null && !info.name.isBlank() -> info.name
            !isLogin || info == null -> getFormattedString(R.string.cw_guest)
            else -> getFormattedString(R.string.cw_default_display_name)
        }
        return buildVipCard(
            base.copy(
                isLogin = isLogin,
                avatarUrl = info?.avatarUrl.orEmpty(),
                userName = uName,
                userIdText = when {
                    // The user id appears only when logged in with a stored account; otherwise the
                    // sync hint is shown.
                    isLogin && info != null ->
                        getFormattedString(R.string.cw_user_id_format, info.userId.toString())

                    else -> getFormattedString(R.string.cw_login_sync_hint)
                }
            )
        )
    }

}
