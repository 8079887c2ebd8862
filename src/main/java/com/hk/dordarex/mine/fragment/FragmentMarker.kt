/*
 * Declares an empty class, FragmentMarker, with no members or behavior.
 */
package com.hk.dordarex.mine.fragment

class FragmentMarker
