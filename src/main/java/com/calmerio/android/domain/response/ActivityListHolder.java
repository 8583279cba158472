/*
 * Gson fills this from a paged activity payload: the four int paging fields come from the keys
 * "page", "activityCount", "onPage" and "pageSize", and the entries come from the key "activity".
 */
package com.calmerio.android.domain.response;

import com.google.gson.annotations.SerializedName;
import com.calmerio.android.domain.Activity;

import java.util.List;

/**
 * Holder class for the List of {@link Activity} together with its paging info.
 */
public class ActivityListHolder {

    /**
     * A key missing from the JSON leaves its int at 0.
     */
    @SerializedName("page")
    int page;
    @SerializedName("activityCount")
    int activityCount;
    @SerializedName("onPage")
    int onPage;
    @SerializedName("pageSize")
    int pageSize;
    /**
     * The JSON key is the singular "activity". The list stays null when that key is absent.
     */
    @SerializedName("activity")
    private List<Activity> activities;

    public List<Activity> getActivities() {
        return activities;
    }

    public int getPage() {
        return page;
    }

    public int getActivityCount() {
        return activityCount;
    }

    public int getOnPage() {
        return onPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    @Override
    public String toString() {
        // Each Activity in the list is printed with its own toString.
        return "ActivityListHolder{" +
                " page=" + page +
                ", activityCount=" + activityCount +
                ", onPage=" + onPage +
                ", pageSize=" + pageSize +
                ", activities=" + activities +
                '}';
    }
}
