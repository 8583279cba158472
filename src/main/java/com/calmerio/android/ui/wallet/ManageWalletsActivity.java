/*
 * Shows the user's currencies as a list in which tapping a row asks the server to toggle that
 * wallet's visibility and dragging a row's handle changes its position. onCreate reads the active
 * wallets from the intent, picks out the home wallet and the balances, and then either fetches
 * countries first or builds the list straight away. loadListData merges stored or first-time
 * metadata with the active wallets, sorts it, and attaches the adapter together with an
 * ItemTouchHelper that row handles start drags on. Going back saves each row's index as its order,
 * and finish reports RESULT_UPDATED with the active wallets whenever hasWalletsDataChanged is set.
 */
package com.calmerio.android.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.data.AppPreferences;
import com.calmerio.android.domain.Country;
import com.calmerio.android.domain.Wallet;
import com.calmerio.android.ui.home.InfoActivity;
import com.calmerio.android.ui.home.WalletsFragment;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.shared.dialog.CustomDialogFragment;
import com.calmerio.android.ui.shared.dialog.ManagedWalletDialogFragment;
import com.calmerio.android.ui.views.FloatingButton;
import com.calmerio.android.ui.views.LoadingView;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.ui.wallet.helper.ItemTouchHelperAdapter;
import com.calmerio.android.ui.wallet.helper.ItemTouchHelperViewHolder;
import com.calmerio.android.ui.wallet.helper.OnStartDragListener;
import com.calmerio.android.ui.wallet.helper.WalletMetaItemTouchHelperCallback;
import com.calmerio.android.util.FlagUtil;
import com.calmerio.android.util.SpannableUtils;
import com.calmerio.android.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * The adapter's list is the single working copy of the metadata: drags, toggles and the save on
 * exit all change or read that same list.
 */
