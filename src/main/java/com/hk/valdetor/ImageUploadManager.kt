package com.hk.valdetor

import android.content.Context
import android.net.Uri
import com.hk.obvivia.CoroutineOssUploader
import com.hk.obvivia.OssUploadConfig
import com.hk.obvivia.OssUploadRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.upload.MessageChecks
import app.upload.UploadResultMapper

/**
 * 图片上传管理器，编排上传请求从接收到结果返回的完整流程。
 *
 * ### 架构设计
 * ImageUploadManager 作为 Kotlin 协程层的核心入口，通过 [ossClient]（[CoroutineOssUploader]）
 * 桥接至 OSS 上传层。其内部执行以下处理编排：
 * 1. **图片采集**：从 Uri 收集图片（[BuildSourcesFromUrisAction]）。
 * 2. **上传请求准备**：为每个上传源生成对象键结果与上传请求（[PreparedUploadItem]）。
 * 3. **OSS 上传**：委托 [CoroutineOssUploader] 完成实际上传。
 * 4. **结果映射**：委托 [UploadResultMapper] 将 SDK 原生结果转换为 [ImageUploadResult]。
 *
 * ### 各方法职责
 * | 方法                    | 输入源                          | 上传策略      |
 * |------------------------|-------------------------------|--------------|
 * | [uploadUris]           | 系统 Content Uri 列表           | 并行（可配置） |
 * | [uploadSources]        | 已构建的 [ImageUploadSource] 列表 | 并行（可配置） |
 *
 * ### 响应契约
 * 批量方法返回 [ImageUploadBatchResult]，其中各项结果按预处理后的上传项顺序排列。
 *
 * ### 线程安全
 * [ossClient] 实例为懒加载（by lazy），保证多线程环境下的安全初始化。
 * ImageUploadManager 本身不持有可变状态，可被多个协程并发调用。
 *
 * ### 诊断日志
 * 关键节点输出诊断日志，便于问题定位。
 *
 * @param context Android 上下文（内部取 applicationContext 使用，避免内存泄漏）。
 * @param config OSS 接入配置。
 * @param credentialFetcher OSS 凭证获取回调，SDK 会在需要时通过 [OssCredentialProvider]
 *   间接调用。
 */
class ImageUploadManager(
    context: Context,
    internal val config: ImageUploadConfig,
    internal val credentialFetcher: CredentialProvider,
) {

    private val ioDispatcher = Dispatchers.IO;
    internal val appContext: Context = context.applicationContext;
    /**
     * Built on first use, not in the constructor, so the `this` given to OssCredentialProvider is
     * a fully constructed manager. Kotlin's default lazy is synchronized, so concurrent first
     * calls create one client.
     */
    private val ossClient: CoroutineOssUploader by lazy {
        CoroutineOssUploader(
            appContext,
            OssUploadConfig(
                endpoint = config.endpoint,
                publicBucket = config.publicBucket,
                privateBucket = config.privateBucket,
                connectionTimeoutMs = config.connectionTimeoutMs,
                socketTimeoutMs = config.socketTimeoutMs,
                maxConcurrentRequest = config.maxConcurrentRequest,
                maxErrorRetry = config.maxErrorRetry,
                credentialExpirySafetyWindowSeconds = config.credentialExpirySafetyWindowSeconds,
                defaultPartSizeBytes = config.defaultPartSizeBytes,
            ),
            OssCredentialProvider(this),
            ioDispatcher,
        )
    }

    /**
     * 作用:
     *     承载uploadSources中单个待上传项的预处理结果。
     * 入参:
     *     - index: 文件在原始输入列表中的索引。
     *     - source: 本字段承载原始上传源，映射结果时使用。
     *     - keyResult: 对象键生成结果，映射结果时使用。
     *     - request: 本字段承载请求对象，向CoroutineOssUploader提交批量上传。
     */
    internal data class PreparedUploadItem(
        val index: Int,
        val source: ImageUploadSource,
        val keyResult: ImageObjectKeyResult,
        val request: OssUploadRequest
    );

    /**
     * 作用:
     *     上传已构建的源列表（委托 CoroutineOssUploader 执行并行上传）。
     * 入参:
     *     - sources: 待上传的图片源列表。
     *     - parallelism: 最大并行上传数（小于 1 时视为 1，即串行）。
     *     - onItemComplete: 可选的单项上传回调。
     * 出参:
     *     返回 [ImageUploadBatchResult]。
     * 注意:
     *     - 空列表输入不触发网络请求，直接返回空的 ImageUploadBatchResult。
     */
    suspend fun uploadSources(
        sources: List<ImageUploadSource>,
        parallelism: Int,
        onItemComplete: ((ImageUploadProgress) -> Any?)? = null
    ): ImageUploadBatchResult {
        // Returns before key generation, so an empty batch never touches the lazy client.
        if (sources.isEmpty()) {
            return ImageUploadBatchResult(emptyList());
        }
        // Clamps the limit to at least one, e.g. 0 or -3 becomes 1 (serial upload).
        val effectiveParallelism = if (parallelism < 1) 1 else parallelism;

        // Key and request preparation runs on Dispatchers.IO rather than the caller's dispatcher.
        val preparedItems = withContext(ioDispatcher) {
            ObjectKeyGenerator(sources, this@ImageUploadManager).generate()
        }
        val requests = preparedItems.map { it.request }
        MessageChecks.checkMessage("上传请求准备完成：count=${requests.size}")

        // Pairing below relies on uploadFiles returning exactly one result per request, in request
        // order. A shorter list makes sdkResults[i] throw.
        val sdkResults = ossClient.uploadFiles(
            ArrayList(requests),
            effectiveParallelism,
            null,
            UploadItemCallback(preparedItems, onItemComplete, sources)
        )

        // Results follow preparedItems order, so item i here matches request i. index maps an item
        // back to its position in sources.
        val results = mutableListOf<ImageUploadItemResult>();
        for (i in preparedItems.indices) {
            val preparedItem = preparedItems[i]
            val sdkResult = sdkResults[i];
            results.add(UploadResultMapper.mapUploadResult(preparedItem.source, preparedItem.keyResult, sdkResult))
        }
        val batchResult = ImageUploadBatchResult(results);
        return batchResult;
    }

    /**
     * 作用:
     *     从系统 Content Uri 构建上传源并上传到 OSS。
     * 入参:
     *     - uris: 待上传的 Uri 列表。
     *     - parallelism: 最大并行上传数。
     * 出参:
     *     返回 [ImageUploadBatchResult]。
     */
    suspend fun uploadUris(
        uris: List<Uri>,
        parallelism: Int
    ): ImageUploadBatchResult {
        val sources = withContext(ioDispatcher) {
            BuildSourcesFromUrisAction(uris, this@ImageUploadManager).build()
        }
        MessageChecks.checkMessage("Uri 批量上传请求已转换为上传源：count=${sources.size}");
        // No onItemComplete is passed, so Uri batches report only through the returned batch
        // result.
        return uploadSources(sources, parallelism)
    }
}
