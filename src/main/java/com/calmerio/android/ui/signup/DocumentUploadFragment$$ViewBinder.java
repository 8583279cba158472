/*
 * Connects a DocumentUploadFragment's view fields to its inflated layout and hooks the submit
 * button to onSubmit, using ButterKnife's Finder to look up each view by id. bind must run before
 * the fragment reads those fields, and unbind nulls them so the fragment keeps no references to
 * views that are gone.
 */
package com.calmerio.android.ui.signup;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class DocumentUploadFragment$$ViewBinder<T extends DocumentUploadFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field in that failure message.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.loadingText, "field 'loadingText'");
    target.loadingText = finder.castView(view, R.id.loadingText, "field 'loadingText'");
    view = finder.findRequiredView(source, R.id.relativeLayoutMessage, "field 'relativeLayoutMessage'");
    target.relativeLayoutMessage = view;
    view = finder.findRequiredView(source, R.id.textViewError, "field 'textViewError'");
    target.textViewError = finder.castView(view, R.id.textViewError, "field 'textViewError'");
    view = finder.findRequiredView(source, R.id.submitButton, "method 'onSubmit'");
    // The debouncing listener ignores rapid repeat clicks, so one tap leads to one onSubmit call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSubmit(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.loadingView = null;
    target.loadingText = null;
    target.relativeLayoutMessage = null;
    target.textViewError = null;
  }
}
