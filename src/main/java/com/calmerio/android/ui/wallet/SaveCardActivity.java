/*
 * Screen reached through getIntent, which packs the card id, amount and balance as strings that
 * onCreate shows as given. Saving hides the keyboard, shows the loader and sends the session
 * token, card id and typed label to the API manager. A true result toasts and closes, false keeps
 * the screen with a snackbar, and an API error goes to handleAPIError with a retry that runs the
 * whole save again. Skip closes without saving.
 */
package com.calmerio.android.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.views.LoadingView;

/**
 * Shown after a load from a new card: the loaded amount and the new balance, and an offer to save
 * the card under a label for later loads.
 */
public class SaveCardActivity extends BaseActivity {

    private static final String EXTRA_CARD_ID = "EXTRA_CARD_ID";
    private static final String EXTRA_MAIN_WALLET_BALANCE = "EXTRA_MAIN_WALLET_BALANCE";
    private static final String EXTRA_AMOUNT = "EXTRA_AMOUNT";

    private LoadingView loadingView;
    private EditText cardLabel;

    /**
     * The amount and balance are shown exactly as passed, so the caller formats them first.
     */
    public static Intent getIntent(Context context, String cardId, String mainWalletBalance, String amount) {
        Intent intent = new Intent(context, SaveCardActivity.class);
        intent.putExtra(EXTRA_CARD_ID, cardId);
        intent.putExtra(EXTRA_MAIN_WALLET_BALANCE, mainWalletBalance);
        intent.putExtra(EXTRA_AMOUNT, amount);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below.
        setContentView(R.layout.activity_save_card);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        cardLabel = (EditText) findViewById(R.id.saveCardLabel);
        ((TextView) findViewById(R.id.saveCardAmount)).setText(getIntent().getStringExtra(EXTRA_AMOUNT));
        ((TextView) findViewById(R.id.saveCardBalance)).setText(getIntent().getStringExtra(EXTRA_MAIN_WALLET_BALANCE));

        findViewById(R.id.saveCardButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCard();
            }
        });
        findViewById(R.id.saveCardSkipButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void saveCard() {
        hideSoftKeyboard(cardLabel);
        loadingView.show();
        // The label is sent as typed; this screen applies no length or emptiness check of its own.
        getApiManager().saveCard(getSessionToken(), getIntent().getStringExtra(EXTRA_CARD_ID), cardLabel.getText().toString(),
                new CalmeRioCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean saved) {
                        // The loader is hidden first on every path, so it is not left covering the
                        // screen.
                        loadingView.hide();
                        if (saved) {
                            toast(getString(R.string.card_saved));
                            finish();
                        } else {
                            // The screen stays open so the user can edit the label and press save
                            // again.
                            showSnack(cardLabel, getString(R.string.card_activation_error_general_error));
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        loadingView.hide();
                        handleAPIError(errorCode, errorMessage, cardLabel, new Runnable() {
                            @Override
                            public void run() {
                                // The retry re-reads the label field, so an edit made since the
                                // failure is what gets sent.
                                saveCard();
                            }
                        });
                    }
                });
    }
}
