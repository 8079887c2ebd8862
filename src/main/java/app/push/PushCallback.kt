package app.push

/**
 * Marks the holder of the device token that the push registration reports. It declares no members.
 */
interface PushCallback
