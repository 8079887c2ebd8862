/*
 * Runs one item's upload while holding a permit from the shared semaphore. It waits out any pause,
 * delegates the upload to the uploader, and updates the shared batch counters. It then reports a
 * per-file snapshot through the uploader before returning the result.
 */
package com.hk.obvivia

import com.hk.obvivia.internal.CredentialLogger
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * 单个文件上传任务：受信号量限制并发，暂停时每 200ms 轮询一次直至恢复。
 */
internal class UploadItemCoroutine(
    private val mutex: Semaphore,
    private val shouldPause: (() -> Boolean)?,
    private val item: OssUploadRequest,
    private val uploader: CoroutineOssUploader,
    private val completedCounter: AtomicInteger,
    private val successCounter: AtomicInteger,
    private val failedCounter: AtomicInteger,
    private val onProgress: (OssUploadItemCallbackInfo) -> Unit,
    private val index: Int,
    private val items: List<OssUploadRequest>,
) {
    suspend operator fun invoke(): OssUploadResult {
        mutex.withPermit {
            // withPermit 保证严格控并发且异常自动释放
            if (shouldPause?.invoke() == true) {
                CredentialLogger.log("上传暂停中，等待恢复：objectKey=${item.objectKey}")
                // The wait happens while the permit is held, so a paused item keeps occupying one
                // concurrency slot; a null shouldPause skips pausing entirely.
                while (shouldPause.invoke()) {
                    delay(200)
                }
                CredentialLogger.log("上传恢复：objectKey=${item.objectKey}")
            }

            val result = uploader.uploadFile(item)

            val localCompleted = completedCounter.incrementAndGet()
            // Only the counter matching the outcome is incremented and the other is just read;
            // e.g. after one earlier success, a failure reports completed 2, success 1, failed 1.
            val localSuccess = if (result.success) successCounter.incrementAndGet() else successCounter.get()
            val localFailed = if (!result.success) failedCounter.incrementAndGet() else failedCounter.get()

            uploader.notifySingleCompleted(
                onProgress,
                OssUploadItemCallbackInfo(
                    index = index,
                    total = items.size,
                    completed = localCompleted,
                    successCount = localSuccess,
                    failedCount = localFailed,
                    result = result,
                ),
            )
            return result
        }
    }
}
