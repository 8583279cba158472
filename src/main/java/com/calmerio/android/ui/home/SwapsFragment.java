/*
 * Shows the user's swaps and smart swaps in one pull-to-refresh list, and opens swap creation or
 * details from it. Loading starts at loadSwaps: its success handler requests the smart-swap list,
 * sorts and stores the swaps, installs a new SwapsAdapter and asks for details of each swap. Both
 * list callbacks rebuild the adapter from whatever swapsList and smartSwapsList hold at that
 * moment. Detail responses and SwapCreated or SwapStopped events go through loadSwapDetails, which
 * patches the matching row or appends one. The card-state events only toggle the create button.
 */
package com.calmerio.android.ui.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.SmartCurrencyRate;
import com.calmerio.android.domain.Swap;
import com.calmerio.android.domain.SwapType;
import com.calmerio.android.domain.statement.StatementItem;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.home.walletactivities.SmartSwap;
import com.calmerio.android.ui.home.walletactivities.SmartSwapDetailsActivity;
import com.calmerio.android.ui.shared.dialog.ExpiryCardDialog;
import com.calmerio.android.ui.swap.CreateSwapActivity;
import com.calmerio.android.ui.swap.details.SwapDetailsActivity;
import com.calmerio.android.ui.views.VerticalSpaceItemDecoration;
import com.calmerio.android.util.CurrencyUtils;
import com.calmerio.android.util.DateTimeUtil;
import com.calmerio.android.util.SpannableUtils;
import com.calmerio.android.util.Utils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * The latest server lists live in swapsList and smartSwapsList, and adapter is the one most
 * recently given to recyclerView. Detail updates therefore reach the visible list.
 */
