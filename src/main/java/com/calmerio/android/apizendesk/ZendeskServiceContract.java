/*
 * Retrofit endpoints for the help-centre API. The first three take a URL through @Url, which may
 * be absolute or relative to the base URL. The rest use fixed paths relative to the base URL and
 * pass their parameters as query strings.
 */
package com.calmerio.android.apizendesk;

import com.calmerio.android.apizendesk.model.ArticleResponse;
import com.calmerio.android.apizendesk.model.ScheduleResponse;
import com.calmerio.android.apizendesk.model.SearchResponse;
import com.calmerio.android.apizendesk.model.SectionResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * General Retrofit requests
 */

public interface ZendeskServiceContract {

    /**
     * Only this request carries the Cache-Control header; 640000 seconds is about 7.4 days.
     */
    @GET
    @Headers("Cache-Control: max-age=640000")
    Call<SectionResponse> getSections(@Url String url);

    @GET
    Call<ArticleResponse> getArticles(@Url String url);

    @GET
    Call<SearchResponse> getNextPageArticles(@Url String url);

    /**
     * Both search calls hit the same path and differ only in whether they filter by label_names or
     * by a free-text query.
     */
    @GET("help_center/articles/search.json")
    Call<SearchResponse> getFAQsResults(@Query("label_names") String label_names, @Query("locale") String language);

    @GET("help_center/articles/search.json")
    Call<SearchResponse> getSearchResults(@Query("query") String query, @Query("locale") String language);

    @GET("business_hours/schedules.json")
    Call<ScheduleResponse> getSchedules(@Query("query") String query, @Query("locale") String language);
}
