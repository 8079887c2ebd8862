/*
 * Display model for one mall pack: points cost, remaining stock with its preformatted text, and a
 * sold-out flag.
 */
package welfare.ui

data class WelfareMallProductUi(
    val packId: String,
    val title: String,
    val desc: String,
    val durationLabel: String,
    val pointsCost: Int,
    val stockLeft: Int,
    val stockText: String,
    val soldOut: Boolean,
)
