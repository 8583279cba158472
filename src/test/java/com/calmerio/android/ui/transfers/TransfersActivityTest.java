/*
 * Drives the money-transfer screen under Robolectric against the in-process stub server. A fake
 * contacts provider supplies two device contacts. setUp opens an account for the recipient and a
 * signed-in sender holding 100 GBP, and each test opens the screen through
 * TransfersActivity.start. Helpers read the pager page, wait for the looked-up contact list, and
 * type an amount and confirm it. The test's writes to server state and its balance checks lock
 * TestApp.server.state, which the app shares.
 */
package com.calmerio.android.ui.transfers;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.TestUsers;
import com.calmerio.android.domain.Wallet;
import com.calmerio.android.ui.load.LoadTestSupport;
import com.calmerio.android.ui.views.NonSwipingViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransfersActivityTest {

    /** The device's contacts: Alice (e-mail of a CalmeRio user) and Bob (a phone number only). */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so queries can reach it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each row holds three values, so the caller's projection must have exactly three
            // columns; MatrixCursor rejects a row of any other length.
            MatrixCursor c = new MatrixCursor(projection);
            // Only the Email and Phone URIs get a row; any other URI returns an empty cursor with
            // the requested columns.
            if (uri.equals(Email.CONTENT_URI)) {
                c.addRow(new Object[] {"1", "alice@example.com", "Alice Friend"});
            } else if (uri.equals(Phone.CONTENT_URI)) {
                c.addRow(new Object[] {"2", "07700 900999", "Bob Stranger"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The provider is read-only: insert, delete and update change nothing and report null or
         * zero.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private State.User me;
    private State.User alice;

    @Before
    public void setUp() throws Exception {
        // Registering under the contacts authority sends the app's contact queries to the fake
        // provider. It has to happen before any screen is opened.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Alice's account uses the same address as the provider's Email row, and the tests expect
        // that row listed as a member.
        alice = TestUsers.openAccount("alice@example.com");
        synchronized (TestApp.server.state) {
            alice.firstName = "Alice";
            alice.lastName = "Friend";
        }
        me = TestUsers.signedIn("t@example.com");
        synchronized (TestApp.server.state) {
            // hasLoaded is set true here; the refusal test clears it to make the sender's transfer
            // fail.
            me.hasLoaded = true;
            // The 100 GBP credit makes the numbers below work: sending 15 leaves 85, and a later
            // debit of 90 leaves 10, too little for another 15.
            TestApp.server.state.credit(me, "GBP", 100);
        }
    }

    /** The screen as the wallet card's Send button starts it (TransfersActivity.start from a screen). */
    private TransfersActivity open(boolean hasContactAccess) throws Exception {
        // The first wallet is the source, and the whole list is passed along with it.
        List<Wallet> wallets = LoadTestSupport.wallets();
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).create().get();
        // A plain activity calls start, and the intent it fires builds the screen, so the extras
        // are exactly the ones start packs.
        TransfersActivity.start(caller, wallets.get(0), wallets, hasContactAccess);
        Intent start = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(TransfersActivity.class, start).setup().get();
    }

    /**
     * The tests expect page 0 without contacts access, 2 for the contact list and 3 for the send
     * form.
     */
    private static int page(TransfersActivity a) {
        return ((NonSwipingViewPager) a.findViewById(R.id.transfersContainer)).getCurrentItem();
    }

    /** The contact list once the lookup has sorted it: header, members, second header, others. */
    private static RecyclerView contactList(final TransfersActivity a) throws Exception {
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerViewContacts);
        // Four items and four laid-out children mean two headers, Alice and Bob. The child count
        // matters because the tests read getChildAt(1) for Alice and getChildAt(3) for Bob.
        TestApp.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);
        return list;
    }

    private static View send(TransfersActivity a, String amount) throws Exception {
        View send = a.findViewById(R.id.btnExecuteTransfer);
        ((TextView) a.findViewById(R.id.editTextSendAmount)).setText(amount);
        TestApp.click(send);
        // The confirmation popup is looked up by tag right after the click. If it is not there,
        // confirm is null and the next line throws.
        DialogFragment confirm = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("transferConfirmationPopup");
        TestApp.click(confirm.getView().findViewById(R.id.btnPositive));
        return send;
    }

    /** Without contacts access the screen asks for it; once granted, the contact list opens. */
    @Test
    public void asksForContactsAccessThenListsContacts() throws Exception {
        TransfersActivity activity = open(false);
        // Without access the pager starts on page 0, the request page.
        assertEquals(0, page(activity));
        TestApp.click(activity.findViewById(R.id.allowContactsButton));
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[] {Manifest.permission.READ_CONTACTS}, asked);
        // The permission is granted on the application before the callback, so any recheck the
        // screen makes sees it as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The request code 1 and the granted result stand in for the system's answer to the
        // dialog.
        activity.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(2, page(activity));
        contactList(activity);
    }

    /** Device contacts looked up on the server: Alice listed as a member, Bob invited by SMS; search filters. */
    @Test
    public void findsFriendsWhoUseTheAppAndInvitesOthers() throws Exception {
        // Granting before opening, with hasContactAccess true, starts the screen on the contact
        // list without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        TransfersActivity activity = open(true);
        RecyclerView list = contactList(activity);
        assertEquals("Alice Friend", ((TextView) list.getChildAt(1).findViewById(R.id.textViewContactName)).getText().toString());
        assertEquals("Bob Stranger", ((TextView) list.getChildAt(3).findViewById(R.id.textViewContactName)).getText().toString());
        // Tapping Bob's send control invites him instead of paying him. The number loses its
        // space: "07700 900999" becomes "07700900999" in the smsto URI.
        TestApp.click(list.getChildAt(3).findViewById(R.id.textViewSend));
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("smsto:07700900999"), sms.getData());
        // The SMS body is the invite text formatted with the sender's load reference.
        assertEquals(activity.getString(R.string.invite_friends_from_transfers_msg, me.loadReference), sms.getStringExtra("sms_body"));

        // Searching "bob" shrinks the adapter to a single row.
        activity.onQueryTextChange("bob");
        TestApp.await(() -> list.getAdapter().getItemCount() == 1);
    }

    /** Sending 15 GBP to Alice, no comment typed: the server moves it, with no comment, and the screen closes. */
    @Test
    public void sendsMoneyToAFriend() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        final TransfersActivity activity = open(true);
        // Row 1 is Alice, the member, and choosing her moves the pager to the send form on page 3.
        TestApp.click(contactList(activity).getChildAt(1).findViewById(R.id.textViewSend));
        assertEquals(3, page(activity));
        assertEquals("Alice Friend", ((TextView) activity.findViewById(R.id.textViewToUser)).getText().toString());
        send(activity, "15");
        // Waiting until the activity finishes means the server has answered the transfer.
        TestApp.await(() -> activity.isFinishing());
        synchronized (TestApp.server.state) {
            // 100 − 15 = 85 for the sender, and the freshly opened recipient holds 15.
            assertEquals(85.0, TestApp.server.state.balance(me, "GBP"), 0.001);
            assertEquals(15.0, TestApp.server.state.balance(alice, "GBP"), 0.001);
            // The last item on the sender's history records an empty comment, since none was
            // typed.
            assertEquals("", me.items.get(me.items.size() - 1).fields.get("comment"));
        }
    }

    /** Failures: the sender may not send, the friend may not receive, anything else only toasts. */
    @Test
    public void eachRefusalShowsItsDialog() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        final TransfersActivity activity = open(true);
        // One activity serves all three refusals below, so after each failure the form must still
        // accept another send.
        TestApp.click(contactList(activity).getChildAt(1).findViewById(R.id.textViewSend));
        synchronized (TestApp.server.state) {
            // With hasLoaded false the server refuses the sender, which shows the sender-failure
            // popup.
            me.hasLoaded = false;
        }
        send(activity, "15");
        TestApp.await(() -> activity.getSupportFragmentManager().findFragmentByTag("transferSenderFailPopup") != null);
        DialogFragment sender = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("transferSenderFailPopup");
        assertTrue(LoadTestSupport.shows(sender.getView(), activity.getString(R.string.unable_to_send_funds)));

        synchronized (TestApp.server.state) {
            me.hasLoaded = true;
            // The sender is restored, and a cancelled card on Alice's side makes the recipient the
            // one refused.
            alice.card.status = "cancelled";
        }
        send(activity, "15");
        TestApp.await(() -> activity.getSupportFragmentManager().findFragmentByTag("transferRecipientFailPopup") != null);
        DialogFragment recipient = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("transferRecipientFailPopup");
        // The recipient popup names the friend, formatted into friend_is_unable_to_receive_funds.
        assertTrue(LoadTestSupport.shows(recipient.getView(), activity.getString(R.string.friend_is_unable_to_receive_funds, "Alice Friend")));
        assertTrue(recipient.getView().findViewById(R.id.textViewContent).isShown());

        synchronized (TestApp.server.state) {
            alice.card.status = "active";
            // A debit of 90 leaves 10 GBP, so the 15 GBP send fails for another reason and only a
            // toast appears.
            TestApp.server.state.credit(me, "GBP", -90);
        }
        send(activity, "15");
        TestApp.await(() -> activity.getString(R.string.transfers_error).equals(ShadowToast.getTextOfLatestToast()));
        synchronized (TestApp.server.state) {
            // The failed send moved nothing, so the balance stays at 10.
            assertEquals(10.0, TestApp.server.state.balance(me, "GBP"), 0.001);
        }
    }
}
