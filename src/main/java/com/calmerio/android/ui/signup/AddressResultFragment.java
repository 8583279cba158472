/*
 * Lists the addresses found by the lookup page and lets the user pick one or switch to manual
 * entry. fetchData reads the list from SignupSelector's shared state, both when the view is
 * created and on each refresh, and passes it to an adapter that starts empty. Tapping a row passes
 * the Address stored as that row's tag to gotoConfirmAddress. Tapping the manual-entry text, or a
 * link inside it, calls gotoManualEntry.
 */
package com.calmerio.android.ui.signup;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.domain.signup.Address;
import com.calmerio.android.ui.adapter.AddressResultAdapter;
import com.calmerio.android.ui.views.TextViewLinkHandler;
import com.calmerio.android.util.helper.AppConstants;

import java.util.ArrayList;

/**
 * Signup activity- address result page
 */
public class AddressResultFragment extends SignupPageFragmentBase {

    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.PERSONAL_DETAILS_ADDRESS_2;

    @Bind(R.id.recycleView) RecyclerView mRecyclerView;

    @Bind(R.id.buttonManually) TextView textViewManually;

    AddressResultAdapter mAddressResultAdapter;



    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_result, container, false);

        ButterKnife.bind(this, view);

        // Set analytics screen name title
        FirebaseManager.setScreenName(getActivity(), FIREBASE_PAGE_TITLE, null);

        // A fixed size lets RecyclerView skip re-measuring itself when only the adapter contents
        // change.
        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter starts empty; fetchData below fills it once the shared list exists.
        mAddressResultAdapter = new AddressResultAdapter(new ArrayList<Address>());
        mRecyclerView.setAdapter(mAddressResultAdapter);

        mAddressResultAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View first_view) {
                // Relies on the adapter setting each row view's tag to its Address; a tag of
                // another type would throw ClassCastException on this cast.
                Address address = (Address) first_view.getTag();
                getSignupActivityCallbacks().gotoConfirmAddress(address);
            }
        });

        // A link tapped inside the text leads to the same manual-entry navigation as a click on
        // the text itself.
        textViewManually.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String url) {
                onClickButtonManually();
            }
        });

        fetchData();

        return view;
    }

    @OnClick(R.id.buttonManually)
    void onClickButtonManually(){
        getSignupActivityCallbacks().gotoManualEntry(6, false);
    }





    @Override
    public void refresh() {
        super.refresh();
        fetchData();
    }



    private void fetchData(){
        // Nothing happens before onCreateView has built the adapter or while the shared list is
        // null, so the list then stays as it is.
        if(mAddressResultAdapter != null && SignupSelector.get().getList() != null){
            mAddressResultAdapter.setData(SignupSelector.get().getList());
        }
    }

    @Override
    public void goBack() {
        getSignupActivityCallbacks().goBack(5);
    }

    @Override
    public void onDestroyView() {
        // Here the views are unbound before the superclass teardown runs, the reverse of the order
        // in the other signup pages.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public String getScreenName(){
        return "signupAddressResults";
    }


}
