/*
 * A base DialogFragment whose static helpers show a dialog under a tag, replacing any fragment
 * already under that tag, and dismiss a dialog by tag. The extra keys defined here are shared with
 * subclasses for their arguments Bundle.
 */
package com.calmerio.android.ui.shared.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Base fragment for diplaying dialogs.
 */
public class BaseDialogFragment extends DialogFragment {

    public static final String TAG = "BaseDialogFragment";
    protected static final String EXTRA_TITLE = "extra_title";
    protected static final String EXTRA_MESSAGE = "extra_message";

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Removes already existing similar tagged dialog and adds new one.
     */
    protected static void showDialog(FragmentManager fragmentManager,
                                     DialogFragment dialogFragment,
                                     String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment previousDialogFragment = fragmentManager.findFragmentByTag(tag);
        if (previousDialogFragment != null) {
            // The removal and the new show happen in one transaction, so the old dialog goes as
            // the new one appears. The back stack entry lets the back key pop the dialog.
            ft.remove(previousDialogFragment);
        }
        ft.addToBackStack(tag);
        dialogFragment.show(ft, tag);
    }

    protected static final void dismissExisiting(FragmentManager fragmentManager, String tag) {
        DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(tag);
        if (dialogFragment != null) {
            // Allowing state loss lets this run even after the host has saved its state.
            dialogFragment.dismissAllowingStateLoss();
        }
    }
}
