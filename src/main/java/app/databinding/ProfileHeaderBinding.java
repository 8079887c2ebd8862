package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.hk.dordarex.mine.vm.MineVm;
import com.cyberia.gartelin.R;

/**
 * Abstract binding for layout_profile_header, with a nickname, an avatar, three rows and five text
 * views.
 */
public abstract class ProfileHeaderBinding extends ViewDataBinding {

    // Views
    public final TextView nickname;
    public final ShapeableImageView avatar;
    public final LinearLayout rowOne;
    public final LinearLayout rowTwo;
    public final LinearLayout rowThree;
    public final TextView textOne;
    public final TextView textTwo;
    public final TextView textThree;
    public final TextView textFour;
    /**
     * The numbered rows and texts are assigned only by constructor position, so their names say
     * nothing about which view in the layout each one is.
     */
    public final TextView textFive;

    // Property
    public MineVm vm;

    // Constructor
    public ProfileHeaderBinding(DataBindingComponent bindingComponent, View view, TextView nicknameView, ShapeableImageView avatarView, LinearLayout rowOneView, LinearLayout rowTwoView, LinearLayout rowThreeView, TextView textOneView, TextView textTwoView, TextView textThreeView, TextView textFourView, TextView textFiveView) {
        // One observed local field is declared. A subclass's x must handle id 0.
        super(view, 1, bindingComponent);
        // Fields follow the constructor parameter order. Several parameters share a type, so a
        // swapped argument compiles but binds the wrong view.
        this.nickname = nicknameView;
        this.avatar = avatarView;
        this.rowOne = rowOneView;
        this.rowTwo = rowTwoView;
        this.rowThree = rowThreeView;
        this.textOne = textOneView;
        this.textTwo = textTwoView;
        this.textThree = textThreeView;
        this.textFour = textFourView;
        this.textFive = textFiveView;
    }

    /**
     * The vm field is stored here, but setting it and scheduling the rebind are left to the
     * implementation.
     */
    public abstract void setVm(MineVm vm);

    public static ProfileHeaderBinding bind(@b.o0_2 View view) {
        DataBinderMapperImpl dataBinderMapperImpl = androidx.databinding.m_2.a;
        // The view must be the root of layout_profile_header for the cast to this type to succeed.
        return (ProfileHeaderBinding) ViewDataBinding.bindInternal(view, R.layout.layout_profile_header, null);
    }

    @b.o0_2
    public static ProfileHeaderBinding inflate(@b.o0_2 LayoutInflater layoutInflater) {
        DataBinderMapperImpl dataBinderMapperImpl = androidx.databinding.m_2.a;
        return (ProfileHeaderBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.layout_profile_header, null, false, null);
    }

    @b.o0_2
    public static ProfileHeaderBinding inflate(@b.o0_2 LayoutInflater layoutInflater, @b.q0_2 ViewGroup viewGroup, boolean attach) {
        DataBinderMapperImpl dataBinderMapperImpl = androidx.databinding.m_2.a;
        return (ProfileHeaderBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.layout_profile_header, viewGroup, attach, null);
    }
}
