/*
 * Shows the user's wallets as a pull-to-refresh list in which each row has add-money and swap
 * actions. loadListData fetches the wallets, stores the full result app-wide, keeps the dashboard
 * wallets, orders them with sortWalletsList and hands them to populateAdatper, which installs a
 * fresh WalletsAdapter. A load starts on resume, on refresh, on event-bus notices and through a
 * delayed retry when a verified user has no wallets. walletList is shared state read by the
 * floating button, the load popup and the swap button. It is replaced either by sortWalletsList or
 * by the list returned from the manage-wallets screen.
 */
package com.calmerio.android.ui.home;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.User;
import com.calmerio.android.domain.Wallet;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.actions.PendingActionsFragment;
import com.calmerio.android.ui.load.banktransfer.LoadBacsActivity;
import com.calmerio.android.ui.load.banktransfer.SourceFundsActivity;
import com.calmerio.android.ui.load.stripe.LoadCardActivity;
import com.calmerio.android.ui.load.worldpay.LoadDebitCardActivity;
import com.calmerio.android.ui.swap.CreateSwapActivity;
import com.calmerio.android.ui.views.BouncyLinearLayout;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.ui.views.TitleOnlyMenuSheetView;
import com.calmerio.android.ui.views.VerticalSpaceItemDecoration;
import com.calmerio.android.ui.wallet.ManageWalletsActivity;
import com.calmerio.android.ui.wallet.WalletMeta;
import com.calmerio.android.util.FlagUtil;
import com.calmerio.android.util.Utils;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Wallet List screen
 */

