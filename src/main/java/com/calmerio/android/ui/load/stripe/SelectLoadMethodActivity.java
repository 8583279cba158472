/*
 * Offers a short list of load options to a calling screen and returns the choice through
 * LoadSelector plus the activity result. Tapping a row stores a new marker object in LoadSelector,
 * sets RESULT_OK and finishes; leaving any other way keeps the RESULT_CANCELED set in onCreate.
 * The adapter starts from the cached cards in LoadSelector, but each onResume calls setData(null).
 * After that, only the StripeAndroidPay row (when ready) and the add-new row remain.
 */
package com.calmerio.android.ui.load.stripe;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.domain.BankTransfer;
import com.calmerio.android.domain.LoadMethod;
import com.calmerio.android.domain.StripeAddNewCard;
import com.calmerio.android.domain.StripeAndroidPay;
import com.calmerio.android.domain.StripeCard;
import com.calmerio.android.ui.views.LoadingView;
import com.calmerio.android.util.helper.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class SelectLoadMethodActivity extends StripeActivityBase {
    /**
     * Screen name reported to analytics in onCreate.
     */
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.SELECT_LOAD_METHOD_INTERSTITIAL_PAGE;

    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.recycleView) RecyclerView mRecyclerView;
    @Bind(R.id.loadingView) LoadingView loadingView;

    LoadMethodAdapter mCardAdapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_card);

        ButterKnife.bind(this);
        // Reports this screen to analytics before the toolbar and list are set up.
        FirebaseManager.setScreenName(this,FIREBASE_PAGE_TITLE,null);
        setSupportActionBar(mToolbar);
        setupDefaultActionBar();
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCardAdapter = new LoadMethodAdapter(this, StripeCard.getLoadMethods(LoadSelector.get().mCards));
        mRecyclerView.setAdapter(mCardAdapter);
        // Default result, so closing via back or the toolbar reports no choice; a row tap
        // overwrites it with RESULT_OK.
        setResult(Activity.RESULT_CANCELED);
    }

    @Override protected void onResume() {
        super.onResume();
        refresh();

    }

    private void refresh() {
        // Passing null drops all cards, leaving only the extra rows. Example: with pay ready, the
        // list has 2 rows, pay then add new.
        mCardAdapter.setData(null);
        mCardAdapter.notifyDataSetChanged();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onStart() {
        super.onStart();
    }

    /**
     * Maps the inflated layout to a row type and the clickable child, in the same way as the
     * card-selection screen.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        ImageView brandIcon;
        int type;
        View mainView;

        public CardViewHolder(Context context, ViewGroup root, int layout) {

            super(LayoutInflater.from(context).inflate(layout, root, false));

            if (layout == R.layout.stripe_card_item) {
                type = LoadMethodAdapter.CARD_TYPE;
                mainView = itemView.findViewById(R.id.cardContainer);
                titleTextView = (TextView) itemView.findViewById(R.id.textView1);
                brandIcon = (ImageView) itemView.findViewById(R.id.cardIcon);
            } else if (layout == R.layout.add_new_card_layout) {
                type = LoadMethodAdapter.ADD_NEW_CARD_TYPE;
                mainView = itemView.findViewById(R.id.addNewButton);
            } else if (layout == R.layout.android_pay_layout) {
                type = LoadMethodAdapter.ANDROID_PAY_TYPE;
                mainView = itemView.findViewById(R.id.addNewButton);
            } else if (layout == R.layout.bank_transfer_layout) {
                type = LoadMethodAdapter.BANK_TRANSFER;
                mainView = itemView.findViewById(R.id.addNewButton);
            }
        }

    }

    class LoadMethodAdapter extends RecyclerView.Adapter<CardViewHolder> {
        public static final int CARD_TYPE = 0;
        public static final int ADD_NEW_CARD_TYPE = 1;
        public static final int ANDROID_PAY_TYPE = 2;
        public static final int BANK_TRANSFER = 3;

        final Context mContext;
        List<LoadMethod> mLoadMethods = new ArrayList<>();

        public LoadMethodAdapter(Context context, List<LoadMethod> data) {
            setData(data);
            this.mContext = context;
        }

        /**
         * Unlike the card-selection screen, no bank transfer row is appended here.
         */
        public void setData(List<LoadMethod> loadMethods) {
            if (loadMethods != null) {
                this.mLoadMethods = new ArrayList<>(loadMethods);
            } else {
                this.mLoadMethods = new ArrayList<>();
            }

            if (LoadSelector.get().isAppPayReady()) {
                this.mLoadMethods.add(new StripeAndroidPay());
            }

            this.mLoadMethods.add(new StripeAddNewCard());
        }

        @Override public int getItemViewType(int position) {
            if (mLoadMethods.get(position) instanceof StripeAddNewCard) {
                return ADD_NEW_CARD_TYPE;
            } else if (mLoadMethods.get(position) instanceof StripeAndroidPay) {
                return ANDROID_PAY_TYPE;
            } else if (mLoadMethods.get(position) instanceof BankTransfer) {
                return BANK_TRANSFER;
            }
            return CARD_TYPE;
        }

        @Override public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CardViewHolder(mContext, parent, getLayoutByType(viewType));
        }

        /**
         * The add-new row stores a fresh StripeAddNewCard. The else branch, which the pay row
         * takes, stores a fresh StripeAndroidPay. Both set RESULT_OK before finishing, so the
         * caller sees the new selection.
         */
        @Override public void onBindViewHolder(final CardViewHolder viewHolder, int position) {
            final LoadMethod loadMethod = mLoadMethods.get(position);
            if (loadMethod instanceof StripeCard) {
                final StripeCard stripeCard = (StripeCard) loadMethod;
                viewHolder.titleTextView.setText("...." + stripeCard.pan);
                viewHolder.brandIcon.setImageDrawable(AddCardActivityV2.getBrandDrawable(mContext, stripeCard.brand));
            }

            viewHolder.mainView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (viewHolder.type == ADD_NEW_CARD_TYPE) {
                        LoadSelector.get().setLoadMethod(new StripeAddNewCard());
                        setResult(Activity.RESULT_OK);
                        SelectLoadMethodActivity.this.finish();
                    } else {
                        LoadSelector.get().setLoadMethod(new StripeAndroidPay());
                        setResult(Activity.RESULT_OK);
                        SelectLoadMethodActivity.this.finish();
                    }
                }
            });
        }

        @Override public int getItemCount() {
            return mLoadMethods.size();
        }

        /**
         * Returns null for any non-card position.
         */
        public LoadMethod getLoadMethod(int position) {
            if (getItemViewType(position) == CARD_TYPE) {
                return mLoadMethods.get(position);
            }
            return null;
        }

        public void remove(int position) {
            if (getItemViewType(position) == CARD_TYPE) {
                mLoadMethods.remove(position);
                notifyDataSetChanged();
            }
        }

        /**
         * Any type that is not card, add-new or bank transfer falls through to the pay layout.
         */
        int getLayoutByType(int type) {
            return type == CARD_TYPE
                    ? R.layout.stripe_card_item
                    : type == ADD_NEW_CARD_TYPE ? R.layout.add_new_card_layout : type == BANK_TRANSFER ? R.layout.bank_transfer_layout : R.layout.android_pay_layout;
        }
    }

}
