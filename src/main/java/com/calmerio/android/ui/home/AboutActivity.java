/*
 * Shows the about page and opens the licence list. onCreate fills in the version name from the
 * build, and a tap on the licences row starts InfoActivity with EXTRA_TYPE set to ABOUT. The
 * action bar's up arrow finishes this screen.
 */
package com.calmerio.android.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.calmerio.android.BuildConfig;
import com.calmerio.android.R;
import com.calmerio.android.ui.shared.BaseActivity;

/**
 * About page: app name, version and description, with an entry to InfoActivity's ABOUT page
 * type, which lists the open-source libraries and their licences.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById and the toolbar lookup, or they find nothing.
        setContentView(R.layout.activity_about);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setupDefaultActionBar();
        setTitle(R.string.title_about);

        ((TextView) findViewById(R.id.aboutVersion)).setText(BuildConfig.VERSION_NAME);
        findViewById(R.id.aboutLicences).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, InfoActivity.class);
                intent.putExtra(InfoActivity.EXTRA_TYPE, InfoActivity.ABOUT);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen rather than navigating to a parent, so the user returns
        // to whichever screen opened it; other items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
