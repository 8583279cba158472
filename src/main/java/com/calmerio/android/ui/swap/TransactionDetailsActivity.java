/*
 * Shows one Spend passed in through the launching Intent, choosing between two layouts by whether
 * the spend carries a billing amount. onCreate reads the Spend, picks the layout, binds the views
 * through the generated binder and then calls initUI. initUI fills the date, merchant, category
 * icon and colour, flag, country and amounts. For a billed spend it also fills the billed amount
 * and an exchange-rate line. The billable flag set in onCreate decides both the layout and which
 * amount branch initUI takes, so it must be set before either.
 */
package com.calmerio.android.ui.swap;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.calmerio.android.R;
import com.calmerio.android.domain.statement.Spend;
import com.calmerio.android.ui.home.walletactivities.ActivityUIBinder;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.views.CircleDrawableBackground;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.ui.views.TiltRelativeLayout;
import com.calmerio.android.util.CurrencyUtils;
import com.calmerio.android.util.DateTimeUtil;
import com.calmerio.android.util.FlagUtil;
import com.calmerio.android.util.SpannableUtils;
import com.calmerio.android.util.TranslationCountryUtil;
import com.calmerio.android.util.Utils;

public class TransactionDetailsActivity extends BaseActivity {

    /**
     * The Intent extra key that startActivity writes and onCreate reads back; both sides must use
     * the same constant.
     */
    public static final String KEY_SPEND = "spend";

    @Bind(R.id.textViewTitle)
    TextViewSemiBold mTitle;

    @Bind(R.id.swapDetailsEndDate)
    TextView mSwapDetailsEndDate;

    @Bind(R.id.textViewMarchant)
    TextView mTextViewMarchant;

    @Bind(R.id.textViewCountry)
    TextView mTextViewCountry;

    @Bind(R.id.textViewAmount)
    TextView mTextViewAmount;

    /**
     * Bound optionally and written only in the billable branch of initUI, so it may be null under
     * the other layout.
     */
    @Nullable
    @Bind(R.id.textViewAmount2)
    TextView mTextBilledAmount;

    @Nullable
    @Bind(R.id.textRateUsed)
    TextView mTextRateUsed;

    @Bind(R.id.imageViewCategory)
    ImageView mImageViewCategory;

