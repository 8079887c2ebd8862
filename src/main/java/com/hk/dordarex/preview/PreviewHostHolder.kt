/*
 * Marker interface with no members, so implementing it adds no behavior.
 */
package com.hk.dordarex.preview

interface PreviewHostHolder
