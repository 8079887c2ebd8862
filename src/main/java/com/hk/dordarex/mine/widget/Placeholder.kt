/*
 * Declares an empty class with no members or behaviour.
 */
package com.hk.dordarex.mine.widget

class Placeholder
