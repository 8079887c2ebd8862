package unnamed;

/**
 * The adjustments of the single-image filter page, one slider each.
 */
public enum EditType {
    Brightness,
    Contrast,
    Saturation,
    Exposure,
    Hue
}