public class ManageWalletsActivity extends BaseActivity {
    /**
     * Result code that carries the updated wallets back to the caller; 123 differs from RESULT_OK
     * (-1), so the caller can tell the two apart.
     */
    public static final int RESULT_UPDATED = 123;
    private static final String EXTRA_ACTIVE_WALLETS = "EXTRA_ACTIVE_WALLETS";
    /**
     * A positive direction for canScrollVertically means downward, so a false result means the
     * list is already at its bottom.
     */
    private static final int SCROLLING_DOWN = 1;
    /**
     * Used as the name of a preferences file, not as a key; the key inside that file is
     * "first_run".
     */
    private static final String KEY_FIRST_RUN = "KEY_FIRST_RUN";
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recycle)
    RecyclerView recyclerView;
    @Bind(R.id.loadingView)
    LoadingView loadingView;
    @Bind(R.id.manageWalletPageContainer)
    ViewGroup pageContainer;
    @Bind(R.id.fabCurrency)
    FloatingButton fabCurrency;
    private WalletMetaAdapter adapter;
    private ItemTouchHelper walletMetaTouchHelper;
    private Wallet homeWallet;
    /**
     * Starts as the intent's list and is replaced by the server's list after each successful
     * toggle; handleActivityExit returns it to the caller.
     */
    private ArrayList<Wallet> activeWallets;
    /**
     * Set by a drag, a successful toggle or saving positions; finish looks only at this flag to
     * decide whether to send RESULT_UPDATED.
     */
    private boolean hasWalletsDataChanged = false;
    /**
     * Maps a currency code to its raw balance string; a row whose code has no entry shows an empty
     * balance.
     */
    private HashMap<String, String> balanceMap = new HashMap<>();

    @OnClick(R.id.fabCurrency)
    void onClickFloatingBtn() {
        showCurrencyDialog();
    }

    /**
     * The wallets are stored in the order returned by Wallet.getOrdered, so onCreate receives them
     * in that order.
     */
    public static Intent getStartingIntent(Context context, ArrayList<Wallet> activeWallets) {
        Intent i = new Intent(context, ManageWalletsActivity.class);
        i.putParcelableArrayListExtra(EXTRA_ACTIVE_WALLETS, (ArrayList<Wallet>) Wallet.getOrdered(activeWallets));
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_wallets);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setupDefaultActionBar();


        // we need the active wallets to pass into the adapter
        activeWallets = getIntent().getParcelableArrayListExtra(EXTRA_ACTIVE_WALLETS);
        // this should never happen, but if...
        if (activeWallets == null) {
            Timber.e("no activeWallets, this is wrong");
            toast(getString(R.string.could_not_find_active_wallets));
            // finish runs handleActivityExit here, but the changed flag is still false, so no
            // updated result is set.
            finish();
            return;
        }
        else {
            Timber.d("Active wallets: "+activeWallets);
        }

        // we need to find the base wallet
        for (Wallet w : activeWallets) {
            // The first wallet flagged as home wins; if none is flagged, homeWallet stays null and
            // that null is what a first-time metadata build receives.
            if (Wallet.isHomeWallet(w.getHomeWallet())) {
                homeWallet = w;
                break;
            }
        }

        // populate the balance map
        for(Wallet wallet:activeWallets)
        {
            // If two wallets share a currency code, the later one's balance overwrites the earlier
            // one.
            balanceMap.put(wallet.getCurrencyCode(),wallet.getBalance());
        }
        // finally lets setup the layout now we have the data
        RecyclerView.LayoutManager rvLayout = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(rvLayout);
        recyclerView.setHasFixedSize(true);

        // load the data
        if (appPreferences.hasCountries())
            loadListData();
        else
            loadCountries();


        final Animation slideInUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_up);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the list cannot scroll further down, the currency button is shown with a
                // slide-in; nothing here hides it again, so once visible it stays.
                if(!recyclerView.canScrollVertically(SCROLLING_DOWN) )
                {
                    if(fabCurrency.getVisibility() != View.VISIBLE ){
                        fabCurrency.setVisibility(View.VISIBLE);
                        fabCurrency.startAnimation(slideInUpAnimation);
                    }
                }
            }
        });

        // check if we need to show to the first run dialog
        handleFirstRun();
    }

    private void showCurrencyDialog() {
        CustomDialogFragment.CustomDialogFragmentBuilder builder = new CustomDialogFragment.CustomDialogFragmentBuilder();
        // The dialog is shown under the activity's class name as its tag.
        CustomDialogFragment fragment =
                builder.setDialogId(1)
                        .setContent(R.layout.wheres_my_currency_tagging_context)
                        .setPrimaryBtnText(R.string.ok_got_it)
                        .setPrimaryBtnBackgroundResource(R.drawable.button_background_20_round_noborder_graph)
                        .build();
        fragment.show(getSupportFragmentManager(), ManageWalletsActivity.class.getName());
    }

    public void gotoReadMore(View view) {
        InfoActivity.startGC(this);
    }

    private void handleFirstRun() {
        SharedPreferences prefs = getSharedPreferences(
                KEY_FIRST_RUN, MODE_PRIVATE);

        // The flag defaults to true, so the welcome dialog appears on the first visit and never
        // again after the false value has been written.
        if (prefs.getBoolean("first_run", true)) {
            // display the welcome dialog

            ManagedWalletDialogFragment dialogFragment = new ManagedWalletDialogFragment();
            dialogFragment.show(getSupportFragmentManager(), "firstRunDlg");


            // record the fact that the screen has been shown at least once
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("first_run", false);
            // commit writes synchronously, so the flag is stored before onCreate continues.
            editor.commit();
        }
    }

    @Override
    protected void setupDefaultActionBar() {
        setHomeAsUpIndicator(R.drawable.backspace_icon);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // manually clear the title here
            actionBar.setTitle("");
        }
    }

    private void loadCountries() {
        loadingView.setLoadingMessage(getString(R.string.msg_loading));

        loadingView.show();
        // On success the countries are stored before loadListData runs; on error the retry
        // runnable repeats the whole fetch, loading message included.
        CalmeRioApp.getInstance().getApiManager().getCountries(new CalmeRioCallback<List<Country>>() {
            @Override
            public void onSuccess(List<Country> data) {
                // all ok
                loadingView.hide();
                // store the countries locally
                appPreferences.setCountries(data);
                loadListData();
            }

            @Override
            public void onError(int code, String message) {
                loadingView.hide();
                handleAPIError(code, message, pageContainer, new Runnable() {
                    @Override
                    public void run() {
                        // retry
                        loadCountries();
                    }
                });
            }
        });
    }

    /**
     * Reusing the adapter's list when an adapter already exists means a rebuild keeps the user's
     * unsaved reordering and toggles; only when there is no adapter are the stored metadata read.
     */
    private void loadListData() {
        // we try and load the current data set from the adapter
        List<WalletMeta> meta;
        if (adapter == null || adapter.getData() == null)
            // no adapter data yet, load from the preferences
            meta = appPreferences.getWalletsMeta();
        else
            // use the current data set
            meta = adapter.getData();

        // Set only when neither the adapter nor the preferences supplied any metadata, so
        // first-time entries get the order adjustments below.
        boolean newwallet = meta == null;
        // if the wallets meta data is not yet available, lets create it the first time
        if (newwallet) {
            meta = AppPreferences.initialiseWalletListFirstTime(homeWallet);
        }
        // we add our active wallet data to this set.
        Timber.d("adding active wallet data to the meta data");
        for (WalletMeta m : meta) {
            // Example: a first-time entry with order 2 becomes 101; unless an active wallet
            // overwrites that order below, the entry sorts after every active wallet whose own
            // order is under 101.
            if (newwallet) {
                // push freshly created entries behind the active wallets
                m.setOrder(m.getOrder() + 99);
            }
            for (Wallet w : activeWallets) {
                // The try wraps a single comparison, so a failure moves on to the next active
                // wallet instead of dropping the whole entry.
                try {
                    // Codes are compared case-sensitively here, unlike the case-insensitive match
                    // in toggleVisiblity; entries without a matching active wallet keep their
                    // stored enabled and home flags.
                    if (m.getCurrencyCode().equals(w.getCurrencyCode())) {
                        // we have a match of active wallet in the meta data
                        // set the class as enabled.
                        m.setEnabled(Wallet.isDashboard(w.getDashboard()));
                        // was this the home wallet?
                        m.setHome(Wallet.isHomeWallet(w.getHomeWallet()));
                        if (newwallet) {
                            // if this was a new wallet we use the order of the active wallet as the order of the enabled ones.
                            m.setOrder(w.getOrder());
                        }

                        // match found, so we are done
                        break;
                    }
                } catch (Exception e) {
                    // broken entries in the data set are skipped
                }
            }
        }

        // we have a complete data set of currencies at this point
        // let's sort according to the order
        Collections.sort(meta);
        // now create the adapter and attach it to the view
        adapter = new WalletMetaAdapter(meta , new OnStartDragListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                walletMetaTouchHelper.startDrag(viewHolder);
            }
        });
        recyclerView.setAdapter(adapter);

        // The callback receives the new adapter, so drag moves and dismissals are applied to the
        // list that is currently shown.
        final WalletMetaItemTouchHelperCallback callback = new WalletMetaItemTouchHelperCallback(adapter);
        walletMetaTouchHelper = new ItemTouchHelper(callback);
        walletMetaTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Rewrites each order as its list index (0..n-1), so stored order matches what is on screen.
     * Sets the changed flag whenever the list has loaded, so leaving via back then reports
     * RESULT_UPDATED.
     */
    private void saveListPositions() {
        // The adapter is null while countries are still loading, so leaving then saves nothing and
        // leaves the changed flag unset.
        if (adapter == null) return;
        List<WalletMeta> walletMeta = adapter.data;
        Timber.d("meta from adaptor" + walletMeta);
        // this is where we need to resync the order list
        for (int i = 0; i < walletMeta.size(); i++) {
            WalletMeta m = walletMeta.get(i);
            // Example: rows shown as USD, EUR, GBP are stored with orders 0, 1 and 2.
            m.setOrder(i);
        }

        Timber.d("meta with order resync'd" + walletMeta);
        appPreferences.setWalletsMeta(walletMeta);
        hasWalletsDataChanged = true;
    }

    @Override
    public void onBackPressed() {
        // Positions are saved first so that the changed flag is already set when finish decides on
        // the result.
        saveListPositions();// this updates to local storage
        // we set the results for returning backwards
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        // The result must be set before super.finish, because the caller receives the result as it
        // stands when the activity finishes.
        handleActivityExit();
        super.finish();
    }

    private void handleActivityExit() {
        if (hasWalletsDataChanged) {
            // let the caller know the wallet data has been updated
            setResult(RESULT_UPDATED, WalletsFragment.createOnResultIntent(activeWallets));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up button takes the same path as back, so the order is saved here too.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The server responds to a toggle with the full wallet list. On error the row is rebound from
     * data that was never changed, and the retry reuses the same code and position.
     */
    private void toggleWalletVisiablity(final String currencyCode, final int position) {
        loadingView.setLoadingMessage(getString(R.string.msg_loading_toggle_wallet_visiblity, currencyCode));
        loadingView.show();
        CalmeRioApp.getInstance().getApiManager().toggleWalletVisablity(appPreferences.getSessionToken(), currencyCode,
                new CalmeRioCallback<List<Wallet>>() {
                    @Override
                    public void onSuccess(List<Wallet> data) {
                        // all ok
                        // this is a write operation and has affected the wallet data
                        hasWalletsDataChanged = true;
                        // replace the active wallets with the returned ones
                        activeWallets = new ArrayList<>(data);
                        // we have the new wallet data now, lets update the adapter
                        adapter.toggleVisiblity(currencyCode);
                        // and hide the waiting message
                        loadingView.hide();
                    }

                    @Override
                    public void onError(int code, String message) {
                        // redraw the item to undo the change
                        adapter.notifyItemChanged(position);
                        loadingView.hide();

                        handleAPIError(code, message, pageContainer, new Runnable() {
                            @Override
                            public void run() {
                                // retry
                                toggleWalletVisiablity(currencyCode, position);
                            }
                        });
                    }
                });
    }


    @Override
    public String getScreenName() {
        return "walletsCurrencies";
    }

    /**
     * Rows are bound from the list held in data, which is the same list loadListData built and
     * saveListPositions later renumbers.
     */
    class WalletMetaAdapter extends RecyclerView.Adapter<WalletMetaAdapter.WalletViewHolder>  implements ItemTouchHelperAdapter {

        private List<WalletMeta> data;
        private final OnStartDragListener onStartDragListener;

        /**
         * The given list itself is kept, not a copy, so any change made here is visible to the
         * activity.
         */
        public WalletMetaAdapter(@NonNull List<WalletMeta> data, OnStartDragListener onStartDragListener) {
            this.onStartDragListener = onStartDragListener;
            this.data = data;
        }

        /**
         * Only the first case-insensitive match is flipped; a code with no match changes nothing.
         */
        public void toggleVisiblity(@NonNull String currencyCode) {
            // find the wallet data set index of the code
            for (int i = 0; i < data.size(); i++) {
                WalletMeta m = data.get(i);
                if (m.getCurrencyCode().equalsIgnoreCase(currencyCode)) {
                    // found the array index, lets update the visibility
                    m.setEnabled(!m.isEnabled());
                    // let's animate the change
                    notifyItemChanged(i);
                    return;
                }
            }
        }

        public List<WalletMeta> getData() {
            return data;
        }

        @Override
        public WalletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(ManageWalletsActivity.this).inflate(R.layout.item_wallet_manage , parent, false);
            return new WalletViewHolder(v);
        }

        /**
         * Every bind re-sets the balance, icon, background, click and touch listeners, because
         * recycled holders still carry whatever the previous row set.
         */
        @Override
        public void onBindViewHolder(final WalletViewHolder holder, final int position) {
            final WalletMeta walletMeta = data.get(position);
            //Binding balance
            if(balanceMap.containsKey(walletMeta.getCurrencyCode())) {
                // The stored balance string is converted to a float, formatted for its currency
                // and combined with the currency symbol.
                final Float walletBalance= Utils.getAsFloat(balanceMap.get(walletMeta.getCurrencyCode()));
                SpannableStringBuilder sb = SpannableUtils.getSpannableStringBuilder2(Utils.getCurrencySymbol(walletMeta.getCurrencyCode()), Utils.formatCurrency(ManageWalletsActivity.this,walletMeta.getCurrencyCode(), walletBalance, true, false), true);
                holder.walletItemBalance.setText(sb);
            }else{
                holder.walletItemBalance.setText("");
            }
            holder.currnecy.setText(walletMeta.getCurrencyCode());
            holder.currencyIcon.setImageResource(FlagUtil.getCurrencyDrawable(walletMeta.getCurrencyCode()));
            holder.itemView.setBackground(
                    walletMeta.isEnabled() ?
                            getResources().getDrawable(R.drawable.managed_wallet_selected) :
                            getResources().getDrawable(R.drawable.managed_wallet_unselected));

            if (walletMeta.isHome()) {
                // Disabling the home row stops clicks even if a recycled holder still carries a
                // click listener from an earlier row.
                holder.itemView.setEnabled(false);
            } else {
                holder.itemView.setEnabled(true);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position captured at bind time is what the error path uses to redraw
                        // the row.
                        toggleWalletVisiablity(walletMeta.getCurrencyCode(), position);
                    }
                });
            }


            if (walletMeta.isHome()) {
                holder.handle.setImageResource(R.drawable.home_currency_icon);
                // Clearing the listener stops a recycled holder from starting a drag on the home
                // row.
                holder.handle.setOnTouchListener(null);
            } else {
                holder.handle.setImageResource(R.drawable.ic_drag_handle_white_36dp);
                // Start a drag whenever the handle view it touched
                holder.handle.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only enabled rows start a drag, and only on the initial down event;
                        // returning false lets the touch continue to other handlers.
                        if (walletMeta.isEnabled() && MotionEventCompat.getActionMasked(event) ==
                                MotionEvent.ACTION_DOWN) {
                            onStartDragListener.onStartDrag(holder);
                        }
                        return false;
                    }
                });
            }
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so a row's id changes whenever it moves.
            return position;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public void onItemDismiss(int position) {
            // The removal affects only the in-memory list until saveListPositions stores it.
            data.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // nothing may be moved into the top position
            if (toPosition != 0) {
                hasWalletsDataChanged = true;
                WalletMeta m = data.remove(fromPosition);
                data.add(toPosition, m);
                notifyItemMoved(fromPosition, toPosition);
                // Rebinding every row refreshes the positions captured by each row's click
                // listener, which would otherwise point at the old indices.
                notifyDataSetChanged();
                return true;
            }
            return false;
        }

        public class WalletViewHolder extends RecyclerView.ViewHolder implements  ItemTouchHelperViewHolder{

            @Bind(R.id.manageWalletItemCurrencyCode)
            TextView currnecy;
            @Bind(R.id.manageWalletItemHandle)
            ImageView handle;
            @Bind(R.id.currencyIcon)
            ImageView currencyIcon;
            @Bind(R.id.walletItemBalance)
            TextViewSemiBold walletItemBalance;

            public WalletViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }


            @Override
            public void onItemSelected() {
                // Highlights the row while it is being dragged; translationZ exists only from
                // Lollipop on, hence the version check.
                itemView.setBackgroundColor(getResources().getColor(R.color.dcolor_teal1));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    itemView.setTranslationZ(1);
                }
            }

            @Override
            public void onItemClear() {
                // Restores the selected or unselected drawable set in onBindViewHolder.
                itemView.setBackgroundColor(0);
                // If the row has no adapter position, for example because it was removed, only the
                // highlight colour is cleared.
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    itemView.setBackground(data.get(pos).isEnabled() ?
                            getResources().getDrawable(R.drawable.managed_wallet_selected) :
                            getResources().getDrawable(R.drawable.managed_wallet_unselected));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    itemView.setTranslationZ(0);
                }
            }
        }
    }


}
