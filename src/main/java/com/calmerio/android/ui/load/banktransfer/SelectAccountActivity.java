/*
 * Shows the account list held by the AccountSelector singleton in a ListView and writes the tapped
 * entry back into that same singleton before closing. Nothing is passed back through an activity
 * result, so whoever opened this screen must read AccountSelector again once it finishes. The up
 * arrow closes the screen without changing the selection.
 */
package com.calmerio.android.ui.load.banktransfer;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calmerio.android.R;
import com.calmerio.android.ui.adapter.AccountSpinnerAdapter;
import com.calmerio.android.ui.shared.BaseActivity;

/**
 * Lists the receiving accounts held by AccountSelector. The one tapped becomes the chosen account,
 * which LoadBacsActivity shows again when it resumes.
 */
public class SelectAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_account);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setupDefaultActionBar();

        // The adapter is final so the click listener can take the item at the tapped position from
        // the same list the rows were built from.
        final AccountSpinnerAdapter adapter = new AccountSpinnerAdapter(this, AccountSelector.getInstance().getAccountList());
        ListView list = (ListView) findViewById(R.id.selectAccountList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is stored before finish(), so it is already in place when the
                // previous screen resumes.
                AccountSelector.getInstance().setAccount(adapter.getItem(position));
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up arrow. It leaves without touching the selection,
        // and every other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
