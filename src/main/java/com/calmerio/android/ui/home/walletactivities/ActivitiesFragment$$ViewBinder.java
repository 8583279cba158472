/*
 * Connects ActivitiesFragment to its inflated layout. bind looks up each id in source, casts the
 * view to the field's type, stores it, and then attaches the click and touch handlers. unbind
 * later nulls the same ten fields. findRequiredView throws when an id is missing, with the quoted
 * field or method text in its message, so every id here must exist in the layout passed to bind.
 * The fragment runs this through ButterKnife.bind in onCreateView and ButterKnife.unbind in
 * onDestroyView.
 */
package com.calmerio.android.ui.home.walletactivities;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class ActivitiesFragment$$ViewBinder<T extends com.calmerio.android.ui.home.walletactivities.ActivitiesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycle, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycle, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.listEmptyText, "field 'mListEmptyText'");
    target.mListEmptyText = finder.castView(view, R.id.listEmptyText, "field 'mListEmptyText'");
    view = finder.findRequiredView(source, R.id.imageViewLoading, "field 'mLoadImageView'");
    target.mLoadImageView = finder.castView(view, R.id.imageViewLoading, "field 'mLoadImageView'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.dotIndicator, "field 'mPageDotsIndicator'");
    target.mPageDotsIndicator = finder.castView(view, R.id.dotIndicator, "field 'mPageDotsIndicator'");
    view = finder.findRequiredView(source, R.id.main_appbar, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.main_appbar, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.main_collapsing, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.main_collapsing, "field 'mCollapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.main_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.main_toolbar, "field 'mToolbar'");
    // The field is declared as a plain View, so the found view is stored as it is, with no
    // castView type check.
    view = finder.findRequiredView(source, R.id.layoutMiniCard, "field 'mLayoutMiniCard'");
    target.mLayoutMiniCard = view;
    view = finder.findRequiredView(source, R.id.buttonBar, "field 'mButtonBar'");
    target.mButtonBar = finder.castView(view, R.id.buttonBar, "field 'mButtonBar'");
    // The sort/export bar gets two listeners. The touch handler returns whatever onTouchFilter
    // returns, and returning true from onTouch makes the framework skip the view's own
    // onTouchEvent, which is where click listeners are dispatched from.
    view = finder.findRequiredView(source, R.id.activityBarSortExport, "method 'onClickFilter' and method 'onTouchFilter'");
    // ButterKnife's debouncing listener ignores a second click that arrives before it re-enables
    // itself, so a rapid double tap reaches onClickFilter only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickFilter();
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchFilter(p0, p1);
      }
    });
    // The add-wallet image and its label call the same fragment method, each through its own
    // debounced listener.
    view = finder.findRequiredView(source, R.id.imageViewAddWallet, "method 'onAddWallet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddWallet();
      }
    });
    view = finder.findRequiredView(source, R.id.textViewAddWallet, "method 'onAddWallet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddWallet();
      }
    });
  }

  /**
   * Clears only the view fields; the listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mListEmptyText = null;
    target.mLoadImageView = null;
    target.mViewPager = null;
    target.mPageDotsIndicator = null;
    target.mAppBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mToolbar = null;
    target.mLayoutMiniCard = null;
    target.mButtonBar = null;
  }
}
