/*
 * Holds either one ad slot or a primary and secondary slot pair.
 */
package app.ads3

sealed class AdSlotConfig {
    // 单独的槽位
    data class SingleSlot(val slot: AdSlot) : AdSlotConfig()
    // 主次槽位
    data class DualSlots(val primary: AdSlot, val secondary: AdSlot) : AdSlotConfig()
}
