/*
 * Binds the trip-details layout's views to TripDetailsFragment's fields and connects three of them
 * to its click handlers. bind lets the base binder fill the inherited fields first. It then looks
 * up each view by id, casts it to the field's declared type and assigns it. findRequiredView and
 * castView fail with the quoted description if a view is missing or has the wrong type. unbind
 * runs the base unbind and then nulls every field set here, so the fragment keeps no view
 * references once its view is torn down.
 */
package com.calmerio.android.ui.tripsaver.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.swap.fragments.FragmentLoadingBase$$ViewBinder;

public class TripDetailsFragment$$ViewBinder<T extends com.calmerio.android.ui.tripsaver.fragments.TripDetailsFragment> extends FragmentLoadingBase$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The text passed to each lookup names the field, and the handler where one is wired. It only
    // appears in the error raised when the layout lacks that id.
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.tiltContainer, "field 'tiltContainer'");
    target.tiltContainer = finder.castView(view, R.id.tiltContainer, "field 'tiltContainer'");
    view = finder.findRequiredView(source, R.id.textViewHeader, "field 'textViewHeader'");
    target.textViewHeader = finder.castView(view, R.id.textViewHeader, "field 'textViewHeader'");
    view = finder.findRequiredView(source, R.id.whiteline, "field 'whiteline'");
    // The field is declared as a plain View, so the found view is assigned without a cast.
    target.whiteline = view;
    view = finder.findRequiredView(source, R.id.textViewHeaderLight, "field 'textViewHeaderLight'");
    target.textViewHeaderLight = finder.castView(view, R.id.textViewHeaderLight, "field 'textViewHeaderLight'");
    view = finder.findRequiredView(source, R.id.tiltContainerBellow, "field 'tiltContainerBellow'");
    target.tiltContainerBellow = finder.castView(view, R.id.tiltContainerBellow, "field 'tiltContainerBellow'");
    view = finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
    target.textViewMessage = finder.castView(view, R.id.textViewMessage, "field 'textViewMessage'");
    view = finder.findRequiredView(source, R.id.textViewGoingTo, "field 'textViewGoingTo'");
    target.textViewGoingTo = finder.castView(view, R.id.textViewGoingTo, "field 'textViewGoingTo'");
    view = finder.findRequiredView(source, R.id.textVieFor, "field 'textVieFor'");
    target.textVieFor = finder.castView(view, R.id.textVieFor, "field 'textVieFor'");
    // This id backs both the field textViewDatetextViewNightValue and the onTextViewNightValue
    // handler, so the description lists both.
    view = finder.findRequiredView(source, R.id.textViewNightValue, "field 'textViewDatetextViewNightValue' and method 'onTextViewNightValue'");
    target.textViewDatetextViewNightValue = finder.castView(view, R.id.textViewNightValue, "field 'textViewDatetextViewNightValue'");
    // The handler is wrapped in ButterKnife's debouncing listener, which ignores further clicks
    // until the previous one has been dispatched, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTextViewNightValue();
      }
    });
    view = finder.findRequiredView(source, R.id.textViewNight, "field 'textViewNight'");
    target.textViewNight = finder.castView(view, R.id.textViewNight, "field 'textViewNight'");
    view = finder.findRequiredView(source, R.id.textViewDate, "field 'textViewDate' and method 'onTextViewDate'");
    target.textViewDate = finder.castView(view, R.id.textViewDate, "field 'textViewDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTextViewDate();
      }
    });
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.buttonContinue, "field 'buttonContinue' and method 'onButtonContinue'");
    target.buttonContinue = finder.castView(view, R.id.buttonContinue, "field 'buttonContinue'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onButtonContinue();
      }
    });
  }

  /**
   * Clears the fields in the same order bind set them. The click listeners set in bind are not
   * removed here and stay attached to the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.content = null;
    target.tiltContainer = null;
    target.textViewHeader = null;
    target.whiteline = null;
    target.textViewHeaderLight = null;
    target.tiltContainerBellow = null;
    target.textViewMessage = null;
    target.textViewGoingTo = null;
    target.textVieFor = null;
    target.textViewDatetextViewNightValue = null;
    target.textViewNight = null;
    target.textViewDate = null;
    target.imageView = null;
    target.buttonContinue = null;
  }
}
