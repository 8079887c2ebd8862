package metadata

/**
 * Reads an EXIF number written as a rational ("28/10") or as a plain number ("2.8"). Returns null
 * when the text is neither, or when a rational has a zero denominator.
 */
fun parseSlashOrNumber(value: String): Double? {
    val text = value.trim()
    val slash = text.indexOf('/')
    if (slash < 0) return text.toDoubleOrNull()
    val numerator = text.substring(0, slash).trim().toDoubleOrNull() ?: return null
    val denominator = text.substring(slash + 1).trim().toDoubleOrNull() ?: return null
    if (denominator == 0.0) return null
    return numerator / denominator
}
