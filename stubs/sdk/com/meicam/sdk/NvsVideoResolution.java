// Stand-in for the Meicam video editing SDK (com.meicam.sdk), which no registry serves. The video size and pixel aspect ratio of a timeline.
package com.meicam.sdk;

public class NvsVideoResolution {
    public int imageWidth;
    public int imageHeight;
    public NvsRational imagePAR;
    public int bitDepth;
}
