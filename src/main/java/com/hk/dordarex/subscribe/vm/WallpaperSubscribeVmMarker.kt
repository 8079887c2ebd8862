/*
 * Declares an empty class that holds no state or members.
 */
package com.hk.dordarex.subscribe.vm

class WallpaperSubscribeVmMarker
