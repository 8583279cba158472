/*
 * Runs a four-page send-money flow in a ViewPager: a contact-access request page, an empty page, a
 * contacts list and a send-to-contact page. Pages change through moveTo, not swipes. onCreate
 * reads the contact-access flag, the wallet and the wallet list from the launching Intent and
 * picks the first page. Fragments call back into the activity (moveTo, setTransferUser,
 * shareInviteLink, the dialogs, the progress methods) to move the flow on. The pager adapter
 * creates each page fragment lazily and caches it in an activity field, and other methods use
 * those fields directly, so each is null until the adapter has produced that page.
 */
package com.calmerio.android.ui.transfers;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.domain.User;
import com.calmerio.android.domain.UserContacts;
import com.calmerio.android.domain.Wallet;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.shared.dialog.CustomDialogFragment;
import com.calmerio.android.ui.views.AppListView;
import com.calmerio.android.ui.views.LoadingView;
import com.calmerio.android.ui.views.NonSwipingViewPager;
import com.calmerio.android.ui.views.OnSignUpPageListener;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class TransfersActivity extends BaseActivity implements CustomDialogFragment.ICustomDialogCallbackBasic, SearchView.OnQueryTextListener {

    /**
     * These are pager positions and also the cases of the adapter's switch; getCount returning 4
     * covers exactly 0 to 3.
     */
    private static final int REQUEST_CONTACT_ACCESS = 0;
    private static final int BLANK_FRAG = 1;
    private static final int CONTACTS_LIST_PAGE = 2;
    private static final int SEND_TO_CONTACTS = 3;
    /**
     * Read from the Intent in onCreate. It is false when launched through start(Context), which
     * therefore opens on the access request page.
     */
    public boolean hasContactAccess;
    @Bind(R.id.bottomSheetTransfers)
    BottomSheetLayout bottomsheet;
    @Bind(R.id.transfersContainer)
    NonSwipingViewPager transfersViewPager;
    SectionsPagerAdapter adapter;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.textViewPageTitle)
    TextViewSemiBold pageTitle;
    @Bind(R.id.relativeLayoutTransfersActivity)
    RelativeLayout relativeLayoutTransfers;
    @Bind(R.id.loadingContainerTransfers)
    LoadingView loadingView;
    @Bind(R.id.searchViewContacts)
    SearchView searchViewContacts;
    @Bind(R.id.imageViewCloseIcon)
    ImageView imageViewCloseIcon;
    /**
     * When true, onResume calls restartActivity. Nothing in this class sets it.
     */
    public boolean accessedSettingsThroughLink = false;
    /**
     * msg and title are the share text and title built by setInviteMessage, rebuilt on every
     * onResume and used by shareInviteLink.
     */
    public String msg;
    public String title;

    /**
     * The four page fragments are filled in only by SectionsPagerAdapter.getItem and reused on
     * later calls.
     */
    RequestContactAccessFragment requestContactAccessFragment;
    Fragment blankFragment;
    ContactsListFragment contactsListPageFragment;
    SendToContactsFragment sendToContactsFragment;
    public Wallet wallet;
    /**
     * Taken from the "walletList" extra, so it is null when the activity was started without
     * extras.
     */
    public List<Wallet> activeWallets;

    public static void start(Context context) {
        Intent intent = new Intent(context, TransfersActivity.class);
        context.startActivity(intent);
    }

    /**
     * Writes extras under the keys onCreate reads back. activeWallets is copied into an ArrayList
     * because putParcelableArrayList needs one, so a null list throws here.
     */
    public static void start(Context context, Wallet wallet, List<Wallet> activeWallets, boolean hasContactAccess) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasContactAccess", hasContactAccess);
        bundle.putParcelable("wallet", wallet);
        bundle.putParcelableArrayList("walletList", new ArrayList<Wallet>(activeWallets));
        Intent intent = new Intent(context, TransfersActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView, or the bound fields would find no views.
        // Without contact access, the status bar is made transparent with dark icons and the
        // loading view is hidden before the pager is set up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfers_layout);
        ButterKnife.bind(this);

        pageTitle.setText(getString(R.string.send_money));

        hasContactAccess = getIntent().getBooleanExtra("hasContactAccess", false);

        int currentPage;

        if (!hasContactAccess) {
            currentPage = REQUEST_CONTACT_ACCESS;

            makeStatusBarTrasparent();
            darkenStatusBarIcons();

            hideProgress();
        } else {
            currentPage = CONTACTS_LIST_PAGE;
        }

        adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // The listener only passes the call to OnSignUpPageListener; toolbar and status-bar
        // changes happen in moveTo instead.
        transfersViewPager.addOnPageChangeListener(new OnSignUpPageListener() {
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });

        activeWallets = getIntent().getParcelableArrayListExtra("walletList");
        wallet = getIntent().getParcelableExtra("wallet");

        // The adapter must be set before setCurrentItem, or the chosen start page would not take
        // effect.
        transfersViewPager.setAdapter(adapter);

        shouldDisplayToolbar(currentPage);

        // Passing false jumps straight to the start page with no scroll animation from page 0.
        transfersViewPager.setCurrentItem(currentPage, false);

        // Expanding the search view hides the title and close icon. onClose shows them again and
        // returns false, so the SearchView still runs its own collapse.
        searchViewContacts.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageTitle.setVisibility(View.GONE);
                imageViewCloseIcon.setVisibility(View.GONE);
            }
        });

        searchViewContacts.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                pageTitle.setVisibility(View.VISIBLE);
                imageViewCloseIcon.setVisibility(View.VISIBLE);
                return false;
            }
        });

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchViewContacts.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchViewContacts.setOnQueryTextListener(this);
        setInviteMessage();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting and every text change both filter the contacts list. If that fragment has not
        // been created yet, the query is dropped. Returning false leaves default SearchView
        // handling in place.
        if (contactsListPageFragment != null) {
            contactsListPageFragment.searchInput(query);
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (contactsListPageFragment != null) {
            contactsListPageFragment.searchInput(newText);
        }
        return false;
    }

    private void makeStatusBarTrasparent() {
        // FLAG_LAYOUT_NO_LIMITS lets the layout draw under the status bar, on API 21 and above
        // only; resetStatusBarStyleToDefault clears it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private void darkenStatusBarIcons() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, on API 23 and above, gives dark status-bar icons and
        // replaces any other system UI visibility flags set before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void shouldDisplayToolbar(int position) {

        // The toolbar, which holds the search view, shows only on the contacts list; every other
        // page hides it.
        if (position == CONTACTS_LIST_PAGE) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    private void setStatusBar(int position) {
        // Only the contacts list (yellow) and the send page (white) change the colour; pages 0 and
        // 1 keep the current colour. Dark icons are then reapplied for any page, though that still
        // needs API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (position == CONTACTS_LIST_PAGE) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.dcolor_yellow1));
            } else if (position == SEND_TO_CONTACTS) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            }
            darkenStatusBarIcons();
        }
    }

    /**
     * Load the invite message
     */
    public void setInviteMessage()
    {
        // Reads the stored user on each call, so changes show up after onResume. The title
        // template depends on isUKUser and is filled with first and last name; the message carries
        // the user's load reference.
        User user = appPreferences.getUser();

        if(user.isUKUser()) {
            title = getString(R.string.invite_friends_share_title_uk_user, user.getFirstName(), user.getLastName());
        }
        else {
            title = getString(R.string.invite_friends_share_title_non_uk_user, user.getFirstName(), user.getLastName());
        }

        msg = getString(R.string.invite_friends_from_transfers_msg, user.getLoadReference());

    }

    @OnClick(R.id.imageViewCloseIcon)
    void closeBtnPressed() {
        // Finishes with a slide-down exit, the same exit used for dialog id 9 in
        // onPrimaryBtnClick.
        finish();
        overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_out_down);
    }

    public void moveTo(int page) {
        // Updates the toolbar and status bar before switching pages, then scrolls with the default
        // animation. The send page needs sendToContactsFragment to exist already, which
        // setTransferUser ensures by calling getItem first.
        shouldDisplayToolbar(page);
        setStatusBar(page);

        transfersViewPager.setCurrentItem(page);

        if (page == SEND_TO_CONTACTS) {
            sendToContactsFragment.setAmountInputAsFocus();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Moves to the contacts list whenever grantResults is non-empty, whatever the requestCode.
        // An empty array, as for an interrupted request, leaves the current page showing.
        if (grantResults.length > 0) {
            resetStatusBarStyleToDefault();
            moveTo(CONTACTS_LIST_PAGE);
        }

    }

    private void resetStatusBarStyleToDefault() {
        // Reverses makeStatusBarTrasparent. Setting visibility to 0 also drops the
        // light-status-bar flag, which setStatusBar inside moveTo then puts back on API 23 and
        // above.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().getDecorView().setSystemUiVisibility(0);
    }

    /**
     * FragmentPagerAdapter calls getItem only for a page not already in the FragmentManager.
     * setTransferUser also calls it directly, just to force the send fragment into existence.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {

                case REQUEST_CONTACT_ACCESS:
                    if (requestContactAccessFragment == null) {
                        requestContactAccessFragment = new RequestContactAccessFragment();
                    }
                    // Turns the whole activity background white each time page 0 is produced; no
                    // other page changes it.
                    relativeLayoutTransfers.setBackgroundColor(getResources().getColor(R.color.white));
                    fragment = requestContactAccessFragment;
                    break;

                case BLANK_FRAG:
                    if (blankFragment == null) {
                        blankFragment = new Fragment();
                    }
                    fragment = blankFragment;
                    break;

                case CONTACTS_LIST_PAGE:
                    if (contactsListPageFragment == null) {
                        contactsListPageFragment = new ContactsListFragment();
                    }
                    fragment = contactsListPageFragment;
                    break;
                case SEND_TO_CONTACTS:
                    if (sendToContactsFragment == null) {
                        sendToContactsFragment = new SendToContactsFragment();
                    }
                    fragment = sendToContactsFragment;
                break;
            }
            // A position outside 0 to 3 would return null; getCount keeps the pager within that
            // range.
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button behaves like the back button; other menu items go to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrimaryBtnClick(int dialogId) {

        // Dialog id 8 is passed to the send fragment, and id 9 closes the activity like
        // closeBtnPressed. Other ids, including 1 from dontSeeFriendsDialog, do nothing here.
        if (dialogId == 8) {
            sendToContactsFragment.onPrimaryBtnClick();
        } else if (dialogId == 9) {
            finish();
            overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_out_down);
        }

    }

    public void shareInviteLink() {
        // Shows an app picker in the bottom sheet and builds one share intent from title and msg,
        // so setInviteMessage must already have run, as onCreate ensures. Picking an app marks the
        // invite page visited, closes the sheet, logs an event and limits the intent to the
        // package stored in the item's tag.
        final User user = appPreferences.getUser();

        AppListView view = new AppListView(this);

        bottomsheet.showWithSheetView(view);

        final Intent shareIntent = Utils.newShareIntent(this, title, msg);

            view.setOnClickListenerItem(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    getAppPreferences().setInviteFriendsPageWasVisited(true);
                    bottomsheet.dismissSheet();
                    String appTag = (String) view.getTag();

                    CalmeRioApp.getInstance().getAnalyticsManager().event(getBaseContext(),
                            "InviteLinkShared");

                    // For the package com.facebook.katana only, the text extra is replaced with
                    // the bare invite link built from the load reference.
                    if("com.facebook.katana".equals(appTag)) {
                        String link = getString(R.string.invite_friends_share_link, user.getLoadReference());
                        shareIntent.putExtra(Intent.EXTRA_TEXT, link);
                    }

                    shareIntent.setPackage(appTag);
                    startActivity(shareIntent);
                }
            });
    }

    public void createSelectPhoneNumberDialog(UserContacts selectedFriend){
        // Delegates to the contacts list fragment, which must already have been created by the
        // adapter.
        contactsListPageFragment.createSelectPhoneNumberDialog(selectedFriend);
    }

    public void dontSeeFriendsDialog() {
        // Uses dialog id 1, which onPrimaryBtnClick does not act on, and the activity class name
        // as the fragment tag.
        new CustomDialogFragment.CustomDialogFragmentBuilder()
                .setDialogId(1)
                .setTitle(R.string.why_cant_i_see_my_friends)
                .setContent(R.layout.transfers_dont_see_friends_layout)
                .setPrimaryBtnText(getString(R.string.ok_got_it))
                .build()
                .show(getSupportFragmentManager(), TransfersActivity.class.getName());
    }

    public void setTransferUser(UserContacts transferUser) {

        // The return value is ignored; the call only ensures sendToContactsFragment is non-null
        // before its fields are set. The user is shown before moveTo switches to the page.
        adapter.getItem(SEND_TO_CONTACTS);
        sendToContactsFragment.transferUser = transferUser;
        sendToContactsFragment.transferUserID = transferUser.userRef;
        sendToContactsFragment.displayUser();
        moveTo(SEND_TO_CONTACTS);
    }

    @Override
    public void onResume() {
        super.onResume();

        // show the toolbar only on the page that needs it
        shouldDisplayToolbar(transfersViewPager.getCurrentItem());

        // set correct color of the status bar for the user
        setStatusBar(transfersViewPager.getCurrentItem());

        //refresh the invite message
        setInviteMessage();

        // Runs after the page chrome and invite text have been refreshed for the current page.
        if (accessedSettingsThroughLink) {
            restartActivity();
        }
    }

    public void transfersToast(String msg) {
        toast(msg);
    }

    /**
     * Show loading indicator
     */
    public void showProgress() {
        // The loading message depends on the current page: the contacts list gets a
        // contacts-specific message and every other page a generic one.
        if(transfersViewPager.getCurrentItem() == CONTACTS_LIST_PAGE ) {
            loadingView.setLoadingMessage(getString(R.string.msg_loading_contacts));
        } else {
            loadingView.setLoadingMessage(getString(R.string.msg_loading));
        }
        loadingView.show();
    }

    /**
     * Hide loading indicator
     */
    public void hideProgress() {
        loadingView.hide();
    }

}
