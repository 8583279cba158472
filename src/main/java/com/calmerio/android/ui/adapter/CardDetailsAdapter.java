/*
 * Shows saved CardDetails entries as checkbox rows with the label, the last four characters of the
 * PAN and a type icon, keeping at most one entry selected after each tap. The selection lives in
 * each entry's public selected flag. onCheckedChanged marks the tapped entry, clears all the
 * others and has the optional LinearLayoutWrapper refresh the rows. getSelectedCard returns the
 * first flagged entry or null. Type strings are matched against Card.TYPE constant names.
 */
package com.calmerio.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.calmerio.android.R;
import com.calmerio.android.domain.Card;
import com.calmerio.android.domain.CardDetails;
import com.calmerio.android.ui.views.LinearLayoutWrapper;

import java.util.List;

public class CardDetailsAdapter extends BaseAdapter<CardDetails> implements CompoundButton.OnCheckedChangeListener {


	/**
	 * Optional; refreshed after each change of selection so the other rows redraw.
	 */
	LinearLayoutWrapper mLinearLayoutWrapper;

	public CardDetailsAdapter(Context ctx, List<CardDetails> data){
		super(ctx, R.layout.user_settings_item);
		addAll(data);
	}

	public LinearLayoutWrapper getLinearLayoutWrapper() {
		return mLinearLayoutWrapper;
	}

	public void setLinearLayoutWrapper(LinearLayoutWrapper linearLayoutWrapper) {
		mLinearLayoutWrapper = linearLayoutWrapper;
	}

	@Override
	public View getView(int position, View cnvtView, ViewGroup prnt) {

		final CardDetails item = getItem(position);

		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view;
		ViewHolder holder;

		if (null == cnvtView) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_saved_card, prnt, false);
			holder.savedCardTypeIcon = (ImageView) view.findViewById(R.id.savedCardTypeIcon);
			holder.savedCardItemRadio = (CheckBox) view.findViewById(R.id.savedCardItemRadio);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) cnvtView.getTag();
			view = cnvtView;
		}

		String cardNumEndWith = "";
		String cardNumber = item.getPan();
		// An empty or null PAN, or one of up to four characters, is shown whole; a longer one is
		// cut to its last four, so "1234567890123456" gives "3456".
		if (TextUtils.isEmpty(cardNumber) || cardNumber.length() <= 4) {
			cardNumEndWith = getContext().getString(R.string.saved_cards_number_ends_with, cardNumber);
		} else {
			String lastFourDigits = cardNumber.substring(cardNumber.length() - 4);
			cardNumEndWith = getContext().getString(R.string.saved_cards_number_ends_with, lastFourDigits);
		}
		holder.savedCardItemRadio.setText(item.getLabel() + " " + cardNumEndWith);
		// Detaching the listener first keeps setChecked from firing onCheckedChanged on a recycled
		// row whose tag still refers to the entry it showed before.
		holder.savedCardItemRadio.setOnCheckedChangeListener(null);
		holder.savedCardItemRadio.setChecked(item.selected);
		holder.savedCardItemRadio.setTag(item);

		String cardType = item.getType();
		if (!TextUtils.isEmpty(cardType)) {
			try {
				// The type string must equal a Card.TYPE constant name exactly; any other value
				// throws IllegalArgumentException and the catch clears the icon.
				Card.TYPE type = Card.TYPE.valueOf(cardType);
				switch (type) {
					case visa_debit:
						holder.savedCardTypeIcon.setImageResource(R.drawable.visa);
						break;
					case mastercard_debit:
						holder.savedCardTypeIcon.setImageResource(R.drawable.master);
						break;
					case maestro:
						holder.savedCardTypeIcon.setImageResource(R.drawable.maestro);
						break;
					default:
						// Types with no drawable here clear the icon, as do the cases below, so a
						// recycled row does not keep an old logo.
						holder.savedCardTypeIcon.setImageDrawable(null);
				}
			} catch (IllegalArgumentException e) {
				holder.savedCardTypeIcon.setImageDrawable(null);
			}
		} else {
			holder.savedCardTypeIcon.setImageDrawable(null);
		}

		holder.savedCardItemRadio.setOnCheckedChangeListener(null);
		holder.savedCardItemRadio.setChecked(item.selected);
		// Reattaching after the state is set means only user taps change the selection.
		holder.savedCardItemRadio.setOnCheckedChangeListener(this);

		return view;
	}

	/**
	 * Linear scan that returns the first selected entry, or null when no entry is selected.
	 */
	public CardDetails getSelectedCard(){
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).selected){
				return getItem(i);
			}
		}
		return null;
	}

	public class ViewHolder {
		ImageView savedCardTypeIcon;
		CheckBox savedCardItemRadio;

	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		CardDetails currentItem = (CardDetails) compoundButton.getTag();
		currentItem.selected = b;
		// Identity comparison picks out the tapped entry and all other entries are cleared, so at
		// most one stays selected; unchecking the selected entry leaves none.
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i) == currentItem){
				getItem(i).selected = b;
			} else {
				getItem(i).selected = false;
			}
		}
		// Without a wrapper, the other rows keep their old checkbox state until they are redrawn.
		if (null != mLinearLayoutWrapper){
			mLinearLayoutWrapper.refresh();
		}
	}
}
