/*
 * Binds each view of KycPersonalDetailsFragment2's layout to its field by id, wires the floating
 * button's click to onActionButton, and clears every field again on unbind. findRequiredView fails
 * with the quoted description when the layout lacks a view. castView does the same when the view
 * has the wrong type, so the layout and the field declarations must match.
 */
package com.calmerio.android.ui.signup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class KycPersonalDetailsFragment2$$ViewBinder<T extends KycPersonalDetailsFragment2> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.textViewHeader, "field 'textViewHeader'");
        target.textViewHeader = finder.castView(view, R.id.textViewHeader, "field 'textViewHeader'");
        view = finder.findRequiredView(source, R.id.textViewDetails, "field 'textViewDetails'");
        target.textViewDetails = finder.castView(view, R.id.textViewDetails, "field 'textViewDetails'");
        view = finder.findRequiredView(source, R.id.signupEmail, "field 'signupEmail'");
        target.signupEmail = finder.castView(view, R.id.signupEmail, "field 'signupEmail'");
        view = finder.findRequiredView(source, R.id.alternateButtonGender, "field 'alternateButtonGender'");
        target.alternateButtonGender = finder.castView(view, R.id.alternateButtonGender, "field 'alternateButtonGender'");
        view = finder.findRequiredView(source, R.id.doblabel, "field 'doblabel'");
        target.doblabel = finder.castView(view, R.id.doblabel, "field 'doblabel'");
        // The layout id nationalityLabel fills the field nationalitylabel. The description string
        // names the field, not the id.
        view = finder.findRequiredView(source, R.id.nationalityLabel, "field 'nationalitylabel'");
        target.nationalitylabel = finder.castView(view, R.id.nationalityLabel, "field 'nationalitylabel'");
        // This view is bound both as a field and as the click source. DebouncingOnClickListener
        // drops clicks that follow each other too quickly, so one tap triggers onActionButton
        // once.
        view = finder.findRequiredView(source, R.id.floatingActionButton, "field 'floatingActionButton' and method 'onActionButton'");
        target.floatingActionButton = finder.castView(view, R.id.floatingActionButton, "field 'floatingActionButton'");
        ((android.view.View) view).setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View p0) {

            target.onActionButton();
        }});
        view = finder.findRequiredView(source, R.id.genderLabel, "field 'genderLabel'");
        target.genderLabel = finder.castView(view, R.id.genderLabel, "field 'genderLabel'");
        view = finder.findRequiredView(source, R.id.signupNationalitySpinner, "field 'nationalitySpinner'");
        target.nationalitySpinner = finder.castView(view, R.id.signupNationalitySpinner, "field 'nationalitySpinner'");
    }

    /**
     * Sets each field to null so the fragment holds no views after onDestroyView. This is why
     * refresh and initGender check their views for null.
     */
    @Override public void unbind(T target) {
        target.textViewHeader = null;
        target.textViewDetails = null;
        target.signupEmail = null;
        target.alternateButtonGender = null;
        target.doblabel = null;
        target.nationalitylabel = null;
        target.floatingActionButton = null;
        target.genderLabel = null;
        target.nationalitySpinner = null;
    }
}
