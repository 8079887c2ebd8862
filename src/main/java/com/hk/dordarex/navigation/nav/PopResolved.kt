/*
 * A pop command naming a NavEntry instead of a Fragment.
 */
package com.hk.dordarex.navigation.nav

data class PopResolved(val entry: NavEntry, val resultOk: Boolean) : NavCommand
