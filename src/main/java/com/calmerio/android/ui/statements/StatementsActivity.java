/*
 * Screen that lists months with downloadable statements, grouped under year headings, and starts a
 * download when a month is tapped. onCreate binds the views, registers with the default EventBus
 * and creates a StatementsPresenter. onResume asks the presenter for the list data and hands it to
 * a StatementsListAdapter. Row taps come from the adapter's view holders as
 * statementsListItemClicked events to onEvent, which passes the row view on to the presenter. The
 * presenter answers through the StatementsContract.View methods below: loading view, error toast
 * or the unavailable dialog.
 */
package com.calmerio.android.ui.statements;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.shared.dialog.CustomDialogFragment;
import com.calmerio.android.ui.views.LoadingView;
import com.calmerio.android.util.helper.AppConstants;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class StatementsActivity extends BaseActivity implements
        StatementsContract.View {

    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.EXPORT_STATEMENTS_PAGE;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.statementsListView)
    RecyclerView statementsList;

    @Bind(R.id.loadingViewStatements)
    LoadingView loadingView;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter listAdapter;

    private StatementsContract.UserActionsListener userActionsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_statements);
        // Binding must come before setSupportActionBar and the list setup below, since both use
        // the bound fields.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        FirebaseManager.setScreenName(this, FIREBASE_PAGE_TITLE, null);

        // The presenter keeps the application context rather than this activity.
        userActionsListener = new StatementsPresenter(this, getApplicationContext());

        setSupportActionBar(toolbar);
        toolbar.setTitle("");

        setHomeAsUpIndicator(R.drawable.backspace_icon);

        statementsList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        statementsList.setLayoutManager(layoutManager);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is built only while no adapter exists, so later resumes, for example after
        // coming back from a download, keep the existing list.
        if (listAdapter == null) {
            showStatementsList(userActionsListener.loadData());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a closed screen no longer handles row taps.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setHomeAsUpIndicator(int imageResId) {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(imageResId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow acts like the back button, and the item is still passed to super
        // afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showStatementsList(ArrayList<String> data) {
        listAdapter = new StatementsListAdapter(data);
        statementsList.setAdapter(listAdapter);
    }

    /**
     * EventBus calls this for each statementsListItemClicked event posted while this activity is
     * registered. The cast relies on the adapter posting only its RelativeLayout month rows.
     */
    public void onEvent(SystemBusEvents.statementsListItemClicked event) {
        RelativeLayout view = (RelativeLayout) event.getView();
        userActionsListener.downloadStatement(view);
    }

    @Override
    public void showStatementsUnavailableDialog() {

        // Any exception from building or showing the dialog is caught and dropped, leaving the
        // screen as it was.
        try {
            new CustomDialogFragment.CustomDialogFragmentBuilder()
                    .setDialogId(21)
                    .setTitle(R.string.statement_unavailable)
                    .setTitleTextColor(R.color.dcolor_teal1)
                    .setContent(R.layout.no_transaction_available_layout)
                    .setPrimaryBtnText(getString(R.string.ok_got_it))
                    .setPrimaryBtnTextColor(R.color.white)
                    .setPrimaryBtnBackgroundResource(R.color.graph)
                    .build().show(getSupportFragmentManager(), getPackageName());

        } catch (Exception e) {
        }
    }

    @Override
    public void showLoadingView() {
        loadingView.setLoadingMessage(getString(R.string.msg_loading));
        loadingView.show();
    }

    @Override
    public void hideLoadingView() {
        loadingView.hide();
    }

    @Override
    public void showErrorMsg() {
        Toast.makeText(this, R.string.card_activation_error_general_error, Toast.LENGTH_SHORT).show();
    }
}
