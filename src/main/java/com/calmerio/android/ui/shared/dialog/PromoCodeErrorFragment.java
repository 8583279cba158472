/*
 * A two-button confirmation dialog that reports the user's choice to its host's
 * AlertDialogFragment.AlertDialogCallbacks under a fixed dialog id. No maps to onNegative and yes
 * to onPositive; cancelling the dialog also maps to onNegative. In every case the host is notified
 * only if it implements the interface.
 */
package com.calmerio.android.ui.shared.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;

public class PromoCodeErrorFragment extends WSWonkyDialogBase {

    /**
     * Passed to every callback so a host showing several dialogs can tell this one apart.
     */
    public static final int PROMOCODE_DLG_ID = 2012;
    AlertDialogFragment.AlertDialogCallbacks mDialogCallback;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.buttonNo)
    void buttonNo() {
        if (mDialogCallback != null) {
            mDialogCallback.onNegative(PROMOCODE_DLG_ID);
        }
        dismiss();
    }

    @OnClick(R.id.buttonYes)
    void buttonYes() {
        if (mDialogCallback != null) {
            mDialogCallback.onPositive(PROMOCODE_DLG_ID);
        }
        dismiss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        onAttachCommon(activity);
    }

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        onAttachCommon(c);
    }

    public void onAttachCommon(Context c) {

        if (c instanceof AlertDialogFragment.AlertDialogCallbacks) {
            mDialogCallback= (AlertDialogFragment.AlertDialogCallbacks) c;
        }
    }

    /**
     * Back press or an outside touch cancels the dialog. The dismiss() called by the buttons does
     * not go through onCancel, so a button press produces exactly one callback.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mDialogCallback!= null) {
            mDialogCallback.onNegative(PROMOCODE_DLG_ID);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.promo_code_error_layout;
    }
}
