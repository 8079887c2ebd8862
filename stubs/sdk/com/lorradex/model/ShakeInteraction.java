// Stand-in for the ByteDance/Pangle ad SDK: shake interaction settings.
package com.lorradex.model;

/** How strong a shake must be to count (acceleration in m/s², angle in degrees). */
public class ShakeInteraction {
    public float acceleration = 12f;
    public float angle = 30f;
}
