/*
 * Empty marker class with no members or behaviour.
 */
package com.hk.dordarex.album

class AlbumPlaceholder
