package com.calmerio.android.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmerio.android.R;
import com.calmerio.android.events.SystemBusEvents;

import de.greenrobot.event.EventBus;

/**
 * Last page of the wallet card pager. A tap posts AddWalletEvent, as the home add-wallet button
 * does, and ActivitiesFragment opens wallet management.
 */
public class WalletAddFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_add, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SystemBusEvents.AddWalletEvent());
            }
        });
        return view;
    }
}
