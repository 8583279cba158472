/*
 * Fills the rows of a wallet activity list from statement items. An overloaded bind method exists
 * for swaps, loads, transfers, rewards, promotion loads, fees, exchange fees, cash adjustments and
 * disbursements, smart swaps, spends and a generic statement item, and each of these writes the
 * title, status label, amount and icon onto the adapter's view holder. Amounts go through
 * bindAmount, which formats the value with the currency name and may recolor it. Static helpers
 * turn a merchant category string into a color int, a display name and an icon drawable. Tapping a
 * swap or spend row opens its details screen directly, while a pending smart-swap row first chains
 * a rates request and a details request, guarded by a shared busy flag.
 */
package com.calmerio.android.ui.home.walletactivities;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.SmartCurrencyRate;
import com.calmerio.android.domain.SwapType;
import com.calmerio.android.domain.Wallet;
import com.calmerio.android.domain.statement.CashAdjustment;
import com.calmerio.android.domain.statement.CashDisbursement;
import com.calmerio.android.domain.statement.Decline;
import com.calmerio.android.domain.statement.ExchangeFee;
import com.calmerio.android.domain.statement.Fee;
import com.calmerio.android.domain.statement.Load;
import com.calmerio.android.domain.statement.PromotionLoad;
import com.calmerio.android.domain.statement.Refund;
import com.calmerio.android.domain.statement.Reward;
import com.calmerio.android.domain.statement.Spend;
import com.calmerio.android.domain.statement.StatementItem;
import com.calmerio.android.domain.statement.Swap;
import com.calmerio.android.domain.statement.Transfer;
import com.calmerio.android.ui.home.walletactivities.ActivitiesFragment.WalletActivityAdapter;
import com.calmerio.android.ui.swap.TransactionDetailsActivity;
import com.calmerio.android.ui.swap.details.SwapDetailsActivity;
import com.calmerio.android.util.CurrencyUtils;
import com.calmerio.android.util.SpannableUtils;
import com.calmerio.android.util.Utils;

import java.util.List;

/**
 * Views hold whatever was last set on them, so any view a bind method leaves untouched keeps the
 * value from the item the holder showed before; several methods rely on this for text colors.
 */
public class ActivityUIBinder {

    /**
     * Shared by every row this binder serves, so one smart-swap tap blocks taps on all rows until
     * a details success, an empty rates response or an error callback clears it.
     */
    private boolean isGettingSwapDetails;

    /**
     * Used to resolve strings and resources, to load images with Picasso, and as the launching
     * context for the details screens.
     */
    private final Context context;
    /**
     * Maps a currency code to the name used in row titles and shown beside amounts.
     */
    private final CurrencyUtils mCurrencyUtils;
    /**
     * Status values are compared with equals and with string switches, both case-sensitive, so a
     * status that differs only in letter case matches no branch.
     */
    private final String CANCELLED = "cancelled";
    private final String COMPLETED = "completed";
    private final String EXPIRED = "expired";
    private final String FAILED = "failed";
    private final String PENDING = "pending";
    private final String IN_PROGRESS = "inprogress";
    /**
     * Transfer types are capitalized, unlike the lower-case status values, and must match exactly;
     * any other type sets no title, amount or icon.
     */
    private final String SENT = "Sent";
    private final String RECEIVED = "Received";
    /**
     * Only statement items with one of these two type names open the transaction details screen
     * when their row is tapped.
     */
    private final String SPEND = "spend";
    private final String REFUND = "refund";

    /**
     * Holds the details returned by the most recent successful smart-swap lookup; it is
     * overwritten on each success and passed to the details screen.
     */
    private SmartSwap smartSwap;

    /**
     * Both arguments are kept for the binder's lifetime and used by every instance method that
     * builds text or loads resources.
     */
    public ActivityUIBinder(Context context, CurrencyUtils utils) {
        this.context = context;
        this.mCurrencyUtils = utils;
    }


