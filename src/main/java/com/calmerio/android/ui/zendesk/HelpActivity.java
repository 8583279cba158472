/*
 * Runs a help screen with a two-page pager (sections, then articles), a search box and a sliding
 * FAQ panel, all fed by the Zendesk API manager. Pages exchange data through the HelpSelector
 * singleton. gotoArticles and search results write articles into it before the pager or the
 * current fragment is told to show them. Fragments call back through ZendeskFragmentListener
 * (gotoArticles, moveToPage). The FAQ panel switches between a list and a single-article view.
 * Back presses are handled in this order: the FAQ panel first, then the pager, then the default
 * finish.
 */
package com.calmerio.android.ui.zendesk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.apizendesk.ZendeskAPIManager;
import com.calmerio.android.apizendesk.model.Article;
import com.calmerio.android.apizendesk.model.ArticleResponse;
import com.calmerio.android.apizendesk.model.SearchResponse;
import com.calmerio.android.ui.adapter.ArticleAdapter;
import com.calmerio.android.ui.adapter.SimpleAdapter;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.views.LinearLayoutWrapper;
import com.calmerio.android.ui.views.LoadingView;
import com.calmerio.android.ui.views.NonSwipingViewPager;
import com.calmerio.android.ui.views.TextViewLinkHandler;
import com.calmerio.android.ui.zendesk.fragments.ArticlesFragment;
import com.calmerio.android.ui.zendesk.fragments.HelpSelector;
import com.calmerio.android.ui.zendesk.fragments.SectionsFragment;
import com.calmerio.android.ui.zendesk.fragments.ZendeskFragmentBase;

public class HelpActivity extends BaseActivity implements ZendeskFragmentBase.ZendeskFragmentListener, SearchView.OnQueryTextListener {

    /**
     * Intent extra key for a boolean; it is read once in onCreate and handed to SectionsFragment
     * when the first page is created.
     */
    public static final String SHOW_CONTACT_US = "showContactUs";

    /**
     * Page indices shared by the adapter's switch, gotoArticles and moveToPage; getCount must stay
     * consistent with them.
     */
    public static final int ZENDESK_SECTION_PAGE = 0;

    public static final int ZENDESK_ARTICLES_PAGE = 1;

    @Bind(R.id.toolbar) Toolbar mToolbar;

    @Bind(R.id.viewpager) NonSwipingViewPager mViewPager;

    SearchView mSearchView;

    SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * Assigned in onPageSelected and, if still null, by the search success path. It stays null
     * until one of those runs.
     */
    ZendeskFragmentBase mCurrentFragment;

    /**
     * Cached by getItem so every call for a page returns the same instance, which onPageSelected
     * relies on to reach the fragment being shown.
     */
    SectionsFragment mSectionsFragment;

    ArticlesFragment mArticlesFragment;

    private boolean mShowContactUs;

    LinearLayoutWrapper mFAQsWrapper;

    SimpleAdapter mFAQsAdapter;

    @Bind(R.id.layoutsectionbuilderfaqs) LinearLayout mFaqsLinearlayout;

    @Bind(R.id.relativeLayoutBodyFaqs) RelativeLayout mFaqsRelativeLayout;

    @Bind(R.id.textViewFAQsTitle) TextView mTextViewFAQsTitle;

    @Bind(R.id.textViewBodyFaqs) TextView mTextViewFAQsBody;

    @Bind(R.id.loadingContainer) LoadingView mLoadingView;

    @Bind(R.id.sliding_layout) SlidingUpPanelLayout mSlidingUpPanelLayout;

