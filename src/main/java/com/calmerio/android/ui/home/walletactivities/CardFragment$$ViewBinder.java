/*
 * Binds CardFragment's annotated view fields to views in an inflated layout and sends three button
 * clicks back to the fragment's handler methods. For each id, bind looks the view up through the
 * Finder, casts it to the field's declared type and stores it on the target. For the load, swap
 * and send buttons it also attaches a click listener that calls the matching onClickAction method.
 * unbind nulls the same ten fields so the fragment stops holding views once its view is torn down.
 */
package com.calmerio.android.ui.home.walletactivities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class CardFragment$$ViewBinder<T extends com.calmerio.android.ui.home.walletactivities.CardFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        View view;
        // findRequiredView fails with an error that names the quoted field when the id is absent
        // from source, so every id here must exist in the layout. castView then casts to the
        // field's type and uses the same text in its error.
        view = (View) finder.findRequiredView(source, R.id.textViewCurrencyName, "field 'textViewCurrencyName'");
        target.textViewCurrencyName = finder.castView(view, R.id.textViewCurrencyName, "field 'textViewCurrencyName'");
        view = (View) finder.findRequiredView(source, R.id.linearLayoutLoad, "field 'linearLayoutLoad'");
        target.linearLayoutLoad = finder.castView(view, R.id.linearLayoutLoad, "field 'linearLayoutLoad'");
        view = (View) finder.findRequiredView(source, R.id.floatingActionLoad, "field 'floatingActionLoad' and method 'onClickActionLoad'");
        target.floatingActionLoad = finder.castView(view, R.id.floatingActionLoad, "field 'floatingActionLoad'");
        // DebouncingOnClickListener drops rapid repeat taps before doClick runs, so a quick double
        // tap normally reaches onClickActionLoad only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickActionLoad();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.floatingActionSwap, "field 'floatingActionSwap' and method 'onClickActionSwap'");
        target.floatingActionSwap = finder.castView(view, R.id.floatingActionSwap, "field 'floatingActionSwap'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickActionSwap();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.floatingActionSend, "field 'floatingActionSend' and method 'onClickActionSend'");
        target.floatingActionSend = finder.castView(view, R.id.floatingActionSend, "field 'floatingActionSend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickActionSend();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.textViewSwap, "field 'textViewSwap'");
        target.textViewSwap = finder.castView(view, R.id.textViewSwap, "field 'textViewSwap'");
        view = (View) finder.findRequiredView(source, R.id.textViewLoad, "field 'textViewLoad'");
        target.textViewLoad = finder.castView(view, R.id.textViewLoad, "field 'textViewLoad'");
        view = (View) finder.findRequiredView(source, R.id.textViewSend, "field 'textViewSend'");
        target.textViewSend = finder.castView(view, R.id.textViewSend, "field 'textViewSend'");
        view = (View) finder.findRequiredView(source, R.id.textViewBalanceAmount, "field 'textViewBalanceAmount'");
        target.textViewBalanceAmount = finder.castView(view, R.id.textViewBalanceAmount, "field 'textViewBalanceAmount'");
        view = (View) finder.findRequiredView(source, R.id.imageViewHome, "field 'imageViewHome'");
        target.imageViewHome = finder.castView(view, R.id.imageViewHome, "field 'imageViewHome'");
    }

    @Override
    public void unbind(final T target) {
        target.textViewCurrencyName = null;
        target.linearLayoutLoad = null;
        target.floatingActionLoad = null;
        target.floatingActionSwap = null;
        target.floatingActionSend = null;
        target.textViewSwap = null;
        target.textViewLoad = null;
        target.textViewSend = null;
        target.textViewBalanceAmount = null;
        target.imageViewHome = null;
    }
}
