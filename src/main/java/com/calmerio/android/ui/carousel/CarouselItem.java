package com.calmerio.android.ui.carousel;

import android.graphics.drawable.Drawable;

/**
 * One entry of a Carousel: a caption and an image, whether it is the selected entry, and whether
 * it may be removed.
 */
public class CarouselItem {

    private String text;
    private Drawable image;
    private boolean selected;
    private boolean erasable;

    public CarouselItem() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isErasable() {
        return erasable;
    }

    public void setErasable(boolean erasable) {
        this.erasable = erasable;
    }
}
