/*
 * Wires an ArticlesFragment's list, title, body and body container to its fields, and its close
 * button to onCancel, by looking each view up by id in the given source through ButterKnife's
 * Finder. bind must run before the fragment touches those fields, and unbind nulls them again.
 */
package com.calmerio.android.ui.zendesk.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class ArticlesFragment$$ViewBinder<T extends com.calmerio.android.ui.zendesk.fragments.ArticlesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted field description if the id is absent, and castView then
    // casts the view to the type of the field it is assigned to.
    view = finder.findRequiredView(source, R.id.layoutsectionbuilder, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.layoutsectionbuilder, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.textViewBody, "field 'mTextViewBody'");
    target.mTextViewBody = finder.castView(view, R.id.textViewBody, "field 'mTextViewBody'");
    view = finder.findRequiredView(source, R.id.textViewTitle, "field 'mTextViewTitle'");
    target.mTextViewTitle = finder.castView(view, R.id.textViewTitle, "field 'mTextViewTitle'");
    view = finder.findRequiredView(source, R.id.relativeLayoutBody, "field 'mBodyContainer'");
    target.mBodyContainer = finder.castView(view, R.id.relativeLayoutBody, "field 'mBodyContainer'");
    view = finder.findRequiredView(source, R.id.imageButton, "method 'onCancel'");
    // The debouncing listener drops rapid repeat clicks, so a burst of taps calls onCancel once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onCancel();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the four view fields are cleared here; the click listener stays on the button view.
    target.mListView = null;
    target.mTextViewBody = null;
    target.mTextViewTitle = null;
    target.mBodyContainer = null;
  }
}
