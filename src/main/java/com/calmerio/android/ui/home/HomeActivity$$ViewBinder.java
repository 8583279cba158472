/*
 * Connects HomeActivity's fields and click handlers to its layout. bind looks up six views by id,
 * casts the toolbar, pager and tab bar to their field types, and makes the add-wallet and
 * live-rates images call the activity's handler methods. unbind clears the same six fields. bind
 * must run before the activity touches any of these fields.
 */
package com.calmerio.android.ui.home;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.NonSwipingViewPager;
import com.calmerio.android.ui.views.TabbarView;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout. The quoted field name only
        // labels that failure.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.homePager, "field 'mHomePager'");
        target.mHomePager = finder.castView(view, R.id.homePager, "field 'mHomePager'");
        view = finder.findRequiredView(source, R.id.homeTabs, "field 'mHomeTabs'");
        target.mHomeTabs = finder.castView(view, R.id.homeTabs, "field 'mHomeTabs'");
        view = finder.findRequiredView(source, R.id.create_password_container, "field 'mCreatePasswordContainer'");
        target.mCreatePasswordContainer = view;
        view = finder.findRequiredView(source, R.id.imageViewAddWallet, "field 'mAddWalletButton' and method 'onAddWalletCard'");
        target.mAddWalletButton = view;
        // DebouncingOnClickListener ignores taps that land in quick succession, so onAddWalletCard
        // runs once per burst rather than once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAddWalletCard();
            }
        });
        view = finder.findRequiredView(source, R.id.imageViewLiveRates, "field 'mAddLiveratesButton' and method 'onAddLiveRates'");
        target.mAddLiveratesButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAddLiveRates();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field releases the views, so the activity keeps no view references
        // after unbinding.
        target.mToolbar = null;
        target.mHomePager = null;
        target.mHomeTabs = null;
        target.mCreatePasswordContainer = null;
        target.mAddWalletButton = null;
        target.mAddLiveratesButton = null;
    }
}
