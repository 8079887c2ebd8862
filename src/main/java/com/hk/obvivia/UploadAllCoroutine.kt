/*
 * Starts one async upload per request in the caller's scope, with all of them sharing the same
 * semaphore, pause check and three counters. It then suspends until every task finishes and
 * returns their results in input order.
 */
package com.hk.obvivia

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore

/**
 * 批量上传。
 *
 * @param onProgress 每个文件完成后回调 [OssUploadItemCallbackInfo]
 */
internal class UploadAllCoroutine(
    private val items: List<OssUploadRequest>,
    private val mutex: Semaphore,
    private val shouldPause: (() -> Boolean)?,
    private val uploader: CoroutineOssUploader,
    private val completedCounter: AtomicInteger,
    private val successCounter: AtomicInteger,
    private val failedCounter: AtomicInteger,
    private val onProgress: (OssUploadItemCallbackInfo) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope): List<OssUploadResult> {
        // 为每个文件创建异步任务（复用已创建的协程作用域）
        val deferredList = items.mapIndexed { index, item ->
            scope.async {
                // Each task gets its list position and the whole list so its progress report can
                // carry index and total; the real concurrency cap comes from the semaphore inside
                // UploadItemCoroutine, not from this launch loop.
                UploadItemCoroutine(
                    mutex,
                    shouldPause,
                    item,
                    uploader,
                    completedCounter,
                    successCounter,
                    failedCounter,
                    onProgress,
                    index,
                    items
                )()
            }
        }

        // 等待所有任务完成
        return deferredList.awaitAll()
    }


}
