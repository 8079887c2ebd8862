/*
 * Declares an empty marker interface; using it requires ExperimentalOptIn opt-in.
 */
package app.annotations


@ExperimentalOptIn
interface ApiSurface
