/*
 * Shows a titled message dialog whose texts, image and action button come from resource ids or a
 * string packed into its arguments. WonkyDialogFragmentBuilder writes those values into a Bundle,
 * onCreate reads them back under the same keys, and onViewCreated binds the views and fills or
 * hides each one. Clicks are reported to the host if it implements IWonkyDialogCallback, tagged
 * with the dialog id so one host can tell several dialogs apart.
 */
package com.calmerio.android.ui.shared.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.ButtonSemiBold;
import com.calmerio.android.ui.views.TextViewLight;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.ui.views.TiltRelativeLayout;

public class WonkyDialogFragment extends DialogFragment {

    /**
     * Implemented by the hosting Activity or Context; both methods receive the id given to
     * setDlgId.
     */
    public interface IWonkyDialogCallback {
        void onActionClick(int dlgId);

        void onDismiss(int dlgId);
    }

    @Bind(R.id.tiltContainer)
    TiltRelativeLayout tiltContainer;
    @Bind(R.id.textViewHeader)
    TextViewSemiBold textViewHeader;
    @Bind(R.id.whiteline)
    View whiteline;
    @Bind(R.id.textViewSubTitle)
    TextViewLight textViewSubTitle;
    @Bind(R.id.tiltContainerBellow)
    TiltRelativeLayout tiltContainerBellow;
    @Bind(R.id.textViewMessage)
    TextViewLight textViewMessage;
    @Bind(R.id.buttonAction)
    ButtonSemiBold buttonAction;
    @Bind(R.id.imageView)
    ImageView imageView;

    /**
     * Set in onAttachCommon and cleared in onActionButton; it stays null when the host does not
     * implement the callback, and then clicks still close the dialog but report nothing.
     */
    IWonkyDialogCallback mWonkyDialogCallback;
    /* package */ int mTitleRes;
    /* package */ int mSubTitleRes;
    /* package */ int mMessageRes;
    /* package */ int mActionButtonResId;
    /* package */ int mImageResId;
    /* package */ String mMessage;

    /* package */ int mDlgId;

    public WonkyDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set as build() does, since getArguments() is null for an instance
        // made with the plain constructor alone.
        mDlgId = getArguments().getInt("dlgId");
        mTitleRes = getArguments().getInt("titleResId");
        mSubTitleRes = getArguments().getInt("subTitleResId");
        mMessageRes = getArguments().getInt("messageResId");
        mImageResId = getArguments().getInt("imageResId");
        mActionButtonResId = getArguments().getInt("actionButtonResId");
        mMessage = getArguments().getString("message");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both overloads route here, and the assignment is repeatable, so running it from each
        // leaves the same result.
        onAttachCommon(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachCommon(context);
    }

    public void onAttachCommon(Context context) {
        if (context instanceof IWonkyDialogCallback) {
            mWonkyDialogCallback = (IWonkyDialogCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.general_dialog_layout, null);
        // Assumes the fragment is shown as a dialog, because getDialog() is null otherwise; the
        // transparent background leaves the window behind the layout see-through.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    /**
     * If resId is provided, sets text, otherwise hides the view
     */
    void setStringToView(TextView textView, int resId) {
        // 0 means no text was supplied; INVISIBLE rather than GONE keeps the view's space in the
        // layout.
        if (resId != 0) {
            textView.setText(resId);
        } else {
            textView.setText("");
            textView.setVisibility(View.INVISIBLE);
            if (textView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            }
        }
    }

    /**
     * Unlike the int overload, an empty or null string changes nothing, and a non-empty one also
     * makes the view visible again.
     */
    void setStringToView(TextView textView, String str) {
        if (!TextUtils.isEmpty(str)) {
            textView.setText(str);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If resId is provided, sets image
     */
    void setImageToView(ImageView imageView, int resId) {
        if (resId != 0) {
            imageView.setImageResource(resId);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setStringToView(textViewHeader, mTitleRes);
        setStringToView(textViewSubTitle, mSubTitleRes);
        setStringToView(textViewMessage, mMessageRes);
        // Runs after the subtitle resource line, so a non-empty message replaces the subtitle;
        // with subtitle id 0 and message "Hi", the subtitle is first hidden, then set to "Hi" and
        // shown again.
        setStringToView(textViewSubTitle, mMessage);
        // The button is passed as a TextView, so its label follows the same rule and an id of 0
        // hides it.
        setStringToView(buttonAction, mActionButtonResId);
        setImageToView(imageView, mImageResId);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Closes without an action report; the host still hears onDismiss if a callback is attached.
     */
    @OnClick(R.id.imageViewCancel)
    void onImageViewCancelClick() {
        dismiss();
    }

    @OnClick(R.id.buttonAction)
    void onActionButton() {
        if (mWonkyDialogCallback != null) {
            mWonkyDialogCallback.onActionClick(mDlgId);
        }
        // Cleared before dismiss() so the onDismiss that follows does not also report a dismissal
        // for the same click.
        mWonkyDialogCallback = null;
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // After an action click the callback is already null, so only cancel and other closes are
        // reported here.
        if (mWonkyDialogCallback != null) {
            mWonkyDialogCallback.onDismiss(mDlgId);
        }
    }

    /**
     * Fields default to 0 or null, so a setter left uncalled gives a hidden text view, the
     * layout's own image or no message.
     */
    public static class WonkyDialogFragmentBuilder {
        /* package */ int mTitleRes;
        /* package */ int mSubTitleRes;
        /* package */ int mMessageRes;
        /* package */ int mActionButtonResId;
        /* package */ int mImageResId;
        /* package */ int mDlgId;
        /* package */ String mMessage;

        public WonkyDialogFragmentBuilder setDlgId(int idDlg) {
            mDlgId = idDlg;
            return this;
        }

        public WonkyDialogFragmentBuilder setTitleRes(int titleRes) {
            mTitleRes = titleRes;
            return this;
        }

        public WonkyDialogFragmentBuilder setSubTitleRes(int subTitleRes) {
            mSubTitleRes = subTitleRes;
            return this;
        }

        public WonkyDialogFragmentBuilder setMessageRes(int messageRes) {
            mMessageRes = messageRes;
            return this;
        }

        public WonkyDialogFragmentBuilder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public WonkyDialogFragmentBuilder setImageResId(int imageResId) {
            mImageResId = imageResId;
            return this;
        }

        public WonkyDialogFragmentBuilder setActionButtonResId(int actionButtonResId) {
            mActionButtonResId = actionButtonResId;
            return this;
        }

        /**
         * Each call makes a new fragment with its own Bundle; the keys must match the ones
         * onCreate reads.
         */
        public WonkyDialogFragment build() {
            WonkyDialogFragment dlg = new WonkyDialogFragment();
            Bundle args = new Bundle();
            args.putInt("dlgId", mDlgId);
            args.putInt("titleResId", mTitleRes);
            args.putInt("subTitleResId", mSubTitleRes);
            args.putInt("messageResId", mMessageRes);
            args.putString("message", mMessage);
            args.putInt("imageResId", mImageResId);
            args.putInt("actionButtonResId", mActionButtonResId);
            dlg.setArguments(args);
            return dlg;
        }
    }
}
