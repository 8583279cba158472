/*
 * Drives the compact card header for the current wallet page: it fills in the currency, balance
 * and home marker and manages three mini action buttons. The host builds it with a context, the
 * header view and a fragment manager, then calls updateView with the wallet list and a position; a
 * position equal to the list size shows the add-wallet view instead. Button visibility and enabled
 * state come from the wallet's flags, the parsed balance and app preferences, and are worked out
 * again on each CardStateChecked bus event. The wrapper is the click listener for all three
 * buttons, and onClick dispatches by view id.
 */
package com.calmerio.android.ui.home.walletactivities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.data.AppPreferences;
import com.calmerio.android.domain.Wallet;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.home.HomeActivity;
import com.calmerio.android.ui.load.banktransfer.SourceFundsActivity;
import com.calmerio.android.ui.load.stripe.LoadCardActivity;
import com.calmerio.android.ui.shared.dialog.ExpiryCardDialog;
import com.calmerio.android.ui.swap.CreateSwapActivity;
import com.calmerio.android.ui.transfers.TransfersActivity;
import com.calmerio.android.ui.views.TextViewLight;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.util.SpannableUtils;
import com.calmerio.android.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CardViewHeaderWrapper implements View.OnClickListener {

    /**
     * Request code sent with the swap launch when mContext is an Activity.
     */
    private static int SMARTSWAP_ACTIVITY_REQUEST_CODE = 7887;
    private ImageView imageViewHome;
    private TextViewLight textViewCurrencyName;
    private TextViewSemiBold textViewBalanceAmount;
    private ImageView floatingActionSwapMini;
    private ImageView floatingActionSendMini;
    private ImageView floatingActionLoadMini;
    private Context mContext;
    private View parentView;

    private String balance;
    private Double balanceAsDouble;
    private Wallet wallet;
    private List<Wallet> wallets;
    private FragmentManager fragmentManager;
    /**
     * Reset on each updateView call and set by getBalance when the balance is empty; while it is
     * true, updateView skips button setup and listener attachment.
     */
    private boolean shouldButtonsBeDisabled;
    protected AppPreferences appPreferences;
    /**
     * Blocks a second swap launch; openSwapPage sets it, and only setSwapPageOpening or
     * showExpiredDialog clear it.
     */
    private boolean isSwapPageOpening;
    private View addWalletMiniView;

    public CardViewHeaderWrapper(final Context mContext, View view, FragmentManager fragmentManager) {
        // Registered at construction, so CardStateChecked events reach onEventMainThread from the
        // start.
        EventBus.getDefault().register(this);
        this.mContext = mContext;
        this.parentView = view;
        this.fragmentManager = fragmentManager;
        // Every view is looked up once from the header view passed in; a missing id leaves its
        // field null, which enableButton and setViewsVisibility tolerate.
        imageViewHome = (ImageView) parentView.findViewById(R.id.imageViewHome);
        textViewCurrencyName = (TextViewLight) parentView.findViewById(R.id.textViewCurrencyName);
        textViewBalanceAmount = (TextViewSemiBold) parentView.findViewById(R.id.textViewBalanceAmount);
        floatingActionSwapMini = (ImageView) parentView.findViewById(R.id.floatingActionSwapMini);
        floatingActionSendMini = (ImageView) parentView.findViewById(R.id.floatingActionSendMini);
        floatingActionLoadMini = (ImageView) parentView.findViewById(R.id.floatingActionLoadMini);
        addWalletMiniView = parentView.findViewById(R.id.addWalletMiniView);
        appPreferences = CalmeRioApp.getInstance().getAppPreferences();

    }

    /**
     * Same rule as CardFragment.enableButton: disabled views are dimmed to alpha 0.4 and enabled
     * ones go back to 1.
     */
    private static void enableButton(final boolean isEnabled, final View... view) {
        for (final View v : view) {
            if (v != null) {
                v.setEnabled(isEnabled);
                v.setAlpha(isEnabled ? 1f : 0.4f);
            }
        }
    }

    /**
     * The only way to clear the swap guard after openSwapPage has set it.
     */
    public void setSwapPageOpening(boolean swapPageOpening) {
        isSwapPageOpening = swapPageOpening;
    }

    public void updateView(final List<Wallet> wallets, final int position) {
        shouldButtonsBeDisabled = false;
        // Positions run from 0 to wallets.size(). With 3 wallets, positions 0 to 2 show a wallet
        // and position 3 shows the add-wallet view, which leaves the other fields as they were.
        if (position == wallets.size()) {
            addWalletMiniView.setVisibility(View.VISIBLE);
            return;
        }
        addWalletMiniView.setVisibility(View.GONE);
        wallet = wallets.get(position);
        // Kept so the swap and send launches can pass the full wallet set along.
        this.wallets = wallets;
        textViewCurrencyName.setText(wallet.getCurrencyCode());
        imageViewHome.setVisibility(Wallet.isHomeWallet(wallet.getHomeWallet()) ? View.VISIBLE : View.GONE);
        getBalance();
        displayBalanceOnCard();
        // If getBalance disabled the buttons, this wallet's visibility rules and listeners are not
        // applied.
        if (!shouldButtonsBeDisabled) {
            initMiniCardCTAButtons();
            floatingActionLoadMini.setOnClickListener(this);
            floatingActionSwapMini.setOnClickListener(this);
            floatingActionSendMini.setOnClickListener(this);
        }

    }

    /**
     * Relies on getBalance having run first, since balanceAsDouble is never null after it; the
     * value is narrowed to float before formatting for the wallet's currency.
     */
    private void displayBalanceOnCard() {
        final CharSequence balanceToDisplay = SpannableUtils.getSpannableStringBuilder2(
                Utils.getCurrencySymbol(wallet.getCurrencyCode()),
                Utils.formatCurrency(mContext, wallet.getCurrencyCode(), balanceAsDouble.floatValue(), true, false),
                true);

        textViewBalanceAmount.setText(balanceToDisplay);
    }

    private void getBalance() {
        balance = wallet.getBalance();
        // For example, "12.50" gives 12.5. An empty string gives 0.0, so the card shows a zero
        // amount and all three buttons are disabled.
        if (!balance.isEmpty()) {
            balanceAsDouble = Double.parseDouble(balance);
        } else {
            balanceAsDouble = 0.0;
            enableButton(false, floatingActionLoadMini, floatingActionSwapMini, floatingActionSendMini);
            shouldButtonsBeDisabled = true;
        }
    }

    /**
     * EventBus finds this method by its name and calls it on the main thread; it uses the last
     * wallet set by updateView.
     */
    public void onEventMainThread(final SystemBusEvents.CardStateChecked cardStateChecked) {
        initMiniCardCTAButtons();
    }

    private void initMiniCardCTAButtons() {
        showOrHideLoadMiniCTA();
        showOrHideTransfersMiniCTA();

        enableOrDisableLoadMiniCTA();
        enableOrDisableSwapMiniCTA();
        enableOrDisableTransfersMiniCTA();
    }

    private void showOrHideLoadMiniCTA() {
        // Load is shown for the home wallet or for a loadable one; only the mini icon is toggled.
        final boolean isVisible = Wallet.isHomeWallet(wallet.getHomeWallet()) || Wallet.isLoadable(wallet.getLoadable());
        setViewsVisibility(isVisible, floatingActionLoadMini);
    }

    private void showOrHideTransfersMiniCTA() {
        final boolean isVisible = CalmeRioApp.getInstance().getAppPreferences().isTransferToggleEnabled();
        setViewsVisibility(isVisible, floatingActionSendMini);
    }

    private void enableOrDisableLoadMiniCTA() {
        final boolean isEnabled = CalmeRioApp.getInstance().getAppPreferences().canDoLoad();
        enableButton(isEnabled, floatingActionLoadMini);
    }

    private void enableOrDisableSwapMiniCTA() {
        // The balance must be strictly positive: 0.0, including the value set for an empty
        // balance, disables swap.
        final boolean isEnabled = balanceAsDouble != null && balanceAsDouble > 0.00 && CalmeRioApp.getInstance().getAppPreferences().canDoSwap();
        enableButton(isEnabled, floatingActionSwapMini);
    }

    private void enableOrDisableTransfersMiniCTA() {
        final boolean isEnabled = balanceAsDouble != null && balanceAsDouble > 0.00 && CalmeRioApp.getInstance().getAppPreferences().canAccessTransfers();
        enableButton(isEnabled, floatingActionSendMini);
    }

    private void setViewsVisibility(final boolean isVisible, final View... view) {
        for (final View v : view) {
            if (v != null) {
                v.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Dispatches by view id to load, swap or send; the ids are distinct, so at most one branch
     * acts on each click.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.floatingActionLoadMini) {
            // If the funding source is already checked, the user goes straight to card loading;
            // otherwise the funding source screen comes first.
            if (appPreferences.isFundingSourceChecked()) {
                mContext.startActivity(LoadCardActivity.getStartingIntent(mContext, wallet.getCurrencyCode(), wallet.getBalance()));
            } else {
                mContext.startActivity(SourceFundsActivity.getStartingIntentDebit(mContext, wallet.getCurrencyCode(), wallet.getBalance()));
            }
        }
        if (view.getId() == R.id.floatingActionSwapMini) {
            if (isSwapPageOpening) {
                return;
            }
            // For an expired card the flag is set, the dialog is shown, and showExpiredDialog
            // clears the flag again, so another tap can reopen the dialog.
            if (appPreferences.isCardExpiryEnabled() && appPreferences.isCardExpired()) {
                isSwapPageOpening = true;
                showExpiredDialog();
            } else {
                openSwapPage();
            }
        }
        if (view.getId() == R.id.floatingActionSendMini) {
            final boolean isContactPermissionAllowed = (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED);
            // The next statement casts mContext to Activity, so this branch needs the wrapper to
            // be built with an Activity context.
            TransfersActivity.start(mContext, wallet, wallets, isContactPermissionAllowed);
            ((Activity) mContext).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_no_anim);
        }
    }

    private void openSwapPage() {
        isSwapPageOpening = true;
        final Intent intent = new Intent(mContext, CreateSwapActivity.class);
        intent.putExtra("CURRENCY_CODE", wallet.getCurrencyCode());
        intent.putParcelableArrayListExtra("ACTIVE_WALLETS", new ArrayList<Wallet>(wallets));
        // Only an Activity can start for a result and set the slide transition; any other context
        // falls back to CreateSwapActivity.start with no request code.
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, SMARTSWAP_ACTIVITY_REQUEST_CODE);
            ((Activity) mContext).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_no_anim);
        } else {
            CreateSwapActivity.start(mContext, wallet.getCurrencyCode(), wallets);
        }
    }

    private void showExpiredDialog() {
        new ExpiryCardDialog.ExpiryCardDialogBuilder().setDialogId(HomeActivity.EXPIRY_DIALOG_ID)
                .setDialogTitle(R.string.exp_dialog_title)
                .setDialogMessage(R.string.exp_dialog_msg)
                .setDialogFirstCTA(R.string.exp_dialog_first_cta)
                .setDialogSecondCTA(R.string.exp_dialog_second_cta)
                .build().show(fragmentManager, "Expiry dialog");
        // Cleared right after show, so the swap guard does not stay on while the dialog is open.
        isSwapPageOpening = false;
    }
}
