/*
 * Shows help-centre articles by title and loads further pages on demand. Drawing the last row
 * calls fetchMore, which takes the next-page link kept in HelpSelector, requests that page from
 * the Zendesk API and appends the results. The link is cleared while a request is in flight and
 * put back on error. Draft articles are dropped both when setSections replaces the list and when a
 * page is appended.
 */
package com.calmerio.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.apizendesk.model.Article;
import com.calmerio.android.apizendesk.model.SearchResponse;
import com.calmerio.android.ui.zendesk.fragments.HelpSelector;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends SimpleAdapter<Article> {


	public ArticleAdapter(Context context) {
		super(context, R.layout.name_item);
	}

	@Override
	public View getView(int position, View cnvtView, ViewGroup prnt) {
		Article item = getItem(position);
		// Position count minus one is the last row; with 20 articles, drawing position 19 starts
		// loading the next page.
		if ((position + 1) == getCount()) {
			fetchMore();
		}

		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;
		if (cnvtView == null) {
			holder = new ViewHolder();
			cnvtView = mInflater.inflate(mLayoutResourceId, prnt, false);
			holder.textView = (TextView) cnvtView.findViewById(R.id.textView);
			cnvtView.setTag(holder);
		} else
			holder = (ViewHolder) cnvtView.getTag();

		holder.textView.setText(item.getTitle());
		// The Article goes under a separate tag key because the plain tag already holds the view
		// holder.
		cnvtView.setTag(R.string.tag_key, item);
		return cnvtView;
	}

	private void fetchMore() {
		final String next = HelpSelector.get().getArticleNextPage();
		if (!TextUtils.isEmpty(next)) {
			// Clearing the link before the request means repeated draws of the last row find it
			// empty and do not send a second request for the same page.
			HelpSelector.get().setArticleNextPage(null);
			CalmeRioApp.getInstance().getApiZendesk()
					.getNextPageArticles(next, new CalmeRioCallback<SearchResponse>() {
				@Override
				public void onSuccess(SearchResponse body) {
					// The response's next-page link replaces the cleared one and decides whether
					// reaching the new last row loads again.
					HelpSelector.get().setArticleNextPage(body.getNextPage());
					appendToList(body.getResults());
					Toast.makeText(getContext(), R.string.msg_loading, Toast.LENGTH_SHORT)
							.show();
				}

				@Override
				public void onError(int error, String message) {
					// The old link is restored only if nothing set a new one in the meantime, so a
					// later draw of the last row retries the failed page.
					if (TextUtils.isEmpty(HelpSelector.get().getArticleNextPage())) {
						HelpSelector.get().setArticleNextPage(next);
					}
					Toast.makeText(getContext(), R.string.msg_error_general, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public void appendToList(List<Article> list) {
		addAll(getFilteredList(list));
		notifyDataSetChanged();
	}

	@Override
	public void setSections(List<Article> list) {
		this.clear();
		addAll(getFilteredList(list));
		notifyDataSetChanged();
	}

	/**
	 * Returns a new list, which is empty for null input, holding only articles whose getDraft is
	 * false.
	 */
	private List<Article> getFilteredList(List<Article> list) {
		List<Article> filtered = new ArrayList<Article>();
		if (null != list)
			for (Article a : list) {
				if (!a.getDraft()) filtered.add(a);
			}
		return filtered;
	}

}
