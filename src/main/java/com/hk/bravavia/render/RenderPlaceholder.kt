/*
 * Declares an empty class with no properties, methods or state.
 */
package com.hk.bravavia.render

class RenderPlaceholder
