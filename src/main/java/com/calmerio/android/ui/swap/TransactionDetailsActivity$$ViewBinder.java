/*
 * Copies the activity's views into its fields and clears them again, via ButterKnife's
 * generated-binder contract. bind() looks up each view by id in the source and casts it to the
 * field's declared type, and unbind() nulls the same fields. Most views are required, but the two
 * amount/rate text views are looked up optionally, so one layout can leave them out.
 */
package com.calmerio.android.ui.swap;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.ui.views.TiltRelativeLayout;

/**
 * The type parameter lets the same binder serve TransactionDetailsActivity and any subclass, since
 * it only writes the package-visible fields declared there.
 */
public class TransactionDetailsActivity$$ViewBinder<T extends com.calmerio.android.ui.swap.TransactionDetailsActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Must run after the activity's content view is set, because every lookup searches the
     * source's current view hierarchy. The quoted field names only feed ButterKnife's error
     * messages when a view is missing or has the wrong type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails at bind time if the id is absent, so a layout lacking any
        // required view crashes here rather than later in initUI.
        target.mTitle = (TextViewSemiBold) finder.castView((View) finder.findRequiredView(source, R.id.textViewTitle, "field 'mTitle'"), R.id.textViewTitle, "field 'mTitle'");
        target.mSwapDetailsEndDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.swapDetailsEndDate, "field 'mSwapDetailsEndDate'"), R.id.swapDetailsEndDate, "field 'mSwapDetailsEndDate'");
        target.mTextViewMarchant = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textViewMarchant, "field 'mTextViewMarchant'"), R.id.textViewMarchant, "field 'mTextViewMarchant'");
        target.mTextViewCountry = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textViewCountry, "field 'mTextViewCountry'"), R.id.textViewCountry, "field 'mTextViewCountry'");
        target.mTextViewAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textViewAmount, "field 'mTextViewAmount'"), R.id.textViewAmount, "field 'mTextViewAmount'");
        // Optional lookup: a missing textViewAmount2 leaves mTextBilledAmount null instead of
        // failing, matching the @Nullable field.
        target.mTextBilledAmount = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.textViewAmount2, null), R.id.textViewAmount2, "field 'mTextBilledAmount'");
        // Also optional, like the billed amount above, so the rate view may stay null.
        target.mTextRateUsed = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.textRateUsed, null), R.id.textRateUsed, "field 'mTextRateUsed'");
        target.mImageViewCategory = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageViewCategory, "field 'mImageViewCategory'"), R.id.imageViewCategory, "field 'mImageViewCategory'");
        target.mTextViewCategory = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textViewCategory, "field 'mTextViewCategory'"), R.id.textViewCategory, "field 'mTextViewCategory'");
        target.mToolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        target.mImageViewHeader = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageViewHeader, "field 'mImageViewHeader'"), R.id.imageViewHeader, "field 'mImageViewHeader'");
        target.mImageViewFlag = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageViewFlag, "field 'mImageViewFlag'"), R.id.imageViewFlag, "field 'mImageViewFlag'");
        target.mTildLayout = (TiltRelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.tildLayout, "field 'mTildLayout'"), R.id.tildLayout, "field 'mTildLayout'");
        target.mImageViewBackground = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.imageViewBackground, "field 'mImageViewBackground'"), R.id.imageViewBackground, "field 'mImageViewBackground'");
    }

    /**
     * Drops every reference set in bind(), the optional ones included, so the activity stops
     * holding its views. The fields are null afterwards and must not be touched until bind() runs
     * again.
     */
    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mSwapDetailsEndDate = null;
        target.mTextViewMarchant = null;
        target.mTextViewCountry = null;
        target.mTextViewAmount = null;
        target.mTextBilledAmount = null;
        target.mTextRateUsed = null;
        target.mImageViewCategory = null;
        target.mTextViewCategory = null;
        target.mToolbar = null;
        target.mImageViewHeader = null;
        target.mImageViewFlag = null;
        target.mTildLayout = null;
        target.mImageViewBackground = null;
    }
}
