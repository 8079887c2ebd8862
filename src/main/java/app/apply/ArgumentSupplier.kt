/*
 * Supplies a value read from the bottom sheet's fragment arguments each time it is invoked, with
 * argumentKind choosing which value.
 */
package app.apply

import app.functions.VoidCallback
import com.hk.dordarex.dialog.SingleWallpaperApplyBottomSheet
import com.hk.dordarex.model.WallpaperAlbumImage

class ArgumentSupplier(
    val sheet: SingleWallpaperApplyBottomSheet,
    val argumentKind: Int
) : VoidCallback {

    // Kind 0 supplies the "id" argument, any other kind the "image" argument.
    override fun invoke(): Any? {
        when (argumentKind) {
            0 -> {
                val arguments = sheet.arguments
                // Yields 0 when the sheet has no arguments bundle, and Bundle.getInt also returns
                // 0 for a missing key.
                return arguments?.getInt("id") ?: 0
            }
            else -> {
                val arguments = sheet.arguments
                val parcelable: WallpaperAlbumImage? = arguments?.getParcelable("image")
                // The !! makes a missing bundle or a missing "image" entry throw
                // NullPointerException instead of returning null.
                return parcelable!!
            }
        }
    }
}
