/*
 * Runs the launch onboarding as a five-page ViewPager: the first page is a welcome screen and the
 * rest are benefit screens, with a shared bottom bar holding dots, a next button and an account
 * button. Selecting any page past the first calls updatePaginationLayout, which recolours and
 * relabels that bar and rebuilds the terms text. The label inserted into that text depends on
 * whether the current page is the last one. Fragments reach back through the listener methods; for
 * example, WelcomeFragment hands over its own dots indicator to be styled.
 */
package com.calmerio.android.ui.launch

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.text.Html
import android.text.Spanned
import android.view.View
import com.calmerio.android.R
import com.calmerio.android.ui.accountsetup.AccountSetupActivity
import com.calmerio.android.ui.home.InfoActivity
import com.calmerio.android.ui.login.AuthActivity
import com.calmerio.android.ui.shared.BaseActivity
import com.calmerio.android.ui.views.ButtonSemiBold
import com.calmerio.android.ui.views.PageDotsIndicatorRound
import com.calmerio.android.ui.views.TextViewLinkHandler
import com.calmerio.android.ui.views.TextViewNoUnderline

class MainActivity : BaseActivity(), BaseLaunchFragment.OnFragmentInteractionListener {

    /**
     * Supplies the page count used by isLastPage, updatePagerPosition and the button handlers.
     */
    private lateinit var adapter: WelcomePagerAdapter
    /**
     * Assigned only in setUpWelcomeDotsIndicator, so it stays uninitialized until the welcome
     * fragment's view has been created.
     */
    private lateinit var welcomeDotsIndicator: PageDotsIndicatorRound

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        adapter = WelcomePagerAdapter(getSupportFragmentManager())
        findViewById<ViewPager>(R.id.welcomeViewPager).setAdapter(adapter)

        // This is the activity's own indicator for the benefit pages, drawn in white; the welcome
        // page's indicator is styled separately in setUpWelcomeDotsIndicator.
        findViewById<PageDotsIndicatorRound>(R.id.benefitsDotsIndicator).setTotalDots(PAGES_MAX)
        findViewById<PageDotsIndicatorRound>(R.id.benefitsDotsIndicator).setSelectedColor(R.color.white)
        findViewById<PageDotsIndicatorRound>(R.id.benefitsDotsIndicator).setUnSelectedColor(R.color.white_transparent_88)
        findViewById<PageDotsIndicatorRound>(R.id.benefitsDotsIndicator).invalidate()

