/*
 * A card-style dialog whose title, message, image and button contents are all resource ids passed
 * in as arguments. ExpiryCardDialogBuilder packs those ids into the argument bundle, onCreate
 * reads them back, and onViewCreated applies each non-zero id over the layout's defaults. When the
 * host Context implements ExpiryCardDialogCallback, it receives the dialog id together with either
 * the pressed action button or a dismissal. Each button handler reports first, then clears the
 * callback before dismissing, so the onDismiss that follows does not report a second time.
 */
package com.calmerio.android.ui.shared.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.ButtonSemiBold;
import com.calmerio.android.ui.views.TextViewLight;
import com.calmerio.android.ui.views.TextViewSemiBold;

public class ExpiryCardDialog extends DialogFragment {
    /**
     * Button ids handed to onActionClick so the host can tell which action was pressed.
     */
    public static final int KEY_FIRST_CTA = 1;
    public static final int KEY_SECOND_CTA = 2;
    private static final String KEY_DIALOG_ID = "dialogId";
    private static final String KEY_DIALOG_TITLE = "dialogTitle";
    private static final String KEY_DIALOG_IMAGE = "dialogImage";
    private static final String KEY_DIALOG_FIRST_CTA = "dialogFirstCTA";
    private static final String KEY_DIALOG_SECOND_CTA = "dialogSecondCTA";
    private static final String KEY_DIALOG_CTA_CLOSE = "dialogCloseCTA";
    private static final String KEY_DIALOG_MESSAGE = "dialogMessage";

    //bindings for all views
    @Bind(R.id.dialogCloseCTA)
    ImageView closeCTA;

    @Bind(R.id.dialogFirstCTA)
    ButtonSemiBold firstCTA;

    @Bind(R.id.dialogSecondCTA)
    ButtonSemiBold secondCTA;

    @Bind(R.id.dialogTitle)
    TextViewSemiBold title;

    @Bind(R.id.dialogImage)
    ImageView image;

    @Bind(R.id.dialogMessage)
    TextViewLight message;

