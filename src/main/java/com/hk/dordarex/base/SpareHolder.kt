/*
 * Declares an empty class with no members, state or behavior.
 */
package com.hk.dordarex.base

class SpareHolder
