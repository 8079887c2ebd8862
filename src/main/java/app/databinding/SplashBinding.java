package app.databinding;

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
 * Abstract binding for activity_splash. It exposes the logo, title and subtitle views and declares
 * no variables.
 */
public abstract class SplashBinding extends ViewDataBinding {

    // Views
    public final ShapeableImageView logo;
    public final TextView title;
    public final TextView subtitle;

    // Constructor
    public SplashBinding(DataBindingComponent bindingComponent, View view, ShapeableImageView shapeableImageView, TextView titleView, TextView subtitleView) {
        // No observed fields, so nothing here triggers a rebind on its own.
        super(view, 0, bindingComponent);
        this.logo = shapeableImageView;
        this.title = titleView;
        this.subtitle = subtitleView;
    }

    public static SplashBinding bind(@b.o0_2 View view) {
        DataBinderMapperImpl dataBinderMapperImpl = androidx.databinding.m_2.a;
        // The view must be the root of activity_splash, or the cast to this type fails.
        return (SplashBinding) ViewDataBinding.bindInternal(view, R.layout.activity_splash, null);
    }

    @b.o0_2
    public static SplashBinding inflate(@b.o0_2 LayoutInflater layoutInflater) {
        DataBinderMapperImpl dataBinderMapperImpl = androidx.databinding.m_2.a;
        return (SplashBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_splash, null, false, null);
    }

    @b.o0_2
    public static SplashBinding inflate(@b.o0_2 LayoutInflater layoutInflater, @b.q0_2 ViewGroup viewGroup, boolean attach) {
        DataBinderMapperImpl dataBinderMapperImpl = androidx.databinding.m_2.a;
        // A null binding component is passed, and attach decides whether the root is added to
        // viewGroup.
        return (SplashBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_splash, viewGroup, attach, null);
    }
}
