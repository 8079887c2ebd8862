/*
 * Each static factory hands the activity_splash layout to ViewDataBinding and casts what comes
 * back. The concrete subclass is chosen there. The constructor only stores the four views it is
 * given, in parameter order.
 */
package app.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyberia.gartelin.R;

/**
 * Abstract binding for activity_splash. It exposes the logo, title and subtitle views and the
 * full-screen background, and declares no variables.
 */
public abstract class SplashBinding extends ViewDataBinding {

    // Views
    public final ShapeableImageView logo;
    public final TextView title;
    public final TextView subtitle;
    /**
     * Typed as a plain View, so only View methods are available on it without a cast.
     */
    public final View splashBackground;

    // Constructor
    public SplashBinding(DataBindingComponent bindingComponent, View view, ShapeableImageView shapeableImageView, TextView titleView, TextView subtitleView, View splashBackground) {
        // Zero local observable fields, matching a layout with no variables.
        super(bindingComponent, view, 0);
        // The fields are filled by position: logo, title, subtitle, then background. Callers must
        // pass views in that order.
        this.logo = shapeableImageView;
        this.title = titleView;
        this.subtitle = subtitleView;
        this.splashBackground = splashBackground;
    }

    public static SplashBinding bind(@NonNull View view) {
        DataBinderMapperImpl dataBinderMapperImpl = androidx.databinding.DataBinderMapperHolder.mapper;
        // Binds an existing activity_splash view tree; the cast assumes the mapper returns this
        // type.
        return (SplashBinding) ViewDataBinding.bind(null, view, R.layout.activity_splash);
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater layoutInflater) {
        DataBinderMapperImpl dataBinderMapperImpl = androidx.databinding.DataBinderMapperHolder.mapper;
        // Inflates without a parent, so the root gets no container layout params and is not
        // attached.
        return (SplashBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_splash, null, false, null);
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attach) {
        DataBinderMapperImpl dataBinderMapperImpl = androidx.databinding.DataBinderMapperHolder.mapper;
        // The parent, when given, supplies layout params, and attach decides whether the root is
        // added.
        return (SplashBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_splash, viewGroup, attach, null);
    }
}
