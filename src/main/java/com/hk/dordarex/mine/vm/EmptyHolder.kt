/*
 * Defines a class with no members, state or behavior.
 */
package com.hk.dordarex.mine.vm

class EmptyHolder
