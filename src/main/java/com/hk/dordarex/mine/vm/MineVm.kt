package com.hk.dordarex.mine.vm

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.base.ApplicationHolder
import app.config.isWallpaperServiceRunning
import app.prefs.AppSettings
import app.ui.CustomerServiceHelper
import com.hk.melberio.AccountInfo
import com.hk.melberio.AccountRepository
import com.hk.dordarex.api.WallpaperApi
import com.hk.dordarex.base.mvvm.NavigationViewModel
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.flow.asResult
import com.hk.quademex.utils.getAppVersionName
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import viewmodel.DialogViewModel
import widget.BooleanCallback

/**
 * Backs the profile tab. All screen state lives in one MineUiState flow, and each change is a copy
 * of the current value.
 */
class MineVm : NavigationViewModel() {

    private val _uiState = MutableStateFlow(
        MineUiState(
            pageTitle = "",
            isLogin = false,
            avatarUrl = "",
            userName = "",
            userIdText = "",
            subscriptionCountText = "0",
            favoriteCountText = "0",
            likeCountText = "0",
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
    val uiStateFlow: StateFlow<MineUiState> = _uiState.asStateFlow()

    /** 为 true 时，个人信息拉取成功后按返回的数量刷新「消息设置」文案 */
    private var infoLoaded = false

    private var loadJob: Job? = null

    init {
        _uiState.update {
            it.copy(
                pageTitle = getFormattedString(R.string.cw_profile_tab_title),
                versionName = getAppVersionName(ApplicationHolder.application)
            )
        }
        refreshUserInfo()
        // With a null count, notifySettingsDesc stays "" until a load finishes after
        // onScreenShown.
        refreshNotifySettings(count = null)
    }

    /**
     * @param count 为 null 时保留当前「消息设置」文案，仅刷新开关与轮播间隔显示。
     */
    fun refreshNotifySettings(count: Int?) {
        // The loop shows as on only if the saved switch is set and the service is really running.
        // A stale switch with a stopped service shows as off.
        val loopRunning = AppSettings.wallpaperLoopSwitch &&
            isWallpaperServiceRunning(ApplicationHolder.application)
        _uiState.update { current ->
            current.copy(
                wallpaperLoopChecked = loopRunning,
                notifySettingsDesc = count?.let { c ->
                    if (c > 0) {
                        getFormattedString(R.string.cw_notify_settings_summary_on, c)
                    } else {
                        getFormattedString(R.string.cw_notify_settings_summary_off)
                    }
                } ?: current.notifySettingsDesc,
                photoCarouselChecked = AppSettings.photoCarousel,
                desktopBlurChecked = AppSettings.desktopBlur,
                intervalEnabled = loopRunning,
                intervalLabel = AppSettings.switchWallpaperType.displayName(ApplicationHolder.application),
                intervalLabelAlpha = if (loopRunning) 1f else 0.5f
            )
        }
    }

    fun setWallpaperLoopEnabled(enabled: Boolean) {
        // Unlike refreshNotifySettings, this trusts the argument and does not check whether the
        // service is running.
        AppSettings.wallpaperLoopSwitch = enabled
        _uiState.update { current ->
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

    fun refresh() {
        refreshUserInfo()
        loadMyInfo()
    }

    fun onScreenShown() {
        // This must be set before loadMyInfo so that this load also rewrites the notification
        // summary.
        infoLoaded = true
        refreshNotifySettings(null)
        loadMyInfo()
    }

    /** 拉取个人信息，更新计数、通知开关与本地开关设置 */
    private fun loadMyInfo() {
        // Cancelling the previous load means only the latest request updates state. Two quick
        // refreshes cannot apply results out of order.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            WallpaperApi.getMyInfo()
                .asResult()
                .collectLatest { result ->
                    if (result is FlowResult.Success) {
                        val info = result.data
                        // Empty contacts from the server leave the current helper values in place.
                        info.primaryContact.takeIf { it.isNotEmpty() }?.let {
                            CustomerServiceHelper.primaryContact = it
                        }
                        info.secondaryContact.takeIf { it.isNotEmpty() }?.let {
                            CustomerServiceHelper.secondaryContact = it
                        }
                        AppSettings.photoCarousel = info.photoCarouselOn
                        // The server's loop flag is stored only while the service is actually
                        // running. This keeps the switch consistent with refreshNotifySettings.
                        AppSettings.wallpaperLoopSwitch = info.wallpaperLoopOn &&
                            isWallpaperServiceRunning(ApplicationHolder.application)
                        _uiState.update {
                            it.copy(
                                subscriptionCountText = info.subscriptionCount.toString(),
                                favoriteCountText = info.favoriteCount.toString(),
                                likeCountText = info.likeCount.toString(),
                                subscribeUpdateChecked = info.subscribeUpdateOn,
                                reviewCommentChecked = info.reviewCommentOn,
                                reviewReplyChecked = info.reviewReplyOn
                            )
                        }
                        if (infoLoaded) {
                            refreshNotifySettings(info.notifyOnCount)
                        }
                    }
                }
        }
    }

    private var avatarUploading = false

    fun uploadAvatar(uri: Uri) {
        // Taps made while an upload is in flight are dropped. The flag clears in onFinally,
        // whether the upload succeeds or fails.
        if (avatarUploading) return
        avatarUploading = true
        viewModelScope.launch {
            MineRemoteMe.updateAvatarRemote(
                context = ApplicationHolder.application,
                uri = uri,
                onSuccess = { newIcon ->
                    val old = _uiState.value
                    _uiState.value = old.copy(avatarUrl = newIcon)
                    showToast(getFormattedString(R.string.cw_avatar_upload_success))
                },
                onError = { msg ->
                    showToast(msg)
                },
                onFinally = {
                    avatarUploading = false
                }
            )
        }
    }

    fun refreshUserInfo() {
        val info = AccountRepository.getLocalCache().cachedAccountInfo()
        val isLogin = AccountRepository.isMobileBound()
        _uiState.update { applyLoggedInState(it, info, isLogin) }
    }

    val wallpaperLoopListener = BooleanCallback(::onWallpaperLoopChanged)

    private fun onWallpaperLoopChanged(open: Boolean) {
        // Errors from starting or stopping the service are printed and reported, so they do not
        // propagate.
        viewModelScope.launch(
            MineVmExceptionHandler.exceptionHandler { e ->
                e.printStackTrace()
                CurLogUtils.rc(e)
            }
        ) {
            StatUtils.eventPoint(open.point())
            val app = ApplicationHolder.application
            if (open) {
                CurLogUtils.rdLog(CurLogUtils.log_wallpaper_service_start, "from MineVM.wallpaperLoopListener")
                AppSettings.wallpaperLoopSwitch = true
                val ok = VideoClipBreakCompat.startWallpaperService(null, null, WallpaperLaunch.E_THEME, false)
                // If the service failed to start and the interval type is neither NONE nor
                // minutes, one wallpaper is applied directly instead.
                if (AppSettings.switchWallpaperType != AppSettings.Type.NONE &&
                    AppSettings.switchWallpaperType != AppSettings.Type.SWITCH_WP_IN_MINUTES &&
                    !ok
                ) {
                    WallpaperApplyUi.applyOnceForHeroOrThumb()
                }
            } else {
                CurLogUtils.rdLog(CurLogUtils.log_wallpaper_service_stop, "from MineVM.wallpaperLoopListener")
                VideoClipBreakCompat.stopWallpaperService()
            }
            val openInner = open
            val n = refreshCountIfWallpaperLoop(
                app = app,
                loopOpen = openInner,
                serviceOn = isWallpaperServiceRunning(app)
            )
            // This is the requested state. refreshNotifySettings below overwrites it with
            // switch-and-service-running.
            _uiState.value = _uiState.value.copy(
                wallpaperLoopChecked = openInner
            )
            // A null n keeps the current summary text.
            refreshNotifySettings(n)
        }
    }

    val desktopBlurListener = BooleanCallback(::onDesktopBlurChanged)

    private fun onDesktopBlurChanged(open: Boolean) {
        AppSettings.desktopBlur = open
        _uiState.update { it.copy(desktopBlurChecked = open) }
    }

    val photoCarouselListener = BooleanCallback(::onPhotoCarouselChanged)

    /** 保存轮播开关并同步到服务端 */
    private fun onPhotoCarouselChanged(open: Boolean) {
        AppSettings.photoCarousel = open
        _uiState.update { it.copy(photoCarouselChecked = open) }
        // The server takes the switch as 1 or 0.
        val switchValue = if (open) 1 else 0
        viewModelScope.launch {
            MineRemoteClickExtras.syncPhotoCarouselSwitch(switchValue)
        }
    }

    val primaryClickHandler = MineClickListener(this, 0)
    val secondaryClickHandler = MineClickListener(this, 1)

    /** 弹出退出登录二次确认框，确认后执行 [logout]。 */
    fun confirmLogout() {
        // logout runs only when the user confirms. Cancel does nothing further.
        DialogViewModel.showDialog(
            target = this,
            title = getFormattedString(R.string.cw_confirm_logout_title),
            message = getFormattedString(R.string.cw_confirm_logout_message),
            confirm = getFormattedString(R.string.cw_logout),
            cancel = getFormattedString(R.string.cw_cancel),
            action = ::logout
        )
    }

    private fun logout() {
        viewModelScope.launch {
            AuthRemote.logout().collect(AuthStateCollector(this@MineVm))
        }
    }

    companion object {

        /**
         * There are three card states. Guests always get the open CTA, whatever vipInfo says.
         * Active members see their expire date and an outlined renew button. Logged-in non-members
         * see the open CTA.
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

    /**
     * isLogin comes from isMobileBound. A cached account without a bound mobile is therefore
     * rendered as a guest.
     */
    private fun applyLoggedInState(base: MineUiState, info: AccountInfo?, isLogin: Boolean): MineUiState {
        val uName = when {
            // Logged in with a non-blank name shows that name. Not logged in, or no cache, shows
            // the guest label. Logged in with a blank name shows the default display name.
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
                    // The user id appears only with both login and a cached account. Otherwise the
                    // sync hint is shown.
                    isLogin && info != null ->
                        getFormattedString(R.string.cw_user_id_format, info.userId.toString())

                    else -> getFormattedString(R.string.cw_login_sync_hint)
                }
            )
        )
    }

}
