/*
 * Declares an empty class with no fields, constructor parameters or methods.
 */
package com.hk.dordarex.album.vm

class AlbumVmStub
