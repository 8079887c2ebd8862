/*
 * Holds the cash and points product lists side by side.
 */
package app.vip

data class VipSubscribeProducts(
    val cashProducts: List<VipProduct>,
    val pointsProducts: ArrayList<VipProduct>,
)
