/*
 * Draws a text view's background as a GradientDrawable whose fill, stroke and text color depend on
 * whether the view is selected. The attribute constructor reads colors, stroke width and radii
 * from XML once and builds the background. Later changes to selection or to the public fields show
 * only after updateBackground runs again, as setShapeBgColor does for the unselected fill. Corners
 * use either one uniform radius or four per-corner radii.
 */
package com.gartelin.pictorial.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.gartelin.pictorial.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


public class CustomShapeTextView extends AppCompatTextView {
    /**
     * Always this; set in both constructors, and updateBackground reads selection and sets colors
     * through it.
     */
    public CustomShapeTextView view;
    /**
     * Every color attribute here defaults to -1 when missing; for the stroke colors that value
     * means no stroke is drawn.
     */
    public int selectedBgColor, unselectedBgColor;
    public int selectedStrokeColor, unselectedStrokeColor;
    public int strokeWidth;
    public int selectedTextColor,unselectedTextColor;
    public float cornerRadius;
    public float topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius;
    /**
     * Reads no attributes and builds no background, so every field stays at zero until
     * updateBackground is called.
     */
    public CustomShapeTextView(@NonNull Context context) {
        super(context, null);
        view = this;
    }

    public CustomShapeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        view = this;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GarteLin_CustomShapeTextView);
        selectedBgColor = a.getColor(R.styleable.GarteLin_CustomShapeTextView_cstv_g_bg_selected, -1);
        unselectedBgColor = a.getColor(R.styleable.GarteLin_CustomShapeTextView_cstv_a_bg_unselected, -1);
        selectedStrokeColor = a.getColor(R.styleable.GarteLin_CustomShapeTextView_cstv_i_stroke_selected, -1);
        unselectedStrokeColor = a.getColor(R.styleable.GarteLin_CustomShapeTextView_cstv_h_stroke_unselected, -1);
        strokeWidth = a.getDimensionPixelSize(R.styleable.GarteLin_CustomShapeTextView_cstv_j_stroke_width, -1);
        selectedTextColor = a.getColor(R.styleable.GarteLin_CustomShapeTextView_cstv_l_text_selected, getCurrentTextColor());
        unselectedTextColor = a.getColor(R.styleable.GarteLin_CustomShapeTextView_cstv_k_text_unselected, getCurrentTextColor());
        // -1 means the per-corner radii are used instead
        cornerRadius = a.getDimensionPixelSize(R.styleable.GarteLin_CustomShapeTextView_cstv_b_corner_radius, -1);
        topLeftRadius = a.getDimensionPixelSize(R.styleable.GarteLin_CustomShapeTextView_cstv_e_radius_top_left, 0);
        topRightRadius = a.getDimensionPixelSize(R.styleable.GarteLin_CustomShapeTextView_cstv_f_radius_top_right, 0);
        bottomRightRadius = a.getDimensionPixelSize(R.styleable.GarteLin_CustomShapeTextView_cstv_d_radius_bottom_right, 0);
        bottomLeftRadius = a.getDimensionPixelSize(R.styleable.GarteLin_CustomShapeTextView_cstv_c_radius_bottom_left, 0);
        a.recycle();

        updateBackground();
    }

    /**
     * Builds a new drawable on each call and picks the selected or unselected set from
     * isSelected() at the moment of the call.
     */
    public final void updateBackground() {
        GradientDrawable drawable = new GradientDrawable();
        if (view.isSelected()) {
            drawable.setColor(selectedBgColor);
            if (selectedStrokeColor != -1) {
                drawable.setStroke(strokeWidth, selectedStrokeColor);
            }
            view.setTextColor(selectedTextColor);
        }else {
            drawable.setColor(unselectedBgColor);
            if (unselectedStrokeColor != -1) {
                drawable.setStroke(strokeWidth, unselectedStrokeColor);
            }
            view.setTextColor(unselectedTextColor);
        }
        if (cornerRadius ==  -1f) {
            // GradientDrawable takes eight values, an x and y radius per corner in the order
            // top-left, top-right, bottom-right, bottom-left; with topLeftRadius 8 and the rest 0
            // the array is 8, 8 followed by six zeros.
            float[] radius = new float[]{
                    topLeftRadius, topLeftRadius,
                    topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius,
                    bottomLeftRadius, bottomLeftRadius
            };
            drawable.setCornerRadii(radius);
        }else {
            drawable.setCornerRadius(cornerRadius);
        }
        view.setBackgroundDrawable(drawable);
    }

    /**
     * Changes only the unselected fill; the selected fill keeps its XML value.
     */
    public void setShapeBgColor(int color) {
        this.unselectedBgColor = color;
        updateBackground();
    }
}
