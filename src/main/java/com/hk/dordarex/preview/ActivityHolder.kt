/*
 * Wraps one AppCompatActivity so it can be passed around as a value.
 */
package com.hk.dordarex.preview

import androidx.appcompat.app.AppCompatActivity

class ActivityHolder(val activity: AppCompatActivity)
