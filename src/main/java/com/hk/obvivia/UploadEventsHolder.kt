package com.hk.obvivia

/**
 * Where the uploader gets its STS credentials from; it also nests the UploadEventsEntry class.
 */
interface UploadEventsHolder {
    /** Fresh credentials when [forceRefresh], otherwise the source may hand out cached ones. */
    suspend fun fetchCredentials(forceRefresh: Boolean): OssCredentials

    class UploadEventsEntry
}
