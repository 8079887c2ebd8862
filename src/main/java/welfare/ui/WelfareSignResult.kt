/*
 * Result of one sign-in: points added, the points figure and the streak count.
 */
package welfare.ui

data class WelfareSignResult(
    val addPoints: Int,
    val points: Int,
    val streak: Int,
)
