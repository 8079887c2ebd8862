/*
 * Wraps a GlWallpaperRenderer as a RenderHost, exposing it through the renderer property.
 */
package com.hk.bravavia.render.gl

import com.hk.bravavia.render.RenderHost

class RendererListenerImpl(val renderer: GlWallpaperRenderer) : RenderHost
