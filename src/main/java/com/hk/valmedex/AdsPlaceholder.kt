/*
 * Empty class with no members or behavior of its own.
 */
package com.hk.valmedex

class AdsPlaceholder
