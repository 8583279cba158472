/*
 * Shows a configurable modal dialog and reports taps and dismissal to its host by dialog id. The
 * dialog can hold a title, text or inflated custom content, an optional icon and up to two
 * buttons. A caller fills CustomDialogFragmentBuilder, whose build() writes every setting into the
 * fragment's arguments bundle; onCreate reads them back into fields. onViewCreated binds the views
 * and applies the settings in a fixed order, in which text Strings override resource ids. onAttach
 * picks up the host's callbacks when the host context implements either interface; primary taps
 * notify and dismiss, secondary taps either notify the full callback or dismiss.
 */
package com.calmerio.android.ui.shared.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.AppCompatButtonStandard;
import com.calmerio.android.ui.views.TextViewLight;
import com.calmerio.android.ui.views.TextViewSemiBold;

public class CustomDialogFragment extends DialogFragment {

    /**
     * Host context stored at attach; setContentToView uses it to inflate the custom content
     * layout.
     */
    Context context;
    @Bind(R.id.textViewTitle) TextViewSemiBold title;
    @Bind(R.id.textViewContent) TextViewLight contentTextView;
    @Bind(R.id.imageViewIcon) ImageView icon;
    @Bind(R.id.btnPositive) AppCompatButtonStandard primaryBtn;
    @Bind(R.id.btnSecondary) AppCompatButtonStandard secondaryBtn;
    @Bind(R.id.customDialogContentContainer) LinearLayout contentContainer;
    /**
     * Set only when the host context implements the full interface; it enables secondary-tap
     * forwarding and dismissal reports.
     */
    ICustomDialogCallback customDialogCallback;
    /**
     * Set for any host implementing the basic interface, which includes every implementer of
     * ICustomDialogCallback since that interface extends this one.
     */
    ICustomDialogCallbackBasic customDialogCallbackBasic;
    /**
     * For every int here except dialogId and imagePadding, 0 means not set, and the helpers below
     * skip or hide on 0. dialogId is handed back to every callback so one host can tell several
     * dialogs apart.
     */
    int titleResource, titleTextColor, contentLayoutResource, contentTextResource,
            imageResource, imagePadding,
            actionBtnPrimaryTextResource, actionBtnSecondaryTextResource,
            actionBtnPrimaryBackgroundResource, actionBtnSecondaryBackgroundResource,
            actionBtnPrimaryTextColor, actionBtnSecondaryTextColor, dialogId;

