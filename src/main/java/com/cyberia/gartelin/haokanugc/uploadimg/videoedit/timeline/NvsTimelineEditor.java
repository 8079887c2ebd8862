package com.cyberia.gartelin.haokanugc.uploadimg.videoedit.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;

import java.util.ArrayList;

/**
 * The trimming strip of the video editors: the timeline's thumbnail strip with one time span laid
 * over it (the part of the timeline that is kept). Positions follow pixelPerMicrosecond.
 */
public class NvsTimelineEditor extends FrameLayout {

    private final NvsMultiThumbnailSequenceView mSequenceView;
    private double mPixelPerMicrosecond = 1.0 / 10000;
    private int mSequenceLeftPadding;
    private int mSequenceRightPadding;
    private int mTimeSpanLeftPadding;
    private long mDuration;
    private String mTimeSpanType = "NvsTimelineTimeSpanExt";
    private NvsTimelineTimeSpanExt mTimeSpan;

    public NvsTimelineEditor(Context context) {
        this(context, null);
    }

    public NvsTimelineEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSequenceView = new NvsMultiThumbnailSequenceView(context);
        addView(mSequenceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public NvsMultiThumbnailSequenceView getMultiThumbnailSequenceView() {
        return mSequenceView;
    }

    public void setPixelPerMicrosecond(double pixelPerMicrosecond) {
        mPixelPerMicrosecond = pixelPerMicrosecond;
        mSequenceView.setPixelPerMicrosecond(pixelPerMicrosecond);
    }

    public void setSequencLeftPadding(int padding) {
        mSequenceLeftPadding = padding;
        mSequenceView.setStartPadding(padding);
    }

    public void setSequencRightPadding(int padding) {
        mSequenceRightPadding = padding;
        mSequenceView.setEndPadding(padding);
    }

    public void setTimeSpanLeftPadding(int padding) {
        mTimeSpanLeftPadding = padding;
    }

    /** Lays out the clips' thumbnails for a timeline of duration microseconds. */
    public void initSequenceView(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> descs, long duration) {
        mDuration = duration;
        mSequenceView.setThumbnailSequenceDescArray(descs);
    }

    public void initTimelineEditor(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> descs, long duration) {
        initSequenceView(descs, duration);
    }

    /** The class of span addTimeSpan places (only NvsTimelineTimeSpanExt is written). */
    public void setTimeSpanType(String type) {
        mTimeSpanType = type;
    }

    /**
     * Places the span over inPoint..outPoint (microseconds), replacing the one before. The span starts
     * at the strip's present scroll, so it lies over the strip's thumbnails of those times.
     */
    public NvsTimelineTimeSpanExt addTimeSpan(long inPoint, long outPoint, int originLeft, int originRight, int scrollX) {
        if (mTimeSpan != null) {
            removeView(mTimeSpan);
        }
        mTimeSpan = new NvsTimelineTimeSpanExt(getContext());
        mTimeSpan.init(mPixelPerMicrosecond, mSequenceLeftPadding + mTimeSpanLeftPadding, mDuration, inPoint, outPoint,
                mSequenceView.getScrollX());
        addView(mTimeSpan, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return mTimeSpan;
    }

    public NvsTimelineTimeSpanExt addTimeSpanExt(long inPoint, long outPoint, int originLeft, int originRight, int scrollX) {
        return addTimeSpan(inPoint, outPoint, originLeft, originRight, scrollX);
    }
}
