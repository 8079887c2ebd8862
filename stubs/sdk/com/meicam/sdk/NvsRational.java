// Stand-in for the Meicam video editing SDK (com.meicam.sdk), which no registry serves. A ratio (frame rate, pixel aspect ratio).
package com.meicam.sdk;

public class NvsRational {
    public int num;
    public int den;

    public NvsRational(int num, int den) {
        this.num = num;
        this.den = den;
    }
}
