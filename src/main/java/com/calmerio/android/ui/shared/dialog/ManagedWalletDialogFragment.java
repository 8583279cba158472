package com.calmerio.android.ui.shared.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmerio.android.R;

/**
 * Welcome dialog shown the first time wallet management opens: how to show, hide and reorder
 * wallets.
 */
public class ManagedWalletDialogFragment extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_managed_wallet, container, false);
        view.findViewById(R.id.managedWalletDialogButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
