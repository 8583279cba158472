/*
 * Connects the views of an inflated custom dialog layout to the fields of a CustomDialogFragment
 * and routes its two button taps to the fragment's click handlers. bind looks up each id in source
 * through the finder, casts the view to the field's type and stores it on the target. unbind
 * clears the same six fields. The fragment calls bind from onViewCreated and unbind from
 * onDestroyView, so the fields are non-null only between those two calls.
 */
package com.calmerio.android.ui.shared.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.AppCompatButtonStandard;
import com.calmerio.android.ui.views.TextViewLight;
import com.calmerio.android.ui.views.TextViewSemiBold;

public class CustomDialogFragment$$ViewBinder<T extends CustomDialogFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent, so
        // every one of these ids must exist in the bound layout.
        view = finder.findRequiredView(source, R.id.textViewTitle, "field 'title'");
        target.title = (TextViewSemiBold) finder.castView(view, R.id.textViewTitle, "field 'title'");
        view = finder.findRequiredView(source, R.id.textViewContent, "field 'contentTextView'");
        target.contentTextView = (TextViewLight) finder.castView(view, R.id.textViewContent, "field 'contentTextView'");
        view = finder.findRequiredView(source, R.id.imageViewIcon, "field 'icon'");
        target.icon = (ImageView) finder.castView(view, R.id.imageViewIcon, "field 'icon'");
        view = finder.findRequiredView(source, R.id.btnPositive, "field 'primaryBtn' and method 'onPrimaryBtnClick'");
        target.primaryBtn = (AppCompatButtonStandard) finder.castView(view, R.id.btnPositive, "field 'primaryBtn'");
        // The listener keeps a reference to target, so a tap calls the handler of the fragment
        // bound here. The debouncing base class filters rapid repeat taps before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPrimaryBtnClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btnSecondary, "field 'secondaryBtn' and method 'onSecondaryBtnClick'");
        target.secondaryBtn = (AppCompatButtonStandard) finder.castView(view, R.id.btnSecondary, "field 'secondaryBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSecondaryBtnClick();
            }
        });
        view = finder.findRequiredView(source, R.id.customDialogContentContainer, "field 'contentContainer'");
        target.contentContainer = (LinearLayout) finder.castView(view, R.id.customDialogContentContainer, "field 'contentContainer'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay on the button views.
        target.title = null;
        target.contentTextView = null;
        target.icon = null;
        target.primaryBtn = null;
        target.secondaryBtn = null;
        target.contentContainer = null;
    }
}
