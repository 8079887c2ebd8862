/*
 * Declares an empty class with no members or behaviour.
 */
package com.hk.dordarex.preview

class PreviewStub
