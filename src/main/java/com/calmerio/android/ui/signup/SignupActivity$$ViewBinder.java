/*
 * Fills the signup screen's view fields from a layout source and clears them again. bind looks up
 * each of the five views by resource id through the finder, which fails with the quoted field
 * description when a required view is missing, then casts it to the field's type. unbind sets the
 * same five fields back to null so the target stops holding views after teardown. bind must run
 * before any of these fields are read.
 */
package com.calmerio.android.ui.signup;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.LoadingView;
import com.calmerio.android.ui.views.NonSwipingViewPager;

public class SignupActivity$$ViewBinder<T extends SignupActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookup and cast are separate steps, so a failure in either names both the resource id and the
   * target field. The single local view variable is reused for all five lookups.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = (NonSwipingViewPager) finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = (View) finder.findRequiredView(source, R.id.fragment_container, "field 'container'");
    target.container = (FrameLayout) finder.castView(view, R.id.fragment_container, "field 'container'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingView'");
    target.loadingView = (LoadingView) finder.castView(view, R.id.loadingContainer, "field 'loadingView'");
    view = (View) finder.findRequiredView(source, R.id.loadingText, "field 'loadingText'");
    target.loadingText = (TextView) finder.castView(view, R.id.loadingText, "field 'loadingText'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.container = null;
    target.toolbar = null;
    target.loadingView = null;
    target.loadingText = null;
  }
}
