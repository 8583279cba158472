/*
 * Binds the V2 source-of-funds layout into SourceFundsFragmentV2's two carousels, its other-text
 * field, its call-to-action button and its loading view, and sends taps on that button to
 * onCTAClicked. A lookup fails at once, naming the quoted field, when an id is missing or a view
 * has the wrong type. unbind nulls the same five fields.
 */
package com.calmerio.android.ui.load.banktransfer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.carousel.Carousel;
import com.calmerio.android.ui.views.AppCompatButtonStandard;
import com.calmerio.android.ui.views.EditTextLight;
import com.calmerio.android.ui.views.LoadingView;

public class SourceFundsFragmentV2$$ViewBinder<T extends com.calmerio.android.ui.load.banktransfer.SourceFundsFragmentV2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The layout ids differ from the field names, for example sourceFundsMainOption fills
    // mainCarousel. The quoted strings name the fields for error messages.
    view = finder.findRequiredView(source, R.id.sourceFundsMainOption, "field 'mainCarousel'");
    target.mainCarousel = (Carousel) finder.castView(view, R.id.sourceFundsMainOption, "field 'mainCarousel'");
    view = finder.findRequiredView(source, R.id.sourceFundsSecondOption, "field 'secondCarousel'");
    target.secondCarousel = (Carousel) finder.castView(view, R.id.sourceFundsSecondOption, "field 'secondCarousel'");
    view = finder.findRequiredView(source, R.id.sourceFundsOtherText, "field 'otherText'");
    target.otherText = (EditTextLight) finder.castView(view, R.id.sourceFundsOtherText, "field 'otherText'");
    view = finder.findRequiredView(source, R.id.sourceFundsCTA, "field 'sourceCTA' and method 'onCTAClicked'");
    target.sourceCTA = (AppCompatButtonStandard) finder.castView(view, R.id.sourceFundsCTA, "field 'sourceCTA'");
    // Debounced so that rapid repeated taps on the button run onCTAClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCTAClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = (LoadingView) finder.castView(view, R.id.loadingView, "field 'loadingView'");
  }

  @Override public void unbind(T target) {
    target.mainCarousel = null;
    target.secondCarousel = null;
    target.otherText = null;
    target.sourceCTA = null;
    target.loadingView = null;
  }
}