public class SwapsFragment extends HomeFragmentBase implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Positions below the swap count use type 0 and the rest use type 1. onCreateViewHolder
     * returns a holder only for these two values.
     */
    final int VIEW_TYPE_SWAP = 0;
    final int VIEW_TYPE_SMART_SWAP = 1;
    /**
     * Gap passed to VerticalSpaceItemDecoration between rows.
     */
    private static final int VERTICAL_ITEM_SPACE = 20;
    /**
     * Equals 86,400,000 ms. getLengthDaysEndTime divides a millisecond span by it and truncates,
     * so a 36-hour span counts as 1 day.
     */
    private static long MILISECONDS_IN_DAY = 24 * 60 * 60 * 1000;
    @Bind(R.id.fab) Button fab;
    @Bind(R.id.recycle) SuperRecyclerView recyclerView;
    @Bind(R.id.emptyText) TextView listEmptyText;
    private SwapsAdapter adapter;
    private List<Swap> swapsList;
    private List<StatementItem> smartSwapsList;
    /**
     * Holds the last smart-swap details result, set just before SmartSwapDetailsActivity starts.
     */
    SmartSwap smartSwap;
    /**
     * Created and initialized in onCreateView. bindAmount reads a per-currency value from it to
     * build the amount span.
     */
    CurrencyUtils mCurrencyUtils;

    /**
     * Parses row dates. DateFormat.parse reads only the leading text it needs, so a string with
     * trailing seconds still parses to the minute.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * Day/month/year pattern that bindDate shows for a parsed date.
     */
    final SimpleDateFormat toDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    /**
     * Set while a smart-swap tap is fetching rates and details, so further taps on any smart row
     * are ignored. Every success and error path of those requests clears it.
     */
    private boolean isGettingSwapDetails;

    public SwapsFragment() {
    }

    public static SwapsFragment instance() {
        return new SwapsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers for bus events. The matching unregister is in onDestroyView, which pairs one
        // registration with each created view.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_swaps, container, false);
        // Fills fab, recyclerView and listEmptyText, which onViewCreated uses next.
        ButterKnife.bind(this, view);
        mCurrencyUtils = new CurrencyUtils();
        mCurrencyUtils.initialize();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shown at first; onResume then sets the visibility from canDoSwap.
        fab.setVisibility(View.VISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expiry dialog replaces the create screen only when the expiry check is
                // enabled and the card is expired. Otherwise CreateSwapActivity opens.
                if (appPreferences.isCardExpiryEnabled() && appPreferences.isCardExpired()) {
                    showExpiredDialog();
                } else {
                    openSwapPage();
                }
            }
        });

        listEmptyText.setText(R.string.empty_swaps_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh calls onRefresh, which reloads through loadListData.
        recyclerView.setRefreshListener(this);
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        recyclerView.setRefreshingColorResources(R.color.primary, R.color.primary_dark, R.color.primary, R.color.primary_dark);

        // onResume also calls loadListData, so a freshly shown screen requests swaps from both
        // places.
        loadListData(true);
    }

    private void showExpiredDialog() {
        ExpiryCardDialog.ExpiryCardDialogBuilder builder = new ExpiryCardDialog.ExpiryCardDialogBuilder();
        ExpiryCardDialog expiryCardDialog = builder
                .setDialogId(HomeActivity.EXPIRY_DIALOG_ID)
                .setDialogTitle(R.string.exp_dialog_title)
                .setDialogMessage(R.string.exp_dialog_msg)
                .setDialogFirstCTA(R.string.exp_dialog_first_cta)
                .setDialogSecondCTA(R.string.exp_dialog_second_cta)
                .build();
        expiryCardDialog.show(getFragmentManager(), "Expiry dialog");
    }

    private void openSwapPage() {
        Intent swapIntent = new Intent(getActivity(), CreateSwapActivity.class);
        getActivity().startActivity(swapIntent);
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_no_anim);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list and recomputes the create button each time the screen resumes, so both
        // reflect current server and preference state.
        loadListData(false);
        setFabVisibility();
    }

    /**
     * Both card events only recompute the create button from preferences.
     */
    public void onEventMainThread(SystemBusEvents.CardStateChanged event) {
        setFabVisibility();
    }

    public void onEventMainThread(SystemBusEvents.CardStateChecked event) {
        setFabVisibility();
    }

    private void setFabVisibility() {
        // fab is null once ButterKnife.unbind has run, and the update is skipped then.
        if (fab != null) {
            final boolean canDoSwap = getAppPreferences().canDoSwap();
            // INVISIBLE hides the button while keeping its layout space.
            fab.setVisibility(canDoSwap ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Every load path (initial, resume and refresh) goes to loadSwaps.
     */
    private void loadListData(boolean silent) {
            loadSwaps();
    }

    private void loadSwaps() {

        // Fetches the swap list with the session token. On error it reports through
        // handleAPIError, with a retry that runs this method again.
        CalmeRioApp.getInstance().getApiManager().getSwaps(appPreferences.getSessionToken(), new CalmeRioCallback<List<Swap>>() {
            @Override
            public void onSuccess(final List<Swap> result) {
                // Drops the response once the fragment is detached, because rows need getActivity
                // to inflate and format.
                if (getActivity() == null) return;
                // The smart-swap callback rebuilds the adapter from swapsList at that point.
                // swapsList therefore has to be assigned here before that callback runs.
                smartSwapLists();
                // Sorts in place by Swap's natural ordering, so the stored list and the adapter
                // share this order.
                Collections.sort(result);
                swapsList = result;
                // The adapter is built from swapsList here too, so details responses update the
                // same items the smart-swap callback later builds from.
                if (recyclerView != null) {
                    populateAdapter(swapsList, smartSwapsList);
                }
                // Each details response updates its row.
                for (Swap swap : result) {
                    loadSwapDetails(swap.getReference());
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (getActivity() == null) return;
                // The retry reloads the whole swap list.
                handleAPIError(errorCode, errorMessage, recyclerView, new Runnable() {
                    @Override
                    public void run() {
                        loadSwaps();
                    }
                });
            }
        });
    }

    private void smartSwapLists() {
        // Requests the smart-swap list. On success it rebuilds the adapter with the swaps held at
        // that moment, and populateAdapter treats a still-null list as empty.
        CalmeRioApp.getInstance().getApiManager().SmartSwapsLists(appPreferences.getSessionToken(), "1", new CalmeRioCallback<List<StatementItem>>() {
            @Override
            public void onSuccess(final List<StatementItem> result) {
                if (getActivity() == null) return;
                smartSwapsList = result;
                populateAdapter(swapsList, smartSwapsList);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (getActivity() == null) return;
                // Retrying reloads the swaps, which requests this list again as well.
                handleAPIError(errorCode, errorMessage, recyclerView, new Runnable() {
                    @Override
                    public void run() {
                        loadSwaps();
                    }
                });
            }
        });
    }

    /**
     * Fetches one swap by reference and merges it into the current adapter. A row with the same
     * reference gets the new status, update date and rates, and a swap without a row is appended.
     * With no adapter or a null result nothing changes, and errors are only logged.
     */
    private void loadSwapDetails(final String swapReference) {

        CalmeRioApp.getInstance().getApiManager().getSwapDetails(appPreferences.getSessionToken(), swapReference, new CalmeRioCallback<Swap>() {
            @Override
            public void onSuccess(Swap result) {
                if (adapter != null && result != null) {
                    final boolean updated = adapter.updateSwapItem(result);
                    if (!updated) {
                        adapter.addItem(result);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Timber.w("Error getting swap details for ref: " + swapReference + " , code:" + errorCode + ", msg:" + errorMessage);
            }
        });
    }

    /**
     * Runs only after the tap handler has stored the available rates. It fetches the smart-swap
     * details, copies the row's amount onto them and opens the details screen.
     */
    private void loadSmartSwapDetails(final String smartSwapReference, final double fromamount) {

        CalmeRioApp.getInstance().getApiManager().getSmartSwapDetails(appPreferences.getSessionToken(), smartSwapReference, new CalmeRioCallback<SmartSwap>() {
            @Override
            public void onSuccess(SmartSwap result) {
                // Cleared before the null check, so a null result also re-enables taps.
                isGettingSwapDetails = false;
                if (result != null) {
                    smartSwap = result;
                    // The amount comes from the list item and is passed in by the tap handler.
                    smartSwap.setFromAmount(fromamount);
                    SmartSwapDetailsActivity.startActivity(getActivity(), smartSwap);
                }
            }
            @Override
            public void onError(int errorCode, String errorMessage) {
                isGettingSwapDetails = false;
            }
        });
    }

    /**
     * Replaces the adapter with a new one over the given lists, turning null into an empty list so
     * the adapter's size arithmetic never sees null. The adapter keeps the list objects
     * themselves. Changes from updateSwapItem and addItem therefore land in swapsList and survive
     * a rebuild from it.
     */
    private void populateAdapter(List<Swap> data, List<StatementItem> dataSmartSwaps) {
        if(data==null){
            data = new ArrayList<>();
        }
        if(dataSmartSwaps==null){
            dataSmartSwaps = new ArrayList<>();
        }
        adapter = new SwapsAdapter(data, dataSmartSwaps);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        loadListData(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which the null checks in setFabVisibility, loadSwaps
        // and handleAPIError rely on.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * The new swap is fetched by reference. With no matching row it is appended after the existing
     * swap rows.
     */
    public void onEventMainThread(SystemBusEvents.SwapCreated swapCreatedEvent) {
        Timber.d("SwapCreated event received refreshing swap with ref: " + swapCreatedEvent.swapRef);
        if (getActivity() == null) return; //ignore while not attached to an activity
        loadSwapDetails(swapCreatedEvent.swapRef);
    }

    /**
     * The stopped swap is fetched again so its row shows the new status.
     */
    public void onEventMainThread(SystemBusEvents.SwapStopped event) {
        Timber.d("SwapStopped event received refreshing swap with ref: " + event.swapRef);
        if (getActivity() == null) return; //ignore while not attached to an activity
        loadSwapDetails(event.swapRef);
    }

    /**
     * Before the base handling runs, shows the error in the empty-list text. Error code 200 gets
     * the general message, and any other code gets the server's text. If no swap list has arrived
     * yet, an adapter over two empty lists is installed first.
     */
    @Override
    protected void handleAPIError(final int errorCode, final String errorMsg, View view, final Runnable retryAction) {
        if (listEmptyText != null) {
            if (swapsList == null) {
                populateAdapter(null,null);
            }
            if(errorCode == 200){
                listEmptyText.setText(R.string.msg_error_general);
            }else{
                listEmptyText.setText(errorMsg);
            }
        }

        super.handleAPIError(errorCode, errorMsg, view, retryAction);
    }


     /**
      * Returns whole days from creation to end date, truncated. For example, a span of 172,800,000
      * ms gives 2 and a span of 129,600,000 ms gives 1. Any failure, including a missing or
      * unparsable date, falls back to the day count for the swap's type.
      */
     int getLengthDaysEndTime(Swap swap) {
        int lenghDays;

        try {
            Calendar start = DateTimeUtil
                    .getDateFromStringFormat(swap.getDateCreated(), "yyyy-MM-dd HH:mm:ss");

            lenghDays = (int) ((DateTimeUtil
                    .getDateFromStringFormat(swap.getEndDate(), "yyyy-MM-dd HH:mm:ss")
                    .getTimeInMillis() - start.getTimeInMillis()) / MILISECONDS_IN_DAY);
        } catch (Exception e) {
            Timber.d("duration error");
            return SwapType.getLengthDaysByTypes(swap.getType());
        }

        return lenghDays;
    }


     /**
      * Formats the swap's source amount in its source currency.
      */
     void bindAmountSwap(TextView amountView, Swap item, int amountColor) {
        String currencyCode = item.getCurrencyFrom().getCode();
        final String amountValue = item.getFromValue();

        bindAmount(amountView, amountValue, currencyCode, amountColor);
    }

    /**
     * An empty amount clears the text and returns before any color change. Otherwise the formatted
     * amount is wrapped in a span built with the currency's value from mCurrencyUtils. A color
     * resource id other than -1 is then applied.
     */
    void bindAmount(TextView amountView, String amountStr, String currencyCode, int amountColor) {
        if (TextUtils.isEmpty(amountStr)) {
            amountView.setText("");
            return;
        }
        String format = Utils.formatCurrency(getActivity(), currencyCode, amountStr, true, true);
        amountView.setText(SpannableUtils.getSpannableStringBuilder3(mCurrencyUtils.get(currencyCode), format, false));
        if (amountColor != -1) {
            try {
                amountView.setTextColor(getResources().getColor(amountColor));
            } catch (NumberFormatException e) {
                // ignore;
            }
        }
    }


    @Override
    public String getScreenName() {
        return "swaps";
    }


    /**
     * Lays out all swaps first and all smart swaps after them. With 3 swaps and 2 smart swaps,
     * positions 0-2 are swaps and positions 3-4 are smart swaps at indexes 0-1.
     */
    class SwapsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Swap> data;
        private List<StatementItem> dataSmartSwaps;


        public SwapsAdapter(@NonNull List<Swap> data, @NonNull List<StatementItem> dataSmartSwaps) {
            this.data = data;
            this.dataSmartSwaps = dataSmartSwaps;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_swap, viewGroup, false);
            // Both row types inflate the same item layout and differ only in their holder.
            if (viewType == VIEW_TYPE_SWAP)
                return new ActiveSwapViewHolder(view);
            else if (viewType == VIEW_TYPE_SMART_SWAP)
                return new ActiveSmartSwapViewHolder(view);
            // Only view types 0 and 1 get a holder.
            return null;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            // Smart rows are offset by the swap count. With 3 swaps, position 4 reads smart-swap
            // index 1.
            if (holder instanceof ActiveSwapViewHolder) {
                ((ActiveSwapViewHolder) holder).populate(data.get(pos));
            }
            if (holder instanceof ActiveSmartSwapViewHolder) {
                ((ActiveSmartSwapViewHolder) holder).populate(dataSmartSwaps.get(pos - data.size()));
            }
        }

        @Override
        public int getItemCount() {
            return data.size() + dataSmartSwaps.size();
        }

        /**
         * Position minus the smart count is below the swap count exactly when the position is
         * below the total. So for any position below getItemCount, every position past the swaps
         * gets the smart type.
         */
        @Override
        public int getItemViewType(int position) {
            int viewType = -1;
            if (position < data.size()) {
                viewType = VIEW_TYPE_SWAP;
            } else if (position - dataSmartSwaps.size() < data.size()) {
                viewType = VIEW_TYPE_SMART_SWAP;
            }
            return viewType;
        }

        /**
         * Finds the first swap whose reference matches ignoring case, copies the fresh fields into
         * it and redraws that one row. Returns false when no swap matches, so the caller appends
         * instead.
         */
        public boolean updateSwapItem(Swap item) {
            for (int x = 0; x < data.size(); x++) {
                final Swap currentItem = data.get(x);
                if (currentItem.getReference().equalsIgnoreCase(item.getReference())) {
                    Timber.d("Updating swap data for pos[" + x + "]");
                    final String status = item.getExchangeStatus();
                    // An empty status becomes "1", which populate maps to code 4 and shows with
                    // the instant or day-count title instead of the loading text.
                    currentItem.setExchangeStatus(TextUtils.isEmpty(status) ? "1" : status);
                    currentItem.setDateUpdate(item.getDateUpdate());
                    currentItem.setExchangeRate(item.getExchangeRate());
                    currentItem.setFeeRate(item.getFeeRate());
                    data.set(x, currentItem);
                    notifyItemChanged(x);

                    return true;
                }
            }
            return false;
        }

        /**
         * Appends after the last swap, which is before the smart rows. The whole list is redrawn
         * because every smart row's position shifts by one.
         */
        public void addItem(Swap item) {
            data.add(item);
            notifyDataSetChanged();
        }


        /**
         * Row for a Swap. Swaps of type "x" get the smart-swap title and icon here.
         */
        public class ActiveSwapViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.itemView) View rootView;
            @Bind(R.id.activityItemTitle) TextView activityItemTitle;
            @Bind(R.id.activityItemDate) TextView activityItemDate;
            @Bind(R.id.activityItemFromAmount) TextView activityItemFromAmount;
            @Bind(R.id.activityStatus) TextView activityStatus;
            @Bind(R.id.imageViewItem) ImageView imageViewItem;
            private Drawable defaultIcon;

            public ActiveSwapViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // Keeps the layout's initial icon so populate can reset it. A recycled row may
                // still carry the smart-swap icon from an earlier item.
                defaultIcon = imageViewItem.getDrawable();
            }

            /**
             * Rows with an empty exchange status show the loading title and keep the parsed end
             * date. Otherwise the title comes from the type, day count and status, and the bottom
             * line comes from the status. The amount and the click target are set in every case.
             */
            public void populate(final Swap item) {
                imageViewItem.setImageDrawable(defaultIcon);
                // This date text stays only while the status is empty, because the status branch
                // below overwrites activityItemDate.
                bindDate(item.getEndDate());

                activityStatus.setText(item.getCurrencyTo().getCode());

                if (TextUtils.isEmpty(item.getExchangeStatus())) {
                    //still buzy loading
                    activityItemTitle.setText(R.string.still_loading);
                } else {
                        // Type "x" skips the day-count title and shows the smart-swap title and
                        // icon instead.
                        final boolean isSmartSwap = item.getType().equalsIgnoreCase("x");
                        if (!isSmartSwap) {
                        final int days = getLengthDaysEndTime(item);
                        // When the day count is -1, no title is set here.
                        if (days != -1) {
                            final StringBuilder buffer = new StringBuilder();
                            int swapTypeTitle = 7;
                            // Zero days takes the instant wording. The status is first mapped to a
                            // code, for example "3" to 6 and "4" to 7.
                            if (days == 0) {
                                /* Instant title */
                                switch (item.getExchangeStatus()) {
                                    case "0":
                                        swapTypeTitle = 0;
                                        break;
                                    case "1":
                                        swapTypeTitle = 4;
                                        break;
                                    case "2":
                                        swapTypeTitle = 5;
                                        break;
                                    case "3":
                                        swapTypeTitle = 6;
                                        break;
                                    case "4":
                                        swapTypeTitle = 7;
                                        break;
                                    case "5":
                                        swapTypeTitle = 1;
                                        break;
                                    case "6":
                                        swapTypeTitle = 2;
                                        break;
                                    case "7":
                                        swapTypeTitle = 3;
                                        break;
                                    default:
                                        swapTypeTitle = -1;
                                }
                                // Codes 0 to 5 all give the instant title, 6 gives the cancelling
                                // title, and 7 gives the completing title with the fee rate
                                // through Utils.toPercentage. An unknown status maps to -1 and
                                // appends nothing, which leaves the title empty.
                                switch (swapTypeTitle) {
                                    case 0://"0":
                                        buffer.append(getString(R.string.swap_item_title_instant_swap));
                                        break;
                                    case 1: //"5":
                                    case 2: //"6":
                                    case 3: //"7":
                                        buffer.append(getString(R.string.swap_item_title_instant_swap));
                                        break;
                                    case 4: //"1":
                                    case 5: //"2":
                                        buffer.append(getString(R.string.swap_item_title_instant_swap));
                                        break;
                                    case 6: //"3":
                                        buffer.append(getString(R.string.swap_item_title_canelling));
                                        break;
                                    case 7: //"4":
                                        buffer.append(getString(R.string.swap_item_title_compeleting, Utils.toPercentage(item.getFeeRateAsFloat(), 1)));
                                        break;
                                }
                            } else {//x days endTime
                                switch (item.getExchangeStatus()) {
                                    case "0":
                                        swapTypeTitle = 0;
                                        break;
                                    case "1":
                                        swapTypeTitle = 4;
                                        break;
                                    case "2":
                                        swapTypeTitle = 5;
                                        break;
                                    case "3":
                                        swapTypeTitle = 6;
                                        break;
                                    case "4":
                                        swapTypeTitle = 7;
                                        break;
                                    case "5":
                                        swapTypeTitle = 1;
                                        break;
                                    case "6":
                                        swapTypeTitle = 2;
                                        break;
                                    case "7":
                                        swapTypeTitle = 3;
                                        break;
                                    default:
                                        swapTypeTitle = -1;
                                }
                                switch (swapTypeTitle) {
                                    case 0://"0":
                                        buffer.append(getString(R.string.swap_item_title_x_day_swap, days));
                                        break;
                                    case 1: //"5":
                                    case 2: //"6":
                                    case 3: //"7":
                                        buffer.append(getString(R.string.swap_item_title_x_day_swap, days));
                                        break;
                                    case 4: //"1":
                                    case 5: //"2":
                                        buffer.append(getString(R.string.swap_item_title_x_day_swap, days));
                                        break;
                                    case 6: //"3":
                                        buffer.append(getString(R.string.swap_item_title_canelling));
                                        break;
                                    case 7: //"4":
                                        buffer.append(getString(R.string.swap_item_title_compeleting, Utils.toPercentage(item.getFeeRateAsFloat(), 1)));
                                        break;
                                }
                            }
                            activityItemTitle.setText(buffer.toString());
                        }
                    } else {
                            activityItemTitle.setText(R.string.start_smart_title);
                            imageViewItem.setImageResource(R.drawable.activity_smartswap);
                    }
                    //set bottom status
                    switch (item.getExchangeStatus()) {
                        // Statuses "3" and "4" show the ending-now text. Any other status shows
                        // the formatted end date.
                        case "3":
                        case "4":
                            activityItemDate.setText(R.string.swap_item_ending_now);
                            break;
                        default:
                            activityItemDate.setText(getString(R.string.swap_item_due_to_end, Utils.formatDate(item.getEndDate())));
                            break;
                    }
                }

                int amountColor = R.color.dcolor_teal1;

                // bindAmountSwap applies the teal color, and the next line then sets the plain
                // formatted amount as the text.
                bindAmountSwap(activityItemFromAmount, item, amountColor);
                activityItemFromAmount.setText(Utils.formatCurrency(getActivity(), item.getCurrencyFrom().getCode(), item.getFromValue(), true, true));

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the details screen for the swap captured when the row was bound.
                        SwapDetailsActivity.start(getActivity(), item);
                    }
                });
            }

            /**
             * Parses the date with dateFormat and shows it as day/month/year. Null, empty or
             * unparsable input clears the text.
             */
            public void bindDate(String dateString) {
                if (dateString == null || TextUtils.isEmpty(dateString)) {
                    activityItemDate.setText("");
                    return;
                }
                Date d = null;
                try {
                    d = dateFormat.parse(dateString);
                } catch (ParseException e) {
                    Timber.d("Couldn't parse date. " + e.getMessage());
                }
                if (d != null) {
                    final String formatedDate = toDateFormat.format(d);
                    activityItemDate.setText(formatedDate);
                } else {
                    activityItemDate.setText("");
                }
            }
        }

        /**
         * Row for a smart swap. populate expects each StatementItem to be a SmartSwap, and the
         * cast fails otherwise.
         */
        public class ActiveSmartSwapViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.itemView) View rootView;
            @Bind(R.id.activityItemTitle) TextView activityItemTitle;
            @Bind(R.id.activityItemDate) TextView activityItemDate;
            @Bind(R.id.activityItemFromAmount) TextView activityItemFromAmount;
            @Bind(R.id.activityStatus) TextView activityStatus;
            @Bind(R.id.imageViewItem) ImageView imageViewItem;

            public ActiveSmartSwapViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void populate(final StatementItem smartSwapItem) {

                final SmartSwap smartSwap = (SmartSwap) smartSwapItem;
                // The parsed expiry date is replaced two lines later by the due-to-end text.
                bindDate(smartSwap.getExpiryDate());
                activityStatus.setText(smartSwap.getCurrencyTo());
                activityItemTitle.setText(R.string.start_smart_title);
                activityItemDate.setText(getString(R.string.swap_item_due_to_end, Utils.formatDate(smartSwap.getExpiryDate())));
                // The numeric amount is turned into text for the currency formatter.
                activityItemFromAmount.setText(Utils.formatCurrency(getActivity(), smartSwap.getCurrencyFrom(), String.valueOf(smartSwap.getAmount()), true, true));

                imageViewItem.setImageResource(R.drawable.activity_smartswap);


                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is fragment-wide, so only one smart-swap fetch runs at a time
                        // across all rows.
                        if (!isGettingSwapDetails) {
                            isGettingSwapDetails = true;
                            // Loads the available rates for the source currency and stores them in
                            // preferences. Only a non-empty list leads to the details request;
                            // otherwise the flag is cleared and nothing opens.
                            CalmeRioApp.getInstance().getApiManager().getSwapAvailable(smartSwap.getCurrencyFrom(), getAppPreferences().getSessionToken(), new CalmeRioCallback<List<SmartCurrencyRate>>() {
                                @Override
                                public void onSuccess(List<SmartCurrencyRate> list) {
                                    if (list != null && list.size() > 0) {
                                        getAppPreferences().setSmartswapType(list);
                                        loadSmartSwapDetails(smartSwap.getReference(), smartSwap.getFromAmount());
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

            /**
             * Uses the same parsing and fallbacks as the plain row's bindDate.
             */
            public void bindDate(String dateString) {
                Date d = null;
                if (dateString == null || TextUtils.isEmpty(dateString)) {
                    activityItemDate.setText("");
                    return;
                }
                try {
                    d = dateFormat.parse(dateString);
                } catch (ParseException e) {
                    Timber.d("Couldn't parse date. " + e.getMessage());
                }
                if (d != null) {
                    final String formatedDate = toDateFormat.format(d);
                    activityItemDate.setText(formatedDate);
                } else {
                    activityItemDate.setText("");
                }
            }
        }

    }
}
