/*
 * Empty marker interface extending PublicApi; using it requires ExperimentalOptIn opt-in.
 */
package app.annotations


@ExperimentalOptIn
interface ApiSurfaceBase : PublicApi
