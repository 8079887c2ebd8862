/*
 * Trims and validates the nickname, then updates only the nickname through updateAuthorInfo.
 */
package com.hk.melberio

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 修改昵称 (对应 [AccountRepository.modifyNickname]).
 *
 * 校验: 非空 + 长度 2-20.
 */
internal fun AccountRepository.modifyNickname(nickname: String): Flow<Unit> = flow {
    val trimmed = nickname.trim()
    require(trimmed.isNotBlank()) { "请输入昵称" }
    // Length is counted after trimming, so " ab " passes with 2 characters and "a" fails.
    require(trimmed.length in 2..20) { "昵称为2-20个字符" }
    updateAuthorInfo(nickname = trimmed, avatarUrl = null)
    emit(Unit)
}
