/*
 * Callback used with two view model types, where the mode decides the cast. Mode 0 treats the view
 * model as PhoneVerifyVm and resets its code button. Any other mode treats it as ChangePasswordVm
 * and updates its state: it keeps the masked phone and submit flag, sets the second field to true
 * and puts in the fetch-again text. A view model of the wrong type for its mode fails the cast.
 */
package com.hk.dordarex.mine.vm;

import com.hk.dordarex.base.mvvm.NavigationViewModel;
import com.hk.quademex.utils.UtilsKt;

import kotlin.Unit;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.jvm.functions.Function0;

public final class MineVmAction implements Function0<Unit> {
    public final int mode;
    public final NavigationViewModel viewModel;

    public MineVmAction(NavigationViewModel viewModel, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        int mode = this.mode;
        NavigationViewModel viewModel = this.viewModel;
        switch (mode) {
            case 0:
                ((PhoneVerifyVm) viewModel).resetCodeButton();
                return Unit.INSTANCE;
            default:
                {
                    MutableStateFlow<ChangePasswordUiState> uiState = ((ChangePasswordVm) viewModel).getUiState();
                    // This holds the snapshot that each retry reads, so the copy is always built
                    // from the exact value being compared.
                    ChangePasswordUiState value;
                    // Retry until the state update is applied atomically
                    while (!uiState.compareAndSet(value = uiState.getValue(),
                            value.copy(value.getMaskedPhone(), true,
                            UtilsKt.getFormattedString(com.cyberia.gartelin.R.string.cw_verify_code_fetch_again),
                            value.getSubmitEnabled()))) {}
                    return Unit.INSTANCE;
                }
        }
    }
}
