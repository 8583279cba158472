/*
 * Wires LoadAmountFragment to its layout through ButterKnife. bind looks up each required view by
 * id in source, casts it where the field needs a specific type, and stores it in the fragment's
 * package-visible fields. It also attaches debounced click listeners that call onActionButton,
 * onSelectedCard and onAddNewButton. unbind clears the same seven fields, and LoadAmountFragment
 * calls it through ButterKnife.unbind in onDestroyView.
 */
package com.calmerio.android.ui.load.stripe.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.AmountEditTextSemiBold;
import com.calmerio.android.ui.views.BottomButton;

public class LoadAmountFragment$$ViewBinder<T extends LoadAmountFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails when the id is absent from the layout; the description string
        // names the field and method for that error message.
        view = (View) finder.findRequiredView(source, R.id.actionButton, "field 'actionButton' and method 'onActionButton'");
        target.actionButton = (BottomButton) finder.castView(view, R.id.actionButton, "field 'actionButton'");
        // DebouncingOnClickListener collapses rapid repeated taps, so one burst of taps triggers a
        // single onActionButton call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onActionButton();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.amountEdit, "field 'loadAmountView'");
        target.loadAmountView = (AmountEditTextSemiBold) finder.castView(view, R.id.amountEdit, "field 'loadAmountView'");

        view = (View) finder.findRequiredView(source, R.id.cardContainer, "field 'cardContainer' and method 'onSelectedCard'");
        // cardContainer and addNewButton are declared as plain View, so no cast is needed before
        // assigning them.
        target.cardContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onSelectedCard();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.cardIcon, "field 'cardIcon'");
        target.cardIcon = (ImageView) finder.castView(view, R.id.cardIcon, "field 'cardIcon'");

        view = (View) finder.findRequiredView(source, R.id.webview, "field 'webview'");
        target.webview = (WebView) finder.castView(view, R.id.webview, "field 'webview'");

        view = (View) finder.findRequiredView(source, R.id.textViewCardPan, "field 'textViewCardPan'");
        target.textViewCardPan = (TextView) finder.castView(view, R.id.textViewCardPan, "field 'textViewCardPan'");

        view = (View) finder.findRequiredView(source, R.id.addNewButton, "field 'addNewButton' and method 'onAddNewButton'");
        target.addNewButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onAddNewButton();
            }
        });
    }

    /**
     * Nulling the fields drops the fragment's references to the destroyed view hierarchy; the
     * click listeners stay attached to the views themselves.
     */
    @Override
    public void unbind(final T target) {

        target.actionButton = null;
        target.loadAmountView = null;
        target.cardContainer = null;
        target.cardIcon = null;
        target.webview = null;
        target.textViewCardPan = null;
        target.addNewButton = null;
    }
}