    boolean shouldSetPrimaryBtnTextLowercase, shouldSetSecondaryBtnTextLowercase,
            shouldRemovePrimaryBtnBackground, shouldRemoveSecondaryBtnBackground;
    /**
     * null means not set; setTextToView and setTextToBtn leave the view untouched for null.
     */
    String titleText, actionBtnPrimaryText, actionBtnSecondaryText, contentText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reading settings from the arguments rather than constructor parameters lets a fragment
        // recreated by the system get the same settings back. A key the arguments lack reads as 0,
        // false or null.
        Bundle bundle = new Bundle(getArguments());
        dialogId = bundle.getInt("dialogId");
        titleResource = bundle.getInt("titleResId");
        titleText = bundle.getString("titleTextId");
        titleTextColor = bundle.getInt("titleTextColorId");
        contentLayoutResource = bundle.getInt("contentResId");
        contentTextResource = bundle.getInt("contentTextResource");
        contentText = bundle.getString("contentText");
        imageResource = bundle.getInt("imageResId");
        imagePadding = bundle.getInt("imagePadding");
        actionBtnPrimaryTextResource = bundle.getInt("primaryBtnResId");
        actionBtnPrimaryText = bundle.getString("primaryBtnText");
        shouldSetPrimaryBtnTextLowercase = bundle.getBoolean("shouldSetPrimaryBtnTextLowercase");
        actionBtnPrimaryBackgroundResource = bundle.getInt("primaryBtnDrawableId");
        actionBtnPrimaryTextColor = bundle.getInt("primaryBtnTextColor");
        shouldRemovePrimaryBtnBackground = bundle.getBoolean("shouldRemovePrimaryBtnBackground");
        actionBtnSecondaryTextResource = bundle.getInt("secondaryBtnResId");
        actionBtnSecondaryText = bundle.getString("secondaryBtnText");
        shouldSetSecondaryBtnTextLowercase = bundle.getBoolean("shouldSetSecondaryBtnTextLowercase");
        actionBtnSecondaryTextColor = bundle.getInt("secondaryBtnTextColor");
        actionBtnSecondaryBackgroundResource = bundle.getInt("secondaryBtnDrawableId");
        shouldRemoveSecondaryBtnBackground = bundle.getBoolean("shouldRemoveSecondaryBtnBackground");

    }

    /**
     * Both overloads may run for one attach, because the support Fragment's Context version also
     * calls the Activity one when the host is an activity. onAttachCommon only assigns fields, so
     * running it twice gives the same state.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        onAttachCommon(activity);
        this.context = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachCommon(context);
        this.context = context;
    }

    /**
     * Callbacks come only from the host context, not from a parent or target fragment. A host
     * implementing neither leaves both fields null, and both buttons then just dismiss.
     */
    public void onAttachCommon(Context context) {
        if (context instanceof ICustomDialogCallback) {
            customDialogCallback = (ICustomDialogCallback) context;
        }
        if (context instanceof ICustomDialogCallbackBasic) {
            customDialogCallbackBasic = (ICustomDialogCallbackBasic) context;
        }
    }

    /**
     * Collects settings through chainable setters that each return this, and turns them into a
     * fragment in build(). Setting both the resource and String form of a text keeps both, and the
     * String wins when shown. The lowercase and remove-background flags can only be switched on.
     */
    public static class CustomDialogFragmentBuilder {

        int dialogId;
        int titleResource, titleTextColor, contentResource, contentTextResource;
        int imageResource;
        int imagePadding;
        int actionBtnPrimaryResource, actionBtnSecondaryTextResource, actionBtnSecondaryTextColor;
        int actionBtnPrimaryBackgroundResource, actionBtnSecondaryBackgroundResource, actionBtnPrimaryTextColor;
        boolean shouldSetPrimaryBtnTextLowercase, shouldSetSecondaryBtnTextLowercase, primaryBtnRemoveBackground, secondaryBtnRemoveBackground;
        String actionBtnPrimaryText, actionBtnSecondaryText, titleText, contentText;

        public CustomDialogFragmentBuilder setDialogId(int dialogId) {
            this.dialogId = dialogId;
            return this;
        }

        public CustomDialogFragmentBuilder setTitle(int resourceId) {
            this.titleResource = resourceId;
            return this;
        }

        public CustomDialogFragmentBuilder setTitle(String text) {
            this.titleText = text;
            return this;
        }

        /**
         * A layout resource inflated into the content container, replacing what the container
         * holds; plain text goes through setContentText instead.
         */
        public CustomDialogFragmentBuilder setContent(int contentId) {
            this.contentResource = contentId;
            return this;
        }

        public CustomDialogFragmentBuilder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public CustomDialogFragmentBuilder setContentText(int contentTextId) {
            this.contentTextResource = contentTextId;
            return this;
        }

        public CustomDialogFragmentBuilder setImage(int imageResId) {
            this.imageResource = imageResId;
            return this;
        }

        /**
         * Padding in pixels, applied to all four sides of the icon.
         */
        public CustomDialogFragmentBuilder setImagePadding(int padding) {
            this.imagePadding = padding;
            return this;
        }

        public CustomDialogFragmentBuilder setPrimaryBtnText(int id) {
            this.actionBtnPrimaryResource = id;
            return this;
        }

        public CustomDialogFragmentBuilder setPrimaryBtnText(String text) {
            this.actionBtnPrimaryText = text;
            return this;
        }

        public CustomDialogFragmentBuilder setSecondaryBtnText(int id) {
            this.actionBtnSecondaryTextResource = id;
            return this;
        }

        public CustomDialogFragmentBuilder setSecondaryBtnText(String text) {
            this.actionBtnSecondaryText = text;
            return this;
        }

        public CustomDialogFragmentBuilder setPrimaryBtnBackgroundResource(int resourceId) {
            this.actionBtnPrimaryBackgroundResource = resourceId;
            return this;
        }

        public CustomDialogFragmentBuilder setSecondaryBtnBackgroundResource(int resourceId) {
            this.actionBtnSecondaryBackgroundResource = resourceId;
            return this;
        }

        /**
         * Takes a string resource id whose text is a color string such as "#FF8800", not a color
         * resource or a color value. setBtnTextColor parses it when the view is built, as
         * setTextColor does for the title color.
         */
        public CustomDialogFragmentBuilder setPrimaryBtnTextColor(int colorId) {
            this.actionBtnPrimaryTextColor = colorId;
            return this;
        }

        public CustomDialogFragmentBuilder setPrimaryBtnTextToLowercase() {
            this.shouldSetPrimaryBtnTextLowercase = true;
            return this;
        }

        public CustomDialogFragmentBuilder setSecondaryBtnTextToLowercase() {
            this.shouldSetSecondaryBtnTextLowercase = true;
            return this;
        }

        public CustomDialogFragmentBuilder setTitleTextColor(int colorId) {
            this.titleTextColor = colorId;
            return this;
        }

        public CustomDialogFragmentBuilder setSecondaryBtnTextColor(int colorId) {
            this.actionBtnSecondaryTextColor = colorId;
            return this;
        }

        public CustomDialogFragmentBuilder removeSecondaryBtnBackground() {
            this.secondaryBtnRemoveBackground = true;
            return this;
        }

        public CustomDialogFragmentBuilder removePrimaryBtnBackground() {
            this.primaryBtnRemoveBackground = true;
            return this;
        }

        /**
         * Writes every field, unset ones as 0, null or false, so onCreate finds each key. Keys
         * here and in onCreate must stay in sync, because a key renamed on one side reads as its
         * default on the other.
         */
        public CustomDialogFragment build() {
            CustomDialogFragment customDialogFragment = new CustomDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("dialogId", dialogId);

            bundle.putInt("titleResId", titleResource);
            bundle.putInt("titleTextColorId", titleTextColor);
            bundle.putString("titleTextId", titleText);

            bundle.putInt("contentResId", contentResource);
            bundle.putString("contentText", contentText);
            bundle.putInt("contentTextResource", contentTextResource);

            bundle.putInt("imageResId", imageResource);
            bundle.putInt("imagePadding", imagePadding);

            bundle.putInt("primaryBtnResId", actionBtnPrimaryResource);
            bundle.putString("primaryBtnText", actionBtnPrimaryText);
            bundle.putInt("primaryBtnDrawableId", actionBtnPrimaryBackgroundResource);
            bundle.putInt("primaryBtnTextColor", actionBtnPrimaryTextColor);
            bundle.putBoolean("shouldSetPrimaryBtnTextLowercase", shouldSetPrimaryBtnTextLowercase);
            bundle.putBoolean("shouldRemovePrimaryBtnBackground", primaryBtnRemoveBackground);

            bundle.putInt("secondaryBtnResId", actionBtnSecondaryTextResource);
            bundle.putString("secondaryBtnText", actionBtnSecondaryText);
            bundle.putBoolean("shouldSetSecondaryBtnTextLowercase", shouldSetSecondaryBtnTextLowercase);
            bundle.putInt("secondaryBtnTextColor", actionBtnSecondaryTextColor);
            bundle.putInt("secondaryBtnDrawableId", actionBtnSecondaryBackgroundResource);
            bundle.putBoolean("shouldRemoveSecondaryBtnBackground", secondaryBtnRemoveBackground);

            customDialogFragment.setArguments(bundle);
            return customDialogFragment;
        }

    }

    /**
     * Enough for hosts that only need the primary tap; id is the dialogId given to the builder.
     */
    public interface ICustomDialogCallbackBasic {
        void onPrimaryBtnClick(int id);
    }

    /**
     * Adds secondary taps and dismissal reports. onDismiss fires for every dismissal, including
     * the one that follows a primary tap.
     */
    public interface ICustomDialogCallback extends ICustomDialogCallbackBasic {
        void onSecondaryBtnClick(int id);

        void onDismiss(int id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.custom_dialog, null);

        // The transparent window background leaves only the layout's own background drawn.
        // requestFeature must come before the dialog's content is set, which DialogFragment does
        // after onCreateView returns.
        final Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    /**
     * A String sets the text and shows the view. An Integer sets a string resource, or hides the
     * view when it is 0.
     * null leaves the view untouched, so an unset String never overwrites a resource text.
     */
    void setTextToView(TextView view, Object message) {
        if (message instanceof String) {
            view.setVisibility(View.VISIBLE);
            view.setText(message.toString());
        } else if (message instanceof Integer) {
            int resourceId = (int) message;
            // Example: message 0 hides the view, while a non-zero id sets the text but leaves
            // visibility as it was, so a view hidden earlier stays hidden.
            if (resourceId != 0) {
                view.setText((int) message);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same rules as setTextToView, but a non-zero resource also makes the button visible. A
     * String applied after a zero resource therefore shows the button again.
     */
    void setTextToBtn(Button view, Object message) {
        if (message instanceof String) {
            view.setVisibility(View.VISIBLE);
            view.setText((String) message);
        } else if (message instanceof Integer) {
            int resourceId = (int) message;
            if (resourceId != 0) {
                view.setVisibility(View.VISIBLE);
                view.setText((int) message);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A non-zero resource sets the image without changing visibility; 0 hides the icon.
     */
    void setImageToView(ImageView view, int imageResource) {
        if (imageResource == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setImageResource(imageResource);
        }
    }

    /**
     * Runs even for the default padding 0, which then sets all four paddings of the icon to zero.
     */
    void setImagePadding(ImageView view, int padding) {
        if (view != null) {
            setPaddingToView(view, padding);
        }
    }

    void setPaddingToView(View view, int padding) {
        if (view != null) {
            view.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * colorId names a string resource holding a color such as "#FF8800". Color.parseColor throws
     * IllegalArgumentException when that text is not a valid color, and 0 keeps the layout's
     * color.
     */
    private void setTextColor(TextView textView, int colorId) {
        if (colorId != 0) {
            textView.setTextColor(Color.parseColor(getResources().getString(colorId)));
        }
    }

    /**
     * Called after setBtnBackgroundResource, so removal wins: a button given both a background and
     * the remove flag ends up with none.
     */
    private void removeBtnBackground(View view, boolean value) {
        if (value) {
            view.setBackground(null);
        }
    }

    /**
     * Order matters here. Views must be bound before any helper touches them, and each resource
     * text is applied before its String so that a non-null String overrides it. Background removal
     * follows background setting, and the margin step runs last because it reads the secondary
     * button visibility set above.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Example: resource 0 with text "Saved" first hides the title, then shows it with "Saved".
        // A set resource with null text shows the resource text.
        setTextToView(title, titleResource);
        setTextToView(title, titleText);
        setTextColor(title, titleTextColor);
        setContentToView(contentContainer, contentLayoutResource);
        setTextToView(contentTextView, contentTextResource);
        setTextToView(contentTextView, contentText);

        setTextToBtn(primaryBtn, actionBtnPrimaryTextResource);
        setTextToBtn(primaryBtn, actionBtnPrimaryText);
        setButtonTextToLowercase(primaryBtn, shouldSetPrimaryBtnTextLowercase);
        setBtnTextColor(primaryBtn, actionBtnPrimaryTextColor);
        setBtnBackgroundResource(primaryBtn, actionBtnPrimaryBackgroundResource);
        removeBtnBackground(primaryBtn, shouldRemovePrimaryBtnBackground);

        // With neither a text resource nor a String, the secondary button is hidden, which also
        // makes the margin step skip.
        setTextToBtn(secondaryBtn, actionBtnSecondaryTextResource);
        setTextToBtn(secondaryBtn, actionBtnSecondaryText);
        setButtonTextToLowercase(secondaryBtn, shouldSetSecondaryBtnTextLowercase);
        setBtnTextColor(secondaryBtn, actionBtnSecondaryTextColor);
        setBtnBackgroundResource(secondaryBtn, actionBtnSecondaryBackgroundResource);
        removeBtnBackground(secondaryBtn, shouldRemoveSecondaryBtnBackground);

        setImageToView(icon, imageResource);
        setImagePadding(icon, imagePadding);

        setDefaultMarginBetweenButtons(primaryBtn, secondaryBtn);
    }

    /**
     * setAllCaps(false) shows the text as given instead of forced to upper case; the text itself
     * is not changed to lowercase.
     */
    private void setButtonTextToLowercase(Button view, boolean shouldSetLowercase) {
        if (shouldSetLowercase) {
            view.setAllCaps(false);
        }
    }

    /**
     * Clears the container before adding, so the inflated layout becomes its only child.
     */
    private void setContentToView(LinearLayout contentContainer, int contentLayoutResource) {
        if (contentLayoutResource != 0) {
            contentContainer.removeAllViews();
            View contentLayoutView = LayoutInflater.from(context).inflate(contentLayoutResource, null, false);
            contentContainer.addView(contentLayoutView);
        }
    }

    private void setBtnTextColor(Button btn, int colorId) {
        if (colorId != 0) {
            btn.setTextColor(Color.parseColor(getResources().getString(colorId)));
        }
    }

    private void setBtnBackgroundResource(Button btn, int backgroundResource) {
        if (backgroundResource != 0) {
            btn.setBackgroundResource(backgroundResource);
        }
    }

    /**
     * Gives the primary button a bottom margin from primary_and_secondary_btn_margin only while
     * the secondary button is visible, keeping its other three margins. getDimension returns
     * pixels as a float that the cast truncates, e.g. 12.75 becomes 12. The cast to
     * MarginLayoutParams requires the primary button's parent to supply margin layout params.
     */
    private void setDefaultMarginBetweenButtons(AppCompatButtonStandard button, AppCompatButtonStandard secondaryButton) {
        if (secondaryButton.getVisibility() != View.VISIBLE) {
            return;
        }
        int buttonMargin = (int) getResources().getDimension(R.dimen.primary_and_secondary_btn_margin);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin,
                marginLayoutParams.rightMargin, buttonMargin);
        button.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment holds no views once its view is destroyed.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btnPositive)
    void onPrimaryBtnClick() {
        // An implementer of the full interface is also stored in customDialogCallbackBasic, so
        // this first branch serves both kinds of host.
        if (customDialogCallbackBasic != null) {
            customDialogCallbackBasic.onPrimaryBtnClick(dialogId);
        } else if (customDialogCallback != null) {
            customDialogCallback.onPrimaryBtnClick(dialogId);
        }
        // dismiss() then triggers onDismiss, so a full callback receives onPrimaryBtnClick
        // followed by onDismiss with the same id.
        dismiss();
    }

    @OnClick(R.id.btnSecondary)
    void onSecondaryBtnClick() {
        // With the full callback the dialog stays open and closing it is left to the host; without
        // it the tap just dismisses.
        if (customDialogCallback != null) {
            customDialogCallback.onSecondaryBtnClick(dialogId);
        } else {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (customDialogCallback != null) {
            customDialogCallback.onDismiss(dialogId);
        }
    }
}
