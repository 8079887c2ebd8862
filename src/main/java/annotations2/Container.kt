/*
 * Generic interface that declares only a nested, memberless Empty class.
 */
package annotations2

interface Container<T> {
    class Empty
}
