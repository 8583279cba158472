/*
 * Runs a step-by-step account setup as a vertical pager: questions parsed from XML give one
 * fragment per step, and a progress bar follows the selected page. Fragments call back through the
 * listener methods to read their step, to allow swiping forward and to move between pages.
 * Finishing the last step hides the pager and bar and shows a GDPR card. Confirming that card
 * swaps it for a legal card, whose confirm button starts the auth activity.
 */
package com.calmerio.android.ui.accountsetup

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.calmerio.android.R
import com.calmerio.android.ui.login.AuthActivity
import kotlinx.android.synthetic.main.activity_account_setup.*

class AccountSetupActivity : AppCompatActivity(), AccountSetupFragment.OnFragmentInteractionListener{

    private lateinit var adapter: AccountSetupPagerAdapter
    private lateinit var questions:ArrayList<AccountSetupStep>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_setup)

        // Questions must be loaded before the adapter is attached, because getCount reads their
        // size.
        questions = XmlParser().getAccountSetupQuestions(this)
        adapter = AccountSetupPagerAdapter(supportFragmentManager)
        verticalViewPager.adapter = adapter
        // Starts in the same restricted direction that setScrollToNextEnabled falls back to, so
        // forward swiping stays off until a step enables it.
        verticalViewPager.setSwipeDirection(VerticalViewPager.SwipeDirection.LEFT)
        verticalViewPager.addOnPageChangeListener(getOnPageChangeListener())
        // With four questions the first page shows (1/4)*100 = 25.
        accountSetupProgressBar.progress = ((1f/adapter.count)*100).toInt()

        legalConfirmButton.setOnClickListener { startActivity(AuthActivity.getStartingIntent(this, false)) }
        gdprConfirmButton.setOnClickListener {
            gdprCardView.visibility = View.GONE
            legalCardView.visibility = View.VISIBLE
        }
    }

    private fun getOnPageChangeListener(): ViewPager.OnPageChangeListener{
        return object :ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Position is zero-based, so page 2 of 4 gives (3/4)*100 = 75.
                accountSetupProgressBar.progress = (((position+1f)/adapter.count)*100).toInt()
                val fragment = adapter.fragments[position]
                fragment?.updatePreviousNextButtons()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        }
    }


    inner class AccountSetupPagerAdapter(fragmentManager: FragmentManager):FragmentStatePagerAdapter(fragmentManager){

        /**
         * Indexed by page position, so the fragment for page n sits at index n.
         */
        val fragments: ArrayList<AccountSetupFragment> = ArrayList()

        override fun getItem(position: Int): Fragment? {
            return if (fragments.size == 0 || position > fragments.size -1) {
                // Pads any gap so the new fragment lands at index position. For example, with one
                // cached fragment, getItem(3) adds fragments for 1 and 2, then appends the one for
                // 3.
                while (fragments.size < position) fragments.add(AccountSetupFragment.newInstance(fragments.size))
                val fragment = AccountSetupFragment.newInstance(position)
                fragments.add(fragment)
                fragment
            }else{
                fragments[position]
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Restored pages do not pass through getItem, so the cache records what the pager shows.
            val item = super.instantiateItem(container, position)
            if (item is AccountSetupFragment) {
                // Grows the list far enough that the assignment at index position is valid.
                while (fragments.size <= position) fragments.add(AccountSetupFragment.newInstance(fragments.size))
                fragments[position] = item
            }
            return item
        }

        override fun getCount(): Int {
            return questions.size
        }

    }

    override fun getAccountSetupStep(position: Int) = questions[position]

    override fun setScrollToNextEnabled(position: Int,enabled: Boolean){
        // The pager may create neighbouring pages early, so only the visible page's fragment may
        // change swipe permission.
        if(position == verticalViewPager.currentItem){
            if(enabled)verticalViewPager.setSwipeDirection(VerticalViewPager.SwipeDirection.ALL)
            else verticalViewPager.setSwipeDirection(VerticalViewPager.SwipeDirection.LEFT)
        }
    }

    override fun onNextButtonClicked() {
        val lastIndex = adapter.count - 1
        // Next on the last page ends the setup instead of paging.
        if (verticalViewPager.currentItem == lastIndex) {
            //all account setups are done
            hideSystemKeyboard()
            accountSetupProgressBar.visibility = View.GONE
            verticalViewPager.visibility = View.GONE
            gdprCardView.visibility = View.VISIBLE
        } else {
            verticalViewPager.setCurrentItem(verticalViewPager.currentItem+1)
        }
    }

    private fun hideSystemKeyboard(){
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the pager's window token because the keyboard was opened by fields inside its
        // pages.
        imm.hideSoftInputFromWindow(verticalViewPager.windowToken, 0)
    }

    override fun onPreviousButtonClicked() {
        verticalViewPager.setCurrentItem(verticalViewPager.currentItem - 1)
    }

}
