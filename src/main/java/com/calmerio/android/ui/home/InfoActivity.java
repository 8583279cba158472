/*
 * Single activity that shows one of several information pages, chosen by an int extra or by an
 * incoming deep link. Static starters put the page type in EXTRA_TYPE and launch with CLEAR_TOP.
 * onCreate maps that type to a web page in a WebViewFragment, to this app's store listing, or, for
 * unmatched types, to an open-source libraries screen. A deep link overrides the extra based on
 * keywords in its URI. The chosen type stays in parentPage so the options menu can decide how to
 * close.
 */
package com.calmerio.android.ui.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.mikepenz.aboutlibraries.LibsBuilder;
import com.mikepenz.aboutlibraries.ui.LibsFragment;
import com.calmerio.android.R;
import com.calmerio.android.ui.shared.HasDeepLinkActivity;
import com.calmerio.android.ui.shared.WebViewFragment;
import com.calmerio.android.ui.shared.WebViewFragmentBuilder;
import com.calmerio.android.ui.zendesk.HelpActivity;

/**
 * Display Terms, Help, Play Store redirect or About details
 */
@DeepLink({"http://link.example/{countryCode}/help",
            "http://link.example/help",
            "http://dev.link.example/{countryCode}/help/general/how-do-i-save-money",
            "http://link.example/{countryCode}/help/general/how-do-i-save-money",
            "http://dev.link.example/{countryCode}/help",
            "http://dev.link.example/help",
            "http://link.example/android",
            "http://link.example/{countryCode}/android",
            "http://dev.link.example/android",
            "http://dev.link.example/{countryCode}/android"
  })
public class InfoActivity extends HasDeepLinkActivity implements WebViewFragment.WebViewFragmentCallback{

    // Intent key for the page type; its values are the int constants below.
    public final static String EXTRA_TYPE = "EXTRA_TYPE";

    public final static int T_AND_C_TOP_LEVEL = 1;
    public final static int ISSUER_TERMS = 2;
    public final static int ABOUT = 3;
    public final static int PLAYSTORE = 4;
    public final static int GLOBAL_CURRENCY = 5;
    public final static int FOGLIO_TERMS = 6;
    public final static int T_AND_C = 7;
    // Private, and in the code shown it is reached only through a deep link, since no starter
    // passes it.
    private static final int HELP = 0;

    // Page type read in onCreate; it is -1 when the extra is absent.
    private int parentPage;

    // Opens the separate HelpActivity, not this one, passing the flag as a boolean extra named
    // "showContactUs".
    public static void startHelp(Context context, boolean showContactUs) {
        Intent i = new Intent(context,HelpActivity.class);
        i.putExtra("showContactUs", showContactUs);
        context.startActivity(i);
    }

