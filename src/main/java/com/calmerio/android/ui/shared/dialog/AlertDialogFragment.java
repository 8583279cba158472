/*
 * Shows a confirmation dialog built with AlertDialog.Builder. It takes a title resource, a message
 * given as a resource id or a plain string, a positive button that defaults to OK, and an optional
 * negative button. The static show overloads pack these values into the arguments Bundle and
 * display the fragment through BaseDialogFragment.showDialog under one shared TAG, replacing any
 * dialog already shown under it. onCreate reads the caller-chosen id and onCreateDialog reads the
 * rest, applying fonts from the assets folder to every text and making links in the message
 * clickable. Button presses are reported with that id to a host activity implementing
 * AlertDialogCallbacks.
 */
package com.calmerio.android.ui.shared.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.LightTypeFace;

import java.util.ArrayList;

/**
 * Shows simple AlertDialog with Title, Actionbutton and optional cancel button. If no action button
 * is specified then OK button will be added as default.
 * If a dialog with the same tag already exists, that one will be removed and this one will be added.
 */

public class AlertDialogFragment extends BaseDialogFragment {

    public static final String TAG = "AlertDialogFragment";
    private static final String EXTRA_POSITIVE_BUTTON_RES = "extra_positive_button";
    private static final String EXTRA_NEGATIVE_BUTTON_RES = "extra_negative_button";
    private static final String EXTRA_MESSAGE_STRING = "extra_message_string";
    private static final String EXTRA_DIALOG_ID = "extra_dialog_id";
    private static final String EXTRA_CANCELABLE = "extra_is_cancelable";
    /**
     * A caller-chosen value passed back in onPositive and onNegative, so one host can tell its
     * dialogs apart; it is 0 when not given.
     */
    private int id;

    public interface AlertDialogCallbacks {
        void onPositive(int id);

        void onNegative(int id);

    }

    /**
     * Set only when the host implements AlertDialogCallbacks; without it, the buttons just close
     * the dialog.
     */
    private AlertDialogCallbacks alertDialogCallbacks;

    public static void show(FragmentManager fragmentManager, int title, int message) {
        // Zero button ids mean onCreateDialog shows an OK positive button and no negative button.
        show(fragmentManager, title, message, 0, 0);
    }

    public static void show(FragmentManager fragmentManager, int title, int message,
                            int positiveTextId, int negativeTextId) {
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        Bundle bundle = new Bundle(4);
        bundle.putInt(EXTRA_TITLE, title);
        bundle.putInt(EXTRA_MESSAGE, message);
        bundle.putInt(EXTRA_POSITIVE_BUTTON_RES, positiveTextId);
        bundle.putInt(EXTRA_NEGATIVE_BUTTON_RES, negativeTextId);
        alertDialogFragment.setArguments(bundle);
        showDialog(fragmentManager, alertDialogFragment, TAG);
    }

    public static void show(FragmentManager fragmentManager, int title, int message,
                            int positiveTextId, int negativeTextId, boolean isCancelable, int id) {
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        Bundle bundle = new Bundle(4);
        bundle.putInt(EXTRA_TITLE, title);
        bundle.putInt(EXTRA_MESSAGE, message);
        bundle.putInt(EXTRA_POSITIVE_BUTTON_RES, positiveTextId);
        bundle.putInt(EXTRA_NEGATIVE_BUTTON_RES, negativeTextId);
        // Without this entry, as in the shorter overloads, onCreateDialog treats the dialog as
        // cancelable.
        bundle.putBoolean(EXTRA_CANCELABLE, isCancelable);
        bundle.putInt(EXTRA_DIALOG_ID, id);
        alertDialogFragment.setArguments(bundle);
        showDialog(fragmentManager, alertDialogFragment, TAG);
    }


    public static void show(FragmentManager fragmentManager,
                            int title,
                            String message,
                            int positiveTextId, int negativeTextId, boolean isCancelable, int id) {
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        Bundle bundle = new Bundle(4);
        bundle.putInt(EXTRA_TITLE, title);
        // A non-empty message string takes precedence over EXTRA_MESSAGE, which this overload
        // leaves unset.
        bundle.putString(EXTRA_MESSAGE_STRING, message);
        bundle.putInt(EXTRA_POSITIVE_BUTTON_RES, positiveTextId);
        bundle.putInt(EXTRA_NEGATIVE_BUTTON_RES, negativeTextId);
        bundle.putBoolean(EXTRA_CANCELABLE, isCancelable);
        bundle.putInt(EXTRA_DIALOG_ID, id);
        alertDialogFragment.setArguments(bundle);
        showDialog(fragmentManager, alertDialogFragment, TAG);
    }

    public static void show(FragmentManager fragmentManager,
                            int title,
                            String message,
                            ArrayList<String> transactions,
                            int id) {
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        // No button entries are stored, so the dialog gets a single OK button and stays
        // cancelable.
        Bundle bundle = new Bundle(4);
        bundle.putInt(EXTRA_TITLE, title);
        bundle.putString(EXTRA_MESSAGE_STRING, message);
        bundle.putInt(EXTRA_DIALOG_ID, id);

        alertDialogFragment.setArguments(bundle);
        showDialog(fragmentManager, alertDialogFragment, TAG);
    }

