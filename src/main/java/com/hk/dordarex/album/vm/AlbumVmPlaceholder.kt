/*
 * An empty class with no members or behavior.
 */
package com.hk.dordarex.album.vm

class AlbumVmPlaceholder
