/*
 * Declares a class with no members or behavior.
 */
package com.hk.bravavia.data.provider

class WallpaperResourceOpsUtils
