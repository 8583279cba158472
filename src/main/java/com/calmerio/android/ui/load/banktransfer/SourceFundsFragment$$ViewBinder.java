/*
 * Wires the views of SourceFundsFragment's layout into its fields and routes taps on the save
 * button to onSaveSourceFundButtonClick. bind must run after the layout is inflated, because every
 * lookup is made against the given source. unbind clears the same six fields so the fragment holds
 * no views once its view is destroyed.
 */
package com.calmerio.android.ui.load.banktransfer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.ErrorView;
import com.calmerio.android.ui.views.LabelledSpinner;
import com.calmerio.android.ui.views.LoadingView;

public class SourceFundsFragment$$ViewBinder<T extends com.calmerio.android.ui.load.banktransfer.SourceFundsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with an error naming the quoted field when the id is absent from
    // the layout. castView does the same when the view has the wrong type. A layout change
    // therefore shows up at bind time rather than as a null later on.
    view = finder.findRequiredView(source, R.id.errorView, "field 'errorView'");
    target.errorView = (ErrorView) finder.castView(view, R.id.errorView, "field 'errorView'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = (LoadingView) finder.castView(view, R.id.loadingView, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.sourceFundsInputContainer, "field 'sourceFundsInputContainer'");
    target.sourceFundsInputContainer = (ViewGroup) finder.castView(view, R.id.sourceFundsInputContainer, "field 'sourceFundsInputContainer'");
    view = finder.findRequiredView(source, R.id.SaveSourceFundButton, "field 'SaveSourceFundButton' and method 'onSaveSourceFundButtonClick'");
    target.SaveSourceFundButton = (Button) finder.castView(view, R.id.SaveSourceFundButton, "field 'SaveSourceFundButton'");
    // The debouncing listener drops repeated taps that arrive before the next frame, so a quick
    // double tap does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSaveSourceFundButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.SourceFundsMainSrcSpinner, "field 'SourceFundsMainSrcSpinner'");
    target.SourceFundsMainSrcSpinner = (LabelledSpinner) finder.castView(view, R.id.SourceFundsMainSrcSpinner, "field 'SourceFundsMainSrcSpinner'");
    view = finder.findRequiredView(source, R.id.SourceFundsFreqSpinner, "field 'SourceFundsFreqSpinner'");
    target.SourceFundsFreqSpinner = (LabelledSpinner) finder.castView(view, R.id.SourceFundsFreqSpinner, "field 'SourceFundsFreqSpinner'");
  }

  @Override public void unbind(T target) {
    // This is reached through ButterKnife.unbind in the fragment's onDestroyView. After it runs,
    // the fragment's server callbacks see loadingView as null and return early.
    target.errorView = null;
    target.loadingView = null;
    target.sourceFundsInputContainer = null;
    target.SaveSourceFundButton = null;
    target.SourceFundsMainSrcSpinner = null;
    target.SourceFundsFreqSpinner = null;
  }
}