@FragmentWithArgs(inherited = true)
public class WalletsFragment extends HomeFragmentBase implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Width in dp at or below which onAnimationComplete may hide the currency code.
     */
    private final int MIN_SCREEN_WIDTH_LIMIT = 360;
    /**
     * Set in onCreate as pixel width divided by density; for example, 1080 px at density 3.0 gives
     * 360, which counts as narrow.
     */
    private int mCurrentScreenLimit = 0;

    @Bind(R.id.fab)
    FloatingActionButton fab;
    @Bind(R.id.recycle)
    SuperRecyclerView recyclerView;
    @Bind(R.id.emptyText)
    TextView listEmptyText;

    @Bind(R.id.layoutAccountSetupMessage)
    View layoutAccountSetupMessage;

    @Bind(R.id.bottomsheet)
    BottomSheetLayout bottomSheet;

    /**
     * Null until the first load or a manage-wallets result; handleAPIError checks for null to
     * decide whether to show an empty list.
     */
    private List<Wallet> walletList;
    PendingActionsFragment mPendingActionsFragment;

    private static final String EXTRA_ACTIVE_WALLETS = "EXTRA_ACTIVE_WALLETS";
    private static final int VERTICAL_ITEM_SPACE = 4;
    private static final int RC_MANAGE_WALLETS = 444;

    /**
     * When set, the first successful load that finds a home wallet opens the load flow once and
     * then clears this flag.
     */
    @Arg(required = false)
    boolean shouldInitiallyShowLoad;

    /**
     * Currency passed to whichever load activity starts; it must be set before showLoadPopup or
     * the load menu runs.
     */
    private String selectedCurrencyCode;
    boolean isInitialLoad = true;

    private TitleOnlyMenuSheetView loadMoneyMenuSheetView;

    /**
     * Each message reloads the list without the progress indicator. onEmptyWallet posts one after
     * 3 s, and onDestroyView removes any pending message before the views are unbound.
     */
    private final Handler emptyWalletHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadListData(false);
        }
    };


    public static WalletsFragment instance() {
        return new WalletsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills @Arg fields such as shouldInitiallyShowLoad from the arguments; this must run
        // before loadListData reads them.
        FragmentArgs.inject(this);
        // Paired with the unregister in onDestroy; the onEventMainThread methods below receive the
        // events.
        EventBus.getDefault().register(this);

        mCurrentScreenLimit = (int) (getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             final Bundle
                                     savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wallets, container, false);
        ButterKnife.bind(this, v);
        // Runs right after binding because it changes bound views; it does nothing when no user is
        // stored.
        initEmptyOrVerifiedView();
        return v;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        fab.setVisibility(View.VISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The manage screen opens only once at least one wallet is loaded, and it gets a
                // copy of the list; its result arrives in onActivityResult.
                if (walletList != null && walletList.size() > 0) {
                    Intent i = ManageWalletsActivity.getStartingIntent(getContext(), new ArrayList<Wallet>(walletList));
                    startActivityForResult(i, RC_MANAGE_WALLETS);
                }
            }
        });
        // Stays disabled until a successful load enables it.
        fab.setEnabled(false);

        loadMoneyMenuSheetView = new TitleOnlyMenuSheetView(getActivity(), getString(R.string.wallet_add_money_menu_title), new TitleOnlyMenuSheetView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Both menu items go to SourceFundsActivity first until the funding source has
                // been checked, and each passes selectedCurrencyCode, which was set before the
                // sheet opened.
                if (R.id.action_wallet_load_money_debit_card == item.getItemId()) {

                    if (appPreferences.isFundingSourceChecked()) {
                        startActivity(LoadDebitCardActivity.getStartingIntent(getContext(), selectedCurrencyCode));
                    } else {
                        startActivity(SourceFundsActivity.getStartingIntentDebit(getActivity(), selectedCurrencyCode));
                    }

                } else if (R.id.action_wallet_load_money_bacs == item.getItemId()) {

                    if (appPreferences.isFundingSourceChecked()) {
                        startActivity(LoadBacsActivity.getStartingIntent(getActivity(), selectedCurrencyCode));
                    } else {
                        startActivity(SourceFundsActivity.getStartingIntentBACS(getActivity(), selectedCurrencyCode));
                    }

                }


                // The sheet is dismissed after any item, even one that matches neither id, and
                // returning true consumes the click.
                if (bottomSheet.isSheetShowing()) {
                    bottomSheet.dismissSheet();
                }

                return true;
            }
        });
        loadMoneyMenuSheetView.inflateMenu(R.menu.menu_load_money);

        // This can be null when the layout has no such fragment, which is why refreshBanner checks
        // it.
        mPendingActionsFragment = (PendingActionsFragment) getChildFragmentManager().findFragmentById(R.id.fragmentPendingAction);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        // A pull-to-refresh gesture calls onRefresh.
        recyclerView.setRefreshListener(this);
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        recyclerView.setRefreshingColorResources(R.color.primary, R.color.primary_dark, R.color.primary, R.color.primary_dark);

    }


    @Override
    protected void handleAPIError(int statusCode, String message, View snackBarView, final Runnable onRetryCallback) {
        // Nothing is done when the fragment is detached or the activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // With no list loaded yet, an empty adapter is installed so the error text has an empty
        // list to show over.
        if (walletList == null) {
            populateAdatper(null);
        }

        // A status of 200 shows the general error string; any other status shows the server
        // message as given.
        if (statusCode == 200) {
            listEmptyText.setText(com.calmerio.android.R.string.msg_error_general);
        } else {
            listEmptyText.setText(message);
        }

        super.handleAPIError(statusCode, message, snackBarView, onRetryCallback);
    }

    /**
     * getFirstWallet only decides whether progress is shown before the call and hidden after it,
     * on success or error. The retry passed to handleAPIError calls this again with progress
     * shown.
     */
    private void loadListData(final boolean getFirstWallet) {

        if (getFirstWallet) {
            recyclerView.showProgress();
        }

        CalmeRioApp.getInstance().getApiManager().getWallets(appPreferences.getSessionToken(), new CalmeRioCallback<List<Wallet>>() {
            @Override
            public void onSuccess(List<Wallet> result) {
                if (getFirstWallet && recyclerView != null) {
                    recyclerView.hideProgress();
                }

                // The callback can outlive the view; once unbind has nulled fab, or the fragment
                // is detached, the result is dropped.
                if (getActivity() == null || fab == null) {
                    return;
                }

                fab.setEnabled(true);

                // The full, unfiltered result is stored app-wide before the dashboard filter is
                // applied.
                CalmeRioApp.getInstance().setActiveWallets(result);

                List<Wallet> wallets = removeNonDashboardVisableWallets(result);
                // This also assigns walletList, so the home-wallet lookup below searches the new
                // sorted and filtered list.
                sortWalletsList(wallets);

                // The flag is cleared only when a home wallet is found, so a load that finds none
                // tries again next time.
                if (shouldInitiallyShowLoad) {
                    Wallet w = Wallet.findHomeWalletForLoad(walletList);
                    if (w != null) {
                        selectedCurrencyCode = w.getCurrencyCode();
                        shouldInitiallyShowLoad = false;
                        showLoadPopup();
                    }
                }

                populateAdatper(wallets);
                listEmptyText.setText(R.string.empty_wallets_list);

                fab.setVisibility(View.VISIBLE);

                // An empty dashboard list makes a verified user's screen retry 3 s later and
                // switches the empty-state views.
                if (0 == wallets.size()) {
                    onEmptyWallet();
                }

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (getFirstWallet && recyclerView != null) {
                    recyclerView.hideProgress();
                }
                handleAPIError(errorCode, errorMessage, recyclerView, new Runnable() {
                    @Override
                    public void run() {
                        loadListData(true);
                    }
                });
            }
        });
    }


    /**
     * Removing any queued message first keeps at most one delayed reload pending. While a verified
     * user's list stays empty, each empty result schedules another reload.
     */
    private void onEmptyWallet() {
        if (getAppPreferences().getUser().isVerified()) {
            emptyWalletHandler.removeMessages(0);
            emptyWalletHandler.sendEmptyMessageDelayed(0, 3000);
        }

        initEmptyOrVerifiedView();
    }

    /**
     * Verified users see the account setup message and lose the button and empty text; unverified
     * users see the reverse.
     */
    private void initEmptyOrVerifiedView() {
        User user = getAppPreferences().getUser();
        if (user == null) return;

        if (user.isVerified()) {
            fab.setVisibility(View.GONE);
            listEmptyText.setVisibility(View.GONE);
            layoutAccountSetupMessage.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.VISIBLE);
            listEmptyText.setVisibility(View.VISIBLE);
            layoutAccountSetupMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the wallets whose dashboard value Wallet.isDashboard accepts, in their received order.
     * For example, 5 in and 3 kept logs 2 removed.
     */
    private List<Wallet> removeNonDashboardVisableWallets(List<Wallet> wallets) {

        List<Wallet> filteredWallets = new ArrayList<>(wallets.size());
        for (int i = 0; i < wallets.size(); i++) {
            Wallet w = wallets.get(i);
            if (Wallet.isDashboard(w.getDashboard())) {
                filteredWallets.add(w);
            }
        }

        Timber.d((wallets.size() - filteredWallets.size()) + "wallets removed from wallets list as there are not visible/dashboard");

        return filteredWallets;
    }

    /**
     * Packs a wallet list under EXTRA_ACTIVE_WALLETS, the key onActivityResult reads.
     */
    public static Intent createOnResultIntent(ArrayList<Wallet> updatedWallets) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(EXTRA_ACTIVE_WALLETS, updatedWallets);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // An updated result is applied from the returned list without a new fetch; it is sorted
        // but not passed through the dashboard filter. All other results go to the base class.
        if (RC_MANAGE_WALLETS == requestCode && resultCode == ManageWalletsActivity.RESULT_UPDATED) {
            Timber.d("Wallets have been updated, reload the list");

            if (data != null && data.hasExtra(EXTRA_ACTIVE_WALLETS)) {
                walletList = data.getParcelableArrayListExtra(EXTRA_ACTIVE_WALLETS);

                sortWalletsList(walletList);

                populateAdatper(walletList);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume fetches fresh wallets and refreshes the pending-actions banner.
        loadListData(false);

        refreshBanner();

        isInitialLoad = false;

    }

    /**
     * Gives each wallet an order, sorts the list in place and stores it in walletList. A wallet
     * with no matching meta keeps whatever order value it already had.
     */
    private void sortWalletsList(@NonNull List<Wallet> result) {

        boolean isSortedWithUserMeta = false;

        if (appPreferences.hasWalletsMeta()) {

            List<WalletMeta> metaList = appPreferences.getWalletsMeta();
            // Sorted before matching so that wallets sharing a currency code take matching entries
            // in the meta's own order.
            Collections.sort(metaList);

            try {

                //Sort based on saved meta
                for (Wallet w : result) {

                    for (WalletMeta meta : metaList) {
                        if (meta.getCurrencyCode().equals(w.getCurrencyCode())) {
                            w.setOrder(meta.getOrder());
                            // Removing the matched entry and breaking at once stops the loop over
                            // the changed list and lets each meta entry match at most one wallet.
                            metaList.remove(meta);
                            break;
                        }
                    }
                }

                isSortedWithUserMeta = true;


            } catch (Exception e) {

                //In case of any issue fall back to the list order
                isSortedWithUserMeta = false;
            }
        }

        // The fallback sets each order to the wallet's index, so [GBP, EUR, USD] gets 0, 1 and 2.
        if (!isSortedWithUserMeta) {
            for (int i = 0; i < result.size(); i++) {
                Wallet w = result.get(i);
                w.setOrder(i);
            }
        }

        Collections.sort(result);

        walletList = result;
    }

    /**
     * Builds a new adapter on every call instead of updating the current one; a null list gives an
     * empty adapter.
     */
    private void populateAdatper(List<Wallet> result) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        WalletsAdapter adapter;
        if (result != null) {

            if (result.size() > 0) {
                //Expand first wallet item
                result.get(0).setExpanded(true);
            }

            adapter = new WalletsAdapter(result);
        } else {
            adapter = new WalletsAdapter(new ArrayList<Wallet>(0));
        }

        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onRefresh() {
        // Does the same work as onResume: a reload without progress and a banner refresh.
        loadListData(false);
        isInitialLoad = false;
        refreshBanner();
    }

    private void refreshBanner() {
        if (mPendingActionsFragment != null) {
            mPendingActionsFragment.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending reloads are dropped before unbinding because loadListData uses the bound views.
        emptyWalletHandler.removeMessages(0);
        ButterKnife.unbind(this);
    }

    /**
     * With the Stripe flag on, the card load flow starts at once (behind the funding-source
     * check); otherwise the menu sheet lets the user choose. selectedCurrencyCode must already be
     * set.
     */
    private void showLoadPopup() {

        if (getAppPreferences().isStripeON()) {
            if (appPreferences.isFundingSourceChecked()) {
                startActivity(LoadCardActivity.getStartingIntent(getContext(), selectedCurrencyCode));
            } else {
                startActivity(SourceFundsActivity.getStartingIntentDebit(getActivity(), selectedCurrencyCode));
            }
        } else {
            bottomSheet.showWithSheetView(loadMoneyMenuSheetView);
        }
    }

    /**
     * Adapter over a fixed list. It also handles the bouncy layout's animation callback to adjust
     * the currency code on narrow screens.
     */
    class WalletsAdapter extends RecyclerView.Adapter<WalletsAdapter.WalletViewHolder> implements BouncyLinearLayout.IAnimationComplete {

        private List<Wallet> data;
        /**
         * Alpha given to the children of a disabled button.
         */
        static final float DISABLED_ALPHA = 0.5f;
        private final DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        public WalletsAdapter(@NonNull List<Wallet> data) {
            this.data = data;

        }

        @Override
        public WalletsAdapter.WalletViewHolder onCreateViewHolder(ViewGroup viewParent,
                                                                  int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_wallet, viewParent, false);
            return new WalletViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final WalletViewHolder holder, int pos) {
            final Wallet wallet = data.get(pos);

            String balanceStr = wallet.getBalance();

            holder.currencySymbol.setImageResource(FlagUtil.getCurrencyDrawable(wallet.getCurrencyCode()));
            holder.walletItemSymbol.setText(wallet.getCurrencyCode());

            // Swap is enabled only when the balance parses above zero and swaps are allowed. For
            // example, "12.50" enables it, while "0.00", an empty string or "abc" disables it.
            if (!TextUtils.isEmpty(balanceStr)) {

                try {
                    double balance = Double.parseDouble(balanceStr);
                    boolean isSwapEnabled = getAppPreferences().canDoSwap();

                    if (balance > 0 && isSwapEnabled) {
                        enableButton(holder.swapMoneyButton, true);
                        holder.swapMoneyButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // State 1 is the value a non-expanded wallet gets at bind; in that
                                // state a tap toggles the layout instead of acting.
                                if (holder.bouncyLayout.getState() == 1) {
                                    holder.bouncyLayout.toggle();
                                } else {
                                    if (view.isEnabled()) {
                                        CreateSwapActivity.start(getActivity(), wallet.getCurrencyCode(), walletList);
                                    }
                                }
                            }
                        });
                    } else {
                        // Disabling only changes the enabled flag and alpha, and a listener from
                        // an earlier bind of this holder stays in place, so the isEnabled check
                        // inside the listener is what blocks the swap.
                        enableButton(holder.swapMoneyButton, false);
                    }

                } catch (NumberFormatException e) {
                    enableButton(holder.swapMoneyButton, false);
                }

            } else {
                enableButton(holder.swapMoneyButton, false);
            }


            // Add money is shown for home or loadable wallets; whether it is enabled comes from
            // canDoLoad.
            if (Wallet.isHomeWallet(wallet.getHomeWallet())
                    || Wallet.isLoadable(wallet.getLoadable())
            ) {
                holder.addMoneyButton.setVisibility(View.VISIBLE);

                final boolean isAddMoneyEnabled = getAppPreferences().canDoLoad();
                enableButton(holder.addMoneyButton, isAddMoneyEnabled);

                holder.addMoneyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.bouncyLayout.getState() == 1) {
                            holder.bouncyLayout.toggle();
                        } else {
                            selectedCurrencyCode = wallet.getCurrencyCode();
                            showLoadPopup();
                        }
                    }
                });

            } else {
                holder.addMoneyButton.setVisibility(View.GONE);
            }

            holder.walletItemBalance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.bouncyLayout.toggle();
                }
            });

            // The tag lets onAnimationComplete find this holder from the layout view.
            holder.bouncyLayout.setTag(holder);
            holder.bouncyLayout.setAnimationComplete(WalletsAdapter.this);
            int state = wallet.isExpanded() ? 2 : 1;
            holder.bouncyLayout.setStatus(state);
            // Called directly so the currency code matches the starting state without waiting for
            // an animation.
            onAnimationComplete(state, holder.bouncyLayout);
            holder.walletItemBalance.setText(Utils.formatCurrency(getActivity(), wallet.getCurrencyCode(), balanceStr, true, false));
        }

        /**
         * Only the container's enabled flag changes; its children fade to 0.5 alpha when disabled,
         * or return to 1 when enabled.
         */
        void enableButton(ViewGroup layout, boolean enable) {
            layout.setEnabled(enable);
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                child.setAlpha(enable ? 1f : DISABLED_ALPHA);
            }
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position, so it changes whenever the list order changes.
            return position;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public void onAnimationComplete(int state, View bouncyLayout) {
            // Acts only at widths of 360 dp or less; wider screens leave the code's visibility
            // alone. For example, at 320 dp with both buttons visible, state 2 hides the code and
            // state 1 shows it.
            WalletViewHolder holder = (WalletViewHolder) bouncyLayout.getTag();
            if (mCurrentScreenLimit <= MIN_SCREEN_WIDTH_LIMIT) {
                if (holder.isBothButtonVisible()) {
                    holder.walletItemSymbol.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
                } else {
                    holder.walletItemSymbol.setVisibility(View.VISIBLE);
                }
            }

        }

        public class WalletViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.bouncyLayout)
            BouncyLinearLayout bouncyLayout;
            @Bind(R.id.walletItemBalance)
            TextViewSemiBold walletItemBalance;
            @Bind(R.id.walletItemCurrencyIcon)
            ImageView currencySymbol;
            @Bind(R.id.walletItemSymbol)
            TextView walletItemSymbol;
            @Bind(R.id.walletItemAddMoney)
            LinearLayout addMoneyButton;
            @Bind(R.id.walletItemSwapMoney)
            LinearLayout swapMoneyButton;
            View mainItemView;

            public WalletViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                this.mainItemView = itemView;
                // Tapping anywhere on the row toggles the bouncy layout.
                this.mainItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bouncyLayout.toggle();
                    }
                });

            }

            public boolean isBothButtonVisible() {
                return swapMoneyButton.getVisibility() == View.VISIBLE && addMoneyButton.getVisibility() == View.VISIBLE;
            }
        }
    }


    /**
     * Each bus handler below reloads the list without the progress indicator.
     */
    public void onEventMainThread(SystemBusEvents.WalletLoaded event) {
        loadListData(false);
    }


    public void onEventMainThread(SystemBusEvents.SwapCreated event) {
        loadListData(false);
    }


    public void onEventMainThread(SystemBusEvents.SwapStopped event) {
        loadListData(false);
    }

    public void onEventMainThread(SystemBusEvents.CardStateChanged event) {
        loadListData(false);
    }

    @Override
    public String getScreenName() {
        return "wallets";
    }
}
