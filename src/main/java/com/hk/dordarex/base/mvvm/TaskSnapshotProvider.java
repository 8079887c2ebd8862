package com.hk.dordarex.base.mvvm;

import callback.VoidCallback;

public final class TaskSnapshotProvider implements VoidCallback {
    public final FeatureBaseVmFragment fragment;

    public TaskSnapshotProvider(FeatureBaseVmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Each call builds a new PageVisibilityTracker2 that wraps a reference to this fragment's
        // taskPageSnapshot() method.
        return new com.hk.dordarex.task.PageVisibilityTracker2(fragment::createPageTask);
    }
}
