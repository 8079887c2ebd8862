/*
 * Holds every display value for one page as a single immutable object: preformatted text, toggle
 * states, VIP card content and one label alpha, so the screen renders from one snapshot.
 */
package com.hk.dordarex.mine.vm

/**
 * Every field but vipCardVisible must be supplied; vipCardVisible defaults to true, so callers
 * that omit it show the card.
 */
data class MineUiState(
    val pageTitle: String,
    val isLogin: Boolean,
    val avatarUrl: String,
    val userName: String,
    val userIdText: String,
    val subscribeCountText: String,
    val carouselCountText: String,
    val imageCountText: String,
    val wallpaperLoopChecked: Boolean,
    val notifySettingsDesc: String,
    val subscribeUpdateChecked: Boolean,
    val reviewCommentChecked: Boolean,
    val reviewReplyChecked: Boolean,
    val photoCarouselChecked: Boolean,
    val desktopBlurChecked: Boolean,
    val intervalEnabled: Boolean,
    val intervalLabel: String,
    val intervalLabelAlpha: Float,
    val versionName: String,
    val vipCardActive: Boolean,
    val vipCardTitle: String,
    val vipCardSubtitle: String,
    val vipCardCtaText: String,
    val vipCardCtaOutline: Boolean,
    val vipCardVisible: Boolean = true,
)
