/*
 * Shows the user's saved cards in a list, followed by extra load options: a StripeAndroidPay row
 * when LoadSelector reports it ready, a bank transfer row, and an add-card row last. Picking a
 * card or the pay row stores it in the shared LoadSelector singleton and closes the screen.
 * onCreate fills the adapter from the cards cached in LoadSelector. onResume then fetches the card
 * list from the API and writes it back into both LoadSelector and the adapter. Swiping a card row
 * left calls the remove-card API, and returning from the add-card screen with a selection set
 * closes this screen too.
 */
package com.calmerio.android.ui.load.stripe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.BankTransfer;
import com.calmerio.android.domain.LoadMethod;
import com.calmerio.android.domain.StripeAddNewCard;
import com.calmerio.android.domain.StripeAndroidPay;
import com.calmerio.android.domain.StripeCard;
import com.calmerio.android.domain.StripeCardListResponse;
import com.calmerio.android.domain.response.SimpleResponse;
import com.calmerio.android.ui.load.banktransfer.LoadBacsActivity;
import com.calmerio.android.ui.load.banktransfer.SourceFundsActivity;
import com.calmerio.android.ui.views.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class SelectCardActivity extends StripeActivityBase {

    /**
     * Compile-time switch; when true, onCreate attaches the swipe-to-delete helper to the list.
     */
    static final boolean DELETE_ENABLE = true;

    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.recycleView) RecyclerView mRecyclerView;
    @Bind(R.id.loadingView) LoadingView loadingView;

    /**
     * The same instance is set on mRecyclerView; refresh and onChildDraw read this field, while
     * onSwiped reads the adapter back from the view.
     */
    LoadMethodAdapter mCardAdapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_card);

        // Must run after setContentView and before mToolbar or mRecyclerView is used, because the
        // generated ViewBinder fills those fields from the inflated layout.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        setupDefaultActionBar();
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts from the cached cards so the list is not empty while the network refresh started
        // in onResume is still running.
        mCardAdapter = new LoadMethodAdapter(this, StripeCard.getLoadMethods(LoadSelector.get().mCards));
        mRecyclerView.setAdapter(mCardAdapter);

        if (DELETE_ENABLE) {
            setupSlidetoDeleteUI();
        }
    }

    private void setupSlidetoDeleteUI() {
        // Drag directions are 0 and only a left swipe is allowed, so rows can be swiped away but
        // never reordered.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            // background, xMark and xMarkMargin are created lazily by init on the first draw;
            // initiated records that this has happened.
            Drawable background;
            Drawable xMark;

            int xMarkMargin;

            boolean initiated;

            @Override public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            // Returning 0 for anything but a card row keeps the add-new, pay and bank transfer
            // rows from being swiped.
            @Override public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if (((CardViewHolder) viewHolder).type != LoadMethodAdapter.CARD_TYPE) return 0;
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            // The swiped row leaves the screen at once, but the list itself changes only after the
            // API answers; on error, notifyDataSetChanged binds the row back into place.
            @Override public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

                // The position is captured before the asynchronous call, and the success callback
                // removes by this same index.
                final int deletePos = viewHolder.getAdapterPosition();
                final LoadMethodAdapter adapter = (LoadMethodAdapter) mRecyclerView.getAdapter();

                final LoadMethod loadMethod = adapter.getLoadMethod(deletePos);

                // getLoadMethod returns null for non-card rows, so only card rows reach the
                // remove-card API.
                if (loadMethod != null && loadMethod instanceof StripeCard) {

                    final String deleteCardRef = ((StripeCard) loadMethod).cardRef;
                    getApiManager().paymentRemoveCard(getSessionToken(), deleteCardRef, new CalmeRioCallback<SimpleResponse>() {
                        @Override public void onSuccess(SimpleResponse response) {

                            adapter.remove(deletePos);
                            refresh();

                            // If the deleted card was the current selection, the selection is
                            // cleared and then moved to row 0, but only when row 0 is still a
                            // card. Example: with cards [A, B] and A selected, deleting A selects
                            // B. Deleting the last card leaves a non-card row at position 0, so
                            // the selection stays null.
                            if (LoadSelector.get().getLoadMethod() != null && LoadSelector.get().getLoadMethod().compareThis(deleteCardRef)) {
                                LoadSelector.get().setLoadMethod(null);
                                if (adapter.getItemCount() > 0 && adapter.getItemViewType(0) == LoadMethodAdapter.CARD_TYPE) {
                                    LoadSelector.get().setLoadMethod(adapter.getLoadMethod(0));
                                }
                            }
                        }

                        @Override public void onError(int errCode, String errMsg) {
                            StripeActivityBase.showErrorStringDialog(SelectCardActivity.this, errMsg);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

            }

            // Tints the delete icon white and reads the margin once, so that onChildDraw does not
            // reload resources on every frame.
            private void init() {
                background = new ColorDrawable(getResources().getColor(R.color.delete_color));
                xMark = ContextCompat.getDrawable(SelectCardActivity.this, R.drawable.ic_delete_sweep_white_24dp);
                xMark.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                xMarkMargin = (int) SelectCardActivity.this.getResources().getDimension(R.dimen.activity_horizontal_margin);
                initiated = true;
            }

            // Paints a delete background from the row's right edge leftward by the swipe distance
            // and draws the icon right-aligned and vertically centred. Example: right=1080 and
            // dX=-300 give a background spanning x 780 to 1080.
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                    float dX, float dY, int actionState, boolean isCurrentlyActive) {

                View itemView = viewHolder.itemView;

                /*Skip views without an adapter position*/
                if (viewHolder.getAdapterPosition() == -1) return;
                /*Do not swipe add new card itemView*/
                if (mCardAdapter.getItemCount() - 1 == viewHolder.getAdapterPosition()) return;
                if (!initiated) {
                    init();
                }

                background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                background.draw(c);

                int itemHeight = itemView.getBottom() - itemView.getTop();
                int intrinsicWidth = xMark.getIntrinsicWidth();
                int intrinsicHeight = xMark.getIntrinsicWidth();

                int xMarkLeft = itemView.getRight() - xMarkMargin - intrinsicWidth;
                int xMarkRight = itemView.getRight() - xMarkMargin;
                // Example: top=200, itemHeight=160 and an icon of 48 give xMarkTop = 200 +
                // (160-48)/2 = 256.
                int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
                int xMarkBottom = xMarkTop + intrinsicHeight;
                xMark.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);

                xMark.draw(c);
                // The super call is made after the background is drawn, so it moves the row by dX
                // on top of that background.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

        };

        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 matches the startActivityForResult call in the add-new click handler.
        // This screen closes only if that flow left a load method selected.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (LoadSelector.get().getLoadMethod() != null) {
                    finish();
                }
            }
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Also runs on return from the add-card screen, so a newly added card shows up in the
        // list.
        refresh();

    }

    /**
     * On success, replaces the cards in LoadSelector and the adapter's data; a null response, data
     * or card list leaves both unchanged. On error, shows a toast built from getErrorResId.
     */
    private void refresh() {
        CalmeRioApp.getInstance().getApiManager().getCardList(CalmeRioApp.getInstance().getAppPreferences().getSessionToken(), new CalmeRioCallback<StripeCardListResponse>() {
            @Override public void onSuccess(StripeCardListResponse response) {
                if (response != null && response.data != null && response.data.cards != null) {
                    LoadSelector.get().setCards(response.data.cards);
                    mCardAdapter.setData(StripeCard.getLoadMethods(response.data.cards));
                    mCardAdapter.notifyDataSetChanged();
                }
            }

            @Override public void onError(int errCode, String errMsg) {
                Toast.makeText(SelectCardActivity.this, getString(getErrorResId(errMsg)), Toast.LENGTH_LONG).show();
            }
        });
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
     * The layout id decides the type and which child receives the click. titleTextView and
     * brandIcon are looked up only for the card layout and stay null for the others.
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
         * Copies the input list, so later changes to the caller's list do not reach the adapter.
         * null yields only the extra rows. Example: 2 cards with pay ready give 5 rows: card,
         * card, pay, bank transfer, add new.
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

            // Bank Transfer
            this.mLoadMethods.add(new BankTransfer());

            this.mLoadMethods.add(new StripeAddNewCard());
        }

        /**
         * Any item that is not one of the three marker classes counts as a card.
         */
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
         * Card rows show "...." followed by the pan and a brand icon. The add-new row starts
         * AddCardActivityV2 for result code 2. The bank transfer row opens LoadBacsActivity if the
         * funding source was checked, or SourceFundsActivity otherwise, passing the home currency
         * code. Any other row becomes the selection and the screen finishes.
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
                        Intent intent = new Intent(SelectCardActivity.this, AddCardActivityV2.class);
                        startActivityForResult(intent, 2);
                    } else if (viewHolder.type == BANK_TRANSFER) {
                        if (appPreferences.isFundingSourceChecked()) {
                            startActivity(LoadBacsActivity.getStartingIntent(SelectCardActivity.this, LoadSelector.get().getHomeCurrency().getCode()));
                        } else {
                            startActivity(SourceFundsActivity.getStartingIntentBACS(SelectCardActivity.this, LoadSelector.get().getHomeCurrency().getCode()));
                        }
                    } else {
                        LoadSelector.get().setLoadMethod(loadMethod);
                        SelectCardActivity.this.finish();
                    }
                }
            });
        }

        @Override public int getItemCount() {
            return mLoadMethods.size();
        }

        /**
         * Returns null for non-card positions; onSwiped relies on this to skip them.
         */
        public LoadMethod getLoadMethod(int position) {
            if (getItemViewType(position) == CARD_TYPE) {
                return mLoadMethods.get(position);
            }
            return null;
        }

        /**
         * Non-card positions are ignored. notifyDataSetChanged redraws every row, not just the
         * removed one.
         */
        public void remove(int position) {
            if (getItemViewType(position) == CARD_TYPE) {
                mLoadMethods.remove(position);
                notifyDataSetChanged();
            }
        }

        int getLayoutByType(int type) {
            // Any type that is not card, add-new or bank transfer, including ANDROID_PAY_TYPE,
            // falls through to the pay layout.
            return type == CARD_TYPE ? R.layout.stripe_card_item : type == ADD_NEW_CARD_TYPE ? R.layout.add_new_card_layout : type == BANK_TRANSFER ? R.layout.bank_transfer_layout : R.layout.android_pay_layout;
        }
    }

}
