/*
 * Wraps a DisplayMetrics so that equality and hashing follow the wrapped metrics, while toString
 * adds fixed device labels.
 */
package device

import android.util.DisplayMetrics

class DeviceMetrics(val metrics: DisplayMetrics) {
    override fun equals(other: Any?)= (other is DeviceMetrics) && metrics == other.metrics

    override fun hashCode() = metrics.hashCode() - 564489730

    override fun toString() = "DeviceMetrics{ Manufacturer: google, model: pixel fold, Rear display metrics: $metrics }"
}
