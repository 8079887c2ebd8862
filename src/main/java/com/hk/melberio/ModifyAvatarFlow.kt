/*
 * Trims the avatar URL and rejects a blank result, then updates only the avatar through
 * updateAuthorInfo and emits Unit.
 */
package com.hk.melberio

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 修改头像 (对应 [AccountRepository.modifyAvatar]).
 *
 * 校验: avatarUrl 非空.
 */
internal fun AccountRepository.modifyAvatar(avatarUrl: String): Flow<Unit> = flow {
    val trimmed = avatarUrl.trim()
    require(trimmed.isNotBlank()) { "头像地址不能为空" }
    updateAuthorInfo(nickname = null, avatarUrl = trimmed)
    emit(Unit)
}
