/*
 * Binds the views of KycPersonalDetailsFragment1's layout to its fields by id, wires the floating
 * button's click to onActionButton, and clears those fields again on unbind. findRequiredView
 * fails with the quoted description when the layout lacks a view. castView does the same when the
 * view is not of the field's type, so layout ids and field types must stay in step.
 */
package com.calmerio.android.ui.signup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class KycPersonalDetailsFragment1$$ViewBinder<T extends KycPersonalDetailsFragment1> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.signupTitleSpinner, "field 'titleSpinner'");
        target.titleSpinner = finder.castView(view, R.id.signupTitleSpinner, "field 'titleSpinner'");
        view = finder.findRequiredView(source, R.id.signupFirstname, "field 'signupFirstname'");
        target.signupFirstname = finder.castView(view, R.id.signupFirstname, "field 'signupFirstname'");
        view = finder.findRequiredView(source, R.id.signupMiddlename, "field 'signupMiddlename'");
        target.signupMiddlename = finder.castView(view, R.id.signupMiddlename, "field 'signupMiddlename'");
        view = finder.findRequiredView(source, R.id.signupLastname, "field 'signupLastname'");
        target.signupLastname = finder.castView(view, R.id.signupLastname, "field 'signupLastname'");
        // The same view is bound as a field and used as the click source.
        // DebouncingOnClickListener drops clicks that follow each other too quickly, so one tap
        // runs onActionButton once.
        view = finder.findRequiredView(source, R.id.floatingActionButton, "field 'floatingActionButton' and method 'onActionButton'");
        target.floatingActionButton = finder.castView(view, R.id.floatingActionButton, "field 'floatingActionButton'");
        ((android.view.View) view).setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View p0) {

            target.onActionButton();
        }});
    }

    /**
     * Sets each bound field to null so the fragment holds no views after onDestroyView. This is
     * why the fragment's refresh and initUI check their views for null.
     */
    @Override public void unbind(T target) {
        target.titleSpinner = null;
        target.signupFirstname = null;
        target.signupMiddlename = null;
        target.signupLastname = null;
        target.floatingActionButton = null;
    }
}
