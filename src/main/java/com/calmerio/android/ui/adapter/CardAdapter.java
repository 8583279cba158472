/*
 * Shows saved cards as checkbox rows with a label, the last four digits of the card number and a
 * card-type icon, keeping at most one card selected after each tap. Each Card's public selected
 * flag holds the choice. onCheckedChanged sets that flag on the tapped card, clears it on every
 * other card, and asks the optional LinearLayoutWrapper to refresh so the other rows redraw.
 * getSelectedCard scans the flags and returns the first selected card, or null.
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
import com.calmerio.android.ui.views.LinearLayoutWrapper;

import java.util.List;

public class CardAdapter extends BaseAdapter<Card> implements CompoundButton.OnCheckedChangeListener {


	/**
	 * Optional; when set, it is refreshed after every selection change.
	 */
	LinearLayoutWrapper mLinearLayoutWrapper;

	public CardAdapter(Context ctx, List<Card> data){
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

		final Card item = getItem(position);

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
		String cardNumber = item.getCardNumber();
		// Empty or null numbers, and numbers of four characters or fewer, go into the text
		// unchanged; longer ones are cut to their last four, so "1234567890123456" shows as
		// "3456".
		if (TextUtils.isEmpty(cardNumber) || cardNumber.length() <= 4) {
			cardNumEndWith = getContext().getString(R.string.saved_cards_number_ends_with, cardNumber);
		} else {
			String lastFourDigits = cardNumber.substring(cardNumber.length() - 4);
			cardNumEndWith = getContext().getString(R.string.saved_cards_number_ends_with, lastFourDigits);
		}
		holder.savedCardItemRadio.setText(item.getCardLabel() + " " + cardNumEndWith);
		// The listener is removed before setChecked so that restoring a recycled row does not fire
		// onCheckedChanged; that handler would read the tag, which still points at the row's
		// previous card, and change that card's selection.
		holder.savedCardItemRadio.setOnCheckedChangeListener(null);
		holder.savedCardItemRadio.setChecked(item.selected);
		holder.savedCardItemRadio.setTag(item);

		String cardType = item.getCardType();
		if (!TextUtils.isEmpty(cardType)) {
			try {
				// valueOf throws IllegalArgumentException for a name that is not a Card.TYPE
				// constant, and the catch below then clears the icon; the empty check before it
				// keeps a null type away from valueOf.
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
						// Clearing the icon matters for recycled rows, which would otherwise keep
						// the previous card's logo.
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
		// The listener is attached only after the state is set, so only user taps reach
		// onCheckedChanged.
		holder.savedCardItemRadio.setOnCheckedChangeListener(this);

		return view;
	}

	/**
	 * Returns the first card whose selected flag is set, or null if there is none.
	 */
	public Card getSelectedCard(){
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
		Card currentItem = (Card) compoundButton.getTag();
		currentItem.selected = b;
		// Cards are matched by identity and every other card is cleared. Checking one card
		// therefore unchecks the rest, and unchecking the selected card leaves none selected.
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i) == currentItem){
				getItem(i).selected = b;
			} else {
				getItem(i).selected = false;
			}
		}
		// The other rows keep showing their old checkbox state until the wrapper redraws them.
		if (null != mLinearLayoutWrapper){
			mLinearLayoutWrapper.refresh();
		}
	}
}
