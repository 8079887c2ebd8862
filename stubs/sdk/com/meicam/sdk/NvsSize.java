// Stand-in for the Meicam video editing SDK (com.meicam.sdk), which no registry serves. A width and a height.
package com.meicam.sdk;

public class NvsSize {
    public int width;
    public int height;

    public NvsSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
