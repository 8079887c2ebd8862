/*
 * Does one-time setup after the next layout of the view it is attached to, once a reply session
 * has started. It removes itself first, so later layouts do not repeat the work. It then updates
 * the bottom bar padding, aligns the started comment with the reply input and focuses the input.
 */
package com.hk.dordarex.subscribe.view.fragment

import android.view.View
import com.hk.quademex.mvvm.UiEffect
import app.databinding.FragmentWallpaperDetailBinding
import app.replyinput.ReplyInputEvent

class OneShotLayoutListener(
    private val fragment: WallpaperDetailFragment,
    private val source: UiEffect,
    private val binding: FragmentWallpaperDetailBinding
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        v.removeOnLayoutChangeListener(this)
        fragment.updateBottomBarPadding()
        // The source must be a ReplyInputSessionStarted event, and any other effect throws
        // ClassCastException here.
        fragment.alignCommentToReplyInput((source as ReplyInputEvent.ReplyInputSessionStarted).comment)
        binding.inputView.requestInputFocus()
    }
}
