package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hk.dordarex.mine.vm.PhoneVerifyVm;
import com.cyberia.gartelin.R;

/**
 * Base binding for fragment_bind_phone: the secondary toolbar include, the dial code, the phone and
 * verify code inputs, the send-code text and the submit button.
 */
public abstract class BindPhoneBinding extends ViewDataBinding {
    @NonNull
    public final SecondaryToolbarBinding toolbar;

    @NonNull
    public final TextView tvDialCode;

    @NonNull
    public final EditText phoneInput;

    @NonNull
    public final EditText codeInput;

    @NonNull
    public final TextView tvSendCode;

    @NonNull
    public final AppCompatButton btnSubmit;

    public PhoneVerifyVm vm;

    public BindPhoneBinding(DataBindingComponent bindingComponent, View root,
            SecondaryToolbarBinding toolbar, TextView tvDialCode, EditText phoneInput,
            EditText codeInput, TextView tvSendCode, AppCompatButton btnSubmit) {
        // Local fields: 0 the toolbar include, 1 the view model's ui state flow.
        super(bindingComponent, root, 2);
        this.toolbar = toolbar;
        this.tvDialCode = tvDialCode;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
        this.tvSendCode = tvSendCode;
        this.btnSubmit = btnSubmit;
    }

    public abstract void setVm(@Nullable PhoneVerifyVm vm);

    @NonNull
    public static BindPhoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        return (BindPhoneBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bind_phone, root, attachToRoot, null);
    }

    @NonNull
    public static BindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        return (BindPhoneBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bind_phone, null, false, null);
    }

    public static BindPhoneBinding bind(@NonNull View view) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        return (BindPhoneBinding) ViewDataBinding.bind(null, view, R.layout.fragment_bind_phone);
    }
}
