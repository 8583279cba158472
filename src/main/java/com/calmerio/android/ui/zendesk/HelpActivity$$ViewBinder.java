/*
 * Connects HelpActivity's annotated view fields to the views of its layout and wires the FAQ
 * cancel button. bind looks up each required view in the source by id, casts it to the field's
 * type and stores it on the target. It then attaches a debouncing click listener that forwards to
 * onFAQsCancelButton. unbind sets the same nine view fields back to null. bind must run after the
 * target's layout is set, which HelpActivity does by calling ButterKnife.bind right after
 * setContentView.
 */
package com.calmerio.android.ui.zendesk;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

// Generated code from Butter Knife. Do not modify!
public class HelpActivity$$ViewBinder<T extends com.calmerio.android.ui.zendesk.HelpActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup pairs findRequiredView with castView. The description string names the field or
   * method so that a missing id or a wrong view type fails with a message that points at the
   * binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.layoutsectionbuilderfaqs, "field 'mFaqsLinearlayout'");
    target.mFaqsLinearlayout = finder.castView(view, R.id.layoutsectionbuilderfaqs, "field 'mFaqsLinearlayout'");
    view = finder.findRequiredView(source, R.id.relativeLayoutBodyFaqs, "field 'mFaqsRelativeLayout'");
    target.mFaqsRelativeLayout = finder.castView(view, R.id.relativeLayoutBodyFaqs, "field 'mFaqsRelativeLayout'");
    view = finder.findRequiredView(source, R.id.textViewFAQsTitle, "field 'mTextViewFAQsTitle'");
    target.mTextViewFAQsTitle = finder.castView(view, R.id.textViewFAQsTitle, "field 'mTextViewFAQsTitle'");
    view = finder.findRequiredView(source, R.id.textViewBodyFaqs, "field 'mTextViewFAQsBody'");
    target.mTextViewFAQsBody = finder.castView(view, R.id.textViewBodyFaqs, "field 'mTextViewFAQsBody'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loadingContainer, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.sliding_layout, "field 'mSlidingUpPanelLayout'");
    target.mSlidingUpPanelLayout = finder.castView(view, R.id.sliding_layout, "field 'mSlidingUpPanelLayout'");
    view = finder.findRequiredView(source, R.id.imageViewArrow, "field 'mImageViewArrow'");
    target.mImageViewArrow = finder.castView(view, R.id.imageViewArrow, "field 'mImageViewArrow'");
    // The cancel button has no field of its own. It is looked up only so that a click listener can
    // be attached, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.imageButtonCancel, "method 'onFAQsCancelButton'");
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a double
    // tap runs onFAQsCancelButton only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onFAQsCancelButton();
      }
    });
  }

  /**
   * The click listener set on the cancel button stays attached; only the stored field references
   * are dropped.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mViewPager = null;
    target.mFaqsLinearlayout = null;
    target.mFaqsRelativeLayout = null;
    target.mTextViewFAQsTitle = null;
    target.mTextViewFAQsBody = null;
    target.mLoadingView = null;
    target.mSlidingUpPanelLayout = null;
    target.mImageViewArrow = null;
  }
}
