/*
 * Declares an empty class with no members.
 */
package com.hk.dordarex.mine.vm

class MineVmConstants
