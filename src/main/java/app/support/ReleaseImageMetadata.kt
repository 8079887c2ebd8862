/*
 * Holds an image's size and shooting details (camera settings, time, coordinates, address and
 * region names), each defaulting to zero or an empty string so callers may omit any field.
 */
package app.support

data class ReleaseImageMetadata(
    val width: Int = 0,
    val height: Int = 0,
    val shootAddress: String = "",
    val shootXY: String = "",
    val cameraInfo: String = "",
    val focalLength: String = "",
    val aperture: String = "",
    val shutter: String = "",
    val iso: String = "",
    val shootTime: String = "",
    val address: String = "",
    val poiTitle: String = "",
    val province: String = "",
    val city: String = "",
    val county: String = ""
)
