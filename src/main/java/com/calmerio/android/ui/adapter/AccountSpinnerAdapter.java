/*
 * Renders each Account as a spinner row with the bank name, the country in bold brackets and a
 * country flag icon. Both the closed spinner and its drop-down rows go through getCustomView, so
 * they look the same. getCustomView inflates a new currency_item row on every call instead of
 * reusing the view it is given.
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
import com.calmerio.android.domain.Account;
import com.calmerio.android.util.FlagUtil;
import com.calmerio.android.util.Utils;

import java.util.List;

public class AccountSpinnerAdapter extends ArrayAdapter<Account> {

	public AccountSpinnerAdapter(Context ctx, List<Account> data_) {
		super(ctx, R.layout.currency_item, R.id.textView, data_);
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

		final Account account = getItem(position);
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mySpinner = mInflater.inflate(R.layout.currency_item, parent,
				false);
		TextView textView = (TextView) mySpinner
				.findViewById(R.id.textView);
		// The bracketed country is built once so the same string is used in the label and as the
		// part to bold; for bank name B and country FR the label reads "B (FR)" with "(FR)" in
		// bold.
		String bankCountry = "(" + account.getCountry() + ")";
		textView.setText(Utils.makeSectionOfTextBold(account.getBankName() + " " + bankCountry, bankCountry ));


		ImageView icon = (ImageView) mySpinner
				.findViewById(R.id.imageView);

		// Set the flag icon according to the account's country
		int flag = FlagUtil.getFlagDrawable(
				account.getCountry());
		// A transparent drawable from FlagUtil is treated as no flag, so the icon is collapsed
		// with GONE and takes no space in the row.
		if (flag == R.drawable.transparent) {
			icon.setVisibility(View.GONE);
			icon.setImageResource(flag);
		} else {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(flag);

		}

		return mySpinner;
	}


}
