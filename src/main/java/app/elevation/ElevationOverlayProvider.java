package app.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;
import com.cyberia.gartelin.R;

/**
 * The {@link ElevationOverlayProvider} computes the effective surface color of an elevated
 * surface.
 *
 * <p>This is done by applying a translucent overlay onto the {@code colorSurface}. The opacity
 * of the overlay depends on the elevation.
 */
public class ElevationOverlayProvider {

    /**
     * Fixed alpha of the accent layer: 255 * 0.02 = 5.1, rounded to 5.
     */
    public static final int ACCENT_ALPHA = (int) Math.round(255 * 0.02);

    public final int elevationOverlayColor;
    public final int elevationOverlayAccentColor;
    public final int surfaceColor;
    public final float displayDensity;
    public final boolean elevationOverlayEnabled;

    /**
     * Construct a new {@link ElevationOverlayProvider} by using {@code elevationOverlayEnabled},
     * {@code elevationOverlayColor}, {@code elevationOverlayAccentColor} and {@code colorSurface}
     * attributes available from the context's theme and a reference to the screen's density.
     */
    public ElevationOverlayProvider(Context context) {
        this.elevationOverlayEnabled = MaterialAttributes.resolveBoolean(context,
                R.attr.elevationOverlayEnabled, false);
        this.elevationOverlayColor = MaterialColors.getColor(context,
                R.attr.elevationOverlayColor, 0);
        this.elevationOverlayAccentColor = MaterialColors.getColor(context,
                R.attr.elevationOverlayAccentColor, 0);
        this.surfaceColor = MaterialColors.getColor(context,
                R.attr.colorSurface, 0);
        this.displayDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Calculates the resulting color from layering a translucent overlay onto a given background
     * color. The opacity of the overlay is based on the {@code elevation} value the overlay is
     * applied to. The overlay is omitted if {@code elevationOverlayEnabled} is false or the
     * background color does not match the surface color.
     *
     * @param elevation Elevation value to compute overlay for.
     * @param backgroundColor Base background color onto which the overlay would be drawn.
     *
     * @return The color with a semi-transparent overlay of {@code elevationOverlayColor} applied.
     */
    public final int compositeOverlay(float elevation, int backgroundColor) {
        // The background's alpha is forced to 255 before comparing, so a translucent version of
        // the surface color still gets the overlay.
        if (!elevationOverlayEnabled || ColorUtils.setAlphaComponent(backgroundColor, 255) != surfaceColor) {
            // Elevation overlays are disabled or the provided color does not match surface color.
            return backgroundColor;
        }

        float overlayAlphaFraction = 0;

        // A zero density would divide by zero, and a non-positive elevation leaves the fraction at
        // 0, meaning no overlay.
        if (displayDensity > 0 && elevation > 0) {
            // Elevation is divided by density first. For example, 8 at density 2 gives 4, log1p(4)
            // ≈ 1.61, and (1.61 * 4.5 + 2) / 100 ≈ 0.092. The result never exceeds 1.
            overlayAlphaFraction = Math.min(((float) Math.log1p(elevation / displayDensity) * 4.5f + 2) / 100f, 1f);
        }

        // The caller's alpha is saved here and restored on the result, because the overlay is
        // computed on the opaque color.
        int backgroundAlpha = Color.alpha(backgroundColor);

        int compositeColor =
                MaterialColors.layer(
                        ColorUtils.setAlphaComponent(backgroundColor, 255),
                        elevationOverlayColor,
                        overlayAlphaFraction);

        // If there is an overlay accent color, use it as an additional layer at a fixed alpha.
        if (overlayAlphaFraction > 0 && elevationOverlayAccentColor != 0) {
            compositeColor =
                    ColorUtils.compositeColors(
                            ColorUtils.setAlphaComponent(elevationOverlayAccentColor, ACCENT_ALPHA), compositeColor);
        }

        return ColorUtils.setAlphaComponent(compositeColor, backgroundAlpha);
    }
}