    /**
     * Returns a fixed int for each known category, and the initial value for a null, empty or
     * unlisted one. The isEmpty check must come first because a switch on a null String throws a
     * NullPointerException. Matching is exact and case-sensitive, so "shopping" falls through to
     * the default.
     */
    public static int getCategoryColor(String category) {
        int resId = -12144708;

        if (TextUtils.isEmpty(category)) {
            return resId;
        }

        switch (category) {
            case "Airlines":
                resId = -10658468;
                break;
            case "Cash":
                resId = -12144965;
                break;
            // both spellings are accepted
            case "Accommodation":
            case "Accomodation":
                resId = -14520713;
                break;
            case "Car Rental":
                resId = -1144018;
                break;
            case "Services":
                resId = -3088414;
                break;
            case "Utilities":
                resId = -14342875;
                break;
            case "Transport":
                resId = -1413332;
                break;
            case "Shopping":
                resId = -5055528;
                break;
            case "Eating Out":
                resId = -544976;
                break;
            case "Entertainment":
                resId = -7398365;
                break;
            case "Groceries":
                resId = -2185309;
                break;
            case "Travel":
                resId = -1881049;
                break;
        }

        return resId;
    }


    /**
     * Uses the same category keys as getCategoryColor and falls back to the "general" string for
     * empty or unknown input, so a row always gets a label.
     */
    public static String getCategoryDisplayName(Context context, String category) {
        String displayName = context.getString(R.string.general);
        if (TextUtils.isEmpty(category)) {
            return displayName;
        }

        switch (category) {
            case "Airlines":
                displayName = context.getString(R.string.airlines);
                break;
            case "Cash":
                displayName = context.getString(R.string.cash);
                break;
            case "Accommodation":
            case "Accomodation":
                displayName = context.getString(R.string.accommodation);
                break;
            case "Car Rental":
                displayName = context.getString(R.string.car_rental);
                break;
            case "Services":
                displayName = context.getString(R.string.services);
                break;
            case "Utilities":
                displayName = context.getString(R.string.utilities);
                break;
            case "Transport":
                displayName = context.getString(R.string.transport);
                break;
            case "Shopping":
                displayName = context.getString(R.string.shopping);
                break;
            case "Eating Out":
                displayName = context.getString(R.string.eating_out);
                break;
            case "Entertainment":
                displayName = context.getString(R.string.entertainment);
                break;
            case "Groceries":
                displayName = context.getString(R.string.groceries);
                break;
            case "Travel":
                displayName = context.getString(R.string.travel);
                break;
        }

        return displayName;
    }

    /**
     * Blank icon variant of the category lookup. Unlike getCategoryIconRes, Transport has its own
     * drawable here, and unknown or empty categories get the unknown blank icon.
     */
    public static int getCategoryIconResBlank(String category) {
        int resId = R.drawable.unknown_category_blank;


        if (TextUtils.isEmpty(category)) {
            return resId;
        }

        switch (category) {
            case "Airlines":
                resId = R.drawable.airlines_category_blank;
                break;
            case "Cash":
                resId = R.drawable.cash_category_blank;
                break;
            case "Accommodation":
            case "Accomodation":
                resId = R.drawable.accommodation_category_blank;
                break;
            case "Car Rental":
                resId = R.drawable.car_rental_category_blank;
                break;
            case "Services":
                resId = R.drawable.services_category_blank;
                break;
            case "Utilities":
                resId = R.drawable.utilities_category_blank;
                break;
            case "Transport":
                resId = R.drawable.transport_category_blank;
                break;
            case "Shopping":
                resId = R.drawable.shopping_category_blank;
                break;
            case "Eating Out":
                resId = R.drawable.eating_out_category_blank;
                break;
            case "Entertainment":
                resId = R.drawable.entertainment_category_blank;
                break;
            case "Groceries":
                resId = R.drawable.groceries_category_blank;
                break;
            case "Travel":
                resId = R.drawable.travel_category_blank;
                break;
        }

        return resId;
    }

