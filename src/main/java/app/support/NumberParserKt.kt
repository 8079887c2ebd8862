/*
 * Parses plain numbers or a/b fractions: "3/4" gives 0.75, while "1/0", "1/2/3" and non-numeric
 * parts give null, since runCatching absorbs parse exceptions.
 */
@file:JvmName("NumberParserKt")

package app.support

fun String.parseSlashOrNumber(): Double? = runCatching {
    if (contains("/")) {
        split("/").takeIf { it.size == 2 }
            ?.let {
                val numerator = it[0].toDouble()
                val denominator = it[1].toDouble()
                if (denominator != 0.0) numerator / denominator else null
            }
    } else {
        this.toDoubleOrNull()
    }
}.getOrNull()
