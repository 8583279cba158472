/*
 * Connects a Carousel's title and recycler fields to the views with those ids found in the source;
 * unbind sets both fields back to null.
 */
package com.calmerio.android.ui.carousel;

import android.view.View;

import butterknife.ButterKnife;

import com.calmerio.android.R;

public class Carousel$$ViewBinder<T extends Carousel> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The string names the field in the error ButterKnife raises when the required view is
        // missing.
        view = finder.findRequiredView(source, R.id.carouselTitle, "field 'carouselTitle'");
        target.carouselTitle = finder.castView(view, R.id.carouselTitle, "field 'carouselTitle'");
        view = finder.findRequiredView(source, R.id.carouselRecycler, "field 'carouselRecycler'");
        target.carouselRecycler = finder.castView(view, R.id.carouselRecycler, "field 'carouselRecycler'");
    }

    @Override public void unbind(T target) {
        target.carouselTitle = null;
        target.carouselRecycler = null;
    }
}
