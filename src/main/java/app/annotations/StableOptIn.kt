/*
 * Marker interface extending PublicApi; using it needs both ExperimentalOptIn and InternalOptIn
 * opt-ins.
 */
package app.annotations


@ExperimentalOptIn
@InternalOptIn
interface StableOptIn : PublicApi
