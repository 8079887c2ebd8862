/*
 * Declares an empty class with no members or behavior.
 */
package com.hk.dordarex.vip

class VipStub
