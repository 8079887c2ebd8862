/*
 * Shows or hides the loading progress view on the customer-service QR bottom sheet when invoked as
 * a Kotlin Function0. The mode chosen at construction picks the direction: 0 makes the view
 * visible, and any other value sets it GONE so it takes no layout space.
 */
package com.hk.dordarex.mine.widget;

import android.view.View;

import app.databinding.SheetCustomerServiceQrBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CustomerServiceQrVisibilityAction implements Function0<Unit> {
    public final int mode;
    public final CustomerServiceQrBottomSheet sheet;

    public CustomerServiceQrVisibilityAction(CustomerServiceQrBottomSheet customerServiceQrBottomSheet, int mode) {
        this.mode = mode;
        this.sheet = customerServiceQrBottomSheet;
    }

    @Override
    public final Unit invoke() {
        android.view.View view;
        switch (this.mode) {
            case 0:
                SheetCustomerServiceQrBinding sheetCustomerServiceQrBinding = (SheetCustomerServiceQrBinding) this.sheet.getBinding();
                // The binding is null when the sheet has no view yet, so the call then does
                // nothing and still returns Unit.
                if (sheetCustomerServiceQrBinding != null && (view = sheetCustomerServiceQrBinding.qrLoadingProgress) != null) {
                    view.setVisibility(View.VISIBLE);
                }
                return kotlin.Unit.INSTANCE;
            default:
                SheetCustomerServiceQrBinding sheetCustomerServiceQrBinding2 = (SheetCustomerServiceQrBinding) this.sheet.getBinding();
                if (sheetCustomerServiceQrBinding2 != null && (view = sheetCustomerServiceQrBinding2.qrLoadingProgress) != null) {
                    view.setVisibility(View.GONE);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
