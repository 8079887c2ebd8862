package com.hk.alrevo;

import androidx.databinding.BindingBuildInfo;

/**
 * The BindingBuildInfo annotation is all this class carries; the body stays empty.
 */
@BindingBuildInfo
public class BindingMarker {}
