package com.hk.ui.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import app.binding2.ViewBindingInflater
import app.prefs.ActionHandler
import com.hk.dordarex.mine.vm.LambdaDispatcher

/**
 * A bottom sheet whose content is the view binding named by the subclass's type argument
 * (`class X : BindingBottomSheetDialogFragment<XBinding>()`). [binding] is null outside
 * onCreateView..onDestroyView.
 */
abstract class BindingBottomSheetDialogFragment<VB : ViewBinding> : BaseBottomSheetDialogFragment() {

    var binding: VB? = null
        private set

    override fun createContent(inflater: LayoutInflater, container: ViewGroup): View {
        // Walks up to the BindingBottomSheetDialogFragment<...> superclass; a type argument that is
        // no view binding, or none, fails with the message of the matching branch.
        @Suppress("UNCHECKED_CAST")
        val bindingClass = ViewBindingInflater.findGenericTypeArgument(
            javaClass,
            ViewBinding::class.java,
            LambdaDispatcher(20),
            ActionHandler(5),
            { type, argument -> "${(type as Class<*>).simpleName} 的 Binding 泛型 ${(argument as Class<*>).simpleName} 不是 ViewBinding" },
            ActionHandler(6),
        ) as Class<VB>
        val inflated = ViewBindingInflater.justInflate(bindingClass, inflater, container)
        binding = inflated
        // A data binding follows its view model's state flows only with a lifecycle owner.
        (inflated as? ViewDataBinding)?.lifecycleOwner = viewLifecycleOwner
        return inflated.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
