/*
 * Hosts a source-of-funds fragment and, once the fragment reports back, either forwards to a load
 * screen or simply closes. The static intent builders store a currency code and a destination
 * marker, GOTO_BACS or GOTO_DEBIT, in the extras. onCreate reads those values from saved state or
 * from the intent, and onSaveInstanceState writes them back. A preference flag chooses which
 * fragment version to show. The fragment's SourceFundsUpdated callback picks the next activity,
 * using preferences to choose between variants, and then always finishes this one.
 */
package com.calmerio.android.ui.load.banktransfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.calmerio.android.R;
import com.calmerio.android.ui.load.stripe.LoadCardActivity;
import com.calmerio.android.ui.load.worldpay.LoadDebitCardActivity;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.shared.BaseFragment;

import timber.log.Timber;

public class SourceFundsActivity extends BaseActivity implements SourceFundsFragment.SourceFundsFragmentCallback ,
		SourceFundsFragmentV2.SourceFundsFragmentCallback {

	private static final String GOTO_BACS = "GOTO_BACS";
	private static final String GOTO_DEBIT = "GOTO_DEBIT";
	/**
	 * Holds GOTO_BACS, GOTO_DEBIT, or null when the activity was started without the needed
	 * extras. A null or empty value means SourceFundsUpdated forwards nowhere.
	 */
	private String gotoAfterSrcFundingConfrimed;
	private String currencyCode;
	private String title = "";
	/**
	 * Only the three-argument debit builder supplies this value. Otherwise it stays empty and is
	 * passed to LoadCardActivity as an empty string.
	 */
	private String mBalance = "";

	private static final String EXTRA_CURRENCY_CODE = "EXTRA_CURRENCY_CODE";
	private static final String EXTRA_GOTO = "EXTRA_GOTO";
	private static final String EXTRA_TITLE = "EXTRA_TITLE";
	private static final String EXTRA_HOME_BALANCE = "EXTRA_HOME_BALANCE";



	/**
	 * public intent for internal use mainly to open the debit card activity
	 *
	 * @param context
	 * @param currencyCode
	 * @return intent
	 */
	public static Intent getStartingIntentDebit(Context context,
														String currencyCode) {
		// Leaves out the balance extra, so mBalance keeps its empty default for a debit flow
		// started this way.
		Intent intent = new Intent(context, SourceFundsActivity.class);
		intent.putExtra(EXTRA_CURRENCY_CODE, currencyCode);
		intent.putExtra(EXTRA_GOTO, GOTO_DEBIT);
		intent.putExtra(Intent.EXTRA_TITLE, "");
		return intent;
	}

	/**
	 * public intent for internal use mainly to open the debit card activity
	 *
	 * @param context
	 * @param currencyCode
	 * @param homeBalance
	 * @return intent
	 */
	public static Intent getStartingIntentDebit(Context context,
														String currencyCode, String homeBalance) {
		// Same as the two-argument debit builder, but it also carries the home balance for the
		// card-load screen.
		Intent intent = new Intent(context, SourceFundsActivity.class);
		intent.putExtra(EXTRA_CURRENCY_CODE, currencyCode);
		intent.putExtra(EXTRA_GOTO, GOTO_DEBIT);
		intent.putExtra(EXTRA_HOME_BALANCE, homeBalance);
		return intent;
	}

	/**
	 * public intent for internal use mainly to open the bank transfer activity
	 *
	 * @param context
	 * @param currencyCode
	 * @return intent
	 */
	public static Intent getStartingIntentBACS(Context context,
														String currencyCode) {
		// Uses the BACS marker, so a confirmed change leads to one of the bank-transfer
		// activities.
		Intent intent = new Intent(context, SourceFundsActivity.class);
		intent.putExtra(EXTRA_CURRENCY_CODE, currencyCode);
		intent.putExtra(EXTRA_GOTO, GOTO_BACS);
		intent.putExtra(Intent.EXTRA_TITLE, "");
		return intent;
	}

	// /////////////////////////////////////////////////////////////////////////
	// Activity Life Cycle
	// /////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_info);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Saved state takes priority over the intent. After recreation the values written by
		// onSaveInstanceState win, even though the original intent is still available.
		if (savedInstanceState != null) // which means we are restoring the
		// activity
		{
			currencyCode = savedInstanceState.getString(EXTRA_CURRENCY_CODE);
			gotoAfterSrcFundingConfrimed = savedInstanceState
					.getString(EXTRA_GOTO);
			title = savedInstanceState.getString(EXTRA_TITLE);
		} else if (getIntent() != null && getIntent().hasExtra(EXTRA_GOTO)) {
			currencyCode = getIntent().getStringExtra(EXTRA_CURRENCY_CODE);
			gotoAfterSrcFundingConfrimed = getIntent().getStringExtra(EXTRA_GOTO);
			title = getIntent().getStringExtra(EXTRA_TITLE);
		} else {
			// Neither source provided a destination. currencyCode and the marker stay null, so
			// SourceFundsUpdated will just finish, and pushEvent will forward events.
			Timber.w("Activity started without the needed arguments");
		}


		// The balance is never saved in onSaveInstanceState, so it is read from the intent on
		// every creation, including recreation.
		if (getIntent() != null && getIntent().hasExtra(EXTRA_HOME_BALANCE)) {
			mBalance = getIntent().getStringExtra(EXTRA_HOME_BALANCE);
		}

		BaseFragment fragment;
		// The same flag is checked again in SourceFundsUpdated, so the new fragment leads to
		// LoadBacsActivityV2 and the old one to LoadBacsActivity.
		if(getAppPreferences().isNewLoadFlowEnabled()) {
			fragment = new SourceFundsFragmentV2();
		} else {
			fragment = new SourceFundsFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.infoFragmentContainer, fragment).commit();

		setupDefaultActionBar();
	}

	@Override
	protected void setupDefaultActionBar() {
		// The action bar's own title is cleared first, and then setTitle applies the chosen text.
		setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle("");
		}
		// TextUtils.isEmpty treats null as empty too. A missing title, for example after the
		// no-arguments path, re-applies the activity's current title instead of a blank one.
		if (TextUtils.isEmpty(title)) {

			setTitle(getTitle());
		} else
			setTitle(title);
	}
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Writes the three keys that onCreate reads when restoring; the balance is not among them.
		savedInstanceState.putString(EXTRA_CURRENCY_CODE, currencyCode);
		savedInstanceState.putString(EXTRA_GOTO, gotoAfterSrcFundingConfrimed);
		savedInstanceState.putString(EXTRA_TITLE, title);
		super.onSaveInstanceState(savedInstanceState);
	}

	// /////////////////////////////////////////////////////////////////////////
	// SourceFundsFragment Callbacks
	// /////////////////////////////////////////////////////////////////////////
	@Override
	public void SourceFundsUpdated(boolean hasChanged) {
		// Example: hasChanged is true with GOTO_DEBIT and Stripe on, which opens LoadCardActivity
		// with the currency and balance. With Stripe off, LoadDebitCardActivity opens with the
		// currency only. If hasChanged is false or no marker is set, nothing is started.
		if (hasChanged && !TextUtils.isEmpty(gotoAfterSrcFundingConfrimed)) {
			if (GOTO_BACS.equals(gotoAfterSrcFundingConfrimed)) {
				if(getAppPreferences().isNewLoadFlowEnabled()){
					startActivity(LoadBacsActivityV2.getStartingIntent(this, currencyCode));
				} else {
					startActivity(LoadBacsActivity.getStartingIntent(this, currencyCode));
				}
			}

		else if (GOTO_DEBIT.equals(gotoAfterSrcFundingConfrimed)) {
				if (getAppPreferences().isStripeON()) {
					startActivity(LoadCardActivity.getStartingIntent(this, currencyCode, mBalance));
				} else {
					startActivity(LoadDebitCardActivity.getStartingIntent(this, currencyCode));
				}
			}
		}
		// Runs on every path, so this screen leaves the back stack, and backing out of the next
		// screen skips it.
		finish();
	}

	@Override
	public void pushEvent(String event, Object... keyValues) {

		// Events reach BaseActivity only when no currency code is set. Once a code is present,
		// every event pushed through this activity is dropped.
		if (currencyCode == null) {
			super.pushEvent(event, keyValues);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Must come right after super.onBackPressed finishes the activity, so the exit slides down
		// while the screen underneath does not animate.
		overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_out_down);

	}

	// /////////////////////////////////////////////////////////////////////////
	// Abstracts
	// /////////////////////////////////////////////////////////////////////////
	@Override
	public String getScreenName() {
		// A fixed name that this activity reports for itself, whichever fragment version it hosts.
		return "loadSource";
	}

}//end of class
