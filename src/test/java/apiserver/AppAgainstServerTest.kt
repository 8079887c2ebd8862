package apiserver

import com.hk.dordarex.api.WallpaperApi
import kotlinx.coroutines.runBlocking
import network.api.ServerResponseException
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app started with the setting talks to the server through its own Retrofit stack. */
@RunWith(RobolectricTestRunner::class)
class AppAgainstServerTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            SharedServer.get()
        }
    }

    @Test
    fun unknownAlbumIdComesBackAsTheAppsError() {
        // Signed by SignRequestInterceptor, unwrapped by GsonConverterFactory.
        val details = runBlocking { WallpaperApi.getAlbumDetails(101) }
        assertEquals("Blue hour", details.albumName)
        try {
            runBlocking { WallpaperApi.getAlbumDetails(999) }
            fail("an unknown album id is refused")
        } catch (e: ServerResponseException) {
            assertEquals(ApiError.UNKNOWN_ID, e.code)
            assertEquals("album not found: 999", e.message)
        }
    }
}
