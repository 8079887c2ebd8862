package app.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.hk.obvivia.CoroutineOssUploader
import com.hk.obvivia.OssUploadConfig
import com.hk.obvivia.OssUploadRequest
import com.hk.obvivia.UploadInternalCoroutine
import com.hk.valdetor.CredentialProvider
import com.hk.valdetor.ImageUploadConfig
import com.hk.valdetor.ImageUploadCredentials
import com.hk.valdetor.ImageUploadManager
import com.hk.valdetor.ImageUploadSource
import com.hk.valdetor.OssCredentialProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the upload rests on: credential caching and refresh, refused credentials, batches. */
@RunWith(RobolectricTestRunner::class)
class ImageUploadRulesTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** Hands out credentials valid for [validSeconds] and counts the fetches. */
    private class CountingProvider(val validSeconds: Long, val token: String = "sts-token") : CredentialProvider {
        var fetches = 0
        override suspend fun fetchCredentials(forceRefresh: Boolean): ImageUploadCredentials {
            fetches++
            return ImageUploadCredentials("ak", "sk", token, System.currentTimeMillis() / 1000 + validSeconds)
        }
    }

    private fun manager(provider: CredentialProvider) =
        ImageUploadManager(app, ImageUploadConfig(publicBucket = "pub", privateBucket = "pri"), provider)

    private fun uploader() = CoroutineOssUploader(app, OssUploadConfig(publicBucket = "pub", privateBucket = "pri"),
        OssCredentialProvider(manager(CountingProvider(validSeconds = 3600))), Dispatchers.IO)

    private fun source(name: String, content: String) = File(app.cacheDir, name).let {
        it.writeText(content)
        ImageUploadSource(sourceId = name, filePath = it.path, displayName = name)
    }

    @Test
    fun credentialsAreFetchedOnceWhileValidAndAgainWhenAboutToExpire() {
        val lasting = CountingProvider(validSeconds = 3600)
        val result = runBlocking { manager(lasting).uploadSources(listOf(source("a.png", "a"), source("b.png", "b")), 1) }
        assertEquals(2, result.successCount)
        assertEquals(1, lasting.fetches)

        // Within the 60 s safety window the cached credentials count as expired.
        val expiring = CountingProvider(validSeconds = 30)
        runBlocking { manager(expiring).uploadSources(listOf(source("c.png", "c"), source("d.png", "d")), 1) }
        assertEquals(2, expiring.fetches)
    }

    @Test
    fun refusedCredentialsFailTheItemNotTheBatch() {
        val blank = CountingProvider(validSeconds = 3600, token = "")
        val result = runBlocking { manager(blank).uploadSources(listOf(source("e.png", "e")), 2) }
        val item = result.items.single()
        assertFalse(item.success)
        assertTrue(item.errorMessage!!.contains("securityToken"))
        assertEquals(0, result.successCount)
    }

    @Test
    fun sameContentGivesTheSameKeyAndAnEmptyBatchFetchesNothing() {
        val provider = CountingProvider(validSeconds = 3600)
        val m = manager(provider)
        val first = runBlocking { m.uploadSources(listOf(source("f1.webp", "same")), 1) }.items.single()
        val second = runBlocking { m.uploadSources(listOf(source("f2.webp", "same")), 1) }.items.single()
        assertEquals(first.objectKey, second.objectKey)
        assertTrue(first.objectKey.startsWith("release/image/") && first.objectKey.endsWith(".webp"))

        val empty = CountingProvider(validSeconds = 3600)
        assertEquals(0, runBlocking { manager(empty).uploadSources(emptyList(), 3) }.items.size)
        assertEquals(0, empty.fetches)
    }

    @Test
    fun aRequestForThePrivateBucketLandsInThePrivateBucket() {
        val uploader = uploader()
        val file = File(app.cacheDir, "private.png").apply { writeText("private") }
        val result = runBlocking { UploadInternalCoroutine(uploader, OssUploadRequest("id/private.png", file.path, isPrivateBucket = true))() }
        assertTrue(result.success)
        val client = uploader.clientHolder!!.client
        assertTrue(client.doesObjectExist("pri", "id/private.png"))
        assertFalse(client.doesObjectExist("pub", "id/private.png"))
        // the same request made through the manager, as the app uploads
        val source = ImageUploadSource(sourceId = "p", filePath = file.path, displayName = "p.png", isPrivateBucket = true)
        val key = runBlocking { manager(CountingProvider(validSeconds = 3600)).uploadSources(listOf(source), 1) }.items.single().objectKey
        assertTrue(client.doesObjectExist("pri", key))
        assertFalse(client.doesObjectExist("pub", key))
    }

    @Test
    fun anUploadReportsItsProgressToTheRequestsCallback() {
        val file = File(app.cacheDir, "progress.png").apply { writeText("progress") }
        val seen = mutableListOf<Long>()
        val request = OssUploadRequest("id/progress.png", file.path, onProgress = { current, _ -> seen += current })
        assertTrue(runBlocking { UploadInternalCoroutine(uploader(), request)() }.success)
        assertEquals(listOf(0L, 8L), seen)
    }
}
