/*
 * Empty marker interface extending ApiSurfaceBase; using it requires ExperimentalOptIn opt-in.
 */
package app.annotations


@ExperimentalOptIn
interface InternalSurface : ApiSurfaceBase
