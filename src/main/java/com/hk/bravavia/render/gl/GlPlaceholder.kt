/*
 * Declares an empty class with no members in this package.
 */
package com.hk.bravavia.render.gl

class GlPlaceholder
