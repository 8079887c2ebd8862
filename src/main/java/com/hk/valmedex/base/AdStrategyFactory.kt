/*
 * Creates an AdStrategy for a given ad context; may return null.
 */
package com.hk.valmedex.base

interface AdStrategyFactory {

    fun createStrategy(ad: AdContext): AdStrategy?
}
