/*
 * Shows the trip saved in SwapSelector as read-only text. onViewCreated binds the views, writes
 * both dates in dd/MM/yyyy through TravelDetailsFragment.setDateInDashedFormat and starts a
 * location fetch. The fetch callback keeps the list and, if the view still exists, resolves the
 * trip's location code to a name for the destination. Without saved trip details nothing is
 * fetched and every field stays as the layout left it, except the blanked destination.
 */
package com.calmerio.android.ui.swap.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Location;
import com.calmerio.android.domain.TripLocation;
import com.calmerio.android.ui.swap.SwapSelector;
import com.calmerio.android.ui.tripsaver.fragments.FragmentTripSaverBase;
import com.calmerio.android.ui.views.TextViewLight;
import com.calmerio.android.ui.views.TextViewSemiBold;

import java.util.List;
import java.util.Locale;

public class TravelDetailsReadonlyFragment extends FragmentTripSaverBase {

    @Bind(R.id.imageView1)
    ImageView imageView1;

    @Bind(R.id.linearDates)
    LinearLayout linearDates;

    @Bind(R.id.textViewLeavingOn)
    TextViewSemiBold textViewLeavingOn;

    @Bind(R.id.textViewDateFrom)
    TextViewLight textViewDateFrom;

    @Bind(R.id.textViewReturningOn)
    TextViewSemiBold textViewReturningOn;

    @Bind(R.id.textViewDateTo)
    TextViewLight textViewDateTo;

    @Bind(R.id.textViewWhere)
    TextViewLight textViewWhere;

    private List<Location> mLocationList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout attributes are not resolved against
        // a container.
        return inflater.inflate(R.layout.fragment_travel_readonly_layout, null);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        TripLocation tripDetails = SwapSelector.get().getTripDetails();

        if(tripDetails != null){
            // Dates are set enabled here, unlike the editable fragment's prefill, which locks
            // them.
            TravelDetailsFragment.setDateInDashedFormat(tripDetails.dateTo , textViewDateTo, true);
            TravelDetailsFragment.setDateInDashedFormat(tripDetails.dateFrom , textViewDateFrom, true);
            // Fetching is skipped when no trip is saved, so the destination then stays blank.
            getLocations(tripDetails.locationCode);
        }

        textViewWhere.setText("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void getLocations(final String locationCode) {

        showLoading(true);
        CalmeRioApp.getInstance().getApiManager().getTravelLocations(CalmeRioApp.getInstance().getAppPreferences().getSessionToken(), Locale.getDefault().getLanguage(), new CalmeRioCallback<List<Location>>() {
            @Override
            public void onSuccess(List<Location> responseBody) {

                showLoading(false);

                mLocationList = responseBody;

                // Skips touching views when detached, when the view is gone or when the activity is
                // closing. The list is stored either way.
                if (getActivity() == null || getActivity().isFinishing() || textViewWhere == null)
                    return;

                textViewWhere.setText(findLocationByCode(locationCode));

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // On error the destination simply stays blank.
                showLoading(false);

            }
        });

    }

    /**
     * Same lookup as the editable fragment's, over this fragment's own list: an exact code match,
     * or "" when the code is blank, the list is unset or nothing matches.
     */
    public String findLocationByCode(String locationCode) {

        if(!TextUtils.isEmpty(locationCode) && mLocationList != null){
            for (int i = 0; i < mLocationList.size(); i++) {
                if (mLocationList.get(i).locationCode.equals(locationCode)) {
                    return mLocationList.get(i).locationName;
                }
            }
        }

        return "";
    }

}
