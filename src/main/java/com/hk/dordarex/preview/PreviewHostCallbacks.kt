/*
 * Bundles four lambdas a preview host calls for page selection, open requests, page readiness and
 * transition end.
 */
package com.hk.dordarex.preview

class PreviewHostCallbacks(
    val onPageSelected: (Int) -> Unit,
    val onOpenRequested: () -> Unit,
    val onPageReady: () -> Unit,
    val onTransitionEnd: () -> Unit,
)
