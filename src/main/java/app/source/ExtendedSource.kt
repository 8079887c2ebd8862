/*
 * Declares two ResourceSource subtypes, ExtendedSource and a nested NestedSource, and neither adds
 * any members.
 */
package app.source

interface ExtendedSource : ResourceSource {

    interface NestedSource : ResourceSource

}
