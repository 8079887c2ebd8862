/*
 * Supplies the shared-element container and current index, both nullable, and resets preview
 * state.
 */
package com.hk.dordarex.preview

interface PreviewContainerProvider {
    fun getSharedElementContainer(): PreviewSharedElementContainer?

    fun getCurrentIndex(): Int?

    fun resetPreview()
}
