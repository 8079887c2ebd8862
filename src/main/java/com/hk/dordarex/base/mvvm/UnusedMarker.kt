/*
 * Declares UnusedMarker, an empty class with no members or supertypes.
 */
package com.hk.dordarex.base.mvvm

class UnusedMarker
