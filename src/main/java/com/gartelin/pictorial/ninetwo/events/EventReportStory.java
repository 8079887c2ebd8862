package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after a story was reported: its group id, its position in the story list and its video.
 */
public class EventReportStory {
    public String groupId;
    public int position;
    public String videoUrl;

    public EventReportStory(String groupId, int position, String videoUrl) {
        this.groupId = groupId;
        this.position = position;
        this.videoUrl = videoUrl;
    }
}
