/*
 * Connects TransfersActivity's view fields to the views in its layout and attaches the close-icon
 * click handler. bind finds each view by resource id, casts it to the field's type and assigns it
 * to the target. unbind clears the same eight fields, so the activity keeps no references to those
 * views. The string passed with each lookup names the field, and for the close icon also the
 * method, when a required view is reported as missing or of the wrong type.
 */
package com.calmerio.android.ui.transfers;

import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.calmerio.android.R;
import com.calmerio.android.ui.views.LoadingView;
import com.calmerio.android.ui.views.NonSwipingViewPager;
import com.calmerio.android.ui.views.TextViewSemiBold;

public class TransfersActivity$$ViewBinder<T extends TransfersActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup uses findRequiredView, so a missing id stops binding instead of leaving a field
     * null. The close icon is both assigned to a field and given a click listener from the same
     * lookup.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bottomSheetTransfers, "field 'bottomsheet'");
        target.bottomsheet = finder.castView(view, R.id.bottomSheetTransfers, "field 'bottomsheet'");
        view = finder.findRequiredView(source, R.id.transfersContainer, "field 'transfersViewPager'");
        target.transfersViewPager = finder.castView(view, R.id.transfersContainer, "field 'transfersViewPager'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.textViewPageTitle, "field 'pageTitle'");
        target.pageTitle = finder.castView(view, R.id.textViewPageTitle, "field 'pageTitle'");
        view = finder.findRequiredView(source, R.id.relativeLayoutTransfersActivity, "field 'relativeLayoutTransfers'");
        target.relativeLayoutTransfers = finder.castView(view, R.id.relativeLayoutTransfersActivity, "field 'relativeLayoutTransfers'");
        view = finder.findRequiredView(source, R.id.loadingContainerTransfers, "field 'loadingView'");
        target.loadingView = finder.castView(view, R.id.loadingContainerTransfers, "field 'loadingView'");
        view = finder.findRequiredView(source, R.id.searchViewContacts, "field 'searchViewContacts'");
        target.searchViewContacts = finder.castView(view, R.id.searchViewContacts, "field 'searchViewContacts'");
        // The description names both the field and closeBtnPressed because this one view backs the
        // imageViewCloseIcon field and the click binding.
        view = finder.findRequiredView(source, R.id.imageViewCloseIcon, "field 'imageViewCloseIcon' and method 'closeBtnPressed'");
        target.imageViewCloseIcon = finder.castView(view, R.id.imageViewCloseIcon, "field 'imageViewCloseIcon'");
        // ButterKnife's DebouncingOnClickListener drops quick repeat taps, so a burst of clicks
        // does not call closeBtnPressed more than once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                  View clickedView
            ) {
                target.closeBtnPressed();
            }
        });
    }

    /**
     * Nulls every field that bind set. The click listener stays attached to the view itself.
     */
    @Override public void unbind(T target) {
        target.bottomsheet = null;
        target.transfersViewPager = null;
        target.toolbar = null;
        target.pageTitle = null;
        target.relativeLayoutTransfers = null;
        target.loadingView = null;
        target.searchViewContacts = null;
        target.imageViewCloseIcon = null;
    }
}
