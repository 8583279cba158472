/*
 * Lists Address results in a RecyclerView, one text row per address built from its toString. The
 * adapter makes itself the click listener of every row and forwards clicks to an optional listener
 * set through setOnClickListener. Because onBindViewHolder stores the Address as the row's tag,
 * that listener can read the clicked address from the view it receives. setData swaps the whole
 * list and redraws every row.
 */
package com.calmerio.android.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.domain.signup.Address;

import java.util.List;

public class AddressResultAdapter extends RecyclerView.Adapter<AddressResultAdapter.ViewHolder> implements View.OnClickListener {
	List<Address> mDataList;
	View.OnClickListener mOnClickListener;

	public AddressResultAdapter(List<Address> dataList){
		mDataList = dataList;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, row clicks are ignored.
		if (mOnClickListener != null){
			mOnClickListener.onClick(v);
		}
	}

	// Provide a reference to the views for each data item
	// Complex data items may need more than one view per item, and
	// you provide access to all the views for a data item in a view holder
	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView textView;
		public View mainView;

		/**
		 * The holder is an inner class so it can attach the enclosing adapter as the row's click
		 * listener once, when the row is created, rather than on every bind.
		 */
		public ViewHolder(View v) {
			super(v);
			mainView = v;
			textView = (TextView)itemView.findViewById(R.id.textView2);
			mainView.setOnClickListener(AddressResultAdapter.this);
		}
	}

	@Override
	public AddressResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
	                                               int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.address_item, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Address address = mDataList.get(position);
		holder.textView.setText(address.toString());
		// The tag is rewritten on each bind, so a recycled row reports the address it currently
		// shows.
		holder.mainView.setTag(address);
	}

	@Override
	public int getItemCount() {
		return mDataList.size();
	}

	/**
	 * The list is stored as given, with no copy, so later changes to it by the caller change what
	 * the adapter shows.
	 */
	public void setData(List<Address> address){
		mDataList = address;
		notifyDataSetChanged();
	}

	public View.OnClickListener getOnClickListener() {
		return mOnClickListener;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}
}
