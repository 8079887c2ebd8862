// Stand-in for the Meicam video editing SDK (com.meicam.sdk), which no registry serves. The audio format of a timeline.
package com.meicam.sdk;

public class NvsAudioResolution {
    public int sampleRate;
    public int channelCount;
    public int sampleFormat;
}
