/*
 * Fills the eleven text views of the bank details block inside a BankDetailsViewHolder: the bank
 * name, then a label and a value for the name, SWIFT, IBAN, account number and sort code. The
 * source is the view handed to the holder's constructor, so every id is looked up inside that
 * subtree only. No click handlers are bound here, and unbind only clears the fields.
 */
package com.calmerio.android.ui.load.banktransfer;

import android.view.View;

import butterknife.ButterKnife;

import com.calmerio.android.R;

public class LoadBacsActivity$BankDetailsViewHolder$$ViewBinder<T extends LoadBacsActivity.BankDetailsViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * In LoadBacsActivity the source is the bankDetails view. Each id below must exist under it,
     * or the required lookup fails while the holder is being built.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // The bank name has no label field. The activity always sets its text instead of toggling
        // it through showRow.
        view = finder.findRequiredView(source, R.id.bankDetailsBankName, "field 'bankDetailsBankName'");
        target.bankDetailsBankName = finder.castView(view, R.id.bankDetailsBankName, "field 'bankDetailsBankName'");
        // From here the fields come in label and value pairs. showRow hides or shows each pair
        // together, so an empty value also removes its label.
        view = finder.findRequiredView(source, R.id.bankDetailsNamelbl, "field 'bankDetailsNamelbl'");
        target.bankDetailsNamelbl = finder.castView(view, R.id.bankDetailsNamelbl, "field 'bankDetailsNamelbl'");
        view = finder.findRequiredView(source, R.id.bankDetailsName, "field 'bankDetailsName'");
        target.bankDetailsName = finder.castView(view, R.id.bankDetailsName, "field 'bankDetailsName'");
        view = finder.findRequiredView(source, R.id.bankDetailsSwiftlbl, "field 'bankDetailsSwiftlbl'");
        target.bankDetailsSwiftlbl = finder.castView(view, R.id.bankDetailsSwiftlbl, "field 'bankDetailsSwiftlbl'");
        view = finder.findRequiredView(source, R.id.bankDetailsSwift, "field 'bankDetailsSwift'");
        target.bankDetailsSwift = finder.castView(view, R.id.bankDetailsSwift, "field 'bankDetailsSwift'");
        view = finder.findRequiredView(source, R.id.bankDetailsIBanlbl, "field 'bankDetailsIBanlbl'");
        target.bankDetailsIBanlbl = finder.castView(view, R.id.bankDetailsIBanlbl, "field 'bankDetailsIBanlbl'");
        view = finder.findRequiredView(source, R.id.bankDetailsIBan, "field 'bankDetailsIBan'");
        target.bankDetailsIBan = finder.castView(view, R.id.bankDetailsIBan, "field 'bankDetailsIBan'");
        view = finder.findRequiredView(source, R.id.bankDetailsAccountNumberlbl, "field 'bankDetailsAccountNumberlbl'");
        target.bankDetailsAccountNumberlbl = finder.castView(view, R.id.bankDetailsAccountNumberlbl, "field 'bankDetailsAccountNumberlbl'");
        view = finder.findRequiredView(source, R.id.bankDetailsAccountNumber, "field 'bankDetailsAccountNumber'");
        target.bankDetailsAccountNumber = finder.castView(view, R.id.bankDetailsAccountNumber, "field 'bankDetailsAccountNumber'");
        view = finder.findRequiredView(source, R.id.bankDetailsSortCodelbl, "field 'bankDetailsSortCodelbl'");
        target.bankDetailsSortCodelbl = finder.castView(view, R.id.bankDetailsSortCodelbl, "field 'bankDetailsSortCodelbl'");
        view = finder.findRequiredView(source, R.id.bankDetailsSortCode, "field 'bankDetailsSortCode'");
        target.bankDetailsSortCode = finder.castView(view, R.id.bankDetailsSortCode, "field 'bankDetailsSortCode'");
    }

    /**
     * Nulls all eleven fields bound above. No listeners were set, so there is nothing else to
     * detach.
     */
    @Override public void unbind(T target) {
        target.bankDetailsBankName = null;
        target.bankDetailsNamelbl = null;
        target.bankDetailsName = null;
        target.bankDetailsSwiftlbl = null;
        target.bankDetailsSwift = null;
        target.bankDetailsIBanlbl = null;
        target.bankDetailsIBan = null;
        target.bankDetailsAccountNumberlbl = null;
        target.bankDetailsAccountNumber = null;
        target.bankDetailsSortCodelbl = null;
        target.bankDetailsSortCode = null;
    }
}
