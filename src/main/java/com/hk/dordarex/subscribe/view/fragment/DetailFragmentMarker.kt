/*
 * Declares an empty internal class with no members, state or behavior.
 */
package com.hk.dordarex.subscribe.view.fragment

internal class DetailFragmentMarker
