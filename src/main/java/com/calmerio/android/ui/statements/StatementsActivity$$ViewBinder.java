/*
 * Looks up the toolbar, statements list and loading view in a StatementsActivity's layout and
 * stores them in its bound fields, casting each view to the field's type. unbind sets the same
 * three fields back to null, so the activity no longer holds the views.
 */
package com.calmerio.android.ui.statements;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.LoadingView;

public class StatementsActivity$$ViewBinder<T extends StatementsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the description when the id is missing, and castView fails when
    // the view has another type, so the layout must provide all three with these types.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.statementsListView, "field 'statementsList'");
    target.statementsList = (RecyclerView) finder.castView(view, R.id.statementsListView, "field 'statementsList'");
    view = finder.findRequiredView(source, R.id.loadingViewStatements, "field 'loadingView'");
    target.loadingView = (LoadingView) finder.castView(view, R.id.loadingViewStatements, "field 'loadingView'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.statementsList = null;
    target.loadingView = null;
  }
}