    public static void clear(FragmentManager fragmentManager) {
        DialogFragment dialogFragment = (DialogFragment) fragmentManager
                .findFragmentByTag(TAG);
        if (dialogFragment != null) {
            // Allowing state loss lets the dialog be dismissed even after the host has saved its
            // state.
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof AlertDialogCallbacks) {
            alertDialogCallbacks = (AlertDialogCallbacks) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AlertDialogCallbacks) {
            alertDialogCallbacks = (AlertDialogCallbacks) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so the id is already set when onCreateDialog builds the message, since
        // getSpannableString's linkify step depends on it.
        id = getArguments().getInt(EXTRA_DIALOG_ID, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle extras = getArguments();

        // titleId must name a real string resource, because getString is called on it
        // unconditionally below.
        int titleId = extras.getInt(EXTRA_TITLE);
        int messageId = extras.getInt(EXTRA_MESSAGE);
        String messageString = extras.getString(EXTRA_MESSAGE_STRING);
        int positiveTextId = extras.getInt(EXTRA_POSITIVE_BUTTON_RES,
                android.R.string.ok);
        // The default above applies only when the key is absent. The show overloads store an
        // explicit 0, which is replaced here with OK.
        if (positiveTextId == 0) {
            positiveTextId = android.R.string.ok;
        }
        int negativeTextId = extras.getInt(EXTRA_NEGATIVE_BUTTON_RES, 0);
        boolean isCancelable = extras.getBoolean(EXTRA_CANCELABLE, true);


        // Setting this on the fragment controls whether back or an outside tap can dismiss the
        // DialogFragment's dialog; the builder call below repeats the same value.
        setCancelable(isCancelable);


        final AlertDialog.Builder builder;
        // API levels 21 and 22 get the CalmeRioLollipopDialogStyle theme; every other level uses
        // the default dialog theme.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP ||
                android.os.Build.VERSION.SDK_INT == 22) {
            builder = new AlertDialog.Builder(getActivity(), R.style.CalmeRioLollipopDialogStyle);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }
        //Dialog title
        builder.setTitle(getSpannableString(getString(titleId), "Montserrat-SemiBold.otf"));

        // Message shown in a custom TextView with clickable links.
        TextView textView = new TextView(getContext());
        // The message goes into its own padded TextView so that the LinkMovementMethod set below
        // can make its linkified text clickable.
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_lg);

        textView.setTextColor(Color.BLACK);
        // Example: with messageString null or empty, the text comes from messageId; with
        // messageString set, messageId is ignored.
        if (TextUtils.isEmpty(messageString)) {
            textView.setText(getSpannableString(getString(messageId), "Montserrat-Light.otf", true));
        } else {
            textView.setText(getSpannableString(messageString, "Montserrat-Light.otf", true));
        }
        builder.setCancelable(isCancelable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setPadding(padding, padding, padding, padding);
        builder.setView(textView);


        //Positive button action

        builder.setPositiveButton(
                getSpannableString(getString(positiveTextId), "Montserrat-SemiBold.otf"), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The id read in onCreate tells the host which dialog was confirmed; the
                        // AlertDialog closes itself after the click either way.
                        if (alertDialogCallbacks != null) {
                            alertDialogCallbacks.onPositive(id);
                        }
                    }
                }
        );

        //Negative button action if available
        if (negativeTextId > 0) {
            //Negative button
            builder.setNegativeButton(getSpannableString(getString(negativeTextId),
                    "Montserrat-SemiBold.otf"),
                    new DialogInterface.OnClickListener() {
                        // Reached only when a negative id above 0 was given; with 0, the dialog
                        // keeps just the positive button.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (alertDialogCallbacks != null) {
                                alertDialogCallbacks.onNegative(id);
                            }
                        }
                    }
            );
        }

        return builder.create();
    }

    /**
     * Shorthand without link detection, used for the title and the button labels.
     */
    SpannableString getSpannableString(String dataString, String fontStyle) {
        return getSpannableString(dataString, fontStyle, false);
    }

    SpannableString getSpannableString(String dataString, String fontStyle, boolean linkify) {
        // The typeface is loaded from assets/fonts/<fontStyle> on every call, which means once
        // each for the title, the message and every button.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontStyle);
        SpannableString spannableString = new SpannableString(dataString);
        // The span covers the whole text and, being inclusive at both ends, also covers text later
        // inserted at either edge.
        spannableString.setSpan(new LightTypeFace("", typeface), 0, spannableString.length()
                , Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses into
        // clickable spans, but this is skipped when the dialog id is 1001.
        if (linkify && id != 1001) {
            Linkify.addLinks(spannableString, Linkify.ALL);
        }
        return spannableString;
    }
}
