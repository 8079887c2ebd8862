package app.core

import android.app.Application
import apiserver.SharedServer
import androidx.test.core.app.ApplicationProvider
import com.hk.dordarex.base.UploaderHolder
import com.hk.valdetor.ImageUploadSource
import java.io.File
import java.net.URL
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Image upload as the app sets it up at start (HkApplication: ImageUploadManager with the STS
 * credential provider that asks the API server): the photo goes through the OSS stand-in and lands
 * on the API server stand-in under its md5-based object key.
 */
@RunWith(RobolectricTestRunner::class)
class ImageUploadTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            SharedServer.get()
        }
    }

    @Test
    fun aPhotoIsUploadedWithServerIssuedStsCredentials() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val bytes = ByteArray(2048) { (it * 31 % 251).toByte() }
        val file = File(app.cacheDir, "photo.JPEG").apply { writeBytes(bytes) }
        val md5 = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

        val uploader = UploaderHolder.uploader!!
        val progress = mutableListOf<Int>()
        val result = runBlocking {
            uploader.uploadSources(
                listOf(ImageUploadSource(sourceId = "photo", filePath = file.path, displayName = file.name)),
                3,
            ) { progress.add(it.completed) }
        }

        val item = result.items.single()
        assertTrue(item.errorMessage, item.success)
        assertEquals("release/image/$md5.jpg", item.objectKey)
        assertEquals(listOf(1), progress)
        val stored = URL(System.getProperty("gartelin.api.url") + "/oss/" + item.objectKey).readBytes()
        assertArrayEquals(bytes, stored)
    }
}
