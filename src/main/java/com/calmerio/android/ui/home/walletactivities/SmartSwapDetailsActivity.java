/*
 * Shows one smart swap passed in as a Parcelable extra. startActivity packs the swap into the
 * intent. onCreate unpacks it, inflates the layout, adds a CreateSmartSwapFragment built from it
 * and resolves its two currencies from app preferences. The live-rates icon opens
 * LiveRatesActivity for that currency pair. A positive answer from an alert dialog cancels the
 * swap through the API, after which activity lists are told to refresh and the screen closes.
 */
package com.calmerio.android.ui.home.walletactivities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.home.LiveRatesActivity;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.shared.dialog.AlertDialogFragment;
import com.calmerio.android.ui.swap.fragments.CreateSmartSwapFragment;

import de.greenrobot.event.EventBus;

import retrofit2.Response;

public class SmartSwapDetailsActivity extends BaseActivity implements AlertDialogFragment.AlertDialogCallbacks {

    public static final String KEY_SMART_SWAP = "smartSwap";
    Toolbar mToolbar;
    private SmartSwap smartSwap;
    private Currency selectedCurrencyFrom;
    private Currency selectedCurrencyTo;

    public static void startActivity(Context context, SmartSwap smartSwap) {

        Intent intent = new Intent(context, SmartSwapDetailsActivity.class);
        intent.putExtra(KEY_SMART_SWAP, smartSwap);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read first because the fragment and the currency lookups below dereference it, so the
        // intent must carry a swap under KEY_SMART_SWAP.
        smartSwap = getIntent().getParcelableExtra(KEY_SMART_SWAP);

        setContentView(R.layout.activity_smart_swap_details);
        // Binding goes through the generated ViewBinder, which attaches the live-rates click
        // handler.
        ButterKnife.bind(this);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        setupDefaultActionBar();
        displaySmartSwapFragment();

        // Set within onCreate, before any click can reach onAddLiveRates, which dereferences both
        // currencies.
        selectedCurrencyFrom = getAppPreferences().getCurrency(smartSwap.getCurrencyFrom());
        selectedCurrencyTo = getAppPreferences().getCurrency(smartSwap.getCurrencyTo());
    }

    private void displaySmartSwapFragment() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The fragment is built from the same swap, so the container shows this swap's details.
        transaction.add(R.id.smartSwapDetailsContainer, CreateSmartSwapFragment.newInstance(smartSwap));
        transaction.commit();
    }

    private void cancelSmartSwapApiCall() {

        // Both outcomes post ActivityListRefresh and finish, so the screen closes whether or not
        // the cancel succeeded, and subscribers reload their lists either way.
        CalmeRioApp.getInstance()
                .getApiManager()
                .cancelSmartSwap(CalmeRioApp.getInstance().getAppPreferences().getSessionToken(),
                        smartSwap.getReference(),
                        new CalmeRioCallback<Response>() {
                            @Override
                            public void onSuccess(Response object) {

                                EventBus.getDefault().post(new SystemBusEvents.ActivityListRefresh());
                                SmartSwapDetailsActivity.this.finish();
                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {

                                EventBus.getDefault().post(new SystemBusEvents.ActivityListRefresh());
                                SmartSwapDetailsActivity.this.finish();
                            }
                        });
    }

    @OnClick(R.id.imageViewLiveRates)
    void onAddLiveRates() {

        Intent i = new Intent(SmartSwapDetailsActivity.this, LiveRatesActivity.class);
        Bundle extras = new Bundle();

        // The currency codes travel as the CurrencyFrom and CurrencyTo extras given to
        // LiveRatesActivity.
        extras.putString("CurrencyFrom", selectedCurrencyFrom.getCode());
        extras.putString("CurrencyTo", selectedCurrencyTo.getCode());

        i.putExtras(extras);
        startActivity(i);
    }

    @Override
    protected void setupDefaultActionBar() {

        // The title is blanked so the toolbar shows only the back indicator.
        this.setHomeAsUpIndicator(R.drawable.backspace_white);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow acts like the back button rather than navigating to a parent screen.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPositive(int requestCode) {

        // requestCode is ignored, so every positive dialog answer cancels the swap.
        cancelSmartSwapApiCall();
    }

    /**
     * Declining leaves the swap and the screen as they are.
     */
    @Override
    public void onNegative(int requestCode) {

    }
}
