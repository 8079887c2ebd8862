// Stand-in for the Aliyun short video SDK (com.aliyun.svideo / qupai / crop / editor), which no registry serves: one video clip of a project: its file and the part used (milliseconds).
package com.aliyun.svideo.sdk.external.struct.common;

public class AliyunVideoClip {
    private String source;
    private long startTime;
    private long endTime;
    private AliyunDisplayMode displayMode = AliyunDisplayMode.DEFAULT;

    public String getSource() {
        return source;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public AliyunDisplayMode getDisplayMode() {
        return displayMode;
    }

    public static class Builder {
        private final AliyunVideoClip clip = new AliyunVideoClip();

        public Builder source(String source) {
            clip.source = source;
            return this;
        }

        public Builder startTime(long startTime) {
            clip.startTime = startTime;
            return this;
        }

        public Builder endTime(long endTime) {
            clip.endTime = endTime;
            return this;
        }

        public Builder displayMode(AliyunDisplayMode displayMode) {
            clip.displayMode = displayMode;
            return this;
        }

        public AliyunVideoClip build() {
            return clip;
        }
    }
}
