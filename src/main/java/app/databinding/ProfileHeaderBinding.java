/*
 * Abstract binding for the profile header layout. It exposes the avatar, user name, id,
 * guest-login text, three count labels and three clickable rows, plus a vm property of type
 * MineVm. The base constructor reserves one local observable field for a subclass. The static
 * factories delegate to ViewDataBinding with layout_profile_header and cast the result.
 */
package app.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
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

public abstract class ProfileHeaderBinding extends ViewDataBinding {

    // Views
    public final TextView userNameView;
    public final ShapeableImageView avatarView;
    public final LinearLayout carouselItem;
    public final LinearLayout homeItem;
    public final LinearLayout subscriptionsItem;
    public final TextView carouselCountView;
    public final TextView imageCountView;
    public final TextView subscribeCountView;
    public final TextView userIdView;
    public final TextView guestLoginView;

    // Property
    public MineVm vm;

    // Constructor
    public ProfileHeaderBinding(DataBindingComponent bindingComponent, View view, TextView nicknameView, ShapeableImageView avatarView, LinearLayout rowOneView, LinearLayout rowTwoView, LinearLayout rowThreeView, TextView textOneView, TextView textTwoView, TextView textThreeView, TextView textFourView, TextView textFiveView) {
        // One local observable field is reserved, so a subclass handles field id 0 in
        // onFieldChange.
        super(bindingComponent, view, 1);
        // Parameter names do not match the fields. Argument order decides the mapping: rows one to
        // three become the carousel, home and subscriptions items. Texts one to five become the
        // carousel count, image count, subscribe count, user id and guest login. Changing the
        // parameter order silently swaps views.
        this.userNameView = nicknameView;
        this.avatarView = avatarView;
        this.carouselItem = rowOneView;
        this.homeItem = rowTwoView;
        this.subscriptionsItem = rowThreeView;
        this.carouselCountView = textOneView;
        this.imageCountView = textTwoView;
        this.subscribeCountView = textThreeView;
        this.userIdView = textFourView;
        this.guestLoginView = textFiveView;
    }

    /**
     * Abstract, so code holding this base type can set the view model; a concrete subclass
     * supplies the body.
     */
    public abstract void setVm(MineVm vm);

    public static ProfileHeaderBinding bind(@NonNull View view) {
        DataBinderMapperImpl dataBinderMapperImpl = androidx.databinding.DataBinderMapperHolder.mapper;
        // Binds an existing layout_profile_header tree; the cast assumes the mapper returns this
        // type for that layout.
        return (ProfileHeaderBinding) ViewDataBinding.bind(null, view, R.layout.layout_profile_header);
    }

    @NonNull
    public static ProfileHeaderBinding inflate(@NonNull LayoutInflater layoutInflater) {
        DataBinderMapperImpl dataBinderMapperImpl = androidx.databinding.DataBinderMapperHolder.mapper;
        // Inflates with no parent and no attachment.
        return (ProfileHeaderBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.layout_profile_header, null, false, null);
    }

    @NonNull
    public static ProfileHeaderBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attach) {
        DataBinderMapperImpl dataBinderMapperImpl = androidx.databinding.DataBinderMapperHolder.mapper;
        // viewGroup, when non-null, provides layout params, and attach decides whether the root is
        // added to it.
        return (ProfileHeaderBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.layout_profile_header, viewGroup, attach, null);
    }
}