    @Bind(R.id.textViewCategory)
    TextView mTextViewCategory;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.imageViewHeader)
    ImageView mImageViewHeader;

    @Bind(R.id.imageViewFlag)
    ImageView mImageViewFlag;

    @Bind(R.id.tildLayout)
    TiltRelativeLayout mTildLayout;

    @Bind(R.id.imageViewBackground)
    FrameLayout mImageViewBackground;


    /**
     * Created in onCreate before initUI, which uses it to turn currency codes into display
     * strings.
     */
    CurrencyUtils mCurrencyUtils;

    private Spend mSpend;

    /**
     * True when the spend's billing amount is a number, not NaN; it selects the layout and the
     * amount display.
     */
    private boolean billable;

    /**
     * The Spend travels as a Parcelable extra, so the object onCreate reads is a new instance, not
     * the caller's.
     */
    public static void startActivity(Context context, Spend spend) {
        Intent intent = new Intent(context, TransactionDetailsActivity.class);
        intent.putExtra(KEY_SPEND, spend);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpend = getIntent().getParcelableExtra(KEY_SPEND);

        // NaN marks a spend with no separate billing amount. For example, a NaN billing amount
        // gives false and the plain layout, while 40.0 gives true and the billed layout.
        billable = !Double.isNaN(mSpend.getBillingAmount());

        if (billable) {
            setContentView(R.layout.transaction_unsupported_details_layout);
        } else {
            setContentView(R.layout.transaction_details_layout);
        }

        // Has to follow setContentView, because the binder searches the layout chosen just above.
        ButterKnife.bind(this);

        // mToolbar is only available after binding, so this order is required.
        setSupportActionBar(mToolbar);
        setupDefaultActionBar();

        mCurrencyUtils = new CurrencyUtils();

        // Zero and positive amounts both get the refund title; negative amounts keep the layout's
        // own title.
        if (mSpend.getAmount() >= 0) {
            mTitle.setText(R.string.refund);
        }

        initUI();
    }

    public void initUI() {

        String formattedDate = DateTimeUtil.getDateInFormat(mSpend.getDate());
        mSwapDetailsEndDate.setText(formattedDate);

        int img = ActivityUIBinder.getCategoryIconRes(mSpend.getMerchantCategory());
        int backImg = ActivityUIBinder.getCategoryIconResBlank(mSpend.getMerchantCategory());
        int color = ActivityUIBinder.getCategoryColor(mSpend.getMerchantCategory());
        // A resource id of 0 means no icon for this category, so the layout's default image is
        // left in place.
        if (img != 0) {
            mImageViewCategory.setImageResource(img);
        }

        if (mSpend.isCompatibleIcon()) {
            // Picasso shows the blank category icon until the merchant icon loads. If the load
            // fails, the placeholder stays.
            Picasso.with(this).load(mSpend.getMerchantIcon()).placeholder(backImg).into(mImageViewHeader);
        } else {
            mImageViewHeader.setImageResource(backImg);
            CircleDrawableBackground circle = new CircleDrawableBackground(color);
            mImageViewBackground.setBackground(circle);
        }

        mTextViewMarchant.setText(mSpend.getMerchant());

        // Unknown merchants replace the name set just above with the generic payment label.
        if (mSpend.isUnknownMerchant()) {
            mTextViewMarchant.setText(R.string.payment);
        }

        Drawable flagImage = FlagUtil.getFlagImage(this, mSpend.getCountry());
        // Countries with no flag keep the layout's default image.
        if (flagImage != null) {
            mImageViewFlag.setImageDrawable(flagImage);
        }

        // The amount is narrowed to float before formatting, so very large or precise doubles lose
        // precision here.
        String formattedAmount = Utils.formatCurrency(this, mSpend.getCurrency(), (float) mSpend.getAmount(), true, true);
        String currency = mCurrencyUtils.get(mSpend.getCurrency());
        if (billable) {

            String formattedBilledAmount = Utils.formatCurrency(this, mSpend.getBillingCurrency(), (float) mSpend.getBillingAmount(), true, true);
            String formattedCurrency = mCurrencyUtils.get(mSpend.getBillingCurrency());

            // The rate is the spend amount divided by the billing amount. For example, -50 / -40
            // gives the string "1.25", and the matching signs make it positive.
            String rateUsed = String.valueOf(((float) mSpend.getAmount()) / ((float) mSpend.getBillingAmount()));

            mTextBilledAmount.setText(SpannableUtils.getSpannableStringBuilder3(formattedCurrency, formattedBilledAmount, true));

            // The 1 is appended as text, so this reads like "<billing currency>1 = <spend
            // currency>1.25".
            String rate = formattedCurrency + 1 + " = " + currency + rateUsed;
            mTextRateUsed.setText(rate);

            // In the billed layout the original-currency amount is shown in parentheses as
            // secondary information, beside the billed amount.
            formattedAmount = "(" + formattedAmount + ")";

            mTextViewAmount.setText(formattedAmount);
        } else {
            mTextViewAmount.setText(SpannableUtils.getSpannableStringBuilder3(currency, formattedAmount, true));
        }


        mTextViewCategory.setText(ActivityUIBinder.getCategoryDisplayName(this, mSpend.getMerchantCategory()));
        mTextViewCategory.setTextColor(color);
        mTildLayout.setStrokeColor(color);
        mTextViewCountry.setText(TranslationCountryUtil.getTranslatedCountryName(this, mSpend.getCountry()));
    }

    @Override
    protected void setupDefaultActionBar() {
        setHomeAsUpIndicator(R.drawable.backspace_icon);
        ActionBar toolbar = getSupportActionBar();
        if (toolbar != null) {
            toolbar.setTitle("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button acts like the system back button. Any other item goes to the
        // base class.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
