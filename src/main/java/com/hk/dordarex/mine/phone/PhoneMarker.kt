/*
 * Declares an empty internal class with no members or behavior.
 */
package com.hk.dordarex.mine.phone

internal class PhoneMarker
