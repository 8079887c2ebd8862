/*
 * Declares an empty class with no members or behaviour.
 */
package com.hk.dordarex.navigation.nav

class NavDefaults
