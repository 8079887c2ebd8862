/*
 * Process-wide holder for the timeline's video resolution, created lazily on the first instance()
 * call. The resolution stays null until code assigns the public field.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.videoedit.timeline;

import com.meicam.sdk.NvsVideoResolution;

public class TimelineData {

    public static TimelineData m_timelineData;
    public NvsVideoResolution m_videoResolution;

    public static TimelineData instance() {
        if (m_timelineData == null)
            m_timelineData = new TimelineData();
        return m_timelineData;
    }

    public NvsVideoResolution getVideoResolution() {
        return m_videoResolution;
    }

}