    /**
     * Never returns 0: every path, including empty and unknown input, yields a drawable id. The
     * Spend binder uses the result both as the image and as the Picasso placeholder.
     */
    public static int getCategoryIconRes(String category) {
        int resId = R.drawable.unknown_category;

        if (TextUtils.isEmpty(category)) {
            return resId;
        }

        switch (category) {
            case "Airlines":
                resId = R.drawable.airlines_category;
                break;
            case "Cash":
                resId = R.drawable.cash_category;
                break;
            case "Accommodation":
            case "Accomodation":
                resId = R.drawable.accommodation_category;
                break;
            case "Car Rental":
                resId = R.drawable.car_rental_category;
                break;
            case "Services":
                resId = R.drawable.services_category;
                break;
            case "Utilities":
                resId = R.drawable.utilities_category;
                break;
            // Transport and Travel share the travel drawable here, although the blank variant
            // gives them separate icons.
            case "Transport":
            case "Travel":
                resId = R.drawable.travel_category;
                break;
            case "Shopping":
                resId = R.drawable.shopping_category;
                break;
            case "Eating Out":
                resId = R.drawable.eating_out_category;
                break;
            case "Entertainment":
                resId = R.drawable.entertainment_category;
                break;
            case "Groceries":
                resId = R.drawable.groceries_category;
                break;
        }

        return resId;
    }

