/*
 * Declares RenderHost with no members except a nested empty Placeholder class.
 */
package com.hk.bravavia.render

interface RenderHost {
    class Placeholder
}
