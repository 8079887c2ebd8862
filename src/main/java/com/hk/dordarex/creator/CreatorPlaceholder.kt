/*
 * Declares an empty creator placeholder type with no state or behavior.
 */
package com.hk.dordarex.creator

class CreatorPlaceholder
