/*
 * Binds the loading overlay and its text view into a FragmentLoadingBase by id, and clears both
 * fields on unbind so later code can test for null.
 */
package com.calmerio.android.ui.swap.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.LoadingView;

public class FragmentLoadingBase$$ViewBinder<T extends FragmentLoadingBase> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingContainer, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.loadingText, "field 'loadingText'");
    target.loadingText = finder.castView(view, R.id.loadingText, "field 'loadingText'");
  }

  @Override
  public void unbind(T target) {
    target.loadingView = null;
    target.loadingText = null;
  }
}
