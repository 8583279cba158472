/*
 * Fills the fields of the bank-details view holder from views found inside source, so the holder
 * can show a bank's transfer details. Each detail has a row container stored as a plain View and a
 * value TextView. Name, SWIFT, IBAN, account number and sort code also have a label TextView,
 * while bank name, branch and the unique reference do not. bind stores all 21 fields and sets no
 * click listeners. unbind nulls the same 21 fields, so the holder keeps no views once it is
 * unbound.
 */
package com.calmerio.android.ui.load.banktransfer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calmerio.android.R;

public class LoadBacsActivityV2$BankDetailsViewHolder$$ViewBinder<T extends LoadBacsActivityV2.BankDetailsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Row containers are typed as View, so no castView call is needed. Any widget type with this
    // id satisfies the field.
    view = (View) finder.findRequiredView(source, R.id.bankTransferBank, "field 'bankTransferBank'");
    target.bankTransferBank = view;
    // castView throws with the quoted description if the view found for this id is not a TextView.
    // A layout change to another widget type therefore fails during bind.
    view = (View) finder.findRequiredView(source, R.id.bankDetailsBankName, "field 'bankDetailsBankName'");
    target.bankDetailsBankName = (TextView) finder.castView(view, R.id.bankDetailsBankName, "field 'bankDetailsBankName'");
    view = (View) finder.findRequiredView(source, R.id.bankTransferBranch, "field 'bankTransferBranch'");
    target.bankTransferBranch = view;
    view = (View) finder.findRequiredView(source, R.id.bankDetailsBankBranch, "field 'bankDetailsBankBranch'");
    target.bankDetailsBankBranch = (TextView) finder.castView(view, R.id.bankDetailsBankBranch, "field 'bankDetailsBankBranch'");
    view = (View) finder.findRequiredView(source, R.id.bankTransferName, "field 'bankTransferName'");
    target.bankTransferName = view;
    // Name is the first detail bound as a triple: row container, then label, then value. SWIFT,
    // IBAN, account number and sort code follow the same pattern below.
    view = (View) finder.findRequiredView(source, R.id.bankDetailsNamelbl, "field 'bankDetailsNamelbl'");
    target.bankDetailsNamelbl = (TextView) finder.castView(view, R.id.bankDetailsNamelbl, "field 'bankDetailsNamelbl'");
    view = (View) finder.findRequiredView(source, R.id.bankDetailsName, "field 'bankDetailsName'");
    target.bankDetailsName = (TextView) finder.castView(view, R.id.bankDetailsName, "field 'bankDetailsName'");
    view = (View) finder.findRequiredView(source, R.id.bankTransferSwift, "field 'bankTransferSwift'");
    target.bankTransferSwift = view;
    view = (View) finder.findRequiredView(source, R.id.bankDetailsSwiftlbl, "field 'bankDetailsSwiftlbl'");
    target.bankDetailsSwiftlbl = (TextView) finder.castView(view, R.id.bankDetailsSwiftlbl, "field 'bankDetailsSwiftlbl'");
    view = (View) finder.findRequiredView(source, R.id.bankDetailsSwift, "field 'bankDetailsSwift'");
    target.bankDetailsSwift = (TextView) finder.castView(view, R.id.bankDetailsSwift, "field 'bankDetailsSwift'");
    view = (View) finder.findRequiredView(source, R.id.bankTransferIban, "field 'bankTransferIban'");
    target.bankTransferIban = view;
    view = (View) finder.findRequiredView(source, R.id.bankDetailsIBanlbl, "field 'bankDetailsIBanlbl'");
    target.bankDetailsIBanlbl = (TextView) finder.castView(view, R.id.bankDetailsIBanlbl, "field 'bankDetailsIBanlbl'");
    view = (View) finder.findRequiredView(source, R.id.bankDetailsIBan, "field 'bankDetailsIBan'");
    target.bankDetailsIBan = (TextView) finder.castView(view, R.id.bankDetailsIBan, "field 'bankDetailsIBan'");
    view = (View) finder.findRequiredView(source, R.id.bankTransferAccNo, "field 'bankTransferAccNo'");
    target.bankTransferAccNo = view;
    view = (View) finder.findRequiredView(source, R.id.bankDetailsAccountNumberlbl, "field 'bankDetailsAccountNumberlbl'");
    target.bankDetailsAccountNumberlbl = (TextView) finder.castView(view, R.id.bankDetailsAccountNumberlbl, "field 'bankDetailsAccountNumberlbl'");
    view = (View) finder.findRequiredView(source, R.id.bankDetailsAccountNumber, "field 'bankDetailsAccountNumber'");
    target.bankDetailsAccountNumber = (TextView) finder.castView(view, R.id.bankDetailsAccountNumber, "field 'bankDetailsAccountNumber'");
    // The resource id uniqueRefCode fills the field uniqueRefCodeLayout. The description string
    // carries the field name, so a failure message refers to the field, not the id.
    view = (View) finder.findRequiredView(source, R.id.uniqueRefCode, "field 'uniqueRefCodeLayout'");
    target.uniqueRefCodeLayout = view;
    view = (View) finder.findRequiredView(source, R.id.uniqueRefCodeText, "field 'uniqueRefCodeText'");
    target.uniqueRefCodeText = (TextView) finder.castView(view, R.id.uniqueRefCodeText, "field 'uniqueRefCodeText'");
    // Sort code is bound last, although unbind clears it in the same position. Order only matters
    // in that the first missing or mistyped id stops the whole bind.
    view = (View) finder.findRequiredView(source, R.id.bankTransferSortcode, "field 'bankTransferSortcode'");
    target.bankTransferSortcode = view;
    view = (View) finder.findRequiredView(source, R.id.bankDetailsSortCodelbl, "field 'bankDetailsSortCodelbl'");
    target.bankDetailsSortCodelbl = (TextView) finder.castView(view, R.id.bankDetailsSortCodelbl, "field 'bankDetailsSortCodelbl'");
    view = (View) finder.findRequiredView(source, R.id.bankDetailsSortCode, "field 'bankDetailsSortCode'");
    target.bankDetailsSortCode = (TextView) finder.castView(view, R.id.bankDetailsSortCode, "field 'bankDetailsSortCode'");
  }

  /**
   * Clears every field that bind assigned, leaving no view references in the holder.
   */
  @Override public void unbind(T target) {
    target.bankTransferBank = null;
    target.bankDetailsBankName = null;
    target.bankTransferBranch = null;
    target.bankDetailsBankBranch = null;
    target.bankTransferName = null;
    target.bankDetailsNamelbl = null;
    target.bankDetailsName = null;
    target.bankTransferSwift = null;
    target.bankDetailsSwiftlbl = null;
    target.bankDetailsSwift = null;
    target.bankTransferIban = null;
    target.bankDetailsIBanlbl = null;
    target.bankDetailsIBan = null;
    target.bankTransferAccNo = null;
    target.bankDetailsAccountNumberlbl = null;
    target.bankDetailsAccountNumber = null;
    target.uniqueRefCodeLayout = null;
    target.uniqueRefCodeText = null;
    target.bankTransferSortcode = null;
    target.bankDetailsSortCodelbl = null;
    target.bankDetailsSortCode = null;
  }
}
