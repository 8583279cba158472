/*
 * Shows one wallet as a card page with its currency, balance and home marker, plus load, swap and
 * send actions. create stores the wallet and the full wallet list as fragment arguments, and
 * onCreate reads them back. Once the view exists, onViewCreated parses the balance, draws it, then
 * sets each action's visibility and enabled state from the wallet's flags, the parsed balance and
 * app preferences. The same button setup runs again whenever a CardStateChecked event arrives on
 * the bus. The click handlers open the load, swap or transfer screens, and isSwapPageOpening
 * blocks a second swap launch until the fragment resumes.
 */
package com.calmerio.android.ui.home.walletactivities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.domain.Wallet;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.home.HomeActivity;
import com.calmerio.android.ui.load.banktransfer.SourceFundsActivity;
import com.calmerio.android.ui.load.stripe.LoadCardActivity;
import com.calmerio.android.ui.shared.BaseFragment;
import com.calmerio.android.ui.shared.dialog.ExpiryCardDialog;
import com.calmerio.android.ui.swap.CreateSwapActivity;
import com.calmerio.android.ui.transfers.TransfersActivity;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.util.SpannableUtils;
import com.calmerio.android.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CardFragment extends BaseFragment {

    /**
     * Request code sent with the swap launch, so the swap screen's result can be matched when it
     * comes back to this fragment.
     */
    private static int SMARTSWAP_ACTIVITY_REQUEST_CODE = 7887;

    private Wallet wallet;
    private List<Wallet> wallets;

    @Bind(R.id.textViewCurrencyName)
    TextView textViewCurrencyName;
    @Bind(R.id.linearLayoutLoad)
    LinearLayout linearLayoutLoad;
    @Bind(R.id.floatingActionLoad)
    ImageView floatingActionLoad;
    @Bind(R.id.floatingActionSwap)
    ImageView floatingActionSwap;
    @Bind(R.id.floatingActionSend)
    ImageView floatingActionSend;
    @Bind(R.id.textViewSwap)
    TextViewSemiBold textViewSwap;
    @Bind(R.id.textViewLoad)
    TextViewSemiBold textViewLoad;
    @Bind(R.id.textViewSend)
    TextViewSemiBold textViewSend;
    @Bind(R.id.textViewBalanceAmount)
    TextView textViewBalanceAmount;
    @Bind(R.id.imageViewHome)
    ImageView imageViewHome;

    /**
     * Null means the wallet's balance string was empty; otherwise it holds the parsed value, and
     * every swap and send enable check treats null as disabled.
     */
    Double balanceAsDouble;
    /**
     * Set just before the swap screen is launched and cleared in onResume, so taps made while the
     * swap screen is starting are ignored.
     */
    private boolean isSwapPageOpening;

    public static CardFragment create(final Wallet wallet, final List<Wallet> wallets) {
        final Bundle args = new Bundle();
        args.putParcelable("wallet", wallet);
        // The list is copied into an ArrayList because putParcelableArrayList takes one; both keys
        // must match the ones read in onCreate.
        args.putParcelableArrayList("walletList", new ArrayList<Wallet>(wallets));
        final CardFragment cardFragment = new CardFragment();
        cardFragment.setArguments(args);
        return cardFragment;
    }

    /**
     * Disabled views are also dimmed: false gives enabled false and alpha 0.4, and true restores
     * alpha 1. Null entries are skipped, so views that were never bound are tolerated.
     */
    public static void enableButton(final boolean isEnabled, final View... view) {
        for (final View v : view) {
            if (v != null) {
                v.setEnabled(isEnabled);
                v.setAlpha(isEnabled ? 1f : 0.4f);
            }
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onEventMainThread receive CardStateChecked events, which
        // greenrobot EventBus delivers on the main thread.
        EventBus.getDefault().register(this);

        final Bundle args = getArguments();
        // wallet and wallets are set only here, so all later code relies on the fragment being
        // built through create.
        if (args != null) {
            wallet = args.getParcelable("wallet");
            wallets = args.getParcelableArrayList("walletList");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the swap screen resumes the fragment, and this line re-allows the swap
        // button.
        isSwapPageOpening = false;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.card_fragment, null);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the three calls below, because each one touches bound fields.
        // getBalance must also run first, since it sets balanceAsDouble, which the display and
        // enable checks read.
        ButterKnife.bind(this, view);

        getBalance();
        displayBalanceOnCard();
        initCardCTAButtons();
    }

    private void getBalance() {
        final String balance = wallet.getBalance();
        if (!TextUtils.isEmpty(balance)) {
            // For example, "12.50" becomes 12.5; a non-numeric string throws NumberFormatException
            // here.
            balanceAsDouble = Double.parseDouble(balance);
        } else {
            // This only disables the buttons. initCardCTAButtons runs right after, recomputes both
            // buttons and dims them, since a null balance fails its checks.
            disableSwapAndSendCTAs();
        }
    }

    private void displayBalanceOnCard() {
        textViewCurrencyName.setText(wallet.getCurrencyCode());
        imageViewHome.setVisibility(Wallet.isHomeWallet(wallet.getHomeWallet()) ? View.VISIBLE : View.GONE);
        // With no parsed balance, the amount view keeps the text it already has.
        if (balanceAsDouble == null) {
            return;
        }
        // Builds the amount from the currency symbol and the balance formatted for the wallet's
        // currency; the double is narrowed to float before formatting.
        final CharSequence balanceToDisplay = SpannableUtils.getSpannableStringBuilder2(
                Utils.getCurrencySymbol(wallet.getCurrencyCode()),
                Utils.formatCurrency(getActivity(), wallet.getCurrencyCode(), balanceAsDouble.floatValue(), true, false),
                true);

        textViewBalanceAmount.setText(balanceToDisplay);
    }

    /**
     * EventBus finds this method by its name, so renaming it stops the updates; it recomputes
     * every action button on the main thread.
     */
    public void onEventMainThread(final SystemBusEvents.CardStateChecked cardStateChecked) {
        initCardCTAButtons();
    }

    private void initCardCTAButtons() {
        // Visibility and enabled state are set separately, so a hidden button can still be
        // enabled.
        showOrHideLoadCTA();
        showOrHideTransfersCTA();

        enableOrDisableLoadCTA();
        enableOrDisableSwapCTA();
        enableOrDisableTransfersCTA();
    }

    private void showOrHideLoadCTA() {
        // Load is shown for the home wallet or for any wallet marked loadable, and its label and
        // container follow the icon.
        final boolean isVisible = Wallet.isHomeWallet(wallet.getHomeWallet()) || Wallet.isLoadable(wallet.getLoadable());
        setViewsVisibility(isVisible, floatingActionLoad, textViewLoad, linearLayoutLoad);
    }

    private void showOrHideTransfersCTA() {
        final boolean isVisible = getAppPreferences().isTransferToggleEnabled();
        setViewsVisibility(isVisible, floatingActionSend, textViewSend);
    }

    private void enableOrDisableLoadCTA() {
        final boolean isEnabled = getAppPreferences().canDoLoad();
        enableButton(isEnabled, floatingActionLoad, textViewLoad);
    }

    private void enableOrDisableSwapCTA() {
        // The balance must be strictly positive: "0.00" parses to 0.0 and disables swap even when
        // canDoSwap is true.
        final boolean isEnabled = balanceAsDouble != null && balanceAsDouble > 0.00f && getAppPreferences().canDoSwap();
        enableButton(isEnabled, floatingActionSwap, textViewSwap);
    }

    private void enableOrDisableTransfersCTA() {
        final boolean isEnabled = balanceAsDouble != null && balanceAsDouble > 0.00f && getAppPreferences().canAccessTransfers();
        enableButton(isEnabled, floatingActionSend, textViewSend);
    }

    /**
     * Changes only the enabled state, not the alpha, unlike enableButton.
     */
    public void disableSwapAndSendCTAs() {
        floatingActionSwap.setEnabled(false);
        floatingActionSend.setEnabled(false);
    }

    @OnClick(R.id.floatingActionSend)
    void onClickActionSend() {

        // The contact permission state is passed to the transfers screen rather than requested
        // here.
        final boolean isContactPermissionAllowed = (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED);

        TransfersActivity.start(getActivity(), wallet, wallets, isContactPermissionAllowed);

        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_no_anim);
        }
    }

    @OnClick(R.id.floatingActionSwap)
    void onClickActionSwap() {
        // Ignores repeat taps made between the swap launch and the next onResume.
        if (isSwapPageOpening) {
            return;
        }

        // When card expiry is enabled and the card has expired, a dialog is shown instead of the
        // swap screen. The flag stays false, so the button can be tapped again.
        if (appPreferences.isCardExpiryEnabled() && appPreferences.isCardExpired()) {
            new ExpiryCardDialog.ExpiryCardDialogBuilder().setDialogId(HomeActivity.EXPIRY_DIALOG_ID)
                    .setDialogTitle(R.string.exp_dialog_title)
                    .setDialogMessage(R.string.exp_dialog_msg)
                    .setDialogFirstCTA(R.string.exp_dialog_first_cta)
                    .setDialogSecondCTA(R.string.exp_dialog_second_cta)
                    .build().show(getFragmentManager(), "Expiry dialog");
        } else {
            isSwapPageOpening = true;
            final Intent intent = new Intent(getContext(), CreateSwapActivity.class);
            intent.putExtra("CURRENCY_CODE", wallet.getCurrencyCode());
            intent.putParcelableArrayListExtra("ACTIVE_WALLETS", new ArrayList<Wallet>(wallets));
            startActivityForResult(intent, SMARTSWAP_ACTIVITY_REQUEST_CODE);

            final FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_no_anim);
            }
        }
    }

    @OnClick(R.id.floatingActionLoad)
    void onClickActionLoad() {
        // If the funding source is already checked, the user goes straight to card loading;
        // otherwise the funding source screen comes first. Both get the wallet's currency and its
        // raw balance string.
        if (appPreferences.isFundingSourceChecked()) {
            startActivity(LoadCardActivity.getStartingIntent(getActivity(), wallet.getCurrencyCode(), wallet.getBalance()));
        } else {
            startActivity(SourceFundsActivity.getStartingIntentDebit(getActivity(), wallet.getCurrencyCode(),
                    wallet.getBalance()));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Hidden views use GONE, so they take no layout space; null entries are skipped.
     */
    public void setViewsVisibility(final boolean isVisible, final View... view) {
        for (final View v : view) {
            if (v != null) {
                v.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
    }
}
