/*
 * Root marker interface with no members; using it requires ExperimentalOptIn opt-in.
 */
package app.annotations


@ExperimentalOptIn
interface PublicApi