    /**
     * Title, status, amount, expense tag and icon are bound first, then a tap listener is attached
     * that opens the swap details screen with the reference, status and type.
     */
    public void bind(WalletActivityAdapter.WalletActivityViewHolder holder, Swap item, Wallet currentWalletActivities) {
        bindSwapTitle(holder, item);
        bindSwapStatus(holder, item.getStatus());
        bindAmountSwap(currentWalletActivities, holder, item, R.color.swap_amount_color);
        setExpenseTagIconAndText(holder, item.isTaggedAsExpense());
        bindSwapIcon(holder, item);

        holder.swipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelled swaps ignore taps, so no details screen opens for them.
                if (!item.getStatus().equals(CANCELLED))
                    SwapDetailsActivity.start(context, item.getSwapRef(), item.getStatus(), item.getSwapType());
            }
        });
    }

    /**
     * Chooses what amount a swap row shows based on which side of the swap the current wallet is
     * on; the parameter named red is the color used for outgoing amounts. When the wallet holds
     * the target currency, a status other than cancelled, completed or in progress binds no
     * amount.
     */
    void bindAmountSwap(Wallet currentWalletActivities, WalletActivityAdapter.WalletActivityViewHolder holder, Swap item, int red) {
        String walletCurrency = currentWalletActivities.getCurrencyCode();
        String swapStatus = item.getStatus();
        String currencyFrom = item.getCurrencyFrom();
        String currencyTo = item.getCurrencyTo();
        Double amountFrom = item.getAmountFrom();
        Double amountTo = item.getAmountTo();
        // The wallet is the destination. A cancelled swap shows the source amount unchanged, a
        // completed one shows what arrived, and an in-progress one shows the outgoing source
        // amount.
        if (walletCurrency.equals(currencyTo)) {
            switch (swapStatus) {
                case CANCELLED:
                    bindAmount(holder, amountFrom, currencyFrom, R.color.swap_amount_color, true);
                    break;
                case COMPLETED:
                    // The fee is added back onto the received amount. For example, an amountTo of
                    // 90 and a fee of 2 display as 92 in the target currency, in the load color.
                    bindAmount(holder, item.getAmountTo() + item.getFeeAmount(), currencyTo, R.color.load_amount_color, true);
                    break;
                case IN_PROGRESS:
                    // A positive source amount is negated, so 100 becomes -100, while a value that
                    // is already zero or negative, such as -50, is left as it is.
                    bindAmount(holder, amountFrom > 0 ? amountFrom * -1 : amountFrom, currencyFrom, red, false);
                    break;
            }
        } else {
            // The wallet is not the destination, so the row shows the source amount as outgoing,
            // negated with the same rule as the in-progress case.
            bindAmount(holder, amountFrom > 0 ? amountFrom * -1 : amountFrom, currencyFrom, red, false);
        }
    }


    /**
     * The title names the loaded currency through mCurrencyUtils.
     */
    public void bind(WalletActivityAdapter.WalletActivityViewHolder holder, Load item) {
        String loadToCurrencyName = mCurrencyUtils.get(item.getCurrency());
        holder.activityItemTitle.setText(getString(R.string.loaded_to, loadToCurrencyName));

        // Only completed and pending loads set a status and an amount. A load with any other
        // status keeps the status text and amount the holder already showed.
        if (item.getStatus().equals(COMPLETED)) {
            holder.activityStatus.setText(R.string.completed);
            holder.activityStatus.setTextColor(getResources().getColor(R.color.swap_completed));
            bindAmount(holder, item.getAmount(), item.getCurrency(), R.color.load_amount_color, true);
        } else if (item.getStatus().equals(PENDING)) {
            holder.activityStatus.setText(R.string.load_item_pending);
            holder.activityStatus.setTextColor(getResources().getColor(R.color.swap_inprogress));
            bindAmount(holder, item.getAmount(), item.getCurrency(), R.color.black, true);
        }
        setExpenseTagIconAndText(holder, item.isTaggedAsExpense());

        holder.imageViewItem.setImageResource(R.drawable.activity_load);
    }


    /**
     * The status line is cleared because transfers have no status. Sent transfers show a negated
     * amount in black, received ones show the amount as given in the load color.
     */
    public void bind(WalletActivityAdapter.WalletActivityViewHolder holder, Transfer item) {
        holder.activityStatus.setText("");
        if (item.getTransferType().equals(SENT)) {
            holder.activityItemTitle.setText(getString(R.string.to_xx, item.getContactName()));
            // The amount is always negated here, so a sent amount of 25 shows as -25. An amount
            // that is already negative would show as positive.
            bindAmount(holder, -item.getAmount(), item.getCurrency(), R.color.black, true);
            holder.imageViewItem.setImageResource(R.drawable.send_to_arrow);
        } else if (item.getTransferType().equals(RECEIVED)) {
            holder.activityItemTitle.setText(getString(R.string.from_xx, item.getContactName()));
            bindAmount(holder, item.getAmount(), item.getCurrency(), R.color.load_amount_color, true);
            holder.imageViewItem.setImageResource(R.drawable.sent_from_arrow);
        }
        setExpenseTagIconAndText(holder, item.isTaggedAsExpense());
    }

    /**
     * Rewards cannot be tagged as expenses: the expense indicator and the swipe action layout are
     * hidden and swiping is disabled.
     */
    public void bind(WalletActivityAdapter.WalletActivityViewHolder holder, Reward item) {
        holder.activityItemTitle.setText(R.string.reward);
        holder.activityStatus.setText("");
        bindAmount(holder, item.getAmount(), item.getCurrency());
        holder.imageViewItem.setImageResource(R.drawable.activity_reward);
        // Rows that are recycled for an item type that can be tagged go through
        // setExpenseTagIconAndText, which sets the indicator visibility again.
        holder.expenseTagIndicator.setVisibility(View.GONE);
        holder.lnlSwipeLayout.setVisibility(View.GONE);
        holder.swipeLayout.setSwipeEnabled(false);
    }

    /**
     * Handled the same way as a reward, with its own title and icon, and uses the three-argument
     * bindAmount, so the amount color is left as it was.
     */
    public void bind(WalletActivityAdapter.WalletActivityViewHolder holder, PromotionLoad item) {
        holder.activityItemTitle.setText(R.string.activity_item_type_promo_load);
        holder.activityStatus.setText("");
        bindAmount(holder, item.getAmount(), item.getCurrency());
        holder.imageViewItem.setImageResource(R.drawable.activity_promo_load);

        holder.expenseTagIndicator.setVisibility(View.GONE);
        holder.lnlSwipeLayout.setVisibility(View.GONE);
        holder.swipeLayout.setSwipeEnabled(false);
    }

    /**
     * The amount is shown as stored, with no sign change, in the cancelled color.
     */
    public void bind(WalletActivityAdapter.WalletActivityViewHolder holder, ExchangeFee item) {
        holder.activityItemTitle.setText(getResources().getString(R.string.exchange_fees));
        holder.activityStatus.setText("");
        bindAmount(holder, item.getAmount(), item.getCurrency(), R.color.swap_cancelled, false);

        holder.imageViewItem.setImageResource(R.drawable.activity_fee);
        setExpenseTagIconAndText(holder, item.isTaggedAsExpense());
    }

    /**
     * Same layout as the exchange-fee row, differing only in the title string.
     */
    public void bind(WalletActivityAdapter.WalletActivityViewHolder holder, Fee item) {
        holder.activityItemTitle.setText(getResources().getString(R.string.fees));
        holder.activityStatus.setText("");
        bindAmount(holder, item.getAmount(), item.getCurrency(), R.color.swap_cancelled, false);

        holder.imageViewItem.setImageResource(R.drawable.activity_fee);
        setExpenseTagIconAndText(holder, item.isTaggedAsExpense());
    }

    /**
     * The status color is set even though the status text is cleared, so it only matters once the
     * holder shows other status text later.
     */
    public void bind(WalletActivityAdapter.WalletActivityViewHolder holder, CashDisbursement item) {
        bindAmount(holder, item.getAmount(), item.getCurrency());
        holder.activityItemTitle.setText(R.string.cash_disbursment);
        holder.imageViewItem.setImageResource(R.drawable.activity_card_adjustment);
        holder.activityStatus.setTextColor(getResources().getColor(R.color.swap_inprogress));
        holder.activityStatus.setText("");
        setExpenseTagIconAndText(holder, item.isTaggedAsExpense());
    }

    /**
     * Binds a smart-swap row. Swiping is always disabled, and a tap handler is attached only while
     * the swap is pending.
     */
    public void bind(final WalletActivityAdapter.WalletActivityViewHolder holder, final SmartSwap swap) {

        String fromCurrencyName = mCurrencyUtils.get(swap.getCurrencyFrom());
        String toCurrencyName = mCurrencyUtils.get(swap.getCurrencyTo());
        holder.activityItemTitle.setText(getString(R.string.smart_swap_to, fromCurrencyName, toCurrencyName));
        holder.imageViewItem.setImageResource(R.drawable.activity_smartswap);
        setExpenseTagIconAndText(holder, swap.isTaggedAsExpense());
        bindAmount(holder, swap.getAmount(), swap.getCurrencyFrom());
        bindSmartSwapStatus(holder, swap.getStatus());
        // The three-argument bindAmount keeps the previous color, so black is set explicitly
        // afterwards to override any color left by an earlier item.
        holder.activityItemFromAmount.setTextColor(getResources().getColor(R.color.black));

        holder.swipeLayout.setSwipeEnabled(false);
        if (isSmartSwapOpen(swap.getStatus())) {
            holder.swipeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops repeated taps from starting parallel rate and details requests. The
                    // flag is cleared in either onError callback, on an empty rates response and
                    // in the details success callback.
                    if (!isGettingSwapDetails) {
                        isGettingSwapDetails = true;
                        // First request: the available smart rates for the source currency, sent
                        // with the stored session token.
                        CalmeRioApp.getInstance().getApiManager().getSwapAvailable(swap.getCurrencyFrom(), CalmeRioApp.getInstance().getAppPreferences().getSessionToken(), new CalmeRioCallback<List<SmartCurrencyRate>>() {
                            @Override
                            public void onSuccess(List<SmartCurrencyRate> rate) {
                                // A non-empty rate list is saved in app preferences and then the
                                // details are requested. The busy flag stays set until the details
                                // request calls back.
                                if (rate != null && rate.size() > 0) {
                                    CalmeRioApp.getInstance().getAppPreferences().setSmartswapType(rate);
                                    loadSmartSwapDetails(swap.getReference(), swap.getFromAmount());
                                } else {
                                    isGettingSwapDetails = false;
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                isGettingSwapDetails = false;
                            }
                        });


                    }
                }
            });

        }
    }

    /**
     * Second step of the smart-swap tap. It fetches the swap details by reference and clears the
     * busy flag in both callbacks before opening the details screen.
     */
    private void loadSmartSwapDetails(String reference, final double fromAmount) {
        CalmeRioApp.getInstance().getApiManager().getSmartSwapDetails(CalmeRioApp.getInstance().getAppPreferences().getSessionToken(), reference, new CalmeRioCallback<SmartSwap>() {
            @Override
            public void onSuccess(SmartSwap swap) {
                isGettingSwapDetails = false;
                // A null body counts as a success with nothing to show: the flag is cleared and no
                // screen opens.
                if (swap != null) {
                    smartSwap = swap;
                    // The row's from amount is written onto the response object before it is
                    // handed to the details screen.
                    smartSwap.setFromAmount(fromAmount);
                    SmartSwapDetailsActivity.startActivity(context, smartSwap);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                isGettingSwapDetails = false;
            }
        });
    }


    /**
     * Same handling as the cash disbursement row, with its own title string.
     */
    public void bind(WalletActivityAdapter.WalletActivityViewHolder holder, CashAdjustment item) {
        bindAmount(holder, item.getAmount(), item.getCurrency());
        holder.activityItemTitle.setText(R.string.cash_adjustment);
        holder.imageViewItem.setImageResource(R.drawable.activity_card_adjustment);
        holder.activityStatus.setTextColor(getResources().getColor(R.color.swap_inprogress));
        holder.activityStatus.setText("");
        setExpenseTagIconAndText(holder, item.isTaggedAsExpense());
    }


    /**
     * Fallback for statement types without their own binder. The title is the type name in
     * sentence case and the icon is the unknown-category drawable.
     */
    public void bind(WalletActivityAdapter.WalletActivityViewHolder holder, StatementItem item) {
        bindAmount(holder, item.getAmount(), item.getCurrency());
        holder.activityItemTitle.setText(Utils.sentenceCase(item.getTypeName()));
        holder.imageViewItem.setImageResource(R.drawable.unknown_category);
        holder.activityStatus.setText("");
        setExpenseTagIconAndText(holder, item.isTaggedAsExpense());
    }

    /**
     * Binds card spends and the Decline and Refund items that are checked against it with
     * instanceof.
     */
    public void bind(WalletActivityAdapter.WalletActivityViewHolder holder, final Spend spend) {

        // A NaN billing amount marks a spend with no billing conversion, so the transaction amount
        // and currency are shown instead.
        if (Double.isNaN(spend.getBillingAmount())) {
            bindAmount(holder, spend.getAmount(), spend.getCurrency());
        } else {
            bindAmount(holder, spend.getBillingAmount(), spend.getBillingCurrency());
        }


        // The merchant name is set first and then replaced by a generic label when the merchant is
        // unknown.
        holder.activityItemTitle.setText(spend.getMerchant());
        if (spend.isUnknownMerchant()) {
            holder.activityItemTitle.setText(R.string.payment);
        }

        int iconRes = getCategoryIconRes(spend.getMerchantCategory());
        if (iconRes != 0) {
            holder.imageViewItem.setImageResource(iconRes);
        }

        // A merchant icon the app can use is loaded from its remote location, with the category
        // drawable shown until it arrives. Otherwise Picasso loads the category drawable itself.
        if (spend.isCompatibleIcon()) {
            Picasso.with(context).load(spend.getMerchantIcon()).placeholder(iconRes).into(holder.imageViewItem);
        } else {
            Picasso.with(context).load(iconRes).into(holder.imageViewItem);
        }

        // Decline is checked before Refund. The Decline branch sets no amount color, so the amount
        // keeps the color it last had.
        if (spend instanceof Decline) {
            holder.activityStatus.setText(R.string.decline);
            holder.activityStatus.setTextColor(getResources().getColor(R.color.swap_cancelled));
        } else if (spend instanceof Refund) {
            holder.activityStatus.setText(R.string.refund);
            holder.activityStatus.setTextColor(getResources().getColor(R.color.swap_completed));
            holder.activityItemFromAmount.setTextColor(getResources().getColor(R.color.load_amount_color));
        } else {
            holder.activityStatus.setText("");
            holder.activityStatus.setTextColor(getResources().getColor(R.color.swap_amount_color));
            holder.activityItemFromAmount.setTextColor(getResources().getColor(R.color.swap_amount_color));
        }

        // Only items whose type name is exactly "spend" or "refund" open the transaction details.
        // A Decline with any other type name ignores the tap.
        holder.swipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typeName = spend.getTypeName();
                if (typeName.equals(SPEND) || typeName.equals(REFUND)) {
                    TransactionDetailsActivity.startActivity(context, spend);
                }
            }
        });

        setExpenseTagIconAndText(holder, spend.isTaggedAsExpense());
    }


    /**
     * A tagged item shows the expense indicator and offers the remove action. An untagged one
     * hides the indicator and offers the briefcase "expense" action.
     */
    public void setExpenseTagIconAndText(WalletActivityAdapter.WalletActivityViewHolder holder, boolean isTaggedAsExpense) {
        if (isTaggedAsExpense) {
            setTagToShowAsRemoveExpense(holder);
        } else {
            setTagToShowAsAddExpense(holder);
        }
    }

    private void setTagToShowAsRemoveExpense(WalletActivityAdapter.WalletActivityViewHolder holder) {
        holder.expenseTagIndicator.setVisibility(View.VISIBLE);
        holder.imgExpense.setImageResource(R.drawable.removeexpense);
        holder.expense.setText(getResources().getString(R.string.remove_expense));
    }

    private void setTagToShowAsAddExpense(WalletActivityAdapter.WalletActivityViewHolder holder) {
        holder.expenseTagIndicator.setVisibility(View.GONE);
        holder.imgExpense.setImageResource(R.drawable.briefcase);
        holder.expense.setText(getResources().getString(R.string.expense));
    }


    /**
     * Unknown statuses clear the status text but leave its color unchanged.
     */
    private void bindSwapStatus(WalletActivityAdapter.WalletActivityViewHolder holder, String status) {
        switch (status) {
            case COMPLETED:
                holder.activityStatus.setText(R.string.completed);
                holder.activityStatus.setTextColor(getResources().getColor(R.color.swap_completed));
                break;
            case IN_PROGRESS:
                holder.activityStatus.setText(R.string.in_progress);
                holder.activityStatus.setTextColor(getResources().getColor(R.color.swap_inprogress));
                break;
            case CANCELLED:
                holder.activityStatus.setText(R.string.cancelled);
                holder.activityStatus.setTextColor(getResources().getColor(R.color.swap_cancelled));
                break;
            default:
                holder.activityStatus.setText("");
                break;
        }
    }


    /**
     * Any status not listed is shown the same way as pending, with the pending text and the
     * in-progress color.
     */
    private void bindSmartSwapStatus(WalletActivityAdapter.WalletActivityViewHolder holder, String status) {
        switch (status) {
            case COMPLETED:
                holder.activityStatus.setText(R.string.completed);
                holder.activityStatus.setTextColor(getResources().getColor(R.color.swap_completed));
                break;
            case PENDING:
                holder.activityStatus.setText(R.string.swap_item_pending);
                holder.activityStatus.setTextColor(getResources().getColor(R.color.swap_inprogress));
                break;
            case CANCELLED:
                holder.activityStatus.setText(R.string.cancelled);
                holder.activityStatus.setTextColor(getResources().getColor(R.color.swap_cancelled));
                break;
            case EXPIRED:
                holder.activityStatus.setText(R.string.expired);
                holder.activityStatus.setTextColor(getResources().getColor(R.color.swap_cancelled));
                break;
            case FAILED:
                holder.activityStatus.setText(R.string.failed);
                holder.activityStatus.setTextColor(getResources().getColor(R.color.swap_failed));
                break;
            default:
                holder.activityStatus.setText(R.string.swap_item_pending);
                holder.activityStatus.setTextColor(getResources().getColor(R.color.swap_inprogress));
                break;
        }
    }


    /**
     * The currency names are looked up before the cancelled check, even though the cancelled
     * titles do not use them. Type checks run in order, and a type matching none of them gets the
     * generic days-swap title.
     */
    private void bindSwapTitle(WalletActivityAdapter.WalletActivityViewHolder holder, Swap item) {
        String currencyFromName = mCurrencyUtils.get(item.getCurrencyFrom());
        String toCurrencyName = mCurrencyUtils.get(item.getCurrencyTo());
        if (item.getStatus().equals(CANCELLED)) {
            setTitleForCancelledSwap(holder, item);
        } else {
            if (SwapType.isTypeImmediate(item.getSwapType())) {
                holder.activityItemTitle.setText(getString(R.string.instant_swap, currencyFromName, toCurrencyName));
            } else if (SwapType.isTypeThreeDay(item.getSwapType())) {
                holder.activityItemTitle.setText(getString(R.string.three_days_swap, currencyFromName, toCurrencyName));
            } else if (SwapType.isTypeSevenDay(item.getSwapType())) {
                holder.activityItemTitle.setText(getString(R.string.seven_days_swap, currencyFromName, toCurrencyName));
            } else if (SwapType.isTypeSmartSwap(item.getSwapType())) {
                holder.activityItemTitle.setText(getString(R.string.smart_instant_swap, currencyFromName, toCurrencyName));
            } else {
                holder.activityItemTitle.setText(getString(R.string.days_swap, currencyFromName, toCurrencyName));
            }
        }
    }

    /**
     * Only immediate, three-day and seven-day types set a cancelled title here; for any other type
     * the title text is left as the holder had it.
     */
    private void setTitleForCancelledSwap(WalletActivityAdapter.WalletActivityViewHolder holder, Swap item) {
        if (SwapType.isTypeImmediate(item.getSwapType())) {
            holder.activityItemTitle.setText(getString(R.string.instant_swap_cancelled));
        } else if (SwapType.isTypeThreeDay(item.getSwapType())) {
            holder.activityItemTitle.setText(getString(R.string.three_days_swap_cancelled));
        } else if (SwapType.isTypeSevenDay(item.getSwapType())) {
            holder.activityItemTitle.setText(getString(R.string.seven_days_swap_cancelled));
        }
    }


    /**
     * Smart swaps get their own icon, and every other swap type shares the plain swap icon.
     */
    private void bindSwapIcon(WalletActivityAdapter.WalletActivityViewHolder holder, Swap item) {
        int icon = SwapType.isTypeSmartSwap(item.getSwapType()) ? R.drawable.activity_smartswap : R.drawable.activity_swap;
        holder.imageViewItem.setImageResource(icon);
    }

    /**
     * Passes the format arguments straight to Context.getString; with no arguments it returns the
     * plain string.
     */
    private String getString(int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    private Resources getResources() {
        return context.getResources();
    }

    /**
     * Passing -1 keeps the current text color. A value of 0 counts as not positive, as does any
     * negative amount.
     */
    void bindAmount(WalletActivityAdapter.WalletActivityViewHolder holder, Double amount, String currencyID) {
        bindAmount(holder, amount, currencyID, -1, amount > 0);
    }

    /**
     * Converts the amount to a string, formats it for the currency, and builds a spannable with
     * the currency name from mCurrencyUtils.
     */
    void bindAmount(WalletActivityAdapter.WalletActivityViewHolder holder, Double amount, String currencyID, int color, boolean positive) {
        String amountStr = "" + amount;
        if (TextUtils.isEmpty(amountStr)) {
            holder.activityItemFromAmount.setText("");
            return;
        }
        amountStr = Utils.formatCurrency(context, currencyID, amountStr, true, true);
        SpannableStringBuilder amountSpannable = SpannableUtils.getSpannableStringBuilder3(mCurrencyUtils.get(currencyID), amountStr, false);
        holder.activityItemFromAmount.setText(amountSpannable);
        // -1 means keep the current text color
        if (color != -1) {
            // Only NumberFormatException is caught, and it is swallowed, so the amount keeps its
            // previous color in that case.
            try {
                holder.activityItemFromAmount.setTextColor(getResources().getColor(color));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    /**
     * Only the exact string "pending" counts as open, and only open smart swaps get a tap handler.
     */
    private boolean isSmartSwapOpen(String status) {
        return status.equals(PENDING);
    }

}
