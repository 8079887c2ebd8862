/*
 * Empty marker interface with no members, for adaptive layout types.
 */
package com.hk.dordarex.navigation.adaptive

interface AdaptiveLayoutMarker
