/*
 * Scene callback whose success, cancel and failure handlers all do nothing.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.story

import unnamed.SceneHandler

class AdCallbackListener : SceneHandler.Callback {
    override fun onSuccess() {}
    override fun onCancel() {}
    override fun onFailure() {}
}
