/*
 * Empty class with no members, body or behavior.
 */
package com.hk.dordarex.subscribe.vm

class EmptyDetailStub