    private static void start(Context context, int type) {
        Intent i = new Intent(context, InfoActivity.class);
        i.putExtra(EXTRA_TYPE, type);

        // Clear any activities above an existing InfoActivity in the task
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    // Launches another activity class directly, with no page-type extra and no CLEAR_TOP flag.
    private static void start(Context context, Class<?> clazz){
        Intent i = new Intent(context, clazz);
        context.startActivity(i);
    }

    public static void startTandC(Context context) {
        start(context,T_AND_C);

    }

    public static void startIssureTerms(Context context) {
        start(context,ISSUER_TERMS);
    }

    public static void startTandCTopLevel(Context context) {
        start(context,T_AND_C_TOP_LEVEL);
    }

    public static void startFoglioTerms(Context context) {
        start(context,FOGLIO_TERMS);
    }

    // About opens AboutActivity rather than this activity with the ABOUT type.
    public static void startAbout(Context context) {
        start(context, AboutActivity.class);
    }

    public static void startGC(Context context) {
        start(context,GLOBAL_CURRENCY);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // back icon
        setHomeAsUpIndicator(R.drawable.backspace_icon);
        // -1 matches no case, so the switch falls through to the libraries screen. ABOUT (3) does
        // the same because it has no case.
        parentPage = getIntent().getIntExtra(EXTRA_TYPE, -1);

        //If deep link URL is passed
        if (getIntent().getBooleanExtra("is_deep_link_flag", false)){
            // "help" is tested first, so a URI containing both keywords opens help. A URI with
            // neither keyword, or an empty one, keeps the type from the extra.
            String deepLinkUri = getIntent().getStringExtra("deep_link_uri");
            if(!TextUtils.isEmpty(deepLinkUri) && deepLinkUri.contains("help")){
                parentPage = HELP;
            } else if(!TextUtils.isEmpty(deepLinkUri) && deepLinkUri.contains("android")){
                parentPage = PLAYSTORE;
            }
        }

        Fragment fragment;
        // Each case shows its page, logs an analytics event and returns, so only unmatched types
        // reach the libraries code after the switch.
        switch (parentPage) {
            case T_AND_C_TOP_LEVEL:
                fragment = WebViewFragmentBuilder.newWebViewFragment(getString(R.string.calmerio_url_terms_top_level));
                showFragment(fragment, R.string.title_t_and_c);
                pushEvent("termsOfService");
                return;
            case ISSUER_TERMS:
                fragment = WebViewFragmentBuilder.newWebViewFragment(getString(R.string.calmerio_url_idt_terms));
                showFragment(fragment, R.string.title_issuer_terms);
                pushEvent("termsIDT");
                return;
            case PLAYSTORE:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens this app's own store listing by package name. finish() leaves no
                // InfoActivity behind, and returning skips the libraries screen below.
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));

                pushEvent("playstore");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No store app can open the listing; just close this screen.
                }
                finish();
                return;
            case GLOBAL_CURRENCY:
                fragment = WebViewFragmentBuilder.newWebViewFragment(getString(R.string.calmerio_where_is_GC_help));
                showFragment(fragment, R.string.where_is_my_currency);
                pushEvent("whereIsMyCurrency");
                return;
            case FOGLIO_TERMS:
                fragment = WebViewFragmentBuilder.newWebViewFragment(getString(R.string.calmerio_url_terms_top_level_foglio));
                showFragment(fragment, R.string.title_t_and_c);
                pushEvent("foglioTerms");
                return;
            case T_AND_C:
                fragment = WebViewFragmentBuilder.newWebViewFragment(getString(R.string.calmerio_url_terms_service));
                showFragment(fragment, R.string.title_t_and_c);
                pushEvent("termsOfService");
                return;
            case HELP:
                fragment = WebViewFragmentBuilder.newWebViewFragment(getString(R.string.calmerio_url_help));
                showFragment(fragment, R.string.title_help);
                pushEvent("help");
                return;
            default:
        }

        // Built for ABOUT, for a missing extra and for any other unmatched value; the named
        // libraries are listed along with the about header, version and licenses.
        LibsFragment libraryFragment = new LibsBuilder()
                .withFields(R.string.class.getFields())
                .withAboutVersionShown(true)
                .withVersionShown(true)
                .withAboutIconShown(true)
                .withAutoDetect(true)
                .withAboutAppName(getString(R.string.app_name))
                .withAboutDescription(getString(R.string.about_description))
                .withLicenseShown(true)
                .withLibraries("butterknife","okHttp", "gson", "retrofit", "timber", "superrecyclerview", "bottomsheet")
                .fragment();

        setTitle(R.string.title_about);
        // Committed through getFragmentManager, while showFragment uses getSupportFragmentManager;
        // both fill the same container.
        getFragmentManager().beginTransaction().replace(R.id.infoFragmentContainer, libraryFragment).commit();
        pushEvent("about");
    }

    // Sets the toolbar title, then replaces whatever fills the container, so only one page is
    // shown at a time.
    private void showFragment(Fragment fragment, @StringRes int titleRes) {
        setTitle(titleRes);
        getSupportFragmentManager().beginTransaction().replace(R.id.infoFragmentContainer, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // On the currency page any menu item, including Up, closes the activity. On other pages
        // only the close item does, and every other item goes to the default handling.
        if (id == R.id.action_close || parentPage == GLOBAL_CURRENCY) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWebViewFragmentClose() {
        finish();
    }
}
