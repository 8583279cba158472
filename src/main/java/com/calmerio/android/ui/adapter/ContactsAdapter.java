/*
 * Drives the contacts list of the transfers screen, which mixes two header rows with contact rows.
 * Each item's objectType is returned as its view type, and that value chooses both the layout in
 * onCreateViewHolder and the binding in onBindViewHolder. The Filter narrows the raw list to
 * contacts whose name contains the search text and swaps the result into contactListFiltered.
 * getItemCount, getItemViewType and binding all read that filtered list. Tapping a contact's send
 * control either starts a transfer or sends an invite by SMS or shared link, through the hosting
 * TransfersActivity.
 */
package com.calmerio.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.domain.ContactsObjectBase;
import com.calmerio.android.domain.UserContacts;
import com.calmerio.android.ui.transfers.TransfersActivity;
import com.calmerio.android.util.picasso.CircleTransform;

import java.util.ArrayList;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> implements Filterable {

	/**
	 * These values must match the case numbers in onCreateViewHolder: 0 header, 1 CalmeRio contact,
	 * 2 secondary header, 3 other contact.
	 */
	private final int HEADER = 0;
	private final int CALMERIO_CONTACT = 1;
	private final int SECONDARY_HEADER = 2;
	private final int NON_CALMERIO_CONTACT = 3;

	/**
	 * The full list as given, header items included; it is not changed after construction.
	 */
	private ArrayList<ContactsObjectBase> contactListRaw;
	/**
	 * The list currently shown. It starts as the same object as contactListRaw and is replaced by
	 * each filter result.
	 */
	private ArrayList<ContactsObjectBase> contactListFiltered;
	private Context context;

	public ContactsAdapter(ArrayList<ContactsObjectBase> contactListRaw, Context context) {
		this.contactListRaw = contactListRaw;
		this.contactListFiltered = contactListRaw;
		this.context = context;
	}

	private Filter filter = new Filter() {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			String charString = constraint.toString();
			ArrayList<ContactsObjectBase> resultList;

			// An empty query restores the full raw list, headers included.
			if (charString.isEmpty()) {
				resultList = contactListRaw;
			} else {
				ArrayList<ContactsObjectBase> filteredList = new ArrayList<>();
				for (ContactsObjectBase contactObjectBase : contactListRaw) {

					// Only contact items are kept, so headers drop out of any non-empty search;
					// these two types are the ones the cast to UserContacts below relies on.
					if (contactObjectBase.objectType == CALMERIO_CONTACT || contactObjectBase.objectType == NON_CALMERIO_CONTACT) {
						// Matching is a case-insensitive substring test on the full name, so the
						// query "AN" matches any name containing "an" anywhere.
						if (((UserContacts) contactObjectBase).contactFullName.toLowerCase().contains(charString.toLowerCase())) {
							filteredList.add(contactObjectBase);
						}
					}
				}

				resultList = filteredList;
			}

			FilterResults filterResults = new FilterResults();
			filterResults.values = resultList;
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Filter runs performFiltering off the main thread and this method on it, so the shown
			// list is swapped only here before the full redraw.
			contactListFiltered = (ArrayList<ContactsObjectBase>) results.values;
			notifyDataSetChanged();
		}
	};

	@Override
	public Filter getFilter() {
		return filter;
	}

	@Override
	public ContactsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v;
		switch (viewType) {
			case 0:
				v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.contacts_on_ws, parent, false);
				break;
			case 1:
				v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_contact_ws, parent, false);
				break;
			case 2:
				v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.all_contacts, parent, false);
				break;
			case 3:
				v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_contact, parent, false);
				break;
			// Any other view type falls back to the CalmeRio contact layout.
			default:
				v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_contact_ws, parent, false);
		}
		return new ViewHolder(v);
	}

	@Override
	public int getItemViewType(int p) {
		// The view type is the item's objectType; for example 3, a non-CalmeRio contact, makes
		// onCreateViewHolder inflate item_contact.
		return contactListFiltered.get(p).objectType;
	}

	@Override
	public void onBindViewHolder(ContactsAdapter.ViewHolder holder, final int position) {
		// The first header has no case here, so its layout stays as inflated.
		switch (holder.getItemViewType()) {

			case CALMERIO_CONTACT:
			case NON_CALMERIO_CONTACT:
				UserContacts displayUser = (UserContacts) contactListFiltered.get(position);
				holder.displayUser = displayUser;
				((TextView) holder.mView.findViewById(R.id.textViewContactName)).setText(displayUser.contactFullName); // contact name initialization
				// With a photo URI the thumbnail is shown, set directly and then loaded by Picasso
				// as a circle; without one the initials take its place, and INVISIBLE rather than
				// GONE keeps the hidden view's space in the layout.
				if (null != displayUser.contactPhoto) {
					holder.mView.findViewById(R.id.contactThumbnail).setVisibility(View.VISIBLE);
					((android.widget.ImageView) holder.mView.findViewById(R.id.contactThumbnail)).setImageURI(Uri.parse(displayUser.contactPhoto));
					Picasso.with(context).load(displayUser.contactPhoto).transform(new com.calmerio.android.util.picasso.CircleTransform()).into((android.widget.ImageView) holder.mView.findViewById(R.id.contactThumbnail));
					holder.mView.findViewById(R.id.textViewInitials).setVisibility(View.INVISIBLE);
				} else {
					((TextView) holder.mView.findViewById(R.id.textViewInitials)).setText(displayUser.initials); // initials initialization
					holder.mView.findViewById(R.id.contactThumbnail).setVisibility(View.INVISIBLE);
					holder.mView.findViewById(R.id.textViewInitials).setVisibility(View.VISIBLE);
				}
				break;

			// The link handler casts the view's context to TransfersActivity, so this row must be
			// shown inside that activity.
			case SECONDARY_HEADER:
				holder.mView.findViewById(R.id.textViewDontSeeFriendsLink).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((TransfersActivity) v.getContext()).dontSeeFriendsDialog();
					}

				});

				// At position 1 only the first header comes before this one, meaning no CalmeRio
				// contacts are listed. In that case the no-friends block replaces the
				// bring-them-on-board text.
				if (position == 1) {
					holder.mView.findViewById(R.id.linearLayoutNoFriendsContainer).setVisibility(View.VISIBLE);
					holder.mView.findViewById(R.id.textViewBringThemOnBoard).setVisibility(View.GONE);
				} else {
					holder.mView.findViewById(R.id.linearLayoutNoFriendsContainer).setVisibility(View.GONE);
					holder.mView.findViewById(R.id.textViewBringThemOnBoard).setVisibility(View.VISIBLE);
				}

				// Non-UK users get the non-UK invite text; for UK users the text stays as the
				// layout defines it.
				if (!CalmeRioApp.getInstance().getAppPreferences().isUKUser())
					((TextView)holder.mView.findViewById(R.id.textViewBringThemOnBoard)).setText(context.getResources().getString(R.string.bring_them_onboard_invite_non_uk));
				break;
		}
	}

	@Override
	public int getItemCount() {
		return contactListFiltered.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public UserContacts displayUser;
		public View mView;

		public ViewHolder(View v) {
			super(v);
			mView = v;
			// Only layouts with a send control get a click handler, so header rows ignore taps.
			if (mView.findViewById(R.id.textViewSend) != null) {
				mView.findViewById(R.id.textViewSend).setOnClickListener(this);
			}
		}

		@Override
		public void onClick(View v) {
			TransfersActivity activity = (TransfersActivity) v.getContext();
			// A non-null userRef leads to a transfer to this contact; otherwise the branches below
			// invite the contact according to how many phone numbers it has.
			if (null != displayUser.userRef)
				activity.setTransferUser(displayUser);
			else if (displayUser.phoneNumber.size() == 1) { // if there's only one number, we can get straight away without a select dialog
				// Sending an invite also records that the invite-friends page was visited.
				activity.getAppPreferences().setInviteFriendsPageWasVisited(true);
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
				sendIntent.setType("vnd.android-dir/mms-sms");
				// Uri.encode escapes characters such as "+" and spaces so the number survives
				// inside the smsto URI; "+44 20" becomes "%2B44%2020".
				sendIntent.setData(Uri.parse("smsto:" + Uri.encode(displayUser.phoneNumber.get(0))));
				sendIntent.putExtra("sms_body", ((TransfersActivity) mView.getContext()).msg);
				activity.startActivity(sendIntent);
			} else if (displayUser.phoneNumber.size() > 1)
				activity.createSelectPhoneNumberDialog(displayUser);
			else  // contact has no phone number, offer to share invite link
				activity.shareInviteLink();

		}

	}
}
