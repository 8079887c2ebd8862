/*
 * Declares an empty RenderConfig class that holds no state or behavior.
 */
package com.hk.bravavia.render

class RenderConfig
