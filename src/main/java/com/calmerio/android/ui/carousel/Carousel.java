/*
 * Horizontal carousel widget: a title above a RecyclerView of items, both inflated from one layout
 * into this FrameLayout. Every constructor stores the context and runs init, which inflates the
 * layout, binds the two views and sets a horizontal layout manager. The selection and edit-mode
 * calls cast the recycler's adapter to CarouselAdapter and delegate to it.
 */
package com.calmerio.android.ui.carousel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmerio.android.R;

public class Carousel extends FrameLayout {

    @Bind(R.id.carouselTitle)
    TextView carouselTitle;

    @Bind(R.id.carouselRecycler)
    RecyclerView carouselRecycler;

    private Context context;

    public Carousel(@NonNull Context context) {
        super(context);
        this.context = context;
        init(null, 0);
    }

    public Carousel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs, 0);
    }

    public Carousel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs, defStyleAttr);
    }

    protected void init(AttributeSet attrs, int defStyle) {
        View.inflate(getContext(), R.layout.carousel_bar, this);
        // Binding must follow the inflate, because the ids exist in this view only once
        // carousel_bar has been attached to it.
        ButterKnife.bind(this);
        carouselRecycler.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
    }

    public void setCarouselTitle(String title) {
        carouselTitle.setText(title);
    }

    /**
     * Must be called before any selection or edit-mode method, since those read the adapter back
     * from the recycler and cast it.
     */
    public void setCarouselAdapter(CarouselAdapter carouselAdapter) {
        carouselRecycler.setAdapter(carouselAdapter);
        // Tells the RecyclerView that changes in adapter content don't alter its own size.
        carouselRecycler.setHasFixedSize(true);
    }

    public CarouselItem getSelectedItem() {
        CarouselAdapter mAdapter = (CarouselAdapter) carouselRecycler.getAdapter();
        return mAdapter.getItemSelected();
    }

    public int getSelectedItemPosition() {
        CarouselAdapter mAdapter = (CarouselAdapter) carouselRecycler.getAdapter();
        return mAdapter.getItemSelectedPosition();
    }

    public boolean isEditMode() {
        CarouselAdapter mAdapter = (CarouselAdapter) carouselRecycler.getAdapter();
        return mAdapter.isEditMode();
    }

    public void setEditMode(boolean editMode) {
        CarouselAdapter mAdapter = (CarouselAdapter) carouselRecycler.getAdapter();
        mAdapter.setEditMode(editMode);
    }

    /**
     * Passing -1 clears the selection, as CarouselAdapter.setItemSelected does.
     */
    public void setSelectedItem(int pos) {
        CarouselAdapter mAdapter = (CarouselAdapter) carouselRecycler.getAdapter();
        mAdapter.setItemSelected(pos);
    }
}
