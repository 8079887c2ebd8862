/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.hk.dordarex.attribution

class AttributionMarkers {
}
