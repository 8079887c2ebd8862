/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.hk.bravavia.strategy

class EmptyStrategyMarker
