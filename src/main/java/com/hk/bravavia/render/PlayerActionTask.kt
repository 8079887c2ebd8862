/*
 * Runs one playback step on a VideoRenderer as a no-argument function, handing items between steps
 * through the renderer's playlist field, which holds an item already prepared but not yet started.
 */
package com.hk.bravavia.render

import app.media.MediaData

class PlayerActionTask : () -> Unit {
    // 0: prepare the item, 1: start playback of the item

    val player: VideoRenderer
    val mode: Int

    val mediaItem: MediaData

    /**
     * The argument order selects the mode: player first gives mode 1, media item first gives mode
     * 0.
     */
    constructor(player: VideoRenderer, mediaItem: MediaData) {
        this.mode = 1
        this.player = player
        this.mediaItem = mediaItem
    }

    constructor(mediaItem: MediaData, player: VideoRenderer) {
        this.mode = 0
        this.mediaItem = mediaItem
        this.player = player
    }

    override fun invoke(): Unit {
        when (this.mode) {
            0 -> {
                val mediaItem = this.mediaItem
                mediaItem.toString()

                this.player.playlist = mediaItem
                VideoRenderer.preparePlayer(this.player.player, mediaItem)
            }

            else -> {
                val player = this.player.player
                System.currentTimeMillis()

                val mediaItem = this.mediaItem

                val mediaItem2 = this.player.playlist
                // Example: a mode 0 task for item A then a mode 1 task for A prepares A once and
                // leaves playlist null; a mode 1 task for B instead prepares B and leaves A
                // staged.
                if (mediaItem == mediaItem2) {
                    this.player.playlist = null
                } else {
                    VideoRenderer.preparePlayer(player, mediaItem)
                }
                System.currentTimeMillis()

                player.playWhenReady = true
            }
        }

        return Unit
    }
}
