package com.hk.dordarex.base.mvvm;

import callback.VoidCallback;

public final class TaskSnapshotProvider implements VoidCallback {
    public final FeatureBaseVmFragment fragment;

    public TaskSnapshotProvider(FeatureBaseVmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Each call builds a new FragmentPageVisibilityTracker that wraps a reference to this fragment's
        // taskPageSnapshot() method.
        return new com.hk.dordarex.task.FragmentPageVisibilityTracker(fragment::createPageTask);
    }
}
