/*
 * Binds a welfare page header: a clickable header layout and two text views filled from the view
 * model's state flow. Dirty bit 1 marks a change in the flow registered in slot 0, bit 2 a new
 * view model and bit 4 a full refresh. executeBindings snapshots and clears them, rereads the flow
 * on any of the three, and wires the header click only on a full refresh. A header tap sends a
 * login-required effect to the view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;

import callback.ClickListener;
import com.hk.ralnevan.ApmClickTrail;
import com.hk.dordarex.BR;
import com.hk.dordarex.base.mvvm.FeatureUiEffect;
import com.hk.dordarex.welfare.vm.WelfareAction;
import com.hk.dordarex.welfare.vm.WelfareUiState;
import com.hk.dordarex.welfare.vm.WelfareViewModel;
import com.hk.quademex.mvvm.BaseViewModel;
import com.hk.quademex.utils.ClickDebounceUtils;
import com.cyberia.gartelin.R;

import kotlinx.coroutines.flow.StateFlow;

public class WelfareDetailBinding extends WelfarePageHeaderBinding implements ClickListener.ClickHandler {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Puts viewLine into slot 4 of the five-slot array; it is passed to the base class but
        // never updated here.
        sViewsWithIds.put(R.id.viewLine, 4);
    }
    public final ClickListener mClickCallback;
    public long dirtyFlags = -1L;

    public WelfareDetailBinding(DataBindingComponent base, View view) {
        this(base, view, ViewDataBinding.mapBindings(base, view, 5, null, sViewsWithIds));
    }

    private WelfareDetailBinding(DataBindingComponent base, View view, Object[] bindings) {
        super(base, view, (LinearLayout) bindings[2], (TextView) bindings[1], (TextView) bindings[3], (View) bindings[4]);
        this.headerLayout.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(view);
        // Single click callback, wired to the header layout.
        this.mClickCallback = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void setVm(WelfareViewModel welfareViewModel) {
        this.vm = welfareViewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.vm);
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId) {
        // Does nothing when no view model is set; otherwise wraps the view model in a
        // WelfareAction and sends it inside a LoginRequiredEffect.
        WelfareViewModel baseViewModel = this.vm;
        if (baseViewModel != null) {
            WelfareAction action = new WelfareAction(2, baseViewModel);
            baseViewModel.sendEffect(new FeatureUiEffect.LoginRequiredEffect(action, true));
        }
    }

    @Override
    public final void executeBindings() {
        StateFlow uiState;
        String subtitle;
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        WelfareViewModel welfareViewModel = this.vm;
        String title = null;
        // On a flow change, a new view model or a full refresh, the current flow is registered
        // again in slot 0 so later emissions reach onFieldChange; with no view model or no state
        // value, both texts become null.
        if ((7 & flags) != 0) {
            if (welfareViewModel != null) {
                uiState = welfareViewModel.getState();
            } else {
                uiState = null;
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, uiState);
            WelfareUiState welfareUiState = uiState != null ? (WelfareUiState) uiState.getValue() : null;
            if (welfareUiState != null) {
                title = welfareUiState.getPageTitle();
                subtitle = welfareUiState.getPointsText();
            } else {
                subtitle = null;
            }
        } else {
            subtitle = null;
        }
        if ((4 & flags) != 0) {
            // The header click is wired only on a full refresh, which invalidateAll sets at
            // construction; a new view model needs no rewiring because onClick reads this.vm at
            // tap time.
            ClickDebounceUtils.hookSetOnClickListener(this.headerLayout, ApmClickTrail.wrap(this.mClickCallback));
        }
        if ((flags & 7) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces the initial -1 with only the full-refresh bit.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            StateFlow uiState = (StateFlow) object;
            // Only whole-object changes from slot 0 mark bit 1; other field ids and slots return
            // false.
            if (fieldId != BR._all) {
                return false;
            }
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // vm is the only variable; any other id returns false.
        if (BR.vm == variableId) {
            setVm((WelfareViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
