/*
 * Shows the device's contacts sectioned into CALMERIO_CONTACT and NON_CALMERIO_CONTACT rows once
 * READ_CONTACTS is granted, and otherwise shows a panel linking to the app's settings. On view
 * creation it first fills the list from a serialized cache file. An AsyncTask then reads emails
 * and phone numbers from the contacts provider into userContactsListtemp, and on completion
 * lookupUsers sends trimmed copies to the API. The reply sets each contact's row type, two header
 * rows are added, and a stable sort by type yields the sectioned list, which is shown and written
 * back to the cache. The host activity must be a TransfersActivity, since progress, toasts and
 * flags go through it.
 */
package com.calmerio.android.ui.transfers;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.ContactsObjectBase;
import com.calmerio.android.domain.UserContacts;
import com.calmerio.android.ui.adapter.ContactsAdapter;
import com.calmerio.android.ui.shared.BaseFragment;
import com.calmerio.android.util.helper.AppConstants;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsListFragment extends BaseFragment {

    // Fields
    //

    static public int HEADER = 0;

    /**
     * Row types also act as sort keys. isCalmeRioComparator orders them ascending, giving HEADER 0,
     * CalmeRio contacts 1, SECONDARY_HEADER 2 and other contacts 3.
     */
    static public int SECONDARY_HEADER = 2;

    static public int CALMERIO_CONTACT = 1;

    static public int NON_CALMERIO_CONTACT = 3;

    /**
     * Orders contacts by lowercased full name, placing number-like names after all others; two
     * number-like names compare equal and keep their relative order. Example: "bob", "Ana", "+1
     * 555" sort as "Ana", "bob", "+1 555". contactFullName must be non-null.
     */
    public class ContactsComparator implements Comparator<UserContacts> {

        @Override
        public int compare(UserContacts o1, UserContacts o2) {
            String name1 = o1.contactFullName.toLowerCase();
            String name2 = o2.contactFullName.toLowerCase();

            boolean name1StartsWithNumber = isNumber(name1);
            boolean name2StartsWithNumber = isNumber(name2);
            if (name1StartsWithNumber) {
                if (!name2StartsWithNumber) {
                    return 1;
                }
                return 0;
            } else if (name2StartsWithNumber) {
                return -1;
            }

            return name1.compareTo(name2);
        }
    }

    /**
     * Compares only objectType, ascending, and returns 0 for equal types. Because Collections.sort
     * is stable, rows of one type keep the name order set earlier by ContactsComparator.
     */
    public class isCalmeRioComparator implements Comparator<ContactsObjectBase> {

        @Override
        public int compare(ContactsObjectBase o1, ContactsObjectBase o2) {

            int object1Type = o1.objectType;
            int object2Type = o2.objectType;

            if (object1Type != object2Type) {
                return object1Type > object2Type ? 1 : -1;
            } else {
                return 0;
            }
        }
    }

    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.CONTACTS_LIST;

    // Bindings
    //

    @Bind(R.id.recyclerViewContacts) RecyclerView recyclerContacts;
    @Bind(R.id.linearlayoutAlternativeContent) LinearLayout noContactAccessContainer;

    private ContactsAdapter adapterContacts;
    /**
     * Rows the adapter displays: contacts plus the two header objects once a lookup finishes. It
     * is created in init before the adapter is built and is afterwards only cleared and refilled,
     * never replaced.
     */
    private ArrayList<ContactsObjectBase> userContactsList;
    /**
     * Contacts read from the provider, in name order. It is created only when READ_CONTACTS is
     * granted, and getContacts, streamlineContactsToSend and lookupUsers all rely on it being
     * non-null.
     */
    private ArrayList<UserContacts> userContactsListtemp;

    public static ContactsListFragment newInstance() {
        return new ContactsListFragment();
    }

    public ContactsListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_contacts_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills recyclerContacts and noContactAccessContainer, which the following steps use.
        ButterKnife.bind(this, view);

        FirebaseManager.setScreenName(getActivity(),FIREBASE_PAGE_TITLE, null);

        // Must run before the adapter is built, since the adapter receives userContactsList.
        init();

        showProgress();

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerContacts.setLayoutManager(llm);
        adapterContacts = new ContactsAdapter(userContactsList, getContext());
        recyclerContacts.setAdapter(adapterContacts);

        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            userContactsListtemp = new ArrayList<>();

            try {
                // A list cached by an earlier lookup is shown at once. readCachedFile returns null
                // when the file is absent or unreadable, and then the progress indicator stays up
                // until lookupUsers hides it.
                ArrayList<ContactsObjectBase> resultList = (ArrayList<ContactsObjectBase>)readCachedFile(getContext(), "contactslistcache");

                if (resultList != null) {
                    userContactsList.addAll(resultList);
                    adapterContacts.notifyDataSetChanged();
                    hideProgress();
                }
            } catch (FileNotFoundException e) {

            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            // Runs even after the cache was shown, so the list is then refreshed from the provider
            // and the API.
            new populateContactsList().execute();
        } else {
            ((TransfersActivity)getActivity()).hasContactAccess = false;
            // Without READ_CONTACTS the list is swapped for the settings panel, and no contacts
            // are read or looked up.
            recyclerContacts.setVisibility(View.GONE);
            noContactAccessContainer.setVisibility(View.VISIBLE);
            hideProgress();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Serializes object into an app-private file named by key, replacing earlier content. Every
     * I/O failure, including a NotSerializableException, is swallowed, so callers get no sign that
     * nothing was written. Both streams are closed in finally; closing the object stream also
     * closes the file stream, and the second close has no further effect.
     */
    public static void writeObject(Context context, String key, Object object)  {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;

        try {
            fos = context.openFileOutput(key, Context.MODE_PRIVATE);

            oos = new ObjectOutputStream(fos);

            oos.writeObject(object);

            oos.flush();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Reads back one object stored by writeObject under the same key. FileNotFoundException and
     * other IOExceptions are caught inside, so a missing or unreadable file yields null; the
     * caller casts the result to the stored type.
     */
    public static Object readCachedFile(Context context, String key) throws IOException, ClassNotFoundException {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        Object object = null;

        try {
            fis = context.openFileInput(key);

            ois = new ObjectInputStream(fis);

            object = ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                }
            }

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }

        return object;
    }

    public void init() {
        userContactsList = new ArrayList<>();
    }

    /**
     * Makes slim copies holding only id, email and phone numbers, one per contact and in the order
     * of userContactsListtemp, so the i-th API result can be matched back by index.
     */
    public ArrayList<UserContacts> streamlineContactsToSend() {
        ArrayList<UserContacts> contactsToSend = new ArrayList<>();

        for (UserContacts contact : userContactsListtemp) {
            UserContacts contactToAdd = new UserContacts();
            contactToAdd.id = contact.id;
            contactToAdd.email = contact.email;
            contactToAdd.phoneNumber = contact.phoneNumber;

            contactsToSend.add(contactToAdd);
        }

        return contactsToSend;
    }

    /**
     * With no contacts the request is skipped and only the two header rows are shown.
     */
    public void lookupUsers() {
        ArrayList<UserContacts> sentContacts = streamlineContactsToSend();

        if (sentContacts.size() > 0) {
            getApiManager().lookupUsers(getSessionToken(), sentContacts, new CalmeRioCallback<ArrayList<JSONObject>>() {
                @Override
                public void onSuccess(ArrayList<JSONObject> response) {
                    // The fragment may have been detached while the request was in flight;
                    // returning early avoids using a missing activity.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        // Entry i is applied to contact i of userContactsListtemp, relying on the
                        // reply keeping the request's order.
                        for (int i = 0; i < response.size(); i++) {
                            String userRef = response.get(i).getString("userRef");
                            UserContacts contact = userContactsListtemp.get(i);
                            // org.json getString returns the text "null" for a JSON null, so this
                            // marks contacts without a CalmeRio account.
                            if (!userRef.equals("null")) {
                                contact.userRef = userRef;
                                contact.objectType = CALMERIO_CONTACT;
                            } else {
                                contact.userRef = null;
                                contact.objectType = NON_CALMERIO_CONTACT;
                            }
                        }

                        // After addAll the n contacts occupy indexes 0 to n-1, so with one reply
                        // entry per contact the two appended headers sit at n and n+1. For 5
                        // contacts, indexes 5 and 6 get HEADER and SECONDARY_HEADER. The sort then
                        // moves them into place: HEADER, CALMERIO_CONTACT rows, SECONDARY_HEADER,
                        // then the rest.
                        userContactsList.clear();
                        userContactsList.addAll(userContactsListtemp);
                        userContactsList.add(new ContactsObjectBase());
                        userContactsList.get(response.size()).objectType = HEADER;
                        userContactsList.add(new ContactsObjectBase());
                        userContactsList.get(response.size() + 1).objectType = SECONDARY_HEADER;
                        Collections.sort(userContactsList, new isCalmeRioComparator());
                        adapterContacts.notifyDataSetChanged();

                        // The sorted list, headers included, becomes the cache shown on the next
                        // visit.
                        writeObject(getContext(), "contactslistcache", userContactsList);

                        hideProgress();
                    } catch (JSONException e) {
                        // A reply entry without userRef stops processing here, leaving the list,
                        // cache and progress indicator as they were.
                        return;
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (getActivity() == null) {
                        return;
                    }
                    // Runs before the toast; both reach the host through a TransfersActivity cast.
                    hideProgress();
                    ((TransfersActivity)getActivity()).transfersToast(getString(R.string.msg_error));
                }
            });
        } else {
            // With no contacts the list holds just the two header objects at indexes 0 and 1, and
            // sorting keeps HEADER ahead of SECONDARY_HEADER.
            userContactsList.clear();
            userContactsList.addAll(userContactsListtemp);
            userContactsList.add(new ContactsObjectBase());
            userContactsList.get(0).objectType = HEADER;
            userContactsList.add(new ContactsObjectBase());
            userContactsList.get(1).objectType = SECONDARY_HEADER;
            Collections.sort(userContactsList, new isCalmeRioComparator());
            adapterContacts.notifyDataSetChanged();

            hideProgress();
        }
    }

    /**
     * Reads the provider off the main thread, then calls lookupUsers from onPostExecute on the
     * main thread, where the adapter can be updated.
     */
    private class populateContactsList extends AsyncTask <Void, Void, Void> {
        @Override
        protected Void doInBackground(Void[] params) {
            getContacts();
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            // A screen left while contacts were read needs no lookup.
            if (getActivity() != null) {
                lookupUsers();
            }
        }
    }

    /**
     * Turns a Unicode code point into a String; code points above 0xFFFF become a two-char
     * surrogate pair.
     */
    private String getEmoji(int unicode) {
        return new String(Character.toChars(unicode));
    }

    /**
     * True when the whole name is 1 to 15 characters drawn from digits, spaces, parentheses, dots,
     * plus and hyphen. For example, "+1 (555) 123-45" matches at exactly 15 characters.
     * Lowercasing the name beforehand leaves these characters unchanged.
     */
    private static boolean isNumber(String name) {
        return name.matches("^[().+\\d -]{1,15}$");
    }

    /**
     * Shows a bottom sheet with one row per phone number of the contact. Tapping a row opens the
     * SMS composer addressed to that number, with the host activity's msg as body. phoneNumber
     * must hold at least one entry, since the title check reads index 0.
     */
    public void createSelectPhoneNumberDialog(final UserContacts displayUser) {
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.transfers_phone_selection_bottomsheet);

        TextView title = (TextView)dialog.findViewById(R.id.textViewPhoneSelectionTitle);

        // The name becomes the title only when the contact is not named by its own first number.
        if (!displayUser.contactFullName.equals(displayUser.phoneNumber.get(0))) {
            String contactTitle = displayUser.contactFullName;
            title.setText(contactTitle);
        }

        dialog.findViewById(R.id.btnTransfersCancelPhoneSelection).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        LinearLayout numberContainer = (LinearLayout)dialog.findViewById(R.id.numberContainer);
        LayoutInflater inflater = getActivity().getLayoutInflater();

        for (int a = 0; a < displayUser.phoneNumber.size(); a++) {
            // The fragment view is passed only for layout params; attachToRoot is false and the
            // row is added to numberContainer below.
            View item = inflater.inflate(R.layout.item_contact_number, (ViewGroup)getView(), false);

            TextView contactNumber = (TextView) item.findViewById(R.id.textViewContactNumber);
            contactNumber.setText(displayUser.phoneNumber.get(a));

            // The anonymous listener can capture only a final local, hence this copy of the loop
            // index.
            final int finalA = a;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAppPreferences().setInviteFriendsPageWasVisited(true);

                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    // Uri.encode escapes characters such as + and spaces so the number survives
                    // inside the smsto URI.
                    smsIntent.setData(Uri.parse("smsto:" + Uri.encode(displayUser.phoneNumber.get(finalA))));
                    smsIntent.putExtra("sms_body", ((TransfersActivity)getActivity()).msg);
                    ContactsListFragment.this.startActivity(smsIntent);

                    dialog.dismiss();
                }
            });

            numberContainer.addView(item);
        }

        dialog.show();
    }

    /**
     * Delegates to the adapter's Filter, which filters asynchronously and then publishes the
     * result to the list.
     */
    public void searchInput(String input) {
        adapterContacts.getFilter().filter(input);
    }

    /**
     * Called on the AsyncTask's background thread. Reads email rows and phone rows from the
     * contacts provider, groups each by contact id and joins the two by id. It then computes
     * initials and leaves the name-sorted result in userContactsListtemp.
     */
    public void getContacts() {
        // Cleared first so a repeated run replaces the contacts instead of appending them.
        userContactsListtemp.clear();
        ContentResolver cr = getActivity().getContentResolver();

        // EMAIL
        //

        String prevEmailContactId = "";
        ArrayList<UserContacts> contactsEmail = new ArrayList<>();

        String[] projection = new String[] {
                Email.CONTACT_ID,
                Email.DATA,
                ContactsContract.Contacts.DISPLAY_NAME
        };

        Cursor emailCur = cr.query(Email.CONTENT_URI, projection, null, null, Email.SORT_KEY_PRIMARY + " ASC");

        if(emailCur != null && emailCur.moveToFirst()) {
            int e = 0;

            do {
                // A new UserContacts starts whenever the contact id differs from the previous
                // row's, which groups a contact's rows only if they arrive one after another. e
                // counts contacts made so far, so e-1 is the current one.
                if (!prevEmailContactId.equals(emailCur.getString(emailCur.getColumnIndex(Email.CONTACT_ID)))) {
                    UserContacts c = new UserContacts();

                    c.contactFullName = emailCur.getString(emailCur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    c.id = Integer.valueOf(emailCur.getString(emailCur.getColumnIndex(Email.CONTACT_ID)));
                    c.email = new ArrayList<>();
                    c.phoneNumber = new ArrayList<>();

                    contactsEmail.add(c);

                    prevEmailContactId = emailCur.getString(emailCur.getColumnIndex(Email.CONTACT_ID));
                    e++;
                }

                // Every row, including a contact's first, adds its address to the current contact.
                contactsEmail.get(e-1).email.add(emailCur.getString(emailCur.getColumnIndex(Email.DATA)));

            } while (emailCur.moveToNext());

            emailCur.close();
        }

        // PHONE
        //

        String prevPhoneContactId = "";

        ArrayList<UserContacts> contactsPhone = new ArrayList<>();

        projection = new String[] {
                Phone.CONTACT_ID,
                Phone.NUMBER,
                Phone.DISPLAY_NAME
        };
        Cursor phoneCur = cr.query(Phone.CONTENT_URI, projection, null, null, Phone.SORT_KEY_PRIMARY + " ASC");

        if (phoneCur != null && phoneCur.moveToFirst()) {
            int p = 0;

            do {
                // Same grouping as for email, with p counting phone contacts.
                if (!prevPhoneContactId.equals(phoneCur.getString(phoneCur.getColumnIndex(Phone.CONTACT_ID)))) {
                    prevPhoneContactId = phoneCur.getString(phoneCur.getColumnIndex(Phone.CONTACT_ID));

                    UserContacts c = new UserContacts();

                    c.contactFullName = phoneCur.getString(phoneCur.getColumnIndex(Phone.DISPLAY_NAME));
                    c.id = Integer.valueOf(phoneCur.getString(phoneCur.getColumnIndex(Phone.CONTACT_ID)));
                    c.phoneNumber = new ArrayList<>();
                    c.email = new ArrayList<>();

                    contactsPhone.add(c);
                    p++;
                }

                // Spaces are stripped before the duplicate check, so "555 1234" and "5551234" are
                // stored once.
                String curPhoneNumber = phoneCur.getString(phoneCur.getColumnIndex(Phone.NUMBER)).replace(" ", "");

                if (!contactsPhone.get(p-1).phoneNumber.contains(curPhoneNumber)) {
                    contactsPhone.get(p - 1).phoneNumber.add(curPhoneNumber);
                }

            } while (phoneCur.moveToNext());

            phoneCur.close();
        }

        // JOIN
        //

        for(int a = 0; a < contactsPhone.size(); a++) {
            // A contact found in both queries takes the email list of its email-side match, and
            // that match is dropped from contactsEmail so only email-only contacts remain for the
            // addAll below.
            for(int b = 0; b < contactsEmail.size(); b++) {
                if (contactsPhone.get(a).id.equals(contactsEmail.get(b).id)) {
                    contactsPhone.get(a).email = contactsEmail.get(b).email;
                    contactsEmail.remove(contactsEmail.get(b));
                }
            }
        }

        // Email-only contacts are appended after the phone contacts, with an empty phoneNumber
        // list.
        contactsPhone.addAll(contactsEmail);

        // INITIALS
        //

        for (UserContacts contact: contactsPhone) {
            StringBuilder firstLetterString = new StringBuilder();
            // Initials are the first letter plus the letter after the last space, e.g. "Ana Maria
            // Lopez" gives "AL". A contact whose space-free name equals one of its numbers gets
            // "#" instead. One with no numbers whose name equals its first email gets "@".
            appendContactNameAndInitial(contact.contactFullName, firstLetterString);
            contact.initials = firstLetterString.toString();

            if (contact.phoneNumber.size() > 0) {
                String name = contact.contactFullName.replace(" ", "");
                for (String phoneNumber : contact.phoneNumber) {
                    if (name.equals(phoneNumber)) {
                        contact.initials = "#";
                    }
                }
            } else if (contact.email.size() > 0) {
                if (contact.contactFullName.equals(contact.email.get(0))) {
                    contact.initials = "@";
                }
            }
        }

        userContactsListtemp.addAll(contactsPhone);

        // Sets the order that streamlineContactsToSend and the reply matching in lookupUsers rely
        // on.
        Collections.sort(userContactsListtemp, new ContactsComparator());
    }

    /**
     * Trimming first guarantees that a character follows the last space, so substring(idx + 1, idx
     * + 2) stays in range. idx > 0 skips single-word names, and null or blank names append
     * nothing.
     */
    public void appendContactNameAndInitial(String name, StringBuilder sb) {
        if (name != null) {
            name = name.trim();
            if (name.length() > 0) {
                sb.append(name.substring(0, 1));
                int idx = name.lastIndexOf(" ");
                if (idx > 0) {
                    sb.append(name.substring(idx + 1, idx + 2));
                }
            }
        }
    }

    // Callbacks
    //

    @OnClick(R.id.textLinkGoToContactSettings)
    void onGoToSettingsLinkPressed() {
        // Opens the system app details screen for the package named below, where contacts access
        // can be granted. It then sets the host's accessedSettingsThroughLink flag.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.calmerio.app", null);
        intent.setData(uri);
        startActivity(intent);
        
        ((TransfersActivity)getActivity()).accessedSettingsThroughLink = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the two bound view fields so the fragment stops referencing the destroyed views.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Both progress helpers cast the activity to TransfersActivity, so they fail when the fragment
     * is detached or hosted by another activity.
     */
    public void showProgress() {
        ((TransfersActivity)getActivity()).showProgress();
    }

    public void hideProgress() {
        ((TransfersActivity)getActivity()).loadingView.hide();
    }
}
