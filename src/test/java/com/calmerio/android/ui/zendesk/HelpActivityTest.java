/*
 * Walks HelpActivity, opened through InfoActivity.startHelp from a bare activity, through its
 * sections, promoted FAQs, a section's article list, one article and a search. The content comes
 * from the test server and loads asynchronously, so each count is awaited. title() reads the text
 * of either a TextView or its child textView.
 */
package com.calmerio.android.ui.zendesk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.apizendesk.model.Article;
import com.calmerio.android.ui.home.InfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    /**
     * From the help centre: the sections (terms left out), the promoted FAQs, a section's articles with
     * the next page fetched at the list's end, an article's body, a search's results.
     */
    @Test
    public void browsesAndSearchesTheHelpCentre() throws Exception {
        Activity more = Robolectric.buildActivity(Activity.class).setup().get();
        // startHelp only starts an activity; the intent it started is caught by the shadow and
        // used to build HelpActivity.
        InfoActivity.startHelp(more, false);
        final HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        final ViewGroup sections = help.mSectionsFragment.getView().findViewById(R.id.layoutsectionbuilder);
        final ViewGroup faqs = help.findViewById(R.id.layoutsectionbuilderfaqs);
        // Three sections and three FAQs must both be in place before their titles are read.
        TestApp.await(() -> sections.getChildCount() == 3 && faqs.getChildCount() == 3);
        assertEquals("Swaps", title(sections.getChildAt(2)));
        assertEquals("How do I activate my card?", title(faqs.getChildAt(1)));

        sections.getChildAt(0).performClick();
        final ListView articles = help.mArticlesFragment.getView().findViewById(R.id.layoutsectionbuilder);
        TestApp.await(() -> {
            // On each poll, runs main-looper tasks due within 100 ms, so that delayed posts such
            // as the page switch get a chance to run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Four articles: the first page plus the next page, fetched when the list reached its
            // end.
            return help.mViewPager.getCurrentItem() == HelpActivity.ZENDESK_ARTICLES_PAGE && articles.getAdapter().getCount() == 4;
        });
        // Position 1 and id 1 open the second article, whose title is then shown in the same
        // fragment's textViewTitle.
        articles.performItemClick(articles.getChildAt(1), 1, 1);
        assertEquals("Why do you need my address?", title(help.mArticlesFragment.getView().findViewById(R.id.textViewTitle)));

        // Calls the search listener directly; the results replace the articles in the same
        // ListView.
        help.onQueryTextSubmit("pin");
        TestApp.await(() -> articles.getVisibility() == View.VISIBLE && articles.getAdapter().getCount() == 1);
        assertEquals("I forgot my PIN", ((Article) articles.getAdapter().getItem(0)).getTitle());
    }

    private static String title(View v) {
        // A section row holds its title in a child textView, while a title view is itself a
        // TextView.
        return ((TextView) (v instanceof TextView ? v : v.findViewById(R.id.textView))).getText().toString();
    }
}
