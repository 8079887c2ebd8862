/*
 * Abstract binding for the activity_guide layout. It holds final references to nine views of the
 * guide screen: a ViewPager2, a scrim, three texts, two LinearLayout buttons, a skip text and a
 * DashIndicator. Two inflate factories build the layout through ViewDataBinding.inflateInternal
 * and cast the result, and bind attaches to a view already built from that layout. No variable
 * setter is declared, so callers only read the view fields after creation.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.hk.ui.widget.banner.DashIndicator;
import com.cyberia.gartelin.R;

public abstract class ActivityGuideBinding extends ViewDataBinding {

    public final LinearLayout brandChip;

    public final TextView skipButton;

    public final DashIndicator indicator;

    public final LinearLayout primaryButton;

    public final TextView introTitle;

    public final TextView introDesc;

    public final TextView primaryLabel;

    public final View scrim;

    public final ViewPager2 guidePager;

    public ActivityGuideBinding(
        DataBindingComponent component,
        View root,
        LinearLayout brandChip, TextView skipButton, DashIndicator indicator,
            LinearLayout primaryButton, TextView introTitle, TextView introDesc,
            TextView primaryLabel, View scrim, ViewPager2 guidePager) {
        // Passes 0 as the local field count, so this binding observes no observable fields or
        // flows. The view fields are assigned once after the super call and never change.
        super(component, root, 0);
        this.brandChip = brandChip;
        this.skipButton = skipButton;
        this.indicator = indicator;
        this.primaryButton = primaryButton;
        this.introTitle = introTitle;
        this.introDesc = introDesc;
        this.primaryLabel = primaryLabel;
        this.scrim = scrim;
        this.guidePager = guidePager;
    }

    @NonNull
    public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // Inflates with no parent and no attach, so the returned root has no layout params from a
        // parent and is not in any hierarchy yet.
        return (ActivityGuideBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_guide, null, false, null);
    }

    @NonNull
    public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // A non-null parent supplies layout params for the root, and attachToParent decides
        // whether the root is also added to it. The null last argument means no
        // DataBindingComponent is used.
        return (ActivityGuideBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_guide, parent, attachToParent,
                null);
    }

    public static ActivityGuideBinding bind(@NonNull View view) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // The view must be the root of a view inflated from activity_guide. No inflation happens
        // here.
        return (ActivityGuideBinding) ViewDataBinding.bind(null, view, R.layout.activity_guide);
    }
}
