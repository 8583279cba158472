/*
 * Binds CarouselItems into rows with a ring, an image and text, marking one selected item with an
 * orange ring and, in edit mode, shaking erasable items and showing their remove button. Selection
 * lives in two places that must agree: the selected flag on each data item, which drives binding,
 * and the itemSelected, posSelected and viewSelected fields. A tap outside edit mode animates the
 * rings, informs the CarouselInteractionInterface, then calls setItemSelected, whose full refresh
 * rebinds every row from the flags. Long presses and remove taps are passed to the interface as
 * well.
 */
package com.calmerio.android.ui.carousel;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calmerio.android.R;

import java.util.List;

public class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.CarouselHolder> {

    private List<CarouselItem> data;

    private Context context;

    /**
     * Passing zero to setBackgroundResource removes the background, leaving no ring.
     */
    private final int CIRCLE_EMPTY = 0;

    private final int CIRCLE_SELECTED = R.drawable.card_bubble_orange;

    /**
     * Ring view of the selected row, faded out when another row is tapped; it may be null while
     * that row has not been bound.
     */
    private View viewSelected = null;

    private CarouselItem itemSelected = null;

    /**
     * Starts at 0 while no item is selected, and becomes -1 once the selection is cleared.
     */
    private int posSelected;

    private boolean editMode = false;

    private CarouselInteractionInterface carouselInterface;

    public class CarouselHolder extends RecyclerView.ViewHolder {

        View itemRing;
        ImageView itemImage;
        ImageView itemRemove;
        TextView itemText;

        CarouselHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            itemRing = itemView.findViewById(R.id.carouselItemRing);
            itemImage = (ImageView) itemView.findViewById(R.id.carouselItemImage);
            itemRemove = (ImageView) itemView.findViewById(R.id.carouselItemRemove);
            itemText = (TextView) itemView.findViewById(R.id.carouselItemText);
        }

        /**
         * The listeners capture the bound position, so they match the data only until it changes
         * and the rows are bound again.
         */
        public void bind(final int position, final CarouselInteractionInterface carouselInterface) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a tap does nothing; only the long press and the remove button
                    // respond.
                    if (!isEditMode()) {
                        animate(position,itemRing);
                        carouselInterface.positionClicked(position);
                        setItemSelected(position);
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    carouselInterface.positionLongClicked(position);
                    return true;
                }
            });

            itemRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    carouselInterface.deleteItem(position);
                }
            });
        }
    }

    public CarouselAdapter(Context context, List<CarouselItem> data, CarouselInteractionInterface carouselInterface) {
        this.context = context;
        this.data = data;
        this.carouselInterface = carouselInterface;
    }

    @NonNull
    @Override
    public CarouselHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CarouselHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.carousel_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CarouselHolder holder, int position) {

        CarouselItem item = data.get(position);
        // Holders are never recycled, so a ring stored in viewSelected is never bound to another
        // position.
        holder.setIsRecyclable(false);
        holder.itemRing.setBackgroundResource(item.isSelected() ? CIRCLE_SELECTED : CIRCLE_EMPTY);
        holder.itemImage.setImageDrawable(item.getImage());
        holder.itemText.setText(item.getText());

        // Each bound row flagged as selected replaces the recorded selection, so if several items
        // carry the flag, the last one bound wins.
        if (item.isSelected()) {
            if (itemSelected != null) {
                // The selection may have been set before any ring view was bound
                if (viewSelected != null) {
                    viewSelected.setBackgroundResource(CIRCLE_EMPTY);
                }
                viewSelected = null;
                itemSelected = null;
            }
            itemSelected = item;
            viewSelected = holder.itemRing;
            posSelected = position;
        }

        if (editMode && item.isErasable()) {
            holder.itemRemove.setVisibility(View.VISIBLE);
            holder.itemView.startAnimation(AnimationUtils.loadAnimation(context,R.anim.card_shaking));
        } else {
            holder.itemRemove.setVisibility((View.GONE));
            holder.itemView.setAnimation(null);
        }

        holder.bind(position,this.carouselInterface);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * With item 1 selected and item 3 tapped, ring 1 fades from alpha 255 to 0 over 300 ms and
     * item 1 loses its flag. Ring 3 then gets the orange background, fades from 0 to 255, and
     * posSelected becomes 3. Tapping the ring that is already selected changes nothing here.
     */
    public void animate(int posView, View view) {
        if (viewSelected != view) {
            if (itemSelected != null) {
                // The selection may have been set before any ring view was bound
                if (viewSelected != null) {
                    ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(viewSelected.getBackground(), PropertyValuesHolder.ofInt("alpha", 0xFF, 0x00));
                    anim.setDuration(300);
                    anim.start();
                }
                // Only the old data flag is cleared here; the setItemSelected call that follows
                // the tap sets the new flag and refreshes.
                data.get(posSelected).setSelected(false);
            }
            viewSelected = view;
            itemSelected = data.get(posView);
            view.setBackgroundResource(R.drawable.card_bubble_orange);
            ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(viewSelected.getBackground(), PropertyValuesHolder.ofInt("alpha",0x00,0xFF));
            anim.setDuration(300);
            anim.start();
            posSelected = posView;
        }
    }

    // API

    public CarouselItem getItemSelected() {
        return itemSelected;
    }

    /**
     * pos must be -1 or a valid index, and -1 clears the selection. The previous flag is cleared
     * before the new one is set, so this call leaves at most its own item flagged.
     */
    public void setItemSelected(int pos) {
        if (itemSelected != null) {
            data.get(posSelected).setSelected(false);
        }
        if (pos >= 0) {
            data.get(pos).setSelected(true);
            itemSelected = data.get(pos);
        } else {
            itemSelected = null;
        }
        posSelected = pos;
        notifyDataSetChanged();
    }

    public int getItemSelectedPosition() {
        return posSelected;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Entering edit mode clears the selection and leaving it selects the first item, so leaving
     * needs a non-empty list.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editMode) {
            setItemSelected(-1);
        } else {
            setItemSelected(0);
        }

        notifyDataSetChanged();
    }
}
