/*
 * Shows two pages, limits and fees, in a pager with two toggle buttons above it, and keeps the
 * pager and the buttons in step. A button click calls onLimitsSelected or onFeesSelected, which
 * moves the pager and recolours both buttons. A swipe reaches the same methods through
 * onPageSelected. The three colour fields are read once in onCreate and shared by both selectors,
 * so they must be loaded before the first selection.
 */
package com.calmerio.android.ui.mycard;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.views.ButtonSemiBold;
import com.calmerio.android.ui.views.CustomViewPager;

/**
 * Limits and Fees Activity
 */
public class FeesAndLimitsActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.lafPager)
    CustomViewPager pager;

    @Bind(R.id.lafButtonLimit)
    ButtonSemiBold buttonLimits;

    @Bind(R.id.lafButtonFee)
    ButtonSemiBold buttonFees;

    private int color_greeny_blue;
    private int color_pale_grey;
    private int color_white;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.limits_and_fees_activity);

        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; toolbar, pager and both buttons stay null until this call.
        ButterKnife.bind(this);

        // Colours are resolved once here and reused on every selection; the onLimitsSelected call
        // at the end of onCreate depends on them already being set.
        color_greeny_blue = getResources().getColor(R.color.greeny_blue);
        color_pale_grey = getResources().getColor(R.color.pale_grey);
        color_white = getResources().getColor(R.color.white);

        // Set a Toolbar to replace the ActionBar.
        setSupportActionBar(toolbar);

        setupDefaultActionBar();

        // The adapter supplies page 0 (limits) and page 1 (fees), the same positions that
        // onPageSelected switches on.
        pager.setAdapter(new FeesAndLimitsAdapter(getSupportFragmentManager()));
        pager.addOnPageChangeListener(this);

        buttonFees.setAllCaps(false);
        buttonLimits.setAllCaps(false);

        // set the Button background colours
        onLimitsSelected();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        switch (item.getItemId()) {
            // The toolbar's up arrow arrives as android.R.id.home and is handled like the back
            // button; every other item goes to the superclass.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // region ViewPager events

    @Override
    public void onPageScrolled(
            int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 change the buttons, which matches the adapter's two pages.
        switch (position) {
            case 0:
                // select limits
                onLimitsSelected();
                break;
            case 1:
                // select fees
                onFeesSelected();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // endregion

    // set the button background colours
    private void onLimitsSelected() {
        // Reached from a button click, from onPageSelected after a swipe, and once from onCreate.
        // The chosen button gets a greeny-blue fill with white text, and the other button gets
        // pale grey with greeny-blue text.
        pager.setCurrentItem(0);

        buttonLimits.setBackgroundColor(color_greeny_blue);
        buttonLimits.setTextColor(color_white);

        buttonFees.setBackgroundColor(color_pale_grey);
        buttonFees.setTextColor(color_greeny_blue);
    }

    // set the button background colours
    private void onFeesSelected() {
        // Mirror of onLimitsSelected for page 1: the fees button takes the highlighted colours and
        // the limits button the plain ones.
        pager.setCurrentItem(1);

        buttonLimits.setBackgroundColor(color_pale_grey);
        buttonLimits.setTextColor(color_greeny_blue);

        buttonFees.setBackgroundColor(color_greeny_blue);
        buttonFees.setTextColor(color_white);
    }

    // region Button Events

    @OnClick(R.id.lafButtonLimit)
    void onLimitsClicked() {
        // limits clicked
        onLimitsSelected();
    }

    /**
     * Routing through onFeesSelected means a click and a swipe to page 1 leave the pager and the
     * buttons in the same state.
     */
    @OnClick(R.id.lafButtonFee)
    void onFeesClicked() {
        // fees clicked
        onFeesSelected();
    }

    // endregion

}