    /**
     * Resource ids read from the arguments, where 0 means the layout's own content is kept.
     * dialogId is only echoed back to the callback.
     */
    int dialogId;
    int dialogTitle;
    int dialogImage;
    int dialogFirstCTA;
    int dialogSecondCTA;
    int dialogCloseCTA;
    int dialogMessage;
    /**
     * Stays null unless the attached Context implements the interface, and every report checks for
     * null first.
     */
    ExpiryCardDialogCallback expiryCardDialogCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so instances have to come from
        // ExpiryCardDialogBuilder.build. A key that was never put reads as 0.
        dialogId = getArguments().getInt(KEY_DIALOG_ID);
        dialogTitle = getArguments().getInt(KEY_DIALOG_TITLE);
        dialogImage = getArguments().getInt(KEY_DIALOG_IMAGE);
        dialogFirstCTA = getArguments().getInt(KEY_DIALOG_FIRST_CTA);
        dialogSecondCTA = getArguments().getInt(KEY_DIALOG_SECOND_CTA);
        dialogCloseCTA = getArguments().getInt(KEY_DIALOG_CTA_CLOSE);
        dialogMessage = getArguments().getInt(KEY_DIALOG_MESSAGE);
    }

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        if (c instanceof ExpiryCardDialogCallback) {
            expiryCardDialogCallback = (ExpiryCardDialogCallback) c;
        }
    }

    /**
     * A zero id skips the call and leaves whatever the layout shows. A non-zero id must be a
     * string resource.
     */
    private void setStringToView(TextView v, int s) {
        if (s != 0) {
            v.setText(s);
        }
    }

    /**
     * Same rule for drawables: image resource 0 leaves the layout's image in place.
     */
    void setImageToView(ImageView v, int i) {
        if (i != 0) {
            v.setImageResource(i);
        }
    }

    /**
     * The same zero rule, applied to the two action buttons.
     */
    private void setStringToView(ButtonSemiBold v, int s) {
        if (s != 0) {
            v.setText(s);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes are not resolved against the
        // container.
        final View v = inflater.inflate(R.layout.expiry_card_dialog, null);
        // Makes the dialog window's own background transparent, leaving only what the layout
        // itself draws.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before the setters below touch them.
        ButterKnife.bind(this, view);
        setStringToView(title, dialogTitle);
        setImageToView(image, dialogImage);
        setStringToView(message, dialogMessage);
        setStringToView(firstCTA, dialogFirstCTA);
        setStringToView(secondCTA, dialogSecondCTA);
        // The close control takes an image resource, not a string.
        setImageToView(closeCTA, dialogCloseCTA);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (expiryCardDialogCallback != null) {
            expiryCardDialogCallback.onDismiss(dialogId);
        }
    }

    @OnClick({R.id.dialogFirstCTA})
    void onFirstButton() {
        if (expiryCardDialogCallback != null) {
            expiryCardDialogCallback.onActionClick(dialogId, KEY_FIRST_CTA);
        }
        // Clearing the callback before dismiss() means the onDismiss that follows sees null, so
        // the host gets onActionClick alone and not onDismiss as well.
        expiryCardDialogCallback = null;
        dismiss();
    }

    @OnClick(R.id.dialogSecondCTA)
    void onSecondButton() {
        if (expiryCardDialogCallback != null) {
            expiryCardDialogCallback.onActionClick(dialogId, KEY_SECOND_CTA);
        }
        expiryCardDialogCallback = null;
        dismiss();
    }

    @OnClick(R.id.dialogCloseCTA)
    void onCloseButton() {
        // Close reports onDismiss itself, then clears the callback so the lifecycle onDismiss does
        // not repeat it.
        if (expiryCardDialogCallback != null) {
            expiryCardDialogCallback.onDismiss(dialogId);
        }
        expiryCardDialogCallback = null;
        dismiss();
    }

    public interface ExpiryCardDialogCallback {
        void onActionClick(int dialogId, int buttonId);
        void onDismiss(int dialogId);
    }

    /**
     * Fields left unset stay 0, which the dialog treats as "keep the layout default". dialogId
     * also defaults to 0.
     */
    public static class ExpiryCardDialogBuilder {

        int dialogId;
        int dialogTitle;
        int dialogImage;
        int dialogFirstCTA;
        int dialogSecondCTA;
        int dialogCloseCTA;
        int dialogMessage;

        public ExpiryCardDialogBuilder setDialogId(int id) {
            this.dialogId = id;
            return this;
        }

        public ExpiryCardDialogBuilder setDialogTitle(int string) {
            this.dialogTitle = string;
            return this;
        }

        public ExpiryCardDialogBuilder setDialogMessage(int string) {
            this.dialogMessage = string;
            return this;
        }

        public ExpiryCardDialogBuilder setDialogImage(int string) {
            this.dialogImage = string;
            return this;
        }

        public ExpiryCardDialogBuilder setDialogFirstCTA(int string) {
            this.dialogFirstCTA = string;
            return this;
        }

        public ExpiryCardDialogBuilder setDialogSecondCTA(int string) {
            this.dialogSecondCTA = string;
            return this;
        }

        public ExpiryCardDialogBuilder setDialogCloseCTA(int string) {
            this.dialogCloseCTA = string;
            return this;
        }

        /**
         * Creates a fresh dialog on each call. Every field is written to the bundle, zero or not,
         * under the keys onCreate reads.
         */
        public ExpiryCardDialog build() {
            ExpiryCardDialog dialog = new ExpiryCardDialog();
            Bundle args = new Bundle();
            args.putInt(KEY_DIALOG_ID, dialogId);
            args.putInt(KEY_DIALOG_TITLE, dialogTitle);
            args.putInt(KEY_DIALOG_MESSAGE, dialogMessage);
            args.putInt(KEY_DIALOG_IMAGE, dialogImage);
            args.putInt(KEY_DIALOG_FIRST_CTA, dialogFirstCTA);
            args.putInt(KEY_DIALOG_SECOND_CTA, dialogSecondCTA);
            args.putInt(KEY_DIALOG_CTA_CLOSE, dialogCloseCTA);
            dialog.setArguments(args);
            return dialog;
        }


    }
}
