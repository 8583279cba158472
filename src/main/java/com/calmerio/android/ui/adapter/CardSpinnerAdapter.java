/*
 * Spinner adapter that offers the load card types, pairing each name from the load_card_type_names
 * array with a fixed icon. The closed view and the drop-down rows both go through getCustomView,
 * which inflates a new row on each call.
 */
package com.calmerio.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmerio.android.R;

public class CardSpinnerAdapter extends ArrayAdapter<String> {

	private Context ctx;
	private String[] contentArray;
	private Integer[] imageArray;
	public CardSpinnerAdapter(Context ctx) {
		super(ctx, R.layout.custom_spinner_layout, R.id.textView, ctx.getResources().getStringArray(R.array.load_card_type_names));
		this.ctx = ctx;
		contentArray = ctx.getResources().getStringArray(R.array.load_card_type_names);
		// Icons are matched to names by position, so the names in the string array are expected in
		// the order Visa, Mastercard, Maestro.
		imageArray = new Integer[]{R.drawable.visa, R.drawable.master, R.drawable.maestro};
	}

	@Override
	public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
		return getCustomView(position, cnvtView, prnt);
	}

	@Override
	public View getView(int position, View cnvtView, ViewGroup prnt) {
		return getCustomView(position, cnvtView, prnt);
	}

	public View getCustomView(int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mySpinner = mInflater.inflate(R.layout.custom_spinner_layout, parent,
				false);
		TextView textView = (TextView) mySpinner.findViewById(R.id.textView);
		// contentArray holds the same strings passed to the superclass, so the label matches the
		// adapter's item at that position.
		textView.setText(contentArray[position]);

		ImageView icon = (ImageView) mySpinner.findViewById(R.id.imageView);
		icon.setImageResource(imageArray[position]);

		return mySpinner;
	}



}
