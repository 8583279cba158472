/*
 * Wires LoadBacsActivity's fields and click handlers to views in its content view. Nine fields are
 * filled, and three views get click listeners: the spinner, the done button and the copy button.
 * unbind clears the fields only. The listeners stay on the views, and they call the activity's
 * handler methods directly.
 */
package com.calmerio.android.ui.load.banktransfer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class LoadBacsActivity$$ViewBinder<T extends LoadBacsActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * There is no super call, because this binder implements ViewBinder directly instead of
     * extending another binder.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.addBacsContainer, "field 'addBacsContainer'");
        target.addBacsContainer = finder.castView(view, R.id.addBacsContainer, "field 'addBacsContainer'");
        view = finder.findRequiredView(source, R.id.addBacsErrorContainer, "field 'addBacsErrorContainer'");
        target.addBacsErrorContainer = finder.castView(view, R.id.addBacsErrorContainer, "field 'addBacsErrorContainer'");
        view = finder.findRequiredView(source, R.id.addFundsUnquieRef, "field 'addFundsUnquieRef'");
        target.addFundsUnquieRef = finder.castView(view, R.id.addFundsUnquieRef, "field 'addFundsUnquieRef'");
        view = finder.findRequiredView(source, R.id.textViewDontforget, "field 'textViewDontforget'");
        target.textViewDontforget = finder.castView(view, R.id.textViewDontforget, "field 'textViewDontforget'");
        view = finder.findRequiredView(source, R.id.labelFundDetails, "field 'labelFundDetails'");
        target.labelFundDetails = finder.castView(view, R.id.labelFundDetails, "field 'labelFundDetails'");
        view = finder.findRequiredView(source, R.id.spinner, "field 'spinner' and method 'onAccountSpinner'");
        // The spinner field is declared as a plain View, so it is assigned without castView.
        target.spinner = view;
        // ButterKnife's debouncing listener drops a second tap that arrives before the first has
        // been handled, so one quick double tap opens the account screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onAccountSpinner();
            }
        });
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
        // The field name differs from the id: the textViewBankTransfer view fills
        // textViewTransferDetails, and the description names the field so errors point at the
        // right member.
        view = finder.findRequiredView(source, R.id.textViewBankTransfer, "field 'textViewTransferDetails'");
        target.textViewTransferDetails = finder.castView(view, R.id.textViewBankTransfer, "field 'textViewTransferDetails'");
        // Only a method is bound to the done button, with no field, so unbind has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.buttonDone, "method 'onButtonDone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onButtonDone();
            }
        });
        view = finder.findRequiredView(source, R.id.addBacsCopyToClipButton, "method 'copyUniqueRefToClipboard'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.copyUniqueRefToClipboard();
            }
        });
    }

    /**
     * Nulls the nine fields set in bind. The click listeners stay attached to their views until
     * those views are released.
     */
    @Override public void unbind(T target) {
        target.addBacsContainer = null;
        target.addBacsErrorContainer = null;
        target.addFundsUnquieRef = null;
        target.textViewDontforget = null;
        target.labelFundDetails = null;
        target.spinner = null;
        target.toolbar = null;
        target.loadingView = null;
        target.textViewTransferDetails = null;
    }
}
