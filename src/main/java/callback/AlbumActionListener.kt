package callback

import android.content.Intent

/**
 * A page of the album that takes back the result of an activity it started (the preview).
 */
interface AlbumActionListener {
    fun handleActivityResult(requestCode: Int, data: Intent?)
}
