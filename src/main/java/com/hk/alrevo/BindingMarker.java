package com.hk.alrevo;

import androidx.databinding.e_2;

/**
 * The e_2 annotation is all this class carries; the body stays empty.
 */
@e_2
public class BindingMarker {}