    @Bind(R.id.imageViewArrow) ImageView mImageViewArrow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);

        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        setupDefaultActionBar();
        setTitle(R.string.title_help);

        if (savedInstanceState != null) {
            restartActivity();
        }

        // Defaults to false when the extra is absent.
        mShowContactUs = getIntent().getBooleanExtra(SHOW_CONTACT_US, false);

        // clear the selection, so it is not hold old selected values
        HelpSelector.get().reset();

        // Create the adapter that will return a fragment for each of the two
        // pages of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Because getItem returns the cached instance, this is the fragment already on
                // screen rather than a new one. fresh() is called on every page selection so the
                // page reloads whatever HelpSelector now holds.
                mCurrentFragment = (ZendeskFragmentBase) mSectionsPagerAdapter.getItem(position);
                mCurrentFragment.fresh();
            }
        });
        // The FAQ request starts as soon as the screen is created, independent of the pager.
        populateFAQs();
        // for changing image
        mSlidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Expanded shows the down-arrow icon and collapsed shows the up-arrow.
                // Intermediate states such as dragging leave the icon unchanged.
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    mImageViewArrow.setImageResource(R.drawable.ic_expand_more_white_24dp);
                }
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    mImageViewArrow.setImageResource(R.drawable.ic_expand_less_white_24dp);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        // The action view can be null, in which case no query listener is attached.
        // setStyleForSearchView still runs, and its catch absorbs the failed lookup.
        mSearchView = (SearchView) MenuItemCompat.getActionView(menuItem);

        if (mSearchView != null) {
            mSearchView.setOnQueryTextListener(this);
        }
        setStyleForSearchView();
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Restyles the search box by finding the search_plate and search_src_text views inside the
     * SearchView: white background, black text and a custom hint. Any failure, such as a missing
     * view or a failed cast, is swallowed and leaves the default look.
     */
    private void setStyleForSearchView() {
        try {
            View searchPlate = mSearchView.findViewById(R.id.search_plate);
            EditText searchPlateText = (EditText) mSearchView.findViewById(R.id.search_src_text);
            searchPlateText.setTextColor(getResources().getColor(R.color.black));
            searchPlate.setBackgroundColor(Color.WHITE);
            mSearchView.setQueryHint(getString(R.string.search_title));
        } catch (Exception exception) {

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        // A back press consumed by the FAQ panel stops here, so the pager only sees back presses
        // while the panel is collapsed.
        if (onBackkeyPressFAQsHandling())
            return;


        if (mViewPager.getCurrentItem() > 0) {

            // On the articles page, the fragment gets the first chance to handle back. If it
            // returns false, the pager steps back one page, for example from 1 to 0. Only page 0
            // falls through to the default back action.
            if (!mCurrentFragment.onBackPressed()) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow follows exactly the same path as the hardware back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Precondition: HelpSelector must already hold a selected section, since its id is read before
     * the request. On success, the articles and next-page marker are stored before the page
     * switch. This lets the articles fragment read them when fresh() runs from onPageSelected. On
     * error, only the loader is hidden and the pager stays where it was.
     */
    @Override
    public void gotoArticles() {
        mLoadingView.setVisibility(View.VISIBLE);
        getZendeskAPI().getArticles(HelpSelector.get().getSection().getId(), new CalmeRioCallback<ArticleResponse>() {
            @Override
            public void onSuccess(ArticleResponse articleResponse) {
                mLoadingView.setVisibility(View.GONE);
                HelpSelector.get().setArticles(articleResponse.getArticles(), articleResponse.getNextPage());
                mViewPager.setCurrentItem(ZENDESK_ARTICLES_PAGE, true);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Fragments are created lazily and then cached. Any position other than 0 or 1 returns
         * null.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.

            Fragment fragment = null;
            switch (position) {
                case ZENDESK_SECTION_PAGE:
                    // first fragment
                    if (mSectionsFragment == null) {
                        // The contact-us flag from the intent is applied only when this fragment
                        // is first created.
                        mSectionsFragment = SectionsFragment.createInstance(mShowContactUs);
                    }
                    fragment = mSectionsFragment;
                    break;

                case ZENDESK_ARTICLES_PAGE:
                    // second fragment
                    if (mArticlesFragment == null) {
                        mArticlesFragment = new ArticlesFragment();
                    }
                    fragment = mArticlesFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // 2 pages in total, sections and articles
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // this is the help section, always (even sub sections)
            return getString(R.string.action_help);
        }
    }


    // API

    public ZendeskAPIManager getZendeskAPI() {
        // Uses the API manager held by the application singleton, so every request from this
        // screen shares one instance.
        return CalmeRioApp.getInstance().getApiZendesk();
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // An empty or null query is consumed without a request. Returning true tells the
        // SearchView not to run its own default submit handling.
        if (TextUtils.isEmpty(query)) {
            return true;
        }

        // query on all sections
        hideKeyboard();

        mLoadingView.setVisibility(View.VISIBLE);

        getZendeskAPI().getSearchResults(query, new CalmeRioCallback<SearchResponse>() {
            @Override
            public void onSuccess(SearchResponse searchResponse) {
                mLoadingView.setVisibility(View.GONE);
                // With zero results, only a toast is shown and HelpSelector keeps its previous
                // articles.
                if (searchResponse.getResults().size() == 0) {
                    Toast.makeText(HelpActivity.this, R.string.no_results_found, Toast.LENGTH_LONG).show();
                } else {
                    HelpSelector.get().setArticles(searchResponse.getResults(), searchResponse.getNextPage());
                    // If no page change has happened yet, results go to the sections fragment,
                    // which is page 0 when the screen opens.
                    if (mCurrentFragment == null) {
                        mCurrentFragment = mSectionsFragment;
                    }
                    // Search results replace HelpSelector's articles across all sections; the
                    // current fragment decides how to present them.
                    mCurrentFragment.onQueryResults();
                }

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mLoadingView.setVisibility(View.GONE);
                Toast.makeText(HelpActivity.this, R.string.msg_error_general, Toast.LENGTH_SHORT).show();
            }
        });

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves text changes to the SearchView, so searching happens only on
        // submit.
        return false;
    }

    @Override
    public void moveToPage(int page) {
        mViewPager.setCurrentItem(page, true);
    }

    public void hideKeyboard() {
        if (mSearchView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Uses the search view's window token to close the soft keyboard after a query is
            // submitted.
            imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
        }
    }


    /**
     * Wraps the FAQ LinearLayout in a LinearLayoutWrapper backed by an ArticleAdapter and requests
     * the FAQ articles. On success, the adapter is cleared before the new results are set, so a
     * repeat call does not duplicate entries. The list is then shown and the detail view hidden.
     * On error, the list is left as it was.
     */
    void populateFAQs() {
        mFAQsWrapper = new LinearLayoutWrapper(mFaqsLinearlayout);
        mFAQsAdapter = new ArticleAdapter(this);
        mFAQsWrapper.setAdapter(mFAQsAdapter);
        getZendeskAPI().getFAQs(new CalmeRioCallback<SearchResponse>() {
            @Override
            public void onSuccess(SearchResponse searchResponse) {
                mFAQsAdapter.clear();
                mFAQsAdapter.setSections(searchResponse.getResults());
                mFAQsWrapper.refresh();
                mFaqsLinearlayout.setVisibility(View.VISIBLE);
                mFaqsRelativeLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
        mFAQsWrapper.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's Article is read from the view tag stored under
                // R.string.tag_key, not from the position.
                Article faqArticle = (Article) view.getTag(R.string.tag_key);
                // Shows the detail view in place of the list. onFAQsCancelButton reverses this.
                mFaqsLinearlayout.setVisibility(View.GONE);
                mFaqsRelativeLayout.setVisibility(View.VISIBLE);
                // The article body is HTML, converted to styled text for display.
                Spanned body = Html.fromHtml(faqArticle.getBody());
                mTextViewFAQsBody.setText(body);
                mTextViewFAQsTitle.setText(faqArticle.getTitle());
                mTextViewFAQsBody.setMovementMethod(new TextViewLinkHandler() {
                    @Override
                    public void onLinkClick(String url) {
                        try {
                            // Links in the body are opened with an ACTION_VIEW intent. Any
                            // exception, such as having no app to handle the URL, is ignored and
                            // the click does nothing.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception ignore) {
                        }
                    }
                });
            }
        });

    }

    @OnClick(R.id.imageButtonCancel)
    public void onFAQsCancelButton() {
        mFaqsLinearlayout.setVisibility(View.VISIBLE);
        mFaqsRelativeLayout.setVisibility(View.GONE);
    }


    /**
     * Returns true when it consumed the back press. While the panel is not collapsed, back first
     * closes an open FAQ article, and otherwise collapses the panel. For example, with the panel
     * expanded and an article open: the first back shows the list, the second collapses the panel,
     * and the third reaches the pager logic in onBackPressed.
     */
    boolean onBackkeyPressFAQsHandling() {

        if (mSlidingUpPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {

            if (mFaqsRelativeLayout.getVisibility() == View.VISIBLE) {
                onFAQsCancelButton();
                return true;
            } else {
                mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                return true;
            }
        } else {
            return false;
        }
    }
}
