/*
 * Fetches help-centre sections, articles and search results and hands each parsed result to a
 * CalmeRioCallback. The base URL is resolved once, from the app settings or a fallback, and
 * Retrofit is built on it. Section and article methods build a full URL from the base URL and a
 * language segment and pass it through @Url. FAQ and search methods instead use relative paths
 * with a locale query. ZendeskResponse turns each outcome into either onSuccess or onError.
 */
package com.calmerio.android.apizendesk;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.apizendesk.model.ArticleResponse;
import com.calmerio.android.apizendesk.model.SearchResponse;
import com.calmerio.android.apizendesk.model.SectionResponse;
import com.calmerio.android.data.config.AssetPropertyManager;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.GsonConverterFactory;
import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

/**
 * Builds one Retrofit client in the constructor. Every request is sent asynchronously with
 * enqueue, and its result goes to the CalmeRioCallback it was given.
 */
public class ZendeskAPIManager {
    /**
     * Ends with a slash so that relative paths such as help_center/articles/search.json resolve
     * beneath api/v2, and so that mBaseUrl + "help_center/" forms a valid path; a configured URL
     * needs the same trailing slash.
     */
    static final String ZENDEDK_BASE_URL = "https://support-desk.example/api/v2/";
    /**
     * The help-centre URL from the app settings, or ZENDEDK_BASE_URL when none is set.
     */
    final String mBaseUrl = configuredBaseUrl();
    ZendeskServiceContract mZendeskServiceContract;
    Gson mGson;

    public void getSections(final CalmeRioCallback<SectionResponse> calmeRioCallback) {
        final String url = mBaseUrl + "help_center/" + getLanguageLocale() + "/sections.json";
        Call<SectionResponse> call = mZendeskServiceContract.getSections(url);
        call.enqueue(new ZendeskResponse<SectionResponse>(calmeRioCallback));
    }

    public void getArticles(int sectionid, final CalmeRioCallback<ArticleResponse> calmeRioCallback) {
        // For section 42 on an English device this gives
        // .../help_center/en-us/sections/42/articles.json.
        final String url = mBaseUrl + "help_center/" + getLanguageLocale() + "/sections/"+sectionid + "/articles.json";
        Call<ArticleResponse> call = mZendeskServiceContract.getArticles(url);
        call.enqueue(new ZendeskResponse<ArticleResponse>(calmeRioCallback));
    }

    /**
     * The url is passed through unchanged, so Retrofit resolves it against the base URL if it is
     * relative and uses it as is if it is absolute.
     */
    public void getNextPageArticles(String url, final CalmeRioCallback<SearchResponse> calmeRioCallback) {
        Call<SearchResponse> call = mZendeskServiceContract.getNextPageArticles(url);
        call.enqueue(new ZendeskResponse<SearchResponse>(calmeRioCallback));
    }

    public void getFAQs( final CalmeRioCallback<SearchResponse> calmeRioCallback) {
        // Sends label_names=promoted together with the locale to search.json.
        Call<SearchResponse> call = mZendeskServiceContract.getFAQsResults("promoted", getLanguageLocale());
        call.enqueue(new ZendeskResponse<SearchResponse>(calmeRioCallback));
    }

    public void getSearchResults(String searchE, final CalmeRioCallback<SearchResponse> calmeRioCallback) {
        Call<SearchResponse> call = mZendeskServiceContract.getSearchResults(searchE, getLanguageLocale());
        call.enqueue(new ZendeskResponse<SearchResponse>(calmeRioCallback));
    }

    public void getCategories(final CalmeRioCallback<SectionResponse> calmeRioCallback) {
        // Requests the same sections URL and response type as getSections.
        final String url = mBaseUrl + "help_center/" + getLanguageLocale() + "/sections.json";
        Call<SectionResponse> call = mZendeskServiceContract.getSections(url);
        call.enqueue(new ZendeskResponse<SectionResponse>(calmeRioCallback));
    }

    /**
     * Only fr, it and es are passed through, and without a region, so fr_CA gives "fr"; every
     * other language, such as de, gives "en-us".
     */
    public String getLanguageLocale() {
        Locale current = Locale.getDefault();
        String language = "en-us";
        if (current.getLanguage().equals("fr") || current.getLanguage().equals("it") || current.getLanguage().equals("es")) {
            language = current.getLanguage();
        }
        return language;
}

    /**
     * The mBaseUrl field initializer runs before this body, so init already has the resolved base
     * URL.
     */
    public ZendeskAPIManager() {
        init();
    }

    void init() {
        OkHttpClient httpClient = initHttpClient();

        mGson = new GsonBuilder()
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(mGson))
                .client(httpClient)
                .build();

        mZendeskServiceContract = retrofit.create(ZendeskServiceContract.class);

    }

    /**
     * Runs while the field initializer executes, so CalmeRioApp.getInstance() is dereferenced
     * whenever a manager is constructed. A null config or an empty configured URL falls back to
     * ZENDEDK_BASE_URL.
     */
    private static String configuredBaseUrl() {
        AssetPropertyManager config = CalmeRioApp.getInstance().getAssetPropertyManager();
        String url = config != null ? config.getHelpCentreBaseUrl() : null;
        return TextUtils.isEmpty(url) ? ZENDEDK_BASE_URL : url;
    }

    private OkHttpClient initHttpClient() {
        // OkHttp setup
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Connect, read and write time-outs are 15, 40 and 30 seconds; exceeding any of them ends
        // in onFailure.
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        clientBuilder.readTimeout(40, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(30, TimeUnit.SECONDS);

        return clientBuilder.build();
    }

    /**
     * Adapts a Retrofit callback to a CalmeRioCallback. This is a different class from
     * model.ZendeskResponse.
     */
    public class ZendeskResponse<T> implements Callback<T> {
        final CalmeRioCallback<T> mCallback;

        public ZendeskResponse(CalmeRioCallback<T> callback) {
            mCallback = callback;
        }

        /**
         * A response with no body, or a null response, reports onError(0, ""). Anything the
         * callback throws is logged and swallowed, so it does not reach Retrofit.
         */
        @Override
        public void onResponse(Response<T> response) {
            try {
                if (response != null && response.body() != null) {
                    mCallback.onSuccess(response.body());
                } else {
                    mCallback.onError(0, "");
                }
            } catch (Exception ex) {
                Timber.d(ex, "exception");
            }
        }

        @Override
        public void onFailure(Throwable t) {
            Timber.d(t, "request failed");
            try {
                // A failed request reports code -1 with a null message, which keeps it apart from
                // the 0 used for an empty body.
                mCallback.onError(-1, null);
            } catch (Exception e) {
                Timber.d(e, "exception");
            }
        }
    }

}
