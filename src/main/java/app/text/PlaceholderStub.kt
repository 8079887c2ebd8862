/*
 * Declares an empty class with no members.
 */
package app.text

class PlaceholderStub()
