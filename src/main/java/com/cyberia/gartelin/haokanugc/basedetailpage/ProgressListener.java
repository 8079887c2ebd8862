/*
 * Callback reporting transfer progress: current amount, total, and completion.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;

public interface ProgressListener {
    void progress(long now, long total, boolean done);
}
