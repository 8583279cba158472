/*
 * Shows the articles held in HelpSelector as a list and, when one is tapped, swaps the list for a
 * scrolling pane with that article's title and HTML body. The list and the pane are switched by
 * visibility alone: a tap shows the pane, while onCancel, the close button or back bring the list
 * back. onQueryResults, which fresh also runs, returns to the list and reloads the adapter from
 * HelpSelector's current articles, so those must be stored there first.
 */
package com.calmerio.android.ui.zendesk.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.apizendesk.model.Article;
import com.calmerio.android.ui.adapter.ArticleAdapter;
import com.calmerio.android.ui.adapter.SimpleAdapter;
import com.calmerio.android.ui.views.TextViewLinkHandler;

public class ArticlesFragment extends ZendeskFragmentBase{

    @Bind(R.id.layoutsectionbuilder)
    ListView mListView;

    @Bind(R.id.textViewBody)
    TextView mTextViewBody;

    @Bind(R.id.textViewTitle)
    TextView mTextViewTitle;

    @Bind(R.id.relativeLayoutBody)
    ScrollView mBodyContainer;

    /**
     * Created in onViewCreated, so fresh and onQueryResults need the view to exist before they
     * run.
     */
    SimpleAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.help_article_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mAdapter = new ArticleAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Article comes from the row view's tag under R.string.tag_key, not from the
                // adapter position.
                Article article = (Article) view.getTag(R.string.tag_key);

                // Stores the tapped article in the shared HelpSelector.
                HelpSelector.get().setArticle(article);
                mBodyContainer.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                // The body is HTML, and Html.fromHtml turns it into styled text whose links the
                // movement method below opens.
                Spanned spanned = Html.fromHtml(article.getBody());
                mTextViewBody.setText(spanned);
                mTextViewTitle.setText(article.getTitle());
                mTextViewBody.setMovementMethod(new TextViewLinkHandler(){
                    @Override
                    public void onLinkClick(String href) {
                        // A link that cannot be opened, for example one no app can view, is
                        // swallowed and nothing happens.
                        try{
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(href)));
                        }catch (Exception e){
                        }
                    }
                });
            }
        });
    }


    @OnClick(R.id.imageButton)
    public void onCancel(){
        mBodyContainer.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open article and reports the press as handled; with the list
        // showing it returns false so the caller can handle it.
        if(mBodyContainer.getVisibility() == View.VISIBLE){
            onCancel();
            return true;
        }
        return false;
    }

    @Override
    public void fresh() {
        super.fresh();
        onQueryResults();
    }

    @Override
    public void onQueryResults() {
        onCancel();
        // Clearing, setting and then notifying makes the list show exactly HelpSelector's current
        // articles.
        mAdapter.clear();
        mAdapter.setSections(HelpSelector.get().getArticles());
        mAdapter.notifyDataSetChanged();
    }

}