        findViewById<ViewPager>(R.id.welcomeViewPager).addOnPageChangeListener(getOnPageChangeListener())
        // Fills the terms text once for the starting page; after that, updatePaginationLayout
        // refreshes it.
        setUpTermsAndConditionsText()
    }

    private fun getOnPageChangeListener(): ViewPager.OnPageChangeListener {
        return object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Page 0 is the welcome page, which has its own buttons, so the shared next bar is
                // hidden there; every other page reconfigures the bar.
                if (position == 0) {
                    findViewById<ConstraintLayout>(R.id.layoutNext).setVisibility(View.GONE)
                } else {
                    updatePaginationLayout(position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        }
    }

    private fun updatePaginationLayout(position: Int) {
        // Colours are indexed from the first benefit page, so position 1 reads element 0 and
        // position 4 reads element 3; the next button's text then takes that page's background
        // colour.
        val backgroundColor = resources.getIntArray(R.array.benefits_background_colors)[position - 1]
        findViewById<ButtonSemiBold>(R.id.nextButton).setTextColor(backgroundColor)
        findViewById<ConstraintLayout>(R.id.layoutNext).setVisibility(View.VISIBLE)
        findViewById<PageDotsIndicatorRound>(R.id.benefitsDotsIndicator).setSelected(position)

        // On the final page both buttons switch to end-of-flow labels, which match the different
        // intents setUpNextLayout fires on that page.
        if (isLastPage(position)) {
            findViewById<ButtonSemiBold>(R.id.nextButton).setText(getString(R.string.begin_your_journey))
            findViewById<ButtonSemiBold>(R.id.createAccountButton).setText(getString(R.string.already_have_an_account))
        } else {
            findViewById<ButtonSemiBold>(R.id.nextButton).setText(getString(R.string.next))
            findViewById<ButtonSemiBold>(R.id.createAccountButton).setText(getString(R.string.create_an_account))
        }
        // Rebuilt on every change because the inserted label depends on whether this is the last
        // page.
        setUpTermsAndConditionsText()
    }

    private fun isLastPage(position: Int): Boolean {
        // With PAGES_MAX at 5, only position 4 counts as the last page.
        return position == adapter.getCount() - 1
    }

    private fun setUpTermsAndConditionsText() {
        val baseString = getTermsAndConditionsText()
        // Substitutes the current action label into the format specifiers of the chosen terms
        // resource.
        val formattedTermsAndConditionsText = java.lang.String.format(baseString, getTextToInsert())
        // The result is parsed as HTML, so its links become spans that getLinkHandler dispatches.
        findViewById<TextViewNoUnderline>(R.id.termsAndConditionsTextView).setText(getStyledText(formattedTermsAndConditionsText))
        findViewById<TextViewNoUnderline>(R.id.termsAndConditionsTextView).removeUnderline()
        findViewById<TextViewNoUnderline>(R.id.termsAndConditionsTextView).setMovementMethod(getLinkHandler())
    }

    private fun getTermsAndConditionsText(): String {
        // The terms resource is chosen by the foglio preference at the moment the text is built.
        return if (appPreferences.isFoglioEnabled()) {
            resources.getString(R.string.terms_and_conditions_info_foglio)
        } else {
            resources.getString(R.string.terms_and_conditions_info)
        }
    }

    private fun getTextToInsert(): CharSequence {
        val currentPosition = findViewById<ViewPager>(R.id.welcomeViewPager).getCurrentItem()
        return if (isLastPage(currentPosition)) {
            getString(R.string.begin_your_journey)
        } else {
            getString(R.string.create_an_account)
        }
    }

    private fun getStyledText(formattedTermsAndConditions: String): Spanned {
        // The overload that takes a flag exists from API 24 (N) onward; older devices use the
        // single-argument form, which behaves like legacy mode.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(formattedTermsAndConditions, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(formattedTermsAndConditions)
        }
    }

    private fun getLinkHandler(): TextViewLinkHandler {
        return object : TextViewLinkHandler() {
            override fun onLinkClick(url: String) {
                // Links are told apart by an exact string match against the foglio terms URL
                // resource; every other link opens the top-level terms.
                if (url == getString(R.string.calmerio_url_terms_top_level_foglio)) {
                    InfoActivity.startFoglioTerms(this@MainActivity)
                } else {
                    InfoActivity.startTandCTopLevel(this@MainActivity)
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back moves one page toward the start; only on the first page does it fall through to the
        // default back behaviour.
        if (findViewById<ViewPager>(R.id.welcomeViewPager).getCurrentItem() == 0) {
            super.onBackPressed()
        } else {
            findViewById<ViewPager>(R.id.welcomeViewPager).setCurrentItem(findViewById<ViewPager>(R.id.welcomeViewPager).getCurrentItem() - 1)
        }
    }

    override fun updatePagerPosition(newPosition: Int) {
        // Positions at or beyond the page count are ignored, so a request for position 5 with five
        // pages leaves the pager where it is.
        if (newPosition < adapter.getCount()) {
            findViewById<ViewPager>(R.id.welcomeViewPager).setCurrentItem(newPosition)
        }
    }

    override fun setUpWelcomeDotsIndicator(dotsIndicatorRound: PageDotsIndicatorRound) {
        // Keeps the welcome page's indicator, styled in cloudy blue rather than the white used for
        // the benefit indicator.
        welcomeDotsIndicator = dotsIndicatorRound
        welcomeDotsIndicator.setTotalDots(PAGES_MAX)
        welcomeDotsIndicator.setSelectedColor(R.color.cloudy_blue)
        welcomeDotsIndicator.setUnSelectedColor(R.color.cloudy_blue_transparent_88)
        welcomeDotsIndicator.invalidate()
    }

    override fun setUpNextLayout() {
        findViewById<ButtonSemiBold>(R.id.nextButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // On the last page, next leaves the pager and starts AuthActivity with true, the
                // same flag the welcome page's signup button passes; on any other page it advances
                // one page.
                if (findViewById<ViewPager>(R.id.welcomeViewPager).getCurrentItem() == adapter.getCount() - 1) {
                    startActivity(AuthActivity.getStartingIntent(this@MainActivity, true))
                } else {
                    findViewById<ViewPager>(R.id.welcomeViewPager).setCurrentItem(findViewById<ViewPager>(R.id.welcomeViewPager).getCurrentItem() + 1)
                }
            }
        })

        findViewById<ButtonSemiBold>(R.id.createAccountButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // On the last page this button reads already-have-an-account and passes false,
                // like the welcome login button; on other pages it passes true.
                if (findViewById<ViewPager>(R.id.welcomeViewPager).getCurrentItem() == adapter.getCount() - 1) {
                    startActivity(AuthActivity.getStartingIntent(this@MainActivity, false))
                } else {
                    startActivity(AuthActivity.getStartingIntent(this@MainActivity, true))
                }
            }
        })
    }

    private fun startAccountSetupActivity() {
        startActivity(Intent(this, AccountSetupActivity::class.java))
    }

    /**
     * Builds pages on demand: position 0 becomes a WelcomeFragment and every other position a
     * BenefitFragment, each created with its position.
     */
    inner class WelcomePagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

        private val fragments: ArrayList<Fragment> = ArrayList()

        override fun getItem(position: Int): Fragment? {
            return if (fragments.size > 0 && fragments.get(position) != null) {
                fragments[position]
            } else {
                if (position == 0) {
                    WelcomeFragment.newInstance(position)
                } else {
                    BenefitFragment.newInstance(position)
                }
            }
        }

        override fun getCount(): Int {
            // The count is one welcome page plus four benefit pages.
            return PAGES_MAX
        }
    }
}
