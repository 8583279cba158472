/*
 * Connects KycCreateLoginFragment's fields to the views inside its inflated layout. bind looks up
 * each required id in the source view, casts it to the field type and stores it, and unbind nulls
 * the same five fields. The floating action button's debounced click listener calls onCreateLogin,
 * so rapid repeated taps produce a single call.
 */
package com.calmerio.android.ui.signup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class KycCreateLoginFragment$$ViewBinder<T extends KycCreateLoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails binding with a message naming both this field and the method.
    view = finder.findRequiredView(source, R.id.floatingActionButton, "field 'floatingActionButton' and method 'onCreateLogin'");
    target.floatingActionButton = finder.castView(view, R.id.floatingActionButton, "field 'floatingActionButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCreateLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.textViewLogin, "field 'textViewLogin'");
    target.textViewLogin = finder.castView(view, R.id.textViewLogin, "field 'textViewLogin'");
    view = finder.findRequiredView(source, R.id.textView1, "field 'textView1'");
    target.textView1 = finder.castView(view, R.id.textView1, "field 'textView1'");
    view = finder.findRequiredView(source, R.id.textView2, "field 'textView2'");
    target.textView2 = finder.castView(view, R.id.textView2, "field 'textView2'");
    view = finder.findRequiredView(source, R.id.textViewPassword, "field 'textViewPassword'");
    target.textViewPassword = finder.castView(view, R.id.textViewPassword, "field 'textViewPassword'");
  }

  /**
   * Must mirror bind, because a field bound above and not cleared here keeps its view after the
   * fragment's view is destroyed.
   */
  @Override public void unbind(T target) {
    target.floatingActionButton = null;
    target.textViewLogin = null;
    target.textView1 = null;
    target.textView2 = null;
    target.textViewPassword = null;
  }
}
