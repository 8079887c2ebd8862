/*
 * Supplies a single-entry list holding one DeviceMetrics built from hard-coded display values,
 * created once on first access.
 */
package device

import android.util.DisplayMetrics

object FakeDeviceMetrics {

    val metricsList: List<DeviceMetrics> = run {
        val testMetrics = DisplayMetrics().apply {
            widthPixels = 1080
            heightPixels = 2092
            density = 2.625f
            densityDpi = 420
        }
        listOf(DeviceMetrics(testMetrics))
    }
}
